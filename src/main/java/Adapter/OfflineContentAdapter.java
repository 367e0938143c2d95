/*
 * Shows offline content as rows, each with a title plus either decoded HTML text or a PDF file
 * entry, all styled from the supplied theme. The row count comes from the constructor's item
 * argument, not from the list, and each bind reads the list at its position, so the list needs at
 * least that many entries. A file row shows a thumbnail of the stored PDF, its name and a bordered
 * box. The nested touch listener turns a single tap on a row into a callback that carries that
 * row's content object.
 */
package Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnetix.icent.PDFView_Adhoc;
import com.welnetix.icent.R;

import java.io.File;
import java.util.ArrayList;

import models.OfflineDataContent;

import utils.AppDynamiceTheme;
import utils.MediaUtils;

public class OfflineContentAdapter extends RecyclerView.Adapter<OfflineContentAdapter.ViewHolder> {

    private ArrayList<OfflineDataContent> offlineConsentDatalist;
    private Context context;
    private AppDynamiceTheme appDynamiceTheme;

    public final int VIEW_TYPE_INSTITUTE_NAME = 0;
    public final int VIEW_TYPE_CONTENT = 1;
    int itemsize;


    /**
     * item is the number of rows to display, and it also decides which row counts as last when
     * hiding the divider.
     */
    public OfflineContentAdapter(Context context, ArrayList<OfflineDataContent> offlineConsentDatalist, AppDynamiceTheme appDynamiceTheme,int item) {
        this.context = context;
        this.offlineConsentDatalist = offlineConsentDatalist;
        this.appDynamiceTheme = appDynamiceTheme;
        this.itemsize=item;

    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return itemsize;
    }


    @Override
    public OfflineContentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_offline_content, parent, false);
        OfflineContentAdapter.ViewHolder vh = new OfflineContentAdapter.ViewHolder(v, appDynamiceTheme);
        return vh;
    }

    @Override
    public void onBindViewHolder(OfflineContentAdapter.ViewHolder holder, final int position) {
        OfflineDataContent offlineDataContent = offlineConsentDatalist.get(position);

        // Parsed twice, so text that holds escaped markup such as &lt;b&gt; is first unescaped and
        // then rendered as HTML.
        Spanned result = Html.fromHtml(offlineDataContent.title);
        Spanned decodeResult =  Html.fromHtml(result.toString());

        holder.title_tv.setText(decodeResult);
        // Hides the divider under the last row: with itemsize 3, rows 0 and 1 keep it and row 2
        // hides it.
        if (position >= itemsize-1) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }

        // checking for File Type
        if (null != offlineDataContent.dataType && offlineDataContent.dataType.equals("file")) {
            holder.offlineFileLyt.setVisibility(View.VISIBLE);
            holder.message_tv.setVisibility(View.GONE);
            holder.message_tv.setText("");

            // The file name taken from the stored data serves both as the label and to locate the
            // PDF under the "Offline Pdf" folder for its thumbnail.
            String fileName = MediaUtils.getName(offlineDataContent.data);

            // PDF rendering for the thumbnail is attempted only from Lollipop on; older devices
            // get a fixed PDF icon instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Bitmap bm = PDFView_Adhoc.getPdfThumbNail(context, "Offline Pdf" + File.separator + fileName);
                holder.fileThumbnail.setImageBitmap(bm);
            } else {
                holder.fileThumbnail.setImageResource(R.drawable.ic_pdf_red);
            }
            holder.fileName.setText(fileName);
            holder.fileName.setVisibility(View.VISIBLE);

            // The border box uses a 4-pixel stroke in the theme's header/footer color, a
            // transparent fill and 10-pixel corners. GradientDrawable takes these sizes in pixels.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(4, appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            gradientDrawable.setColor(Color.TRANSPARENT);
            gradientDrawable.setCornerRadius(10);
            holder.offlineFileLyt.setBackground(gradientDrawable);

        }else{
            holder.offlineFileLyt.setVisibility(View.GONE);
            holder.message_tv.setVisibility(View.VISIBLE);
          // Applies the same two-pass decoding as the title, so escaped markup in the message is
          // rendered rather than shown as tags.
          Spanned contentresult = Html.fromHtml(offlineDataContent.data);
                holder.message_tv.setText(Html.fromHtml(contentresult.toString()));

            // Clears the file-row state, so a holder earlier bound as a file row shows no stale
            // thumbnail, name or border.
            holder.fileThumbnail.setImageBitmap(null);
            holder.fileName.setVisibility(View.GONE);
            holder.offlineFileLyt.setBackground(null);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title_tv, message_tv;
        View view;
        TextView fileName;
        ImageView fileThumbnail;
        RelativeLayout offlineFileLyt;

        /**
         * The theme is applied once per holder, so each row's fonts and colors are fixed when the
         * holder is created. The divider and the attachment view share the header/footer color.
         */
        public ViewHolder(final View v, AppDynamiceTheme appDynamiceTheme) {
            super(v);

            title_tv = (TextView) v.findViewById(R.id.row_offline_data_title);
            message_tv = (TextView) v.findViewById(R.id.row_offline_data_message);
            LinearLayout row_offline_data_parent_lyt = (LinearLayout) v.findViewById(R.id.row_offline_data_parent_lyt);
            view = v.findViewById(R.id.row_offlinedata_div);
            offlineFileLyt = (RelativeLayout) v.findViewById(R.id.row_offline_data_file);
            fileName = (TextView) v.findViewById(R.id.row_offline_data_file_name);
            fileThumbnail = (ImageView) v.findViewById(R.id.row_offline_data_file_ic);

            title_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
            message_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            fileName.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());

            title_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            message_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            fileName.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());

            view.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            View view_attachment_lyt = v.findViewById(R.id.view_attachment_lyt);
            view_attachment_lyt.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());


        }
    }

    /**
     * Callback for a tapped row; it receives the row's view and the content item at that row's
     * position.
     */
    public interface ClickListener {
        void onClick(View view, OfflineDataContent offlineDataContent);
    }

    /**
     * As an inner class, the listener resolves tapped rows against the adapter's own content list.
     * It receives events only after it is registered on the RecyclerView with
     * addOnItemTouchListener.
     */
    public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {


        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // Because onSingleTapUp returns true, gestureDetector.onTouchEvent reports true only
            // for the event that ends a single tap. That result is what gates the click callback.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // A tap that lands outside every row gives a null child and produces no callback.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, offlineConsentDatalist.get(rv.getChildPosition(child)));
            }
            // Returning false never claims the gesture, so scrolling and the row's own views still
            // receive every event. The click is reported alongside that normal handling.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }


}
