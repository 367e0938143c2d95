/*
 * Displays a chat thread in a RecyclerView. Each model in a display list becomes either a date row
 * or a text, image, location, audio or video bubble. Bubbles whose sender id equals the current
 * user id sit on the right, and all others sit on the left. The caller owns the backing list and
 * appends to it, then calls one of the notify methods to copy it into the display list that every
 * count, type and bind call reads. A long press on any bubble turns on a shared selection flag and
 * redraws every row with a checkbox; later taps then go through toggleSelection to the long-click
 * listener instead of opening images, videos or maps. Glide loads images, maps and thumbnails,
 * while audio rows hand their views to PlayAudioFiles players collected on ChatListActivity.
 */
package chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import chat.Model.Message;
import chat.Model.MessageDateModel;
import chat.Model.MessageTypeModel;
import chat.activities.ChatListActivity;
import chat.activities.ChatMediaActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.welnetix.icent.ICentApplication;
import com.welnetix.icent.R;

import helper.OnAdapterItemlongClickListner;
import helper.PlayAudioFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.AppDynamiceTheme;
import utils.AppInstituteConfig;
import utils.AppUtilsMethods;
import utils.DateUtils;
import utils.ImageUtils;
import utils.RoundedTransform;

import view.bubble.BubbleLayout;

/**
 * Built on the base RecyclerView.ViewHolder type so one adapter can return six holder classes plus
 * an anonymous fallback. Each bind casts the holder back to the class created for its view type,
 * so a type code must map to the same holder class in onCreateViewHolder and in onBindViewHolder.
 */
public class ChatSDKMesssageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Selection mode flag shared by every row. The first long press in any holder sets it. It is
     * public, so code outside the adapter can read or reset it. While it is true, each configure
     * method shows the row checkbox and click listeners toggle selection instead of opening
     * content. clearselections leaves it unchanged.
     */
    public boolean islongclickpressed = false;
    private Context context;
    /**
     * Size cap in pixels for image bubbles, read from the sponser_logo_height dimension.
     * getDimensions passes it to ImageUtils.calcNewImageSize, which scales each image size against
     * it.
     */
    int maxWidth;
    /**
     * Width of the bubble tail in pixels: 4.2 dp multiplied by the screen density, so 12.6 px at
     * density 3. Only the image view width in getBubbleImageViewFromRow adds it; the height does
     * not.
     */
    private float tipSize;
    /**
     * Inner padding of image bubbles: 10 dp truncated to whole pixels, so 20 px at density 2 and
     * 30 px at density 3. It is added to both the width and the height of the image view.
     */
    private int imagePadding;
    /**
     * Backing list supplied by the caller and kept by reference. The caller changes it and then
     * calls notifydata, notifyitemrangechangedfilter or notifyinserted so the change reaches
     * filterList.
     */
    private List<MessageTypeModel> bulletin_data;
    /**
     * Rows actually shown. getItemCount, getItemViewType and every bind read this list and never
     * bulletin_data. An edit to bulletin_data therefore stays invisible until a notify method or
     * filter copies it across.
     */
    private List<MessageTypeModel> filterList;
    /**
     * Thread kind; only the value "GROUP" is tested. It decides whether sender names appear in
     * bubbles and which analytics category a media tap reports. The message holder constructors
     * call equals on it, so setThread_type must run before the first holder is created.
     */
    String thread_type;
    public final String URL_REGEX = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
    /**
     * Id of the person viewing the thread. A message whose sender id equals it is drawn as the
     * user's own, on the right with a status icon. Any other sender is drawn on the left with the
     * report icon. The id is also passed to each model's getType.
     */
    String user_id;
    /**
     * Font from the dynamic theme. Each holder constructor applies it once, so binds do not set it
     * again.
     */
    Typeface typeface;
    AppDynamiceTheme appDynamiceTheme;
    AppInstituteConfig appInstituteConfig;
    /**
     * Receives check, uncheck, row click and row long-click events from toggleSelection and the
     * holder listeners. Every long press and every selection toggle calls it, and nothing here
     * checks it for null.
     */
    OnAdapterItemlongClickListner longclicklistner;
    /**
     * Media list handed to ChatListActivity.MediaHolder just before ChatMediaActivity starts from
     * an image or video tap. When the list is empty, MediaHolder is not updated.
     */
    private ArrayList<Message> images_list = new ArrayList<>();

    /**
     * Leaves context, both lists and the theme unset. getItemCount then returns 0 because
     * filterList is null, but the notify methods dereference the null lists.
     */
    public ChatSDKMesssageListAdapter() {
    }

    /**
     * Copies bulletin_data into filterList once, so the first draw shows the list as it was at
     * construction. Dimensions are converted with the display density; at density 2.0, tipSize is
     * 8.4 px and imagePadding is 20 px. The typeface is read from a new AppDynamiceTheme and
     * reused by every holder.
     */
    public ChatSDKMesssageListAdapter(List<MessageTypeModel> bulletin_data, Context context, String user_id, OnAdapterItemlongClickListner longclicklistner, AppInstituteConfig appInstituteConfig) {
        this.context = context;
        this.bulletin_data = bulletin_data;
        filterList = new ArrayList<>();
        // Copied rather than shared, so filter can empty the displayed rows without touching the
        // caller's list.
        filterList.addAll(this.bulletin_data);
        this.user_id = user_id;
        this.longclicklistner = longclicklistner;
        Resources r = context.getResources();
        maxWidth = r.getDimensionPixelSize(R.dimen.sponser_logo_height);
        float density = context.getResources().getDisplayMetrics().density;
        tipSize = density * 4.2f;
        imagePadding = (int) (10 * density);
        appDynamiceTheme = new AppDynamiceTheme(context);
        this.appInstituteConfig = appInstituteConfig;
        typeface = appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY();
    }

    public ArrayList<Message> getImages_list() {
        return images_list;
    }

    /**
     * Replaces the reference. The list is read only when an image or video is tapped, so it can be
     * set at any time before that.
     */
    public void setImages_list(ArrayList<Message> images_list) {
        this.images_list = images_list;

    }

    public String getThread_type() {
        return thread_type;
    }

    /**
     * Call this before the RecyclerView creates its first holder. The message holders read the
     * value in their constructors and keep the resulting name visibility, so a later change
     * affects only new holders and the analytics category of later taps.
     */
    public void setThread_type(String thread_type) {
        this.thread_type = thread_type;
    }

    /**
     * Maps each view type code from getItemViewType to a layout and a holder. Codes -107 and -101
     * both use chat_row_date and DateViewHolder, but onBindViewHolder binds -107 as a label from a
     * Message and -101 from a MessageDateModel. Any unlisted code gets a simple_list_item_1 row
     * that is never bound.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            // date label
            case -107:
                itemView = inflater.inflate(R.layout.chat_row_date, parent, false);
                return new DateViewHolder(itemView);
            // text message
            case -102:
                itemView = inflater.inflate(R.layout.chat_message, parent, false);
                return new MyViewHolder(itemView);
            // image message
            case -103:
                itemView = inflater.inflate(R.layout.chat_sdk_row_image_message_user, parent, false);
                return new ImageViewHolder(itemView);
            // location message
            case -104:
                itemView = inflater.inflate(R.layout.chat_row_message_location, parent, false);
                return new LocationViewHolder(itemView);
            // audio message
            case -106:
                itemView = inflater.inflate(R.layout.chat_row_audio_message, parent, false);
                return new AudioViewHolder(itemView);
            // video message
            case -105:
                itemView = inflater.inflate(R.layout.chat_row_video_message, parent, false);
                return new VideoViewHolder(itemView);
            // date header
            case -101:
                itemView = inflater.inflate(R.layout.chat_row_date, parent, false);
                return new DateViewHolder(itemView);
            default:
                // Anonymous subclass because RecyclerView.ViewHolder is abstract. onBindViewHolder
                // leaves this row as inflated, so it shows the platform layout with no text set.
                RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
                return holder;
        }
    }

    /**
     * Full resync: rebuilds filterList from bulletin_data and redraws every row, which also clears
     * any filter. Use it after removals or reorders, which the narrower notify methods do not
     * report.
     */
    public void notifydata() {
        filterList.clear();
        filterList.addAll(bulletin_data);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds filterList but reports only a change over positions 0 to bulletin_data.size() - 1,
     * with no inserts or removals. RecyclerView therefore stays consistent only when the row count
     * equals the count it last saw.
     */
    public void notifyitemrangechangedfilter() {
        filterList.clear();
        filterList.addAll(bulletin_data);
        notifyItemRangeChanged(0, bulletin_data.size());
    }

    /**
     * Appends the newest entries of bulletin_data to filterList one at a time, each followed by an
     * insert notice at the new last position. The caller must have appended them to bulletin_data
     * first. With with_date true the last two entries are taken in order; otherwise only the last
     * one is. Any exception, such as an index out of range when the list is too short, is printed
     * and the remaining steps are skipped.
     */
    public void notifyinserted(boolean with_date) {
        try {
            if (with_date) {
                // When bulletin_data ends with [d, m], d is appended here and m below, so
                // filterList ends with the same two rows in the same order.
                filterList.add(bulletin_data.get(bulletin_data.size() - 2));
                notifyItemInserted(getItemCount() - 1);
            }
            // configuredateholder hides the text of a -101 row while it is the last row.
            // Requesting a rebind here means that by the next layout pass the row appended below
            // is already in place, so the rebound date row is no longer last and its text shows.
            if (getItemViewType(getItemCount() - 1) == -101) {
                notifyItemChanged(getItemCount() - 1);
            }
            filterList.add(bulletin_data.get(bulletin_data.size() - 1));
            notifyItemInserted(getItemCount() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the message as a payload, but this adapter implements only the two-argument
     * onBindViewHolder. RecyclerView therefore rebinds the whole row at pos, redrawing its
     * progress bar, status icon and checkbox.
     */
    public void notifychanged(int pos, Message message) {
        notifyItemChanged(pos, message);
    }

    /**
     * Clears the selected flag on every Message among the displayed rows, skipping date models and
     * any other model type, then redraws all rows so the checkboxes lose their ticks.
     * islongclickpressed is left as it is, so the checkboxes stay visible while that flag remains
     * true.
     */
    public void clearselections() {
        int size = filterList.size() - 1;
        for (int i = size; i >= 0; i--) {
            if (filterList.get(i) instanceof Message) {
                Message msgobject = (Message) filterList.get(i);
                msgobject.setIsselected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Chooses the configure method from the holder's own view type, which RecyclerView recorded
     * from getItemViewType when the holder was created. It then casts the filterList entry at that
     * position. Every type except -101 is cast to Message, and -101 to MessageDateModel, so each
     * model's getType must return a code that matches its class.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case -107:
                Message message = (Message) filterList.get(position);
                DateViewHolder dateViewHolder = (DateViewHolder) holder;
                configureLabelholder(dateViewHolder, message, position);
                break;
            case -102:
                Message message1 = (Message) filterList.get(position);
                MyViewHolder myViewHolder = (MyViewHolder) holder;
                configuretextholder(myViewHolder, message1);
                break;
            case -103:
                Message message3 = (Message) filterList.get(position);
                ImageViewHolder imageViewholder = (ImageViewHolder) holder;
                configureimageholder(imageViewholder, message3, position);
                break;
            case -104:
                Message message5 = (Message) filterList.get(position);
                LocationViewHolder locationViewHolder = (LocationViewHolder) holder;
                configurelocationholder(locationViewHolder, message5);
                break;
            case -106:
                Message message7 = (Message) filterList.get(position);
                AudioViewHolder audioViewholder = (AudioViewHolder) holder;
                configureaudioholder(audioViewholder, message7, position);
                break;
            case -105:
                Message message9 = (Message) filterList.get(position);
                VideoViewHolder videoViewholder = (VideoViewHolder) holder;
                configurevideoholder(videoViewholder, message9, position);
                break;
            case -101:
                MessageDateModel message14 = (MessageDateModel) filterList.get(position);
                DateViewHolder datelabelholder = (DateViewHolder) holder;
                configuredateholder(datelabelholder, message14, position);
                break;
            default:

        }
    }

    /**
     * setBackground exists only from API 16, so older versions use the deprecated
     * setBackgroundDrawable. Both load the drawable with the single-argument getDrawable, which
     * does not apply a theme.
     */
    public void setbackgrounddrawable(View v, int drawable) {
        if (Build.VERSION.SDK_INT < 16) {
            v.setBackgroundDrawable(context.getResources().getDrawable(drawable));
        } else {
            v.setBackground(context.getResources().getDrawable(drawable));
        }
    }

    /**
     * Parses the model date with the pattern MM-dd-yyyy, for example 03-14-2021, and formats it
     * through DateUtils in its "stringdate" style. The text is hidden only while this row is the
     * last position in the adapter.
     */
    public void configuredateholder(DateViewHolder holder, MessageDateModel data, int position) {
        holder.chat_loc_msg_time.setText(DateUtils.getFormattedDate(DateUtils.getdateobject(data.getDate(), "MM-dd-yyyy"), "stringdate", context));
        if ((getItemCount() - 1) == position) {
            holder.chat_loc_msg_time.setVisibility(View.GONE);
        } else {
            holder.chat_loc_msg_time.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The -107 label row shows the message text as it is, with no date parsing or formatting.
     */
    private void configureLabelholder(DateViewHolder holder, Message model, int position) {
        holder.chat_loc_msg_time.setText(model.getMessage());
    }

    /**
     * Fills a text bubble. The text is rendered as HTML and the time is formatted, then the layout
     * splits on whether the viewer sent the message. Own messages get the right bubble and a
     * status icon. Others get the left bubble, a report icon when reported and a capped width.
     * Each branch sets visibility, icons and listeners explicitly, because a reused holder would
     * otherwise keep the values from the message it showed before.
     */
    private void configuretextholder(final MyViewHolder holder, final Message data) {
        // Html.fromHtml treats a bare newline as whitespace, so each "\n" becomes "<br>" to keep
        // the line break. The second replace converts the literal three-character sequence of two
        // backslashes followed by n.
        String message = data.getMessage().replace("\n", "<br>").replace("\\\\n", "<br>");
        // From Android N this uses the two-argument fromHtml with legacy mode. Below N the result
        // is turned into a String, which drops bold, links and other spans, so older versions show
        // plain text.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            holder.chat_message.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.chat_message.setText(Html.fromHtml(message).toString());
        }
        holder.chat_msg_username.setText(data.getSenderName());
        // The stored time uses the pattern MM-dd-yyyy HH:mm:ss.sss and goes through
        // gmttoLocalstring before being reformatted with hh:mm a. For example, a resulting time of
        // 15:05 shows as 03:05 PM. Every bubble type uses the same conversion.
        holder.chat_msg_time.setText(DateUtils.gettime(DateUtils.gmttoLocalstring(data.getMessageDateTime(), "MM-dd-yyyy HH:mm:ss.sss"), "MM-dd-yyyy HH:mm:ss.sss", "hh:mm a"));
        // Ownership test. getSenderID is dereferenced without a null check, so every Message
        // reaching a bubble must carry a sender id.
        if (data.getSenderID().equals(user_id)) {
            setbackgrounddrawable(holder.message_lyt, R.drawable.message_bckgrd_right);
            holder.chat_text_msg_child_lyt.setGravity(Gravity.RIGHT);
            holder.chat_text_msg_child_lyt.setPadding((int) context.getResources().getDimension(R.dimen.size_thirty), 0, 0, 0);
            holder.chat_message.setTextColor(Color.BLACK);
            holder.chat_msg_time.setTextColor(Color.BLACK);
            holder.chat_text_msg_report_iv.setVisibility(View.GONE);
            holder.chat_text_msg_report_iv.setOnClickListener(null);
            // The status icon follows the order read, then delivered, then sent, so a message
            // flagged both read and delivered shows only the read icon. setCompoundDrawables uses
            // the drawable's own bounds, so bounds are set first: left 0, top padding_verysmall,
            // right and bottom size_twenty. That makes the icon size_twenty wide and size_twenty
            // minus padding_verysmall tall.
            if (data.getRead()) {
                Drawable errorDrawable = context.getResources().getDrawable(R.drawable.ic_read_icon_blue);
                errorDrawable.setBounds(0, (int) context.getResources().getDimension(R.dimen.padding_verysmall), (int) context.getResources().getDimension(R.dimen.size_twenty), (int) context.getResources().getDimension(R.dimen.size_twenty));
                holder.chat_msg_time.setCompoundDrawables(null, null, errorDrawable, null);
                holder.chat_msg_time.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.padding_medium));
            } else if (data.getDelivered()) {
                Drawable errorDrawable = context.getResources().getDrawable(R.drawable.ic_delivered_icon);
                errorDrawable.setBounds(0, (int) context.getResources().getDimension(R.dimen.padding_verysmall), (int) context.getResources().getDimension(R.dimen.size_twenty), (int) context.getResources().getDimension(R.dimen.size_twenty));
                holder.chat_msg_time.setCompoundDrawables(null, null, errorDrawable, null);
                holder.chat_msg_time.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.padding_medium));
            } else {
                // Debug log of five dimension values in pixels under the tag int_numbers. It does
                // not affect the layout.
                Log.d("int_numbers", "very_small:" + (int) context.getResources().getDimension(R.dimen.padding_verysmall) + ",small :" + (int) context.getResources().getDimension(R.dimen.padding_small) + ",medium :" + (int) context.getResources().getDimension(R.dimen.padding_medium) + ",twentfive :" + (int) context.getResources().getDimension(R.dimen.size_twentyfive) + ", thirty" + (int) context.getResources().getDimension(R.dimen.size_thirty));

                Drawable errorDrawable = context.getResources().getDrawable(R.drawable.ic_sent_icon);
                errorDrawable.setBounds(0, (int) context.getResources().getDimension(R.dimen.padding_verysmall), (int) context.getResources().getDimension(R.dimen.size_twenty), (int) context.getResources().getDimension(R.dimen.size_twenty));
                holder.chat_msg_time.setCompoundDrawables(null, null, errorDrawable, null);
                // Only the sent state uses padding_small between the time and the icon; read and
                // delivered use padding_medium.
                holder.chat_msg_time.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.padding_small));
            }
            // Resets any width cap a reused holder kept from another sender's message. Own
            // messages are instead narrowed by the size_thirty left padding on the container.
            holder.chat_message.setMaxWidth(Integer.MAX_VALUE);
        } else {
            setbackgrounddrawable(holder.message_lyt, R.drawable.message_bckgrd_left);
            holder.chat_text_msg_child_lyt.setGravity(Gravity.LEFT);
            // Mirror of the own case: the size_thirty gap moves to the right side. The status icon
            // is cleared because a reused holder may still carry one from an own message.
            holder.chat_text_msg_child_lyt.setPadding((int) 0, 0, (int) context.getResources().getDimension(R.dimen.size_thirty), 0);
            holder.chat_message.setTextColor(Color.BLACK);
            holder.chat_msg_time.setTextColor(Color.BLACK);
            holder.chat_msg_time.setCompoundDrawables(null, null, null, null);
            // A report date counts as present only when it is non-null, non-empty and not the text
            // "null" in any letter case, so "NULL" hides the icon. The hidden icon uses INVISIBLE
            // rather than GONE, which keeps its space so the bubble width does not change between
            // reported and unreported rows.
            if (data.getReportedOn() != null && !data.getReportedOn().equals("") && !data.getReportedOn().toLowerCase().equals("null")) {
                holder.chat_text_msg_report_iv.setVisibility(View.VISIBLE);
                holder.chat_text_msg_report_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportClicked(v, holder.getAdapterPosition(), data);
                    }
                });
            } else {
                holder.chat_text_msg_report_iv.setOnClickListener(null);
                holder.chat_text_msg_report_iv.setVisibility(View.INVISIBLE);
            }

            // Measuring with UNSPECIFIED gives each view its natural size even before layout and
            // regardless of visibility. The width kept free for the checkbox and report icon is
            // therefore the same whether they show or not.
            holder.chat_msg_selected_cb.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            holder.chat_text_msg_report_iv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Example: a 1080 px screen, a 72 px report icon, a size_sixty of 180 px and a 96 px
            // checkbox leave 1080 - 72 - 180 - 96 = 732 px as the text's maximum width.
            int width = AppUtilsMethods.getScreenWidth() - holder.chat_text_msg_report_iv.getMeasuredWidth() - (int) context.getResources().getDimension(R.dimen.size_sixty) - holder.chat_msg_selected_cb.getMeasuredWidth();
            holder.chat_message.setMaxWidth(width);
        }

        // The checkbox appears only in selection mode. Its tick comes from the model rather than
        // the view, so it stays correct when the holder is reused for another row.
        if (islongclickpressed) {
            holder.chat_msg_selected_cb.setVisibility(View.VISIBLE);
            holder.chat_msg_selected_cb.setChecked(data.isselected());
        } else {
            holder.chat_msg_selected_cb.setVisibility(View.GONE);
        }

        // Listeners are set again on each bind so they capture the message now shown; old
        // listeners would act on the message the holder displayed before.
        holder.onclickactions(data);
    }

    /**
     * Sizes and loads the picture first, then applies time, sender and ownership styling in the
     * same way as the text bubble. For own messages, issent false marks an upload in progress and
     * shows the upload bar with the model's progress and a close icon in place of a status icon.
     * Sent images show the blue read icon or the white delivered or sent icon. The time text is
     * white in both layouts.
     */
    private void configureimageholder(final ImageViewHolder holder, final Message data, int position) {
        getBubbleImageViewFromRow(holder, data);
        holder.chat_image_msg_time.setText(DateUtils.gettime(DateUtils.gmttoLocalstring(data.getMessageDateTime(), "MM-dd-yyyy HH:mm:ss.sss"), "MM-dd-yyyy HH:mm:ss.sss", "hh:mm a"));
        holder.chat_img_msg_username.setText(data.getSenderName());
        if (data.getSenderID().equals(user_id)) {
            setbackgrounddrawable(holder.chat_image_msg_child_lyt, R.drawable.message_bckgrd_right);
            holder.chat_image_msg_parent_lyt.setGravity(Gravity.RIGHT);
            holder.chat_image_msg_time.setTextColor(Color.WHITE);
            holder.chat_text_msg_report_iv.setVisibility(View.GONE);
            holder.chat_text_msg_report_iv.setOnClickListener(null);
            // The sent path leaves pb alone; the Glide listeners in getBubbleImageViewFromRow hide
            // it when loading ends or fails.
            if (data.issent()) {
                if (data.getRead()) {
                    Drawable errorDrawable = context.getResources().getDrawable(R.drawable.ic_read_icon_blue);
                    errorDrawable.setBounds(0, (int) context.getResources().getDimension(R.dimen.padding_verysmall), (int) context.getResources().getDimension(R.dimen.size_twenty), (int) context.getResources().getDimension(R.dimen.size_twenty));
                    holder.chat_image_msg_time.setCompoundDrawables(null, null, errorDrawable, null);
                    holder.chat_image_msg_time.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.padding_medium));
                } else if (data.getDelivered()) {
                    Drawable errorDrawable = context.getResources().getDrawable(R.drawable.ic_delivered_icon_white);
                    errorDrawable.setBounds(0, (int) context.getResources().getDimension(R.dimen.padding_verysmall), (int) context.getResources().getDimension(R.dimen.size_twenty), (int) context.getResources().getDimension(R.dimen.size_twenty));
                    holder.chat_image_msg_time.setCompoundDrawables(null, null, errorDrawable, null);
                    holder.chat_image_msg_time.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.padding_medium));
                } else {
                    Drawable errorDrawable = context.getResources().getDrawable(R.drawable.ic_sent_icon_white);
                    errorDrawable.setBounds(0, (int) context.getResources().getDimension(R.dimen.padding_verysmall), (int) context.getResources().getDimension(R.dimen.size_twenty), (int) context.getResources().getDimension(R.dimen.size_twenty));
                    holder.chat_image_msg_time.setCompoundDrawables(null, null, errorDrawable, null);
                    holder.chat_image_msg_time.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.padding_medium));
                }
            } else {
                holder.pb.setVisibility(View.VISIBLE);
                holder.pb.setProgress(data.getProgress());
                Drawable errorDrawable = context.getResources().getDrawable(R.drawable.ic_close);
                errorDrawable.setBounds(0, (int) context.getResources().getDimension(R.dimen.padding_verysmall), (int) context.getResources().getDimension(R.dimen.size_twenty), (int) context.getResources().getDimension(R.dimen.size_twenty));
                holder.chat_image_msg_time.setCompoundDrawables(null, null, errorDrawable, null);
                holder.chat_image_msg_time.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.padding_medium));
            }
        } else {
            setbackgrounddrawable(holder.chat_image_msg_child_lyt, R.drawable.message_bckgrd_left);
            holder.chat_image_msg_parent_lyt.setGravity(Gravity.LEFT);
            holder.chat_image_msg_time.setCompoundDrawables(null, null, null, null);
            holder.chat_image_msg_time.setTextColor(Color.WHITE);
            if (data.getReportedOn() != null && !data.getReportedOn().equals("") && !data.getReportedOn().toLowerCase().equals("null")) {
                holder.chat_text_msg_report_iv.setVisibility(View.VISIBLE);
                holder.chat_text_msg_report_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportClicked(v, holder.getAdapterPosition(), data);
                    }
                });
            } else {
                holder.chat_text_msg_report_iv.setOnClickListener(null);
                holder.chat_text_msg_report_iv.setVisibility(View.INVISIBLE);
            }
        }

        if (islongclickpressed) {
            holder.chat_image_msg_selected_cb.setVisibility(View.VISIBLE);
            holder.chat_image_msg_selected_cb.setChecked(data.isselected());
        } else {
            holder.chat_image_msg_selected_cb.setVisibility(View.GONE);
        }

        holder.onclickactions(data, position);
    }

    /**
     * Fills a location bubble. It reads "latitude,longitude" from the message text, builds a
     * Static Maps image URL for that point, loads it with Glide and then applies the same
     * ownership styling and selection checkbox as the other bubbles. Time text is black in both
     * layouts, and own messages use the dark status icons.
     */
    private void configurelocationholder(final LocationViewHolder holder, final Message data) {
        holder.chat_loc_msg_time.setText(DateUtils.gettime(DateUtils.gmttoLocalstring(data.getMessageDateTime(), "MM-dd-yyyy HH:mm:ss.sss"), "MM-dd-yyyy HH:mm:ss.sss", "hh:mm a"));
        holder.chat_loc_msg_username.setText(data.getSenderName());
        // Defaults stay in place when parsing fails, so a message with no comma or with
        // non-numeric parts shows a map centred on 0.0,0.0.
        double latitude = 0.0, longitude = 0.0;
        try {
            String lat_long = data.getMessage();
            String[] split1 = lat_long.split(",");
            // coordinates are applied only when both parts parse
            double parsedLatitude = Double.parseDouble(split1[0]);
            longitude = Double.parseDouble(split1[1]);
            latitude = parsedLatitude;
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException nFE) {
            nFE.printStackTrace();
            longitude = 0.0;
        }
        // Concatenation with "" uses Double.toString, so 12.97 gives "12.97" and a whole-number
        // coordinate 12 gives "12.0".
        String latitude_str = latitude + "";
        String longitude_str = longitude + "";
        // The centre and one red marker labelled C sit on the same point, at zoom 13 with a
        // 600x400 image. %7C is the URL-encoded vertical bar that separates marker style parts
        // from the position. The key comes from the google_api_key string resource. For
        // "12.97,77.59", the URL holds center=12.97,77.59.
        String url = "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude_str + "," + longitude_str + "&markers=color:red%7Clabel:C%7C" + latitude_str + "," + longitude_str + "&zoom=13&size=600x400&sensor=false&key="
                + context.getResources().getString(R.string.google_api_key);
        try {
            // Loaded with the application context, so the request follows the application rather
            // than the activity lifecycle. Both listener callbacks hide the spinner and return
            // false, so Glide still sets the image or its error state on the view. An exception
            // while building the request is printed and the row shows no map.
            Glide.with(context.getApplicationContext())
                    .load(url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.pb.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.pb.setVisibility(View.GONE);
                            return false;
                        }

                    })
                    .into(holder.loc_img_msg_view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data.getSenderID().equals(user_id)) {
            setbackgrounddrawable(holder.chat_location_msg_child_lyt, R.drawable.message_bckgrd_right);
            holder.chat_location_msg_parent_lyt.setGravity(Gravity.RIGHT);
            holder.chat_loc_msg_time.setTextColor(Color.BLACK);
            holder.chat_text_msg_report_iv.setVisibility(View.GONE);
            holder.chat_text_msg_report_iv.setOnClickListener(null);
            if (data.getRead()) {
                Drawable errorDrawable = context.getResources().getDrawable(R.drawable.ic_read_icon_blue);
                errorDrawable.setBounds(0, (int) context.getResources().getDimension(R.dimen.padding_verysmall), (int) context.getResources().getDimension(R.dimen.size_twenty), (int) context.getResources().getDimension(R.dimen.size_twenty));
                holder.chat_loc_msg_time.setCompoundDrawables(null, null, errorDrawable, null);
                holder.chat_loc_msg_time.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.padding_medium));
            } else if (data.getDelivered()) {
                Drawable errorDrawable = context.getResources().getDrawable(R.drawable.ic_delivered_icon);
                errorDrawable.setBounds(0, (int) context.getResources().getDimension(R.dimen.padding_verysmall), (int) context.getResources().getDimension(R.dimen.size_twenty), (int) context.getResources().getDimension(R.dimen.size_twenty));
                holder.chat_loc_msg_time.setCompoundDrawables(null, null, errorDrawable, null);
                holder.chat_loc_msg_time.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.padding_medium));
            } else {
                Drawable errorDrawable = context.getResources().getDrawable(R.drawable.ic_sent_icon);
                errorDrawable.setBounds(0, (int) context.getResources().getDimension(R.dimen.padding_verysmall), (int) context.getResources().getDimension(R.dimen.size_twenty), (int) context.getResources().getDimension(R.dimen.size_twenty));
                holder.chat_loc_msg_time.setCompoundDrawables(null, null, errorDrawable, null);
                holder.chat_loc_msg_time.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.padding_medium));
            }
        } else {
            setbackgrounddrawable(holder.chat_location_msg_child_lyt, R.drawable.message_bckgrd_left);
            holder.chat_location_msg_parent_lyt.setGravity(Gravity.LEFT);
            holder.chat_loc_msg_time.setTextColor(Color.BLACK);
            holder.chat_loc_msg_time.setCompoundDrawables(null, null, null, null);

            if (data.getReportedOn() != null && !data.getReportedOn().equals("") && !data.getReportedOn().toLowerCase().equals("null")) {
                holder.chat_text_msg_report_iv.setVisibility(View.VISIBLE);
                holder.chat_text_msg_report_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportClicked(v, holder.getAdapterPosition(), data);
                    }
                });
            } else {
                holder.chat_text_msg_report_iv.setOnClickListener(null);
                holder.chat_text_msg_report_iv.setVisibility(View.INVISIBLE);
            }
        }
        if (islongclickpressed) {
            holder.chat_loc_msg_selected_cb.setVisibility(View.VISIBLE);
            holder.chat_loc_msg_selected_cb.setChecked(data.isselected());
        } else {
            holder.chat_loc_msg_selected_cb.setVisibility(View.GONE);
        }

        holder.onclickactions(data);
    }

    /**
     * Fills an audio bubble. An own message still uploading (issent false) gets no player: the
     * play button and loading spinner are hidden, the upload bar shows its progress, a close icon
     * replaces the status icon and the seek bar is recoloured. Own sent messages and all received
     * ones get a PlayAudioFiles bound to the play button, seek bar, spinner and timer, with the
     * message text as its source, and the upload bar is hidden. A size_hundred padding on the
     * opposite side narrows the bubble.
     */
    private void configureaudioholder(final AudioViewHolder holder, final Message data, int position) {
        holder.chat_audio_msg_time.setText(DateUtils.gettime(DateUtils.gmttoLocalstring(data.getMessageDateTime(), "MM-dd-yyyy HH:mm:ss.sss"), "MM-dd-yyyy HH:mm:ss.sss", "hh:mm a"));
        holder.chat_audio_msg_username.setText(data.getSenderName());

        if (data.getSenderID().equals(user_id)) {
            setbackgrounddrawable(holder.chat_audio_msg_child_lyt, R.drawable.message_bckgrd_right);
            holder.chat_audio_msg_parent_lyt.setGravity(Gravity.RIGHT);
            holder.chat_audio_msg_parent_lyt.setPadding((int) context.getResources().getDimension(R.dimen.size_hundred), 0, 0, 0);
            holder.chat_audio_msg_time.setTextColor(Color.BLACK);
            holder.chat_text_msg_report_iv.setVisibility(View.GONE);
            holder.chat_text_msg_report_iv.setOnClickListener(null);
            if (data.issent()) {
                if (data.getRead()) {
                    Drawable errorDrawable = context.getResources().getDrawable(R.drawable.ic_read_icon_blue);
                    errorDrawable.setBounds(0, (int) context.getResources().getDimension(R.dimen.padding_verysmall), (int) context.getResources().getDimension(R.dimen.size_twenty), (int) context.getResources().getDimension(R.dimen.size_twenty));
                    holder.chat_audio_msg_time.setCompoundDrawables(null, null, errorDrawable, null);
                    holder.chat_audio_msg_time.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.padding_medium));
                } else if (data.getDelivered()) {
                    Drawable errorDrawable = context.getResources().getDrawable(R.drawable.ic_delivered_icon);
                    errorDrawable.setBounds(0, (int) context.getResources().getDimension(R.dimen.padding_verysmall), (int) context.getResources().getDimension(R.dimen.size_twenty), (int) context.getResources().getDimension(R.dimen.size_twenty));
                    holder.chat_audio_msg_time.setCompoundDrawables(null, null, errorDrawable, null);
                    holder.chat_audio_msg_time.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.padding_medium));
                } else {
                    Drawable errorDrawable = context.getResources().getDrawable(R.drawable.ic_sent_icon);
                    errorDrawable.setBounds(0, (int) context.getResources().getDimension(R.dimen.padding_verysmall), (int) context.getResources().getDimension(R.dimen.size_twenty), (int) context.getResources().getDimension(R.dimen.size_twenty));
                    holder.chat_audio_msg_time.setCompoundDrawables(null, null, errorDrawable, null);
                    holder.chat_audio_msg_time.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.padding_medium));
                }
                // Each bind creates a new player and appends it to the static
                // ChatListActivity.mediaPlayers list, so binding the same row again adds another
                // entry rather than replacing one.
                PlayAudioFiles m = new PlayAudioFiles(context, holder.play_pause_btn, holder.audio_play_progress, holder.chat_audio_thumb_pb, data.getMessage(), holder.audio_timer, true);
                ChatListActivity.mediaPlayers.add(m);
                holder.pb.setVisibility(View.INVISIBLE);
            } else {
                holder.play_pause_btn.setVisibility(View.INVISIBLE);
                holder.chat_audio_thumb_pb.setVisibility(View.INVISIBLE);
                holder.pb.setVisibility(View.VISIBLE);
                holder.pb.setProgress(data.getProgress());
                Drawable errorDrawable = context.getResources().getDrawable(R.drawable.ic_close);
                errorDrawable.setBounds(0, (int) context.getResources().getDimension(R.dimen.padding_verysmall), (int) context.getResources().getDimension(R.dimen.size_twenty), (int) context.getResources().getDimension(R.dimen.size_twenty));
                holder.chat_audio_msg_time.setCompoundDrawables(null, null, errorDrawable, null);
                holder.chat_audio_msg_time.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.padding_medium));
                // Oval thumb size_twentyfive square, filled with the accent blue and ringed by a
                // padding_medium-wide stroke of the same blue at partial alpha. The track drawable
                // is tinted with MULTIPLY, which keeps its own shading.
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.OVAL);
                gd.setSize((int) context.getResources().getDimension(R.dimen.size_twentyfive), (int) context.getResources().getDimension(R.dimen.size_twentyfive));
                holder.audio_play_progress.getProgressDrawable().setColorFilter(Color.parseColor("#5aa2fa"), PorterDuff.Mode.MULTIPLY);
                gd.setColor(Color.parseColor("#5aa2fa"));
                gd.setStroke((int) context.getResources().getDimension(R.dimen.padding_medium), Color.parseColor("#665aa2fa"));
                holder.audio_play_progress.setThumb(gd);
            }
        } else {
            setbackgrounddrawable(holder.chat_audio_msg_child_lyt, R.drawable.message_bckgrd_left);
            holder.chat_audio_msg_parent_lyt.setGravity(Gravity.LEFT);
            // Received audio mirrors the own layout, with the size_hundred gap on the right. It
            // always gets a player because there is no upload state for other senders.
            holder.chat_audio_msg_parent_lyt.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.size_hundred), 0);
            holder.chat_audio_msg_time.setTextColor(Color.BLACK);
            holder.chat_audio_msg_time.setCompoundDrawables(null, null, null, null);

            PlayAudioFiles m = new PlayAudioFiles(context, holder.play_pause_btn, holder.audio_play_progress, holder.chat_audio_thumb_pb, data.getMessage(), holder.audio_timer, true);
            ChatListActivity.mediaPlayers.add(m);
            holder.pb.setVisibility(View.INVISIBLE);

            if (data.getReportedOn() != null && !data.getReportedOn().equals("") && !data.getReportedOn().toLowerCase().equals("null")) {
                holder.chat_text_msg_report_iv.setVisibility(View.VISIBLE);
                holder.chat_text_msg_report_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportClicked(v, holder.getAdapterPosition(), data);
                    }
                });
            } else {
                holder.chat_text_msg_report_iv.setOnClickListener(null);
                holder.chat_text_msg_report_iv.setVisibility(View.INVISIBLE);
            }

        }

        if (islongclickpressed) {
            holder.chat_vid_msg_selected_cb.setVisibility(View.VISIBLE);
            holder.chat_vid_msg_selected_cb.setChecked(data.isselected());
        } else {
            holder.chat_vid_msg_selected_cb.setVisibility(View.GONE);
        }

        holder.onclickactions(data);
    }

    /**
     * Fills a video bubble. loadvideothumnnail runs first and sets the thumbnail and the
     * visibility of the spinner, timer and play button from the upload state. Own messages also
     * give the image view the right bubble background, so the thumbnail takes the bubble shape,
     * and a size_eighty left padding. Own messages still uploading show the progress value and a
     * close icon; received ones hide the upload bar and percentage.
     */
    private void configurevideoholder(final VideoViewHolder holder, final Message data, int position) {
        holder.chat_vid_msg_time.setText(DateUtils.gettime(DateUtils.gmttoLocalstring(data.getMessageDateTime(), "MM-dd-yyyy HH:mm:ss.sss"), "MM-dd-yyyy HH:mm:ss.sss", "hh:mm a"));
        holder.chat_vid_msg_username.setText(data.getSenderName());
        loadvideothumnnail(holder, data);

        if (data.getSenderID().equals(user_id)) {
            setbackgrounddrawable(holder.chat_vid_msg_child_lyt, R.drawable.message_bckgrd_right);
            setbackgrounddrawable(holder.loc_img_msg_view, R.drawable.message_bckgrd_right);
            holder.chat_vid_msg_parent_lyt.setGravity(Gravity.RIGHT);
            holder.chat_vid_msg_parent_lyt.setPadding((int) context.getResources().getDimension(R.dimen.size_eighty), 0, 0, 0);
            holder.chat_vid_msg_time.setTextColor(Color.WHITE);
            holder.chat_text_msg_report_iv.setVisibility(View.GONE);
            holder.chat_text_msg_report_iv.setOnClickListener(null);
            if (data.issent()) {
                if (data.getRead()) {
                    Drawable errorDrawable = context.getResources().getDrawable(R.drawable.ic_read_icon_blue);
                    errorDrawable.setBounds(0, (int) context.getResources().getDimension(R.dimen.padding_verysmall), (int) context.getResources().getDimension(R.dimen.size_twenty), (int) context.getResources().getDimension(R.dimen.size_twenty));
                    holder.chat_vid_msg_time.setCompoundDrawables(null, null, errorDrawable, null);
                    holder.chat_vid_msg_time.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.padding_medium));
                } else if (data.getDelivered()) {
                    Drawable errorDrawable = context.getResources().getDrawable(R.drawable.ic_delivered_icon_white);
                    errorDrawable.setBounds(0, (int) context.getResources().getDimension(R.dimen.padding_verysmall), (int) context.getResources().getDimension(R.dimen.size_twenty), (int) context.getResources().getDimension(R.dimen.size_twenty));
                    holder.chat_vid_msg_time.setCompoundDrawables(null, null, errorDrawable, null);
                    holder.chat_vid_msg_time.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.padding_medium));
                } else {
                    Drawable errorDrawable = context.getResources().getDrawable(R.drawable.ic_sent_icon_white);
                    errorDrawable.setBounds(0, (int) context.getResources().getDimension(R.dimen.padding_verysmall), (int) context.getResources().getDimension(R.dimen.size_twenty), (int) context.getResources().getDimension(R.dimen.size_twenty));
                    holder.chat_vid_msg_time.setCompoundDrawables(null, null, errorDrawable, null);
                    holder.chat_vid_msg_time.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.padding_medium));
                }
            } else {
                try {
                    holder.pb.setProgress(data.getProgress());
                    // Progress shows as a whole percent, so a progress of 42 displays "42%". Any
                    // exception here is printed and the status icon is still set below.
                    holder.chat_vid_msg_upload_timer.setText(String.valueOf(data.getProgress()) + "%");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Drawable errorDrawable = context.getResources().getDrawable(R.drawable.ic_close);
                errorDrawable.setBounds(0, (int) context.getResources().getDimension(R.dimen.padding_verysmall), (int) context.getResources().getDimension(R.dimen.size_twenty), (int) context.getResources().getDimension(R.dimen.size_twenty));
                holder.chat_vid_msg_time.setCompoundDrawables(null, null, errorDrawable, null);
                holder.chat_vid_msg_time.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.padding_medium));
            }
        } else {
            // loadvideothumnnail may have made these visible when issent is false. Received videos
            // hide them again here, so they never show an upload bar.
            holder.pb.setVisibility(View.INVISIBLE);
            holder.chat_vid_msg_upload_timer.setVisibility(View.INVISIBLE);
            setbackgrounddrawable(holder.chat_vid_msg_child_lyt, R.drawable.message_bckgrd_left);
            setbackgrounddrawable(holder.loc_img_msg_view, R.drawable.message_bckgrd_left);
            holder.chat_vid_msg_parent_lyt.setGravity(Gravity.LEFT);
            holder.chat_vid_msg_parent_lyt.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.size_eighty), 0);
            holder.chat_vid_msg_time.setTextColor(Color.WHITE);
            holder.chat_vid_msg_time.setCompoundDrawables(null, null, null, null);

            if (data.getReportedOn() != null && !data.getReportedOn().equals("") && !data.getReportedOn().toLowerCase().equals("null")) {
                holder.chat_text_msg_report_iv.setVisibility(View.VISIBLE);
                holder.chat_text_msg_report_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportClicked(v, holder.getAdapterPosition(), data);
                    }
                });
            } else {
                holder.chat_text_msg_report_iv.setOnClickListener(null);
                holder.chat_text_msg_report_iv.setVisibility(View.INVISIBLE);
            }
        }

        if (islongclickpressed) {
            holder.chat_vid_msg_selected_cb.setVisibility(View.VISIBLE);
            holder.chat_vid_msg_selected_cb.setChecked(data.isselected());
        } else {
            holder.chat_vid_msg_selected_cb.setVisibility(View.GONE);
        }
        holder.onclickactions(data);
    }

    /**
     * Sizes the image view, then loads the picture. Example at density 2 with dimensions 300x200:
     * width = 300 + 20 + 8.4 → 328 px and height = 200 + 20 = 220 px. An existing local file at
     * resource_path is loaded from disk, rounded and scaled to exactly the computed size;
     * otherwise the first URL part of the message is loaded. If getDimensions returns null,
     * dimens[0] throws, the outer catch prints it and Glide is never called, so the view keeps
     * whatever image it had.
     */
    private void getBubbleImageViewFromRow(final ImageViewHolder holder, final Message message) {
        try {
            int[] dimens = getDimensions(maxWidth, message.getMessage(), message.getResource_path(), message.getImage_dimensions(), context);
            try {
                // The cast assumes the image view sits in a RelativeLayout. A failure here is
                // printed and loading continues at the view's current size.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.img_msg_view.getLayoutParams();
                params.width = (int) (dimens[0] + imagePadding + tipSize);
                params.height = (int) (dimens[1] + imagePadding);
                holder.img_msg_view.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(message.getResource_path()) && new File(message.getResource_path()).exists()) {

                Glide.with(context.getApplicationContext())
                        .load(new File(message.getResource_path()))
                        .apply(RequestOptions
                                .bitmapTransform(new RoundedTransform(context.getApplicationContext()))
                                .override(dimens[0], dimens[1]))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                holder.pb.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                holder.pb.setVisibility(View.GONE);
                                return false;
                            }

                        })
                        .into(holder.img_msg_view);

            } else {

                // With no message id, both disk and memory caching are turned off for this load,
                // so nothing it fetches is kept for later binds.
                RequestOptions options = new RequestOptions();
                if (message.getMessageID() == null || message.getMessageID().equals("")) {
                    options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
                }
                RequestOptions.bitmapTransform(new RoundedTransform(context.getApplicationContext()))
                        .override(dimens[0], dimens[1]);

                Glide.with(context.getApplicationContext())
                        .load(getUrl(message.getMessage(), message.getMessageType()))
                        .apply(options)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                holder.pb.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                holder.pb.setVisibility(View.GONE);
                                return false;
                            }

                        })
                        .into(holder.img_msg_view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the video thumbnail according to upload state. For a sent message it shows the spinner
     * and hides the play button, loads the part of the message after "&Thumbnail=" with rounded
     * corners, and on success or failure swaps the spinner for the play button. For an unsent one
     * it shows the upload bar and timer and hides the play button and spinner.
     */
    public void loadvideothumnnail(final VideoViewHolder holder, final Message message) {
        if (message.issent()) {
            holder.pb.setVisibility(View.INVISIBLE);
            holder.chat_vid_msg_upload_timer.setVisibility(View.INVISIBLE);
            holder.play_pause_btn.setVisibility(View.INVISIBLE);
            holder.chat_video_thumb_pb.setVisibility(View.VISIBLE);

            Glide.with(context.getApplicationContext())
                    .load(getUrl(message.getMessage(), "thumbnail"))
                    .apply(RequestOptions.bitmapTransform(new RoundedTransform(context.getApplicationContext())))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.chat_video_thumb_pb.setVisibility(View.INVISIBLE);
                            holder.play_pause_btn.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.chat_video_thumb_pb.setVisibility(View.INVISIBLE);
                            holder.play_pause_btn.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .into(holder.loc_img_msg_view);

        } else {
            holder.pb.setVisibility(View.VISIBLE);
            holder.chat_vid_msg_upload_timer.setVisibility(View.VISIBLE);
            holder.play_pause_btn.setVisibility(View.INVISIBLE);
            holder.chat_video_thumb_pb.setVisibility(View.INVISIBLE);
            // A frame is extracted only while the view holds no image, so repeated binds for
            // progress updates reuse the frame already shown instead of reading the video again.
            // The message text is parsed as a Uri here, so while unsent it has to be something
            // MediaMetadataRetriever can open; if no frame comes back, the view stays empty.
            if (holder.loc_img_msg_view.getDrawable() == null) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(context, Uri.parse(message.getMessage()));
                Bitmap image = retriever.getFrameAtTime();
                if (image != null) {
                    holder.loc_img_msg_view.setImageBitmap(image);
                }
            }
        }


    }

    /**
     * Picks one URL out of a packed message string by type; empty text and any unlisted type give
     * "". For "Image" the first comma-separated part is returned, so "a.jpg,b" gives "a.jpg", and
     * text without a comma is returned whole.
     */
    public String getUrl(String message, String msgtype) {
        String url = "";
        if (TextUtils.isEmpty(message)) return "";
        if (msgtype.equals("Image")) {
            String[] urls = message.split(",");
            if (urls.length > 1) {
                url = urls[0];
            } else {
                url = urls[0];
            }
        } else if (msgtype.equals("Location")) {
            // Location: "a,b,c,d" gives "d" and "a,b,c" gives "c". Text without a comma is split
            // on "&" instead. With fewer than three parts the index throws, the empty catch
            // swallows it and the result stays "".
            String[] urls = message.split(",");
            if (urls.length == 1) {
                urls = message.split("&");
            }
            try {
                if (urls.length > 3) {
                    url = urls[3];
                } else {
                    url = urls[2];
                }
            } catch (Exception e) {
            }
        } else if (msgtype.equals("Video")) {
            try {
                if (TextUtils.isEmpty(message)) return "";
                // Video: "v.mp4&Thumbnail=t.jpg" gives "v.mp4". Without the marker the whole text
                // comes back.
                String[] urls = message.split("&Thumbnail=");
                if (urls.length > 1) {
                    url = urls[0];
                } else {
                    url = urls[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (msgtype.equals("thumbnail")) {
            try {
                if (TextUtils.isEmpty(message)) return "";
                // Thumbnail: "v.mp4&Thumbnail=t.jpg" gives "t.jpg". Without the marker the result
                // is "", and the thumbnail load in loadvideothumnnail then falls into its failure
                // listener.
                String[] urls = message.split("&Thumbnail=");
                if (urls.length > 1) {
                    url = urls[1];
                } else {
                    url = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return url;

    }

    /**
     * Returns a width and height pair scaled against maxWidth. Text with no comma is treated as a
     * 600x600 image before scaling. Otherwise the last comma-separated part is parsed by
     * ImageUtils.getDimensionsFromString. With empty message text, imgdims is parsed instead.
     * resource_path and context are not read.
     */
    private int[] getDimensions(int maxWidth, String message, String resource_path, String imgdims, Context context) {
        int[] imageSize = null;
        if (!TextUtils.isEmpty(message)) {
            try {
                String[] urls = message.split(",");
                if (urls.length == 1) {
                    imageSize = ImageUtils.calcNewImageSize(new int[]{600, 600}, maxWidth);
                } else {
                    // For "url,size", only "size" is parsed. A result that is not exactly two
                    // numbers is replaced by an unscaled 600x600.
                    imageSize = ImageUtils.calcNewImageSize(ImageUtils.getDimensionsFromString(urls[urls.length - 1]), maxWidth);
                    if (imageSize.length != 2) {
                        imageSize = new int[]{600, 600};
                    }
                }
            } catch (Exception e) {
                // Any exception, including a size string that cannot be parsed, gives an unscaled
                // 600x600, so such an image is not limited by maxWidth.
                imageSize = new int[]{600, 600};
            }
        } else if (!TextUtils.isEmpty(imgdims)) {
            imageSize = ImageUtils.calcNewImageSize(ImageUtils.getDimensionsFromString(imgdims), maxWidth);

        }
        // Null when both the message text and imgdims are empty; getBubbleImageViewFromRow then
        // throws on dimens[0] inside its catch and skips loading.
        return imageSize;
    }

    @Override
    public int getItemViewType(int position) {
        // Each model decides its own view type from the viewer's id. The codes it returns must be
        // among those handled by onCreateViewHolder and onBindViewHolder, or the row falls back to
        // the unbound plain layout.
        MessageTypeModel actionlistModel = filterList.get(position);
        return actionlistModel.getType(user_id);
    }

    @Override
    public int getItemCount() {
        // The null check covers the no-argument constructor, where filterList is never created.
        return filterList != null ? filterList.size() : 0;
    }

    /**
     * Filtering clears filterList on the UI thread and refills it with every item only when text
     * is empty. Any other text leaves filterList empty, so the list shows nothing. The refresh is
     * posted back to the UI thread, which requires context to be an Activity.
     */
    public void filter(final String text) {

        // filterList is changed on the UI thread, in the same step as the refresh, so the adapter
        // never reads it while it is being rebuilt.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        filterList.clear();
                        if (TextUtils.isEmpty(text)) {
                            filterList.addAll(bulletin_data);
                        }
                        notifyDataSetChanged();

                    }
                });
            }
        });
        t.start();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it moves with the rows and does not follow a
        // particular message through inserts.
        return position;
    }

    /**
     * Flips one message's selection on the UI thread, which requires context to be an Activity. A
     * selected message is cleared, its box unticked and onItemUncheck called. An unselected
     * message is ticked and reported through onItemCheck, unless the selection limit is reached.
     * The pos passed in is the holder's adapter position at the moment of the tap.
     */
    public void toggleSelection(final Message message, final AppCompatCheckBox chat_selected_cb, final int pos) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (message.isselected()) {
                    message.setIsselected(false);
                    chat_selected_cb.setChecked(false);
                    longclicklistner.onItemUncheck(message, pos);
                } else {
                    // The limit applies only when context is a ChatListActivity, and its
                    // selectedItems count is compared before onItemCheck runs. With a limit of 10
                    // and 10 messages already selected, a toast appears and this message stays
                    // unticked; with 9 it is ticked. For other contexts there is no limit.
                    if (context instanceof ChatListActivity && ((((ChatListActivity) context).selectedItems.size()) >= appInstituteConfig.getCHAT_MAX_TRANSACTION_LIMIT())) {
                        // Replaces the "[x]" placeholder in the max_of_messages_message string
                        // with the limit, so a limit of 10 puts "10" in its place.
                        String messaage = context.getResources().getString(R.string.max_of_messages_message).replace("[x]", "" + appInstituteConfig.getCHAT_MAX_TRANSACTION_LIMIT());
                        Toast.makeText(context, messaage, Toast.LENGTH_SHORT).show();
                    } else {
                        message.setIsselected(true);
                        chat_selected_cb.setChecked(true);
                        longclicklistner.onItemCheck(message, pos);
                    }
                }
            }
        });
    }

    /**
     * Shows a focusable popup just above the tapped report icon. The bubble layout has a 3 px red
     * stroke and the theme background, and the text reads the reported_on label followed by " : "
     * and the report date. Once the popup is laid out, its arrow is moved to point at the centre
     * of the icon. The popup is not kept anywhere, so a tap outside it, which works because of the
     * focusable flag and background drawable, is the only way it closes.
     */
    private void reportClicked(View anchorview, int position, final Message chatlistModel) {
        View view = anchorview;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(R.layout.popupwindow_tooltipview_textview, null);
        final BubbleLayout bubbleLayout = (BubbleLayout) layout.findViewById(R.id.bubbleview);
        bubbleLayout.setStrokeWidth(3.0f);
        bubbleLayout.setStrokeColor(Color.RED);
        bubbleLayout.setBubbleColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        TextView true_false_tv = (TextView) layout.findViewById(R.id.toottip_textbox);
        true_false_tv.setText(context.getResources().getString(R.string.reported_on) + " : " + chatlistModel.getReportedOn());
        true_false_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        true_false_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, appDynamiceTheme.getTEXT_SIZE_SIXTEEN());
        true_false_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        PopupWindow popup = new PopupWindow(context);
        popup.setContentView(layout);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        // PopupWindow needs a background drawable for outside taps and the back key to dismiss it;
        // an empty BitmapDrawable adds no visible background.
        popup.setBackgroundDrawable(new BitmapDrawable());
        int[] loc_int = new int[2];
        anchorview.getLocationOnScreen(loc_int);
        // Gravity.BOTTOM measures the y offset up from the bottom of the window, so the popup's
        // bottom edge lands near the icon's top. Example: a 1920 px screen with the icon at y =
        // 800 gives 1920 - 800 = 1120 px plus the text view's measured height.
        int bottom_offset = AppUtilsMethods.getScreenHeight() - loc_int[1] + true_false_tv.getMeasuredHeight();
        if (AppUtilsMethods.hasNavBar(context.getResources()))
            bottom_offset += AppUtilsMethods.getNavigationBarHeight(context);
        // The popup starts size_eighty to the left of the icon's x. A navigation bar height is
        // added above when one is present.
        popup.showAtLocation(anchorview, Gravity.BOTTOM, loc_int[0] - (int) context.getResources().getDimension(R.dimen.size_eighty), bottom_offset);
        // The arrow can only be placed after layout, because the popup's on-screen x is unknown
        // until then. The flag limits the adjustment to the first layout pass.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean arrowposassigned = false;

            @Override
            public void onGlobalLayout() {
                if (!arrowposassigned) {
                    int[] loc_newint = new int[2];
                    layout.getLocationOnScreen(loc_newint);
                    // Icon centre relative to the popup's left edge. Example: icon at x = 500,
                    // popup at x = 340 and icon width 48 give 500 - 340 + 24 = 184 px.
                    float xcenter = loc_int[0] - loc_newint[0] + (view.getWidth() / 2f);
                    bubbleLayout.setArrowPosition(xcenter);
                    arrowposassigned = true;
                }
            }
        });
    }

    /**
     * Holder for both date row types. It only sets the typeface once; the text and its visibility
     * are set on bind.
     */
    public class DateViewHolder extends RecyclerView.ViewHolder {

        TextView chat_loc_msg_time;

        public DateViewHolder(@NonNull View itemView) {
            super(itemView);
            chat_loc_msg_time = itemView.findViewById(R.id.chat_date_tv_id);
            chat_loc_msg_time.setTypeface(typeface);
        }
    }

    /**
     * Holder for text bubbles. The checkbox tint, fonts and whether the sender name shows are
     * fixed at creation. Listeners are set on each bind through onclickactions.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout message_lyt;
        TextView chat_message, chat_msg_time, chat_msg_username;
        LinearLayout chat_text_msg_child_lyt, chat_text_msg_parent_lyt;
        AppCompatCheckBox chat_msg_selected_cb;
        ImageView chat_text_msg_report_iv;

        private MyViewHolder(View view) {
            super(view);

            chat_text_msg_parent_lyt = view.findViewById(R.id.chat_text_msg_parent_lyt);
            chat_text_msg_child_lyt = view.findViewById(R.id.chat_text_msg_child_lyt);
            message_lyt = (LinearLayout) view.findViewById(R.id.msg_layout);
            chat_message = (TextView) view.findViewById(R.id.chat_message_id);
            chat_msg_time = (TextView) view.findViewById(R.id.chat_msg_time_id);
            chat_msg_username = (TextView) view.findViewById(R.id.chat_text_msg_user_name);
            chat_msg_selected_cb = view.findViewById(R.id.chat_text_msg_selected_cb);
            chat_text_msg_report_iv = view.findViewById(R.id.chat_text_msg_report_iv);

            ColorStateList sl = ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            CompoundButtonCompat.setButtonTintList(chat_msg_selected_cb, sl);

            chat_message.setTypeface(typeface);
            chat_msg_time.setTypeface(typeface);
            chat_msg_username.setTypeface(typeface, Typeface.BOLD);
            chat_msg_username.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            // Read once at creation. A holder keeps the name visibility it got here even if
            // setThread_type is called again later.
            if (ChatSDKMesssageListAdapter.this.thread_type.equals("GROUP"))
                chat_msg_username.setVisibility(View.VISIBLE);
            else
                chat_msg_username.setVisibility(View.GONE);
            // The checkbox does not take taps, so a tap on it reaches the row's click listener,
            // and its tick changes only through toggleSelection.
            chat_msg_selected_cb.setClickable(false);
        }

        /**
         * Both the text and the outer layout start selection mode on long press. Only the outer
         * layout handles taps, and outside selection mode a tap on a text row does nothing.
         */
        private void onclickactions(final Message message) {
            chat_message.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Log.d("chat message", "message box long press");
                    if (!islongclickpressed) {
                        islongclickpressed = true;
                        // Redraws every row so each one shows its checkbox. The message is cleared
                        // next so that the toggleSelection call that follows selects it, subject
                        // to the limit. Returning true consumes the press, so no click follows it.
                        notifyDataSetChanged();
                        message.setIsselected(false);
                        parentAdapter().toggleSelection(message, chat_msg_selected_cb, getAdapterPosition());
                        longclicklistner.onRowLongClicked(message);
                    }
                    return true;
                }
            });
            chat_text_msg_parent_lyt.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Log.d("chat message", "parent layout long press");
                    if (!islongclickpressed) {
                        islongclickpressed = true;
                        notifyDataSetChanged();
                        message.setIsselected(false);
                        parentAdapter().toggleSelection(message, chat_msg_selected_cb, getAdapterPosition());
                        longclicklistner.onRowLongClicked(message);
                    }
                    return true;
                }
            });
            // In selection mode each tap toggles this message and then reports it through
            // onRowClicked.
            chat_text_msg_parent_lyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (islongclickpressed) {
                        parentAdapter().toggleSelection(message, chat_msg_selected_cb, getAdapterPosition());
                        longclicklistner.onRowClicked(message);
                    }
                }
            });
        }

        /**
         * Gives the anonymous listeners a plain reference to the outer adapter, used for
         * toggleSelection.
         */
        final ChatSDKMesssageListAdapter parentAdapter() {
            return ChatSDKMesssageListAdapter.this;
        }
    }

    /**
     * Holder for location bubbles. Both the outer layout and the bubble start selection mode on
     * long press and toggle it on tap.
     */
    public class LocationViewHolder extends RecyclerView.ViewHolder {
        LinearLayout chat_location_msg_child_lyt, chat_location_msg_parent_lyt, chat_loc_lyt_parent;
        ImageView loc_img_msg_view;
        ProgressBar pb;
        TextView chat_loc_msg_time, chat_loc_msg_username;
        AppCompatCheckBox chat_loc_msg_selected_cb;
        ImageView chat_text_msg_report_iv;

        public LocationViewHolder(View view) {
            super(view);
            chat_loc_lyt_parent = view.findViewById(R.id.chat_loc_lyt_parent_id);
            chat_location_msg_parent_lyt = view.findViewById(R.id.chat_location_msg_parent_id);
            chat_location_msg_child_lyt = (LinearLayout) view.findViewById(R.id.chat_sdk_root_view_location_user);
            loc_img_msg_view = (ImageView) view.findViewById(R.id.chat_location_image);
            pb = (ProgressBar) view.findViewById(R.id.chat_location_progress_bar);
            chat_loc_msg_time = (TextView) view.findViewById(R.id.chat_loc_msg_time_id);
            chat_loc_msg_username = (TextView) view.findViewById(R.id.chat_location_msg_user_name);
            chat_loc_msg_selected_cb = view.findViewById(R.id.chat_loc_msg_selected_cb);
            chat_text_msg_report_iv = view.findViewById(R.id.chat_text_msg_report_iv);

            ColorStateList sl = ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            CompoundButtonCompat.setButtonTintList(chat_loc_msg_selected_cb, sl);

            chat_loc_msg_time.setTypeface(typeface);
            chat_loc_msg_username.setTypeface(typeface, Typeface.BOLD);
            chat_loc_msg_username.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            if (ChatSDKMesssageListAdapter.this.thread_type.equals("GROUP"))
                chat_loc_msg_username.setVisibility(View.VISIBLE);
            else
                chat_loc_msg_username.setVisibility(View.GONE);
            chat_loc_msg_selected_cb.setClickable(false);
        }

        public void onclickactions(final Message message) {
            chat_loc_lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!islongclickpressed) {
                        islongclickpressed = true;
                        notifyDataSetChanged();
                        message.setIsselected(false);
                        parentAdapter().toggleSelection(message, chat_loc_msg_selected_cb, getAdapterPosition());
                        longclicklistner.onRowLongClicked(message);
                    }
                    return true;
                }
            });
            chat_location_msg_child_lyt.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!islongclickpressed) {
                        islongclickpressed = true;
                        notifyDataSetChanged();
                        message.setIsselected(false);
                        parentAdapter().toggleSelection(message, chat_loc_msg_selected_cb, getAdapterPosition());
                        longclicklistner.onRowLongClicked(message);
                    }
                    return true;
                }
            });
            chat_loc_lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (islongclickpressed) {
                        parentAdapter().toggleSelection(message, chat_loc_msg_selected_cb, getAdapterPosition());
                        longclicklistner.onRowClicked(message);
                    }
                }
            });
            // Outside selection mode a tap on the bubble goes to
            // ChatListActivity.onlocationPressed, so this holder needs context to be that
            // activity.
            chat_location_msg_child_lyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (islongclickpressed) {
                        parentAdapter().toggleSelection(message, chat_loc_msg_selected_cb, getAdapterPosition());
                        longclicklistner.onRowClicked(message);
                    } else {
                        ((ChatListActivity) parentAdapter().context).onlocationPressed(message);
                    }
                }
            });
        }

        final ChatSDKMesssageListAdapter parentAdapter() {
            return ChatSDKMesssageListAdapter.this;
        }
    }

    /**
     * Holder for image bubbles. Both the outer layout and the image itself start selection mode
     * and toggle it. Outside that mode a tap on the image opens the media viewer.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout chat_image_msg_parent_lyt, chat_image_lyt_parent_lyt;
        RelativeLayout chat_image_msg_child_lyt;
        ImageView img_msg_view;
        ProgressBar pb;
        TextView chat_image_msg_time, chat_img_msg_username;
        AppCompatCheckBox chat_image_msg_selected_cb;
        ImageView chat_text_msg_report_iv;

        public ImageViewHolder(View view) {
            super(view);
            chat_image_lyt_parent_lyt = view.findViewById(R.id.chat_image_lyt_parent_lyt);
            chat_image_msg_parent_lyt = view.findViewById(R.id.chat_image_msg_parent_id);
            chat_image_msg_child_lyt = (RelativeLayout) view.findViewById(R.id.chat_sdk_root_view_image_user);
            img_msg_view = (ImageView) view.findViewById(R.id.chat_sdk_image);
            pb = (ProgressBar) view.findViewById(R.id.chat_sdk_progress_bar);
            chat_image_msg_time = (TextView) view.findViewById(R.id.chat_image_msg_time_id);
            chat_img_msg_username = (TextView) view.findViewById(R.id.chat_image_msg_user_name);
            chat_image_msg_selected_cb = view.findViewById(R.id.chat_image_msg_selected_cb);
            chat_text_msg_report_iv = view.findViewById(R.id.chat_text_msg_report_iv);

            ColorStateList sl = ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            CompoundButtonCompat.setButtonTintList(chat_image_msg_selected_cb, sl);

            chat_image_msg_time.setTypeface(typeface);
            chat_img_msg_username.setTypeface(typeface, Typeface.BOLD);
            chat_img_msg_username.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            if (ChatSDKMesssageListAdapter.this.thread_type.equals("GROUP"))
                chat_img_msg_username.setVisibility(View.VISIBLE);
            else
                chat_img_msg_username.setVisibility(View.GONE);
            chat_image_msg_selected_cb.setClickable(false);
        }

        public void onclickactions(final Message message, final int pos) {
            chat_image_lyt_parent_lyt.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!islongclickpressed) {
                        islongclickpressed = true;
                        notifyDataSetChanged();
                        message.setIsselected(false);
                        parentAdapter().toggleSelection(message, chat_image_msg_selected_cb, getAdapterPosition());
                        longclicklistner.onRowLongClicked(message);
                    }
                    return true;
                }
            });
            img_msg_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!islongclickpressed) {
                        islongclickpressed = true;
                        notifyDataSetChanged();
                        message.setIsselected(false);
                        parentAdapter().toggleSelection(message, chat_image_msg_selected_cb, getAdapterPosition());
                        longclicklistner.onRowLongClicked(message);
                    }
                    return true;
                }
            });
            chat_image_lyt_parent_lyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (islongclickpressed) {
                        parentAdapter().toggleSelection(message, chat_image_msg_selected_cb, getAdapterPosition());
                        longclicklistner.onRowClicked(message);
                    }
                }
            });
            // Outside selection mode a tap opens ChatMediaActivity. The "pos" extra carries the
            // message id, not a list index, and "activity" is set to "icentchat". The analytics
            // event is sent after the activity starts and casts context to ChatListActivity.
            img_msg_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (islongclickpressed) {
                        parentAdapter().toggleSelection(message, chat_image_msg_selected_cb, getAdapterPosition());
                        longclicklistner.onRowClicked(message);
                    } else {
                        Intent i = new Intent(context, ChatMediaActivity.class);
                        if (images_list.size() > 0) {
                            ChatListActivity.MediaHolder.setData(images_list);
                        }
                        i.putExtra("pos", message.getMessageID());
                        i.putExtra("activity", "icentchat");
                        context.startActivity(i);

                        // Analytics category: GroupChat when thread_type is "GROUP", SingleChat
                        // otherwise.
                        String str_category_name = "GroupChat";
                        if (!thread_type.equals("GROUP")) {
                            str_category_name = "SingleChat";
                        }

                        ((ICentApplication) ((ChatListActivity) context).getApplication()).trackEvent(str_category_name, "Chat Media Click", ICentApplication.TrackerName.APP_TRACKER);

                    }
                }
            });


        }

        final ChatSDKMesssageListAdapter parentAdapter() {
            return ChatSDKMesssageListAdapter.this;
        }
    }

    /**
     * Holder for audio bubbles. Only the outermost layout handles long press and taps; the play
     * button and seek bar are wired by PlayAudioFiles during bind.
     */
    private class AudioViewHolder extends RecyclerView.ViewHolder {
        LinearLayout chat_audio_msg_parent_lyt, chat_audio_lyt_parent;
        RelativeLayout chat_audio_msg_child_lyt;
        ImageView play_pause_btn, chat_text_msg_report_iv;
        SeekBar audio_play_progress;
        TextView audio_timer, chat_audio_msg_time, chat_audio_msg_username;
        ProgressBar chat_audio_thumb_pb, pb;
        AppCompatCheckBox chat_vid_msg_selected_cb;

        private AudioViewHolder(View view) {
            super(view);
            chat_audio_lyt_parent = view.findViewById(R.id.chat_audio_message_parent_lyt);
            chat_audio_msg_parent_lyt = view.findViewById(R.id.chat_audio_message_secondparent_lyt);
            chat_audio_msg_child_lyt = view.findViewById(R.id.chat_audio_message_thirdprogress_lyt);
            play_pause_btn = (ImageView) view.findViewById(R.id.chat_audio_message_pause_play_button);
            audio_play_progress = (SeekBar) view.findViewById(R.id.chat_audio_message_play_progress);
            audio_timer = (TextView) view.findViewById(R.id.chat_audio_message_timercount);
            pb = (ProgressBar) view.findViewById(R.id.chat_audio_message_upload_progress);
            chat_audio_thumb_pb = (ProgressBar) view.findViewById(R.id.chat_audio_message_progress);
            chat_audio_msg_time = (TextView) view.findViewById(R.id.chat_audio_sentreceive_time);
            chat_audio_msg_username = (TextView) view.findViewById(R.id.chat_audio__message_sendername);
            chat_vid_msg_selected_cb = view.findViewById(R.id.chat_audio_msg_selected_cb);
            chat_text_msg_report_iv = view.findViewById(R.id.chat_text_msg_report_iv);

            // The upload bar is tinted once with the theme's header and footer colour using
            // MULTIPLY.
            pb.getProgressDrawable().setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR(), PorterDuff.Mode.MULTIPLY);
            ColorStateList sl = ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            CompoundButtonCompat.setButtonTintList(chat_vid_msg_selected_cb, sl);

            chat_audio_msg_time.setTypeface(typeface);
            chat_audio_msg_username.setTypeface(typeface, Typeface.BOLD);
            chat_audio_msg_username.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            if (ChatSDKMesssageListAdapter.this.thread_type.equals("GROUP"))
                chat_audio_msg_username.setVisibility(View.VISIBLE);
            else
                chat_audio_msg_username.setVisibility(View.GONE);
            chat_vid_msg_selected_cb.setClickable(false);
        }

        public void onclickactions(final Message message) {
            chat_audio_lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!islongclickpressed) {
                        islongclickpressed = true;
                        notifyDataSetChanged();
                        message.setIsselected(false);
                        parentAdapter().toggleSelection(message, chat_vid_msg_selected_cb, getAdapterPosition());
                        longclicklistner.onRowLongClicked(message);
                    }
                    return true;
                }
            });
            chat_audio_lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (islongclickpressed) {
                        parentAdapter().toggleSelection(message, chat_vid_msg_selected_cb, getAdapterPosition());
                        longclicklistner.onRowClicked(message);
                    }
                }
            });
        }

        final ChatSDKMesssageListAdapter parentAdapter() {
            return ChatSDKMesssageListAdapter.this;
        }
    }

    /**
     * Holder for video bubbles. The outer layout and the bubble both start selection mode. Outside
     * that mode a tap on the bubble opens the media viewer once the message has an id.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        LinearLayout chat_vid_msg_parent_lyt, chat_vid_lyt_parent;
        RelativeLayout chat_vid_msg_child_lyt;
        ImageView loc_img_msg_view, chat_text_msg_report_iv;
        ProgressBar pb, chat_video_thumb_pb;
        TextView chat_vid_msg_time, chat_vid_msg_username, chat_vid_msg_upload_timer;
        AppCompatCheckBox chat_vid_msg_selected_cb;
        ImageView play_pause_btn;

        private VideoViewHolder(View view) {
            super(view);
            chat_vid_lyt_parent = view.findViewById(R.id.chat_vid_lyt_parent_id);
            chat_vid_msg_parent_lyt = view.findViewById(R.id.chat_vid_msg_parent_id);
            chat_vid_msg_child_lyt = (RelativeLayout) view.findViewById(R.id.chat_sdk_root_view_vid_user);
            chat_vid_msg_upload_timer = view.findViewById(R.id.chat_video_message_upload_timer);
            loc_img_msg_view = (ImageView) view.findViewById(R.id.chat_vid_image);
            pb = (ProgressBar) view.findViewById(R.id.chat_vid_progress_bar);
            chat_video_thumb_pb = (ProgressBar) view.findViewById(R.id.chat_thumb_progress_bar);
            chat_vid_msg_time = (TextView) view.findViewById(R.id.chat_vid_msg_time_id);
            chat_vid_msg_username = (TextView) view.findViewById(R.id.chat_vid_msg_user_name);
            chat_vid_msg_selected_cb = view.findViewById(R.id.chat_vid_msg_selected_cb);
            play_pause_btn = (ImageView) view.findViewById(R.id.chat_video_message_player_icon);
            chat_text_msg_report_iv = view.findViewById(R.id.chat_text_msg_report_iv);

            // The upload bar is tinted once with the theme's header and footer colour, the same as
            // the audio upload bar.
            pb.getProgressDrawable().setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR(), PorterDuff.Mode.MULTIPLY);
            ColorStateList sl = ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            CompoundButtonCompat.setButtonTintList(chat_vid_msg_selected_cb, sl);

            chat_vid_msg_time.setTypeface(typeface);
            chat_vid_msg_username.setTypeface(typeface, Typeface.BOLD);
            chat_vid_msg_username.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            if (ChatSDKMesssageListAdapter.this.thread_type.equals("GROUP"))
                chat_vid_msg_username.setVisibility(View.VISIBLE);
            else
                chat_vid_msg_username.setVisibility(View.GONE);
            chat_vid_msg_selected_cb.setClickable(false);
        }

        public void onclickactions(final Message message) {
            chat_vid_lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!islongclickpressed) {
                        islongclickpressed = true;
                        notifyDataSetChanged();
                        message.setIsselected(false);
                        parentAdapter().toggleSelection(message, chat_vid_msg_selected_cb, getAdapterPosition());
                        longclicklistner.onRowLongClicked(message);
                    }
                    return true;
                }
            });
            chat_vid_msg_child_lyt.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!islongclickpressed) {
                        islongclickpressed = true;
                        notifyDataSetChanged();
                        message.setIsselected(false);
                        parentAdapter().toggleSelection(message, chat_vid_msg_selected_cb, getAdapterPosition());
                        longclicklistner.onRowLongClicked(message);
                    }
                    return true;
                }
            });

            chat_vid_lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (islongclickpressed) {
                        parentAdapter().toggleSelection(message, chat_vid_msg_selected_cb, getAdapterPosition());
                        longclicklistner.onRowClicked(message);
                    }
                }
            });
            // Outside selection mode this opens ChatMediaActivity with the same extras and
            // analytics event as an image tap. getMessageID is dereferenced here, so it must not
            // be null.
            chat_vid_msg_child_lyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (islongclickpressed) {
                        parentAdapter().toggleSelection(message, chat_vid_msg_selected_cb, getAdapterPosition());
                        longclicklistner.onRowClicked(message);
                    } else if (!message.getMessageID().equals("")) {
                        // videos still uploading have no message id yet and are not opened
                        Intent i = new Intent(context, ChatMediaActivity.class);
                        if (images_list.size() > 0) {
                            ChatListActivity.MediaHolder.setData(images_list);
                        }
                        i.putExtra("pos", message.getMessageID());
                        i.putExtra("activity", "icentchat");
                        context.startActivity(i);

                        String str_category_name = "GroupChat";
                        if (!thread_type.equals("GROUP")) {
                            str_category_name = "SingleChat";
                        }

                        ((ICentApplication) ((ChatListActivity) context).getApplication()).trackEvent(str_category_name, "Chat Media Click", ICentApplication.TrackerName.APP_TRACKER);
                    }
                }
            });
        }

        final ChatSDKMesssageListAdapter parentAdapter() {
            return ChatSDKMesssageListAdapter.this;
        }
    }
}
