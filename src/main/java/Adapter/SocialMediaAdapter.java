/*
 * Shows a horizontal strip of social-media or sponsor icons, choosing the row layout from the type
 * given to the constructor. Each holder is styled once when created: if adjust_screen_width is
 * set, items split the screen width evenly on a transparent background with a grey tint. Otherwise
 * they take the theme's header text colour as tint and its header/footer colour as fill. Binding
 * only sets each item's image resource, so the styling flag must be set before the list first
 * creates holders.
 */
package Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.R;

import java.util.List;

import models.GetInstituteSocialMedia;

import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;

public class SocialMediaAdapter extends RecyclerView.Adapter<SocialMediaAdapter.MyViewHolder> {

    Context bulletin_context;
    AppDynamiceTheme appDynamiceTheme;
    /**
     * 0 selects the sponsor row layout; any other value selects the social-media layout.
     */
    int type;
    protected SharedPreferences mSharedPreferences;
    private List<GetInstituteSocialMedia> item;
    public boolean isClickable = true;
    /**
     * Read only in the holder constructor, so changing it after holders exist does not restyle
     * them.
     */
    public boolean adjust_screen_width = false;

    public SocialMediaAdapter(List<GetInstituteSocialMedia> item, Context c, int type) {
        this.bulletin_context = c;
        appDynamiceTheme = new AppDynamiceTheme(c);
        this.item = item;
        this.type = type;
        mSharedPreferences = bulletin_context.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        mSharedPreferences.getString("SHARED_INSTITUTE_NAME", "");

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (type == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sponsers, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_socialmedia, parent, false);
        }
        // Applied to each inflated row once, at creation, not on every bind.
        ActionBarHomeActivity.setTextSize(itemView, bulletin_context);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        GetInstituteSocialMedia mdl = item.get(position);
        // getDrawable supplies a drawable resource id, which is loaded into the icon.
        holder.iv.setImageResource(mdl.getDrawable());


    }

    @Override
    public int getItemCount() {
        return item.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        LinearLayout lyt;

        public MyViewHolder(View view) {
            super(view);

            iv = view.findViewById(R.id.item_iv_id);
            lyt = view.findViewById(R.id.item_social_lyt);
            if (adjust_screen_width) {
                // Spread the items evenly across the screen width
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) lyt.getLayoutParams();

                int size = (bulletin_context.getResources().getConfiguration().
                        screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
                // Example: a 1080 px wide screen with four items gives each item 270 px; with zero
                // items no holders are created, so this division never runs.
                params.width = AppUtilsMethods.getScreenWidth() / item.size();
                params.setMargins(0, 0, 0, 0);
                lyt.setLayoutParams(params);

                ImageViewCompat.setImageTintList(iv,
                        ColorStateList.valueOf(bulletin_context.getResources().getColor(R.color.caldroid_darker_gray)));

                // The icon's background must be a GradientDrawable or this cast fails; mutate
                // gives this view its own copy so recolouring it leaves other icons sharing that
                // drawable unchanged.
                GradientDrawable tag_rec = (GradientDrawable) iv.getBackground().mutate();
                // Colour 0 is fully transparent, so only the grey-tinted icon shows.
                tag_rec.setColor(0);
                iv.setBackground(tag_rec);

                iv.setPadding(0, 0, 0, 0);
            } else {
                // The tint uses the theme's header text colour, and the fill below uses its
                // header/footer colour.
                ImageViewCompat.setImageTintList(iv, ColorStateList.valueOf((appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR())));

                GradientDrawable tag_rec = (GradientDrawable) iv.getBackground().mutate();
                tag_rec.setColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
                iv.setBackground(tag_rec);

                iv.setPadding(iv.getPaddingLeft(), iv.getPaddingTop(), iv.getPaddingRight(), iv.getPaddingBottom());
            }

        }

    }
}
