/*
 * Renders a list of FAQ entries as collapsible rows that reuse the announcement row layout, hiding
 * its link view and category label. getView inflates and themes each row once, caches its views in
 * a ViewHolder, and on every bind fills in the question, answer and date with the answer
 * collapsed. A tap toggles that row's answer and collapses the row tapped before it, which all
 * rows track through the shared prevView and prePosition fields. Each expansion passes the
 * question to the hosting AnnouncementActivity.
 */
package Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.AnnouncementActivity;
import com.welnetix.icent.R;

import java.util.ArrayList;

import models.GetFaq;

import utils.AppDynamiceTheme;

public class FaqAdapter extends ArrayAdapter<GetFaq> {
    /**
     * Holder of the row tapped most recently, whether it opened or closed; a later tap on another
     * position collapses this holder's answer, whatever row its recycled views show by then.
     */
    ViewHolder prevView = null;
    /**
     * Position of the last expanded row; it starts at 0, so a first tap on row 0 takes the
     * same-row branch, where prevView is still null anyway.
     */
    int prePosition = 0;
    /**
     * Runs after the super constructor has stored the context, so getContext() returns the one
     * passed in; it must be an AnnouncementActivity or the cast throws ClassCastException while
     * the adapter is built.
     */
    AnnouncementActivity mAnnounce = (AnnouncementActivity) getContext();
    AppDynamiceTheme appDynamiceTheme;
    Context context;
    String subject;

    public FaqAdapter(Context context, ArrayList<GetFaq> faqList) {
        super(context, R.layout.row_announcements, faqList);
        this.context = context;
        appDynamiceTheme = new AppDynamiceTheme(context);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // holder pattern
        final ViewHolder holder;

        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_announcements, null);
            holder = new ViewHolder();
            holder.myView = convertView.findViewById(R.id.url_catg_view);
            holder.myView.setVisibility(View.GONE);
            holder.textQuestion = convertView.findViewById(R.id.my_view_textsubject);
            holder.textQuestion.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            holder.textQuestion.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            holder.textAnswer = convertView.findViewById(R.id.my_view_textchildannouncement);
            holder.textAnswer.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            holder.textAnswer.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            holder.textDate = convertView.findViewById(R.id.my_view_textdate);
            holder.textDate.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            holder.textDate.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            holder.expandBtn = convertView.findViewById(R.id.expand_btn);
            holder.expandBtn.setRotation(90);
            holder.textCategory = convertView.findViewById(R.id.my_view_textcategory);
            holder.textCategory.setVisibility(View.GONE);
            holder.linearAnnouncement = convertView.findViewById(R.id.my_view_linearannouncement);
            convertView.setTag(holder);
            ActionBarHomeActivity.setTextSize(convertView, context);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        final GetFaq getFaq = getItem(position);
        holder.textAnswer.setText(getFaq.getAnswer());
        // Every bind starts the row collapsed, with the answer hidden and the arrow at 90 degrees
        // (270 marks the open state), so a recycled view never keeps the open state of its
        // previous row.
        holder.textAnswer.setVisibility(View.GONE);
        holder.expandBtn.setRotation(90);
        holder.textQuestion.setText(getFaq.getQuestion());
        holder.textQuestion.setSelected(true);
        String date = getFaq.getDate();
        holder.textDate.setText(date);


        final ViewHolder finalHolder = holder;
        holder.linearAnnouncement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: row 2 is open (prePosition 2) and row 5 is tapped; row 2's holder
                // collapses, row 5 opens, reports its question and becomes prePosition 5. Tapping
                // row 5 again takes the else branch and only collapses it, leaving prePosition at
                // 5.
                if (prePosition != position) {

                    if (prevView != null) {
                        prevView.textAnswer.setVisibility(View.GONE);
                        prevView.expandBtn.setRotation(90);
                    }

                    if (finalHolder.textAnswer.getVisibility() == View.GONE) {
                        finalHolder.textAnswer.setVisibility(View.VISIBLE);
                        finalHolder.expandBtn.setRotation(270);
                        subject = getFaq.getQuestion();
                        mAnnounce.viewAnnouncement(subject);
                        prePosition = position;

                    } else {
                        finalHolder.textAnswer.setVisibility(View.GONE);
                        finalHolder.expandBtn.setRotation(90);
                    }
                } else {
                    if (finalHolder.textAnswer.getVisibility() == View.GONE) {
                        finalHolder.textAnswer.setVisibility(View.VISIBLE);
                        finalHolder.expandBtn.setRotation(270);

                        subject = getFaq.getQuestion();
                        mAnnounce.viewAnnouncement(subject);

                        prePosition = position;
                    } else {
                        finalHolder.textAnswer.setVisibility(View.GONE);
                        finalHolder.expandBtn.setRotation(90);
                    }
                }

                // Set after every tap, open or close, so the next tap on another position
                // collapses this holder.
                prevView = finalHolder;


            }
        });

        ActionBarHomeActivity.setTextSize(convertView, getContext());

        return convertView;
    }

    /**
     * Stored in each row view's tag so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {

        TextView textQuestion;
        TextView textAnswer;
        TextView textDate;
        TextView textCategory;
        View myView;
        ImageView expandBtn;
        RelativeLayout linearAnnouncement;
    }

}
