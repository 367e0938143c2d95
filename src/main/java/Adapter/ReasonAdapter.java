/*
 * Feeds a Spinner with appointment reasons, drawing both the closed view and the drop-down rows
 * through getCustomView. Position 0 acts as the prompt: it is shown in the placeholder colour and
 * isEnabled returns false for it. When the bkd flag passed to the constructor is true, every row
 * uses the placeholder colour. All rows share the single GradientDrawable built in the constructor
 * as their background.
 */
package Adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.R;

import java.util.ArrayList;

import models.GetAppointmentReasons;

import utils.AppDynamiceTheme;

public class ReasonAdapter extends ArrayAdapter<GetAppointmentReasons> {

    AppDynamiceTheme appDynamiceTheme;
    GradientDrawable gd;
    /**
     * When true, every row is coloured as a placeholder, not only the prompt at position 0.
     */
    boolean apt_bkd;
    private final ArrayList<GetAppointmentReasons> arrayReasonlist;

    public ReasonAdapter(Context context, ArrayList<GetAppointmentReasons> list, boolean bkd) {

        super(context, R.layout.reason_child_layout, list);

        arrayReasonlist = list;
        apt_bkd = bkd;

        context.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);

        appDynamiceTheme = new AppDynamiceTheme(context);
        int colortxt = appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR();
        // Both stops are the text-box background colour and the stroke width is 0, so the drawable
        // is a plain fill with no visible border.
        gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{colortxt, colortxt});
        gd.setStroke(0, context.getResources().getColor(R.color.txt_colour_black));
        gd.setColor(colortxt);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    @Nullable
    public GetAppointmentReasons getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // Inflates (or reuses) the row layout and fills it for the given position;
    // shared by getView and getDropDownView
    public View getCustomView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied.
            row = inflater.inflate(R.layout.reason_child_layout, null);

            holder = new ViewHolder();
            holder.tvName = (TextView) row.findViewById(R.id.my_view_reasontxt);
            holder.tvName.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    appDynamiceTheme.getTEXT_SIZE_SIXTEEN());

            row.setTag(holder);
            // Text-size adjustment runs only on freshly inflated rows; reused rows already carry
            // it.
            ActionBarHomeActivity.setTextSize(row, getContext());
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Example: with bkd false, position 0 gets the placeholder colour and position 3 the
        // text-box text colour; with bkd true both get the placeholder colour.
        if (position == 0 || apt_bkd) {
            holder.tvName.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR());
        } else {
            holder.tvName.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR());
        }

        // A position past the end of the list leaves the text as it was, which on a reused row is
        // the previous row's text.
        if (position < arrayReasonlist.size())
            holder.tvName.setText(arrayReasonlist.get(position).getReason());

        // Views before API 16 lack setBackground, so the older setBackgroundDrawable is used
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            holder.tvName.setBackgroundDrawable(gd);
        } else {
            holder.tvName.setBackground(gd);
        }

        return row;
    }

    // The ViewHolder Pattern is used here which is considered a good practice
    static class ViewHolder {
       TextView tvName;
    }

    @Override
    public boolean isEnabled(int position) {
        // We keep the 0th element out as it is intended to be the prompt
        if (position == 0)
            return false;
        else
            return true;
    }

}
