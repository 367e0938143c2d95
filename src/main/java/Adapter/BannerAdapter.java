/*
 * Shows banner items as rows with a title, a description and an image that Glide loads from the
 * banner's file path. getView inflates the layout id given to the constructor, caches the row's
 * views in a ViewHolder, and shortens long descriptions to a preview that ends in a clickable
 * "Read More". addClickablePartTextViewResizable attaches that click span. Tapping it opens a
 * dialog with the banner's title and full description.
 */
package Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welnetix.icent.R;

import helper.MySpannable;

import java.util.ArrayList;

import models.BannersItem;

import utils.AppDynamiceTheme;
import utils.Dialog_Utils;

public class BannerAdapter extends BaseAdapter {

    private Context mContext;
    int layoutResId;
    ArrayList<BannersItem> bannersList;

    private AppDynamiceTheme appDynamiceTheme;

    /**
     * resource is the row layout; it must contain the title, description and image ids looked up
     * in getView.
     */
    public BannerAdapter(Context context, int resource, ArrayList<BannersItem>
            bannersList, AppDynamiceTheme appDynamiceTheme) {
        mContext = context;
        layoutResId = resource;
        this.bannersList = bannersList;
        this.appDynamiceTheme = appDynamiceTheme;
    }

    @Override
    public int getCount() {
        return bannersList.size();
    }

    @Override
    public Object getItem(int i) {
        return bannersList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    static class ViewHolder {

        private ImageView image;
        private TextView tvTitle, descTv;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        BannerAdapter.ViewHolder holder = null;

        if (convertView == null) {

            holder = new BannerAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(this.layoutResId, null);

            holder.tvTitle = convertView.findViewById(R.id.item_banner_title_id);
            holder.descTv = convertView.findViewById(R.id.item_banner_desc_id);
            holder.image = convertView.findViewById(R.id.item_banner_image_id);

            // The title gets the theme font in bold and the description the plain theme font, both
            // set only at inflation.
            holder.tvTitle.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
            holder.descTv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());

            convertView.setTag(holder);
        } else {
            holder = (BannerAdapter.ViewHolder) convertView.getTag();
        }

        BannersItem get = (BannersItem) getItem(position);

        holder.tvTitle.setText(get.getTitle());
        holder.descTv.setText(get.getDescription());
        // Descriptions over 100 characters are cut to their first 85 plus "...Read More", so a
        // 120-character description shows as 85 + 12 = 97 characters. Descriptions of 86 to 100
        // characters are shown whole.
        if (get.getDescription().length() > 100) {
            String userAns1 = "";
            CharSequence ans1 = holder.descTv.getText().subSequence(0, 85);
            userAns1 = ans1 + "...Read More";
            holder.descTv.setText(userAns1);
            // LinkMovementMethod routes taps to the clickable span; without it, the "Read More"
            // text would not respond.
            holder.descTv.setMovementMethod(LinkMovementMethod.getInstance());
            // The preview passes through Html.fromHtml, so markup in the description is rendered
            // and may change the text shown.
            holder.descTv.setText(addClickablePartTextViewResizable(Html.fromHtml(userAns1), "Read More", get.getTitle(), get.getDescription()),
                    TextView.BufferType.SPANNABLE);
        } else {
            holder.descTv.setText(get.getDescription());
        }

        // Glide loads into the recycled ImageView and replaces any earlier request on it.
        Glide.with(mContext)
                .load(get.getBannerFilePath()) // image url
                .into(holder.image);

        return convertView;
    }


    /**
     * Finds the first occurrence of readMore in the spanned text and turns it into a clickable
     * span in the holo blue light colour. If the markup conversion removed the phrase, the text is
     * returned without a span.
     */
    private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final String readMore, final String dilaog_title, final String message) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(readMore)) {
            ssb.setSpan(new MySpannable(false, mContext.getResources().getColor(android.R.color.holo_blue_light)) {
                @Override
                public void onClick(View widget) {

                    Log.d("", "");
                    // The dialog shows the full, untruncated description under the banner title,
                    // with the OK string as its button label.
                    Dialog_Utils.showalertWithIconTextTitle(mContext, dilaog_title, message, mContext.getResources().getString(R.string.OK), "", true, null, null, true, "", 0, Gravity.START, false);

                }
            }, str.indexOf(readMore), str.indexOf(readMore) + readMore.length(), 0);
        }
        return ssb;

    }
}
