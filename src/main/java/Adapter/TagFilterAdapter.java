/*
 * Renders MenuTag entries as chip labels in a RecyclerView, filled with the theme's header colour
 * when checked and outlined when not. Styling shared by every chip is set once in the view holder,
 * while onBindViewHolder sets only the text, text colour and a fresh background. It reads tags and
 * isChecked but does not change them or handle taps.
 */
package Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnetix.icent.R;

import java.util.List;

import models.MenuTag;

import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;

public class TagFilterAdapter extends RecyclerView.Adapter<TagFilterAdapter.MyViewHolder> {
    Context context;
    private List<MenuTag> tags;
    public AppDynamiceTheme appDynamiceTheme;

       public TagFilterAdapter(List<MenuTag> tags, Context context,AppDynamiceTheme appDynamiceTheme) {
        this.context = context;
        this.appDynamiceTheme=appDynamiceTheme;
        this.tags = tags;
    }

    public  class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tagtv;

        public MyViewHolder(View view) {
            super(view);
            // The inflated root must itself be a TextView; since onCreateViewHolder inflates with
            // the parent, its layout params are RecyclerView.LayoutParams, which the cast below
            // relies on.
            tagtv = (TextView) view;
            tagtv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            tagtv.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.text_size_fourteen));
            RecyclerView.LayoutParams Params = (RecyclerView.LayoutParams) tagtv.getLayoutParams();
            // Through AppUtilsMethods.dp2px, 10 sets the gap to the next chip, and 8 and 4 set the
            // side and top-bottom padding.
            Params.rightMargin = AppUtilsMethods.dp2px(context.getResources(),10);
           int paddingtb= AppUtilsMethods.dp2px(context.getResources(), 4);
            int paddinglr=AppUtilsMethods.dp2px(context.getResources(), 8);
            tagtv.setPadding(paddinglr, paddingtb, paddinglr, paddingtb);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_textview, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MenuTag tag = tags.get(position);
        holder.tagtv.setText(tag.getName());
        // A new drawable is built on each bind so a recycled holder never keeps the previous tag's
        // fill; the 4px stroke and 25px corners are the same in both states.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(25);
        shape.setStroke(4, appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
         if (tag.isChecked){
            holder.tagtv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
            shape.setColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        } else{
             holder.tagtv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            shape.setColor(Color.TRANSPARENT);
        }
        holder.tagtv.setBackground(shape);
    }


    @Override
    public int getItemCount() {
        return tags.size();
    }

}
