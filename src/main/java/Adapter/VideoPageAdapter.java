/*
 * Binds a list of institute video records to list rows, showing each record's caption, its date
 * text and a preview image. A row is inflated once, styled with the theme's menu font and text
 * color, and then reused through a holder stored in the view's tag. Each later bind only sets the
 * text and then either starts an image load or clears it.
 */
package Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.R;

import java.util.ArrayList;

import models.GetInstituteVideos;

import utils.AppDynamiceTheme;

public class VideoPageAdapter extends ArrayAdapter<GetInstituteVideos> {

    /**
     * Theme built from the adapter's context; it is read only while a new row is being styled.
     */
    AppDynamiceTheme appDynamiceTheme;

    public VideoPageAdapter(Context context, ArrayList<GetInstituteVideos> arr){
        super(context, R.layout.row_video_view, arr);
        appDynamiceTheme = new AppDynamiceTheme(context);
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder{
        TextView tvCaption;
        TextView tvDate;
        ImageView imgVideo;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent){
        ViewHolder viewHolder;
        // A null view means no row is available for reuse, so one is inflated and styled here;
        // otherwise the holder saved in the view's tag is used.
        if(view == null){
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.row_video_view, null);
            ActionBarHomeActivity.setTextSize(view, getContext());
            viewHolder =  new ViewHolder();
            viewHolder.tvCaption = (TextView)view.findViewById(R.id.my_view_textcaption);
            viewHolder.tvCaption.setSelected(true);
            viewHolder.tvCaption.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            viewHolder.tvCaption.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            viewHolder.tvDate = (TextView)view.findViewById(R.id.my_view_textDate);
            viewHolder.tvDate.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            viewHolder.tvDate.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            viewHolder.imgVideo = (ImageView)view.findViewById(R.id.my_view_imgvideo);
            view.setTag(viewHolder);
        }else
            viewHolder = (ViewHolder)view.getTag();

        GetInstituteVideos event = getItem(position);
        viewHolder.tvCaption.setText(event.getCaption());
        String date = event.getDate();
        viewHolder.tvDate.setText(date);
        // A non-empty URL is loaded with a half-size thumbnail shown first, then a cross-fade,
        // with disk caching of both the source image and the resized result.
        if(!event.getImageUrl().contentEquals("")){
            Glide.with(getContext()).load(event.getImageUrl()).thumbnail(0.5f)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(viewHolder.imgVideo);

        }else{
            // Clearing first cancels any load still pending on a recycled row, so that load cannot
            // later replace the play icon set below.
            Glide.with(getContext()).clear(viewHolder.imgVideo);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.video_play);
            viewHolder.imgVideo.setImageDrawable(drawable);
        }
        return view;
    }

}
