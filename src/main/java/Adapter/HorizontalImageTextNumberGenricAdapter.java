/*
 * Binds dashboard header menu tiles, each an icon, a bold title and a count badge, styled from an
 * AppDynamiceTheme. Depending on the item, onBindViewHolder either tints the icon and sets it on a
 * themed filled background with its layout padding, or shows it untinted on a transparent
 * background with no padding. The badge shows the item's number on a red circle, is hidden for an
 * empty or zero number, or shows a warning drawable for items without the menu flag. The view
 * holder records the icon's inflated padding so the first branch can restore it after the second
 * has cleared it.
 */
package Adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welnetix.icent.R;

import java.util.ArrayList;

import models.DashboardHeaderMenus;

import utils.AppDynamiceTheme;

public class HorizontalImageTextNumberGenricAdapter extends RecyclerView.Adapter<HorizontalImageTextNumberGenricAdapter.MyViewHolder> {
    private ArrayList<DashboardHeaderMenus> mObjects;
    /**
     * Used for the badge drawables and, in the view holder, to build a theme when none was
     * supplied; setContext replaces it for later binds and later holders.
     */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    private String partner_institutename="";
    public AppDynamiceTheme appDynamiceTheme;

    public HorizontalImageTextNumberGenricAdapter(ArrayList<DashboardHeaderMenus> data, Context ctx, AppDynamiceTheme appDynamiceTheme) {
        this.mObjects = data;
        this.context = ctx;
        this.appDynamiceTheme = appDynamiceTheme;

    }

    public String getPartner_institutename() {
        return partner_institutename;
    }

    public void setPartner_institutename(String partner_institutename) {
        this.partner_institutename = partner_institutename;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params and leaves attaching it to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dashboard_menu, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        if (mObjects.get(holder.getAdapterPosition()).isIconbackgroundrequired()) {
            ImageViewCompat.setImageTintList(holder.dashboard_header_menu_icon_iv, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR()));
            // The icon background must be a GradientDrawable or this cast throws; mutate() gives
            // this view its own drawable state, so setting the color does not recolor other icons
            // that share the same background resource.
            GradientDrawable shape = (GradientDrawable) holder.dashboard_header_menu_icon_iv.getBackground().mutate();
            shape.setColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            holder.dashboard_header_menu_icon_iv.setBackground(shape);
            // Restores the padding captured when the holder was created; padding is zeroed in the
            // transparent branch, so a recycled icon gets its original spacing back here.
            holder.dashboard_header_menu_icon_iv.setPadding(holder.iconPaddingLeft, holder.iconPaddingTop, holder.iconPaddingRight, holder.iconPaddingBottom);

        } else {
            // Clears any tint left by the other branch on a recycled holder.
            ImageViewCompat.setImageTintList(holder.dashboard_header_menu_icon_iv, null);
            GradientDrawable shape = (GradientDrawable) holder.dashboard_header_menu_icon_iv.getBackground().mutate();
            shape.setColor(Color.TRANSPARENT);
            holder.dashboard_header_menu_icon_iv.setBackground(shape);
            holder.dashboard_header_menu_icon_iv.setPadding(0, 0, 0, 0);
        }

        final DashboardHeaderMenus dashboardHeaderMenus = mObjects.get(position);
        holder.dashboard_header_menu_title_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
        holder.dashboard_header_menu_number_count_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        holder.dashboard_header_menu_title_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());


        holder.dashboard_header_menu_title_tv.setText(dashboardHeaderMenus.getTitle());
        holder.dashboard_header_menu_icon_iv.setImageResource(dashboardHeaderMenus.getImage_path());

        // The number is a string and must be non-null when the menu flag is set, since equals is
        // called on it. Example: "0" or "" hides the badge, while "12" shows 12 on the red circle.
        String count = dashboardHeaderMenus.getNumber();
        if (dashboardHeaderMenus.isMenuflag()) {

            if (count.equals("") || count.equals("0")) {


                holder.dashboard_header_menu_number_count_tv.setVisibility(View.GONE);

            } else {

                holder.dashboard_header_menu_number_count_tv.setVisibility(View.VISIBLE);
                holder.dashboard_header_menu_number_count_tv.setText(dashboardHeaderMenus.getNumber());
                holder.dashboard_header_menu_number_count_tv.setBackground(context.getResources().getDrawable(R.drawable.red_circle));
            }

        } else {

            // Items without the menu flag always show the badge, with empty text over the
            // exclamation drawable instead of a count.
            holder.dashboard_header_menu_number_count_tv.setVisibility(View.VISIBLE);
            holder.dashboard_header_menu_number_count_tv.setText("");
            holder.dashboard_header_menu_number_count_tv.setBackground(context.getResources().getDrawable(R.drawable.ic_exclamation3));

        }

    }


    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    @Nullable
    public DashboardHeaderMenus getItem(int position) {
        return mObjects.get(position);
    }



    /**
     * An inner, non-static class, so its constructor can read and set the adapter's theme and
     * context.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView dashboard_header_menu_icon_iv;
        TextView dashboard_header_menu_title_tv;
        TextView dashboard_header_menu_number_count_tv;
        int iconPaddingLeft, iconPaddingTop, iconPaddingRight, iconPaddingBottom;


        public MyViewHolder(View view) {
            super(view);
            RelativeLayout dashboard_header_menu_parent_lyt = view.findViewById(R.id.dashboard_header_menu_parent_lyt_id);
            dashboard_header_menu_icon_iv = view.findViewById(R.id.dashboard_header_menu_icon_id);
            dashboard_header_menu_title_tv = view.findViewById(R.id.dashboard_header_menu_title_id);
            dashboard_header_menu_number_count_tv = view.findViewById(R.id.dashboard_header_menu_number_count_id);
            // Read before any bind has changed the icon's padding, so these values are the padding
            // from the layout.
            iconPaddingLeft = dashboard_header_menu_icon_iv.getPaddingLeft();
            iconPaddingTop = dashboard_header_menu_icon_iv.getPaddingTop();
            iconPaddingRight = dashboard_header_menu_icon_iv.getPaddingRight();
            iconPaddingBottom = dashboard_header_menu_icon_iv.getPaddingBottom();

            // When the adapter was given a null theme, this builds one from the adapter's context
            // and stores it in the adapter's shared field, so all later holders and binds use it.
            if (appDynamiceTheme == null) {
                appDynamiceTheme = new AppDynamiceTheme(context);
            }

            View dashboard_header_menu_divider = view.findViewById(R.id.dashboard_header_menu_divider_id);

        }
    }

}//end class
