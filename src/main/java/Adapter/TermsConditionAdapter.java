/*
 * Lists terms-and-conditions items with a checkbox each, marking mandatory ones with a red
 * asterisk. Pending selections live in the shared AnnouncementActivity.tcids collection, and every
 * toggle calls the activity's enabledisableAgreedButton. Once AnnouncementActivity.allTCagreed
 * reports every item agreed, checkboxes are hidden; callers use notifydata after agreement changes
 * so that flag is recomputed. Tapping a row opens CheckListDoneActivity with details read from
 * LargeDataCollection.instituteTCDataListItems at the same position, so that list must line up
 * with the adapter's own list.
 */
package Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.CompoundButtonCompat;

import com.welnetix.icent.AnnouncementActivity;
import com.welnetix.icent.CheckListDoneActivity;
import com.welnetix.icent.ICentApplication;
import com.welnetix.icent.R;

import java.util.ArrayList;

import models.InstituteTCDataListItem;
import models.LargeDataCollection;
import models.ModelSharedConstants;

import utils.AppDynamiceTheme;

public class TermsConditionAdapter extends ArrayAdapter<InstituteTCDataListItem> {

    /**
     * The cast runs at construction, so the context must be an AnnouncementActivity.
     */
    AnnouncementActivity mAnnounce = (AnnouncementActivity) getContext();
    AppDynamiceTheme appDynamiceTheme;
    ArrayList<InstituteTCDataListItem> announcements;
    String institutename;
    /**
     * Set only in the constructor and notifydata, so a plain notifyDataSetChanged keeps the old
     * value.
     */
    boolean allTCagreed;

    public TermsConditionAdapter(Context context, ArrayList<InstituteTCDataListItem> announcements, String institutename) {
        // No list is handed to ArrayAdapter, so getCount and getItem are overridden to read
        // announcements instead.
        super(context, R.layout.row_termsconditions);
        appDynamiceTheme = new AppDynamiceTheme(context);
        this.announcements = announcements;
        this.institutename = institutename;
        this.allTCagreed = AnnouncementActivity.allTCagreed(announcements);
    }

    public void notifydata() {
        allTCagreed=AnnouncementActivity.allTCagreed(announcements);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return announcements.size();
    }

    @Override
    public InstituteTCDataListItem getItem(int position) {
        return announcements.get(position);
    }


    static class ViewHolder {
        AppCompatCheckBox checkBox;
        TextView textView;
        RelativeLayout parentlyt;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_termsconditions, null);
            viewHolder = new ViewHolder();
            viewHolder.checkBox = convertView.findViewById(R.id.row_termsconditionscheckbox);
            viewHolder.textView = convertView.findViewById(R.id.row_termsconditionstv_title);
            viewHolder.parentlyt = convertView.findViewById(R.id.row_termsconditionstv_parent_lyt);
            CompoundButtonCompat.setButtonTintList(viewHolder.checkBox, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
            viewHolder.textView.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            viewHolder.textView.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final InstituteTCDataListItem announcement = getItem(position);

        // Mandatory titles get a leading star and space with only the star, span 0 to 1, coloured
        // red; other titles get three leading spaces so their text roughly lines up.
        if (announcement.isMandate()) {
            String mandatoryfield = announcement.getTitle();
            final Spannable mandatoryfieldSpannable = new SpannableStringBuilder("* " + mandatoryfield);
            mandatoryfieldSpannable.setSpan(new ForegroundColorSpan(Color.RED), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.textView.setText(mandatoryfieldSpannable);
        } else
            viewHolder.textView.setText("   " + announcement.getTitle());

        // Detach the recycled row's listener so restoring the checked state does not touch another item
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        if (allTCagreed) {
            viewHolder.checkBox.setVisibility(View.GONE);
        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // Already agreed items stay checked and disabled, with tint alpha lowered to 70 of 255
            // so they look greyed; the rest get full tint, and their check mark comes from tcids
            // so a recycled row shows this item's pending choice.
            if (announcement.isAgreed()) {
                viewHolder.checkBox.setChecked(true);
                viewHolder.checkBox.setEnabled(false);
                CompoundButtonCompat.setButtonTintList(viewHolder.checkBox,
                        ColorStateList.valueOf(ColorUtils.setAlphaComponent(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR(), 70)));
            } else {
                viewHolder.checkBox.setEnabled(true);
                CompoundButtonCompat.setButtonTintList(viewHolder.checkBox,
                        ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
                if (AnnouncementActivity.tcids.contains(announcement.getTCID()))
                    viewHolder.checkBox.setChecked(true);
                else
                    viewHolder.checkBox.setChecked(false);
            }
        }
        // Attached only after the checked state is set, so the setChecked calls above fire no
        // callback; a user toggle adds or removes this item's TCID in tcids and lets the activity
        // re-evaluate its agree button.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    AnnouncementActivity.tcids.add(announcements.get(position).getTCID());
                } else {
                    AnnouncementActivity.tcids.remove(announcements.get(position).getTCID());
                }
                mAnnounce.enabledisableAgreedButton();
            }
        });
        viewHolder.parentlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CheckListDoneActivity.class);
                // Agreed items label the detail screen with the agreed_on string, a fixed part of
                // it replaced by getAgreedOn; the others use the i_agree string.
                String agreeon = LargeDataCollection.instituteTCDataListItems.get(position).isAgreed() ?
                        getContext().getResources().getString(R.string.agreed_on).replace("18-6-20", LargeDataCollection.instituteTCDataListItems.get(position).getAgreedOn()) :
                        getContext().getResources().getString(R.string.i_agree);
                // Description, label, title, TCID, agreed flag and description type travel under
                // ModelSharedConstants keys and literal keys, with the page URL set to
                // Terms&Condition.
                intent.putExtra(ModelSharedConstants.getSingleton().MENU_PREV_URL, LargeDataCollection.instituteTCDataListItems.get(position).getDescription());
                intent.putExtra(ModelSharedConstants.getSingleton().MENU_PREV_NAME, agreeon);
                intent.putExtra(ModelSharedConstants.getSingleton().PAGE_URL, "Terms&Condition");
                intent.putExtra(ModelSharedConstants.getSingleton().MENU_NAME, LargeDataCollection.instituteTCDataListItems.get(position).getTitle());
                intent.putExtra(ModelSharedConstants.getSingleton().MENU_ID, LargeDataCollection.instituteTCDataListItems.get(position).getTCID());
                intent.putExtra("isagreed", LargeDataCollection.instituteTCDataListItems.get(position).isAgreed());
                intent.putExtra("descriptiontype", LargeDataCollection.instituteTCDataListItems.get(position).getDescriptionType());
                // After starting the screen, a tap event naming the institute and item title goes
                // to the application's trackEvent on APP_TRACKER, which needs the context to be an
                // Activity whose application is ICentApplication.
                getContext().startActivity(intent);
                ((ICentApplication) ((Activity) getContext()).getApplication()).trackEvent(institutename + " Terms and Conditions list screen", LargeDataCollection.instituteTCDataListItems.get(position).getTitle() + " clicked", ICentApplication.TrackerName.APP_TRACKER);
            }
        });
        return convertView;
    }


}
