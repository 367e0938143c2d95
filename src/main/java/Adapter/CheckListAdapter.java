/*
 * Fills checklist rows with a themed name and a display-only checkbox whose checked state comes
 * from the model's status string. When dispFav is set, each row also has a star whose tap sends
 * the item id and an add or remove operation through ApiMethods. Only a successful response flips
 * the model's favorite flag and calls notifyDataSetChanged, which redraws the star. Rows are
 * recycled through a ViewHolder kept in the view tag, so theming is applied only when a row is
 * first inflated.
 */
package Adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.ImageViewCompat;

import com.welnetix.icent.R;

import helper.Network.ApiMethods;

import java.util.ArrayList;

import models.CheckListModel;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppDynamiceTheme;

public class CheckListAdapter extends ArrayAdapter<CheckListModel> {
    private boolean dispFav;
    AppDynamiceTheme appDynamiceTheme;
    Context context;

    public CheckListAdapter(Context context, ArrayList<CheckListModel> dataModels, boolean dispFav) {
        super(context, R.layout.item_checklist, dataModels);
        appDynamiceTheme = new AppDynamiceTheme(context);
        this.dispFav = dispFav;
        this.context = context;
    }

    /**
     * Caches the row's subviews so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView checkListFav;
        AppCompatCheckBox checklistItem;
        TextView checklisttitle;
    }

    @Override
    public int getViewTypeCount() {

        // Reports one view type per item and still reports 1 for an empty list, since a list
        // adapter must report at least one type.
        return getCount() != 0 ? getCount() : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        final CheckListAdapter.ViewHolder viewHolder; // view lookup cache stored in tag

        // Fonts, colors, size and checkbox tint are set only on newly inflated rows; recycled rows
        // keep them from their first inflation.
        if (convertView == null) {

            viewHolder = new CheckListAdapter.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_checklist, null);

            viewHolder.checklistItem = convertView.findViewById(R.id.item_checklist_checkbox);
            viewHolder.checklisttitle = convertView.findViewById(R.id.item_checklist_title);
            viewHolder.checklisttitle.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            viewHolder.checklisttitle.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            viewHolder.checklisttitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
            viewHolder.checkListFav = convertView.findViewById(R.id.item_checklist_markasfav);
            CompoundButtonCompat.setButtonTintList(viewHolder.checklistItem, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CheckListAdapter.ViewHolder) convertView.getTag();
        }
        final CheckListModel checklist = getItem(position);
        if (dispFav) {
            viewHolder.checkListFav.setVisibility(View.VISIBLE);
            ImageViewCompat.setImageTintList(viewHolder.checkListFav, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
            viewHolder.checkListFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject jsonObject = new JSONObject();

                    try {
                        // A non-numeric id makes valueOf throw before either key is put, and the
                        // catch lets the request go out with an empty object.
                        jsonObject.put("ChecklistID", Integer.valueOf(checklist.getId()));
                        // The operation follows the current flag: a favorite item is sent
                        // "remove", any other item "add".
                        jsonObject.put("Operation", checklist.isFavorite() ? "remove" : "add");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ApiMethods.updateUserFavoriteList(jsonObject, context, new ApiMethods.BooleanResponseListner() {
                        @Override
                        public void responseJson(boolean result) {
                            // The flag flips only after the server confirms; the refresh then
                            // redraws the star as filled or outlined.
                            if (result) {
                                checklist.setFavorite(!checklist.isFavorite());
                                CheckListAdapter.this.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
            if (checklist.isFavorite()) {
                viewHolder.checkListFav.setImageResource(android.R.drawable.btn_star_big_on);
            } else {
                viewHolder.checkListFav.setImageResource(R.drawable.ic_star_stroke);
            }
        } else {
            // Without favorites the star is hidden, untinted and has no click listener.
            viewHolder.checkListFav.setOnClickListener(null);
            ImageViewCompat.setImageTintList(viewHolder.checkListFav, ColorStateList.valueOf(Color.TRANSPARENT));
            viewHolder.checkListFav.setVisibility(View.GONE);
        }
        // The checkbox is display only; taps on it do nothing.
        viewHolder.checklistItem.setClickable(false);
        // Status is compared uppercased to "TRUE", so "true" checks the box and any other value
        // clears it.
        if (checklist.getStatus().toUpperCase().equals("TRUE"))
            viewHolder.checklistItem.setChecked(true);
        else
            viewHolder.checklistItem.setChecked(false);

        viewHolder.checklisttitle.setText(checklist.getName());
        return convertView;
    }
}
