package chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import chat.Model.ThreadModel;
import chat.activities.ChatSearchActivity;
import chat.holder.ThreadViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.R;

import java.util.ArrayList;
import java.util.List;

import utils.AppDynamiceTheme;
import utils.DateUtils;

/**
 * Lists chat threads; thread_Model_data is the full source and filterList is the subset shown, and
 * every bind and count reads filterList.
 */
public class ChatThreadListAdapter extends RecyclerView.Adapter<ThreadViewHolder> {

    private List<ThreadModel> thread_Model_data;
    private List<ThreadModel> filterList;
    private Context thread_context;
    private AppDynamiceTheme appDynamiceTheme;
    private String institute_id;
    int userRole = 0;

    /**
     * filterList starts as a copy of the full list, so everything shows until filter or notifydata
     * runs.
     */
    public ChatThreadListAdapter(List<ThreadModel> thread_Model_data, Context context, String instID, int domain_userRole) {
        this.thread_context = context;
        this.thread_Model_data = thread_Model_data;
        filterList = new ArrayList<>();
        filterList.addAll(this.thread_Model_data);
        appDynamiceTheme = new AppDynamiceTheme(context);
        this.institute_id = instID;
        this.userRole = domain_userRole;
    }

    @NonNull
    @Override
    public ThreadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_row_thread, parent, false);
        ActionBarHomeActivity.setTextSize((ViewGroup) view, thread_context);
        return new ThreadViewHolder(view, thread_context, institute_id);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ThreadViewHolder holder, int position) {
        final ThreadModel data = filterList.get(position);

        holder.chat_user_name.setText(data.getConversationName());
        holder.setChat_threadtype(data);
        if (data.getMessageType().equals("Text")) {

            // Line breaks become <br> before the HTML parse, because fromHtml would fold a plain
            // newline into whitespace.
            String message = data.getLastMessage().replace("\n", "<br>").replace("\\\\n", "<br>");
            //Handling web style attributes bold or italics sent as message to text views.

            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                // The compound drawable is cleared because a recycled row may still carry an icon
                // from an Image, Location, Audio or Video thread.
                holder.chat_user_message.setText((Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY).toString()));
                holder.chat_user_message.setCompoundDrawables(null, null, null, null);
            } else {
                holder.chat_user_message.setText(Html.fromHtml(message).toString());
                holder.chat_user_message.setCompoundDrawables(null, null, null, null);
            }
        } else if (data.getMessageType().equals("Image")) {
            Drawable drawable = thread_context.getResources().getDrawable(R.drawable.ic_picture);

            drawable.setBounds(0, 0, (int) thread_context.getResources().getDimension(R.dimen.size_thirty), (int) thread_context.getResources().getDimension(R.dimen.size_thirty));
            holder.chat_user_message.setCompoundDrawables(tintVectorDrawable(drawable), null, null, null);
            holder.chat_user_message.setText("Image");
            holder.chat_user_message.setCompoundDrawablePadding((int) thread_context.getResources().getDimension(R.dimen.padding_medium));
        } else if (data.getMessageType().equals("Location")) {
            Drawable drawable = thread_context.getResources().getDrawable(R.drawable.ic_location_fade);
            drawable.setBounds(0, 0, (int) thread_context.getResources().getDimension(R.dimen.size_thirty), (int) thread_context.getResources().getDimension(R.dimen.size_thirty));
            holder.chat_user_message.setCompoundDrawables(tintVectorDrawable(drawable), null, null, null);

            holder.chat_user_message.setText("Location");
            holder.chat_user_message.setCompoundDrawablePadding((int) thread_context.getResources().getDimension(R.dimen.padding_medium));
        } else if (data.getMessageType().equals("Audio")) {
            Drawable drawable = thread_context.getResources().getDrawable(R.drawable.ic_audio_fade);
            drawable.setBounds(0, 0, (int) thread_context.getResources().getDimension(R.dimen.size_thirty), (int) thread_context.getResources().getDimension(R.dimen.size_thirty));
            holder.chat_user_message.setCompoundDrawables(tintVectorDrawable(drawable), null, null, null);
            holder.chat_user_message.setText("Audio");
            holder.chat_user_message.setCompoundDrawablePadding((int) thread_context.getResources().getDimension(R.dimen.padding_medium));
        } else if (data.getMessageType().equals("Video")) {
            Drawable drawable = thread_context.getResources().getDrawable(R.drawable.ic_video_fade);

            drawable.setBounds(0, 0, (int) thread_context.getResources().getDimension(R.dimen.size_thirty), (int) thread_context.getResources().getDimension(R.dimen.size_thirty));
            holder.chat_user_message.setCompoundDrawables(tintVectorDrawable(drawable), null, null, null);
            holder.chat_user_message.setText("Video");
            holder.chat_user_message.setCompoundDrawablePadding((int) thread_context.getResources().getDimension(R.dimen.padding_medium));
        }
        // The last-message time is converted from GMT to local before formatting.
        holder.chat_user_msgdate.setText(DateUtils.getFormattedDate(DateUtils.gmttoLocalDate(data.getLastMessageOn(), "MM-dd-yyyy HH:mm:ss.sss"), "timedate", thread_context));
        // When there is no picture, or the load fails, the holder draws its own default image for
        // this thread.
        if (!TextUtils.isEmpty(data.getConversationPic()) && !data.getConversationPic().equals(null)) {
            Glide.with(thread_context.getApplicationContext())
                    .load(data.getConversationPic())
                    .apply(new RequestOptions()
                            .override(600, 600)
                            .error(R.drawable.ic_profilepic_placeholder))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            holder.setDefaultImg(data);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(holder.img_profile_picture);
        } else {
            holder.setDefaultImg(data);
        }
        // Unread threads get the theme text colour and a count; read ones go grey, and both
        // branches set the colour so recycled rows never keep the wrong one.
        if (data.getUnReadMessageCount() > 0) {
            holder.showUnreadIndicator();
            holder.chat_user_message.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            holder.chat_unreadmsg_count.setText("" + data.getUnReadMessageCount());

        } else {
            holder.hideUnreadIndicator();
            holder.chat_user_message.setTextColor(thread_context.getResources().getColor(android.R.color.darker_gray));
        }
        // The last row hides its divider; the visibility is set in both branches because views are
        // recycled.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // the student id is shown only for user roles 3 and 15
        if (userRole == 3 || userRole == 15) {
            if (data.getStudentID() == null || data.getStudentID().isEmpty()) {
                holder.chat_user_role.setVisibility(View.GONE);
            } else {
                holder.chat_user_role.setVisibility(View.VISIBLE);
                holder.chat_user_role.setText(data.getStudentID());
            }
        } else {
            holder.chat_user_role.setVisibility(View.GONE);
        }
        holder.onclickactions(data, position);
    }


    @Override
    public int getItemCount() {
        return filterList != null ? filterList.size() : 0;
    }


    public void notifydata() {
        filterList.clear();
        filterList.addAll(thread_Model_data);
        this.notifyDataSetChanged();
    }

    /**
     * Clears the unread count on the model in filterList, which is the same object as in the
     * source list, and redraws only that row.
     */
    public void notifyitem(int pos) {
        filterList.get(pos).setUnReadMessageCount(0);
        this.notifyItemChanged(pos);
    }

    /**
     * The id and the view type both equal the position, so each row gets its own view type and
     * holders are not shared across positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Rebuilds filterList on a background thread with a case-insensitive, trimmed match on
     * conversation name; an empty query restores the whole list.
     */
    public void filter(final String text) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {       // Clear the filter list
                // This removes the previous query results
                filterList.clear();

                // Check if the query is empty
                if (TextUtils.isEmpty(text)) {

                    // Add all threads of the original list to filterList
                    filterList.addAll(thread_Model_data);

                } else {

                    // Iterate in the original List and add it to filter list...
                    for (ThreadModel thread : thread_Model_data) {
                        if (thread.getConversationName().toLowerCase().trim().contains(text.toLowerCase().trim())) {
                            // Adding object to filtered list
                            filterList.add(thread);
                        }
                    }
                }
                // The redraw is posted only when the context is a ChatSearchActivity; from any
                // other context the list changes but no notify is sent.
                if (thread_context instanceof ChatSearchActivity) {
                    ((ChatSearchActivity) thread_context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // notify the adapter
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        t.start();
    }

    /**
     * mutate() comes before tinting so the grey tint stays on this drawable and does not spread to
     * other users of the same resource.
     */
    public Drawable tintVectorDrawable(Drawable drawableIcon) {
        Drawable drawable = DrawableCompat.wrap(drawableIcon.mutate());
        DrawableCompat.setTint(drawable, thread_context.getResources().getColor(android.R.color.darker_gray));
        return drawable;
    }
}
