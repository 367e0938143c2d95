/*
 * Holds one chat-thread row for a RecyclerView. The constructor looks up each child view once,
 * gives the text views the theme's menu font and text color, and gives the unread-count label a
 * red oval background. Callers then use setChat_threadtype to label the row, setDefaultImg for a
 * placeholder picture, showUnreadIndicator or hideUnreadIndicator, and onclickactions to wire up
 * taps. The context and institute_id are kept from construction so the click handlers can start
 * activities and pass the institute along as the "InstituteID" extra.
 */
package chat.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import chat.Model.ThreadModel;
import chat.activities.ChatListActivity;
import chat.activities.ChatThreadActivity;
import chat.view.CircleImageView;

import com.welnetix.icent.Cameraclick;
import com.welnetix.icent.ICentApplication;
import com.welnetix.icent.R;

import utils.AppDynamiceTheme;

public class ThreadViewHolder extends RecyclerView.ViewHolder {

    public CircleImageView img_profile_picture;
    public TextView chat_user_name,chat_user_role,chat_user_message,chat_user_msgdate,chat_threadtype,chat_unreadmsg_count;
    public LinearLayout thread_parent_lyt;
    public View divider;
    /**
     * Used for resources, for starting activities from the click handlers, and for the
     * ChatThreadActivity check before tracking events.
     */
    public Context context;
    String institute_id;
    AppDynamiceTheme appDynamiceTheme;


    public ThreadViewHolder(View itemView, Context context, String institute_id) {
        super(itemView);

        this.context = context;
        this.institute_id = institute_id;
        thread_parent_lyt = (LinearLayout)itemView.findViewById(R.id.thread_parent_id);

        img_profile_picture = (CircleImageView)itemView.findViewById(R.id.img_thread_image);
        chat_user_name = (TextView)itemView.findViewById(R.id.chat_sdk_txt);
        chat_threadtype =  (TextView)itemView.findViewById(R.id.chat_thread_type_tv);
        chat_user_message = (TextView)itemView.findViewById(R.id.txt_last_message);
        chat_user_msgdate = (TextView)itemView.findViewById(R.id.txt_last_message_date);
        chat_unreadmsg_count = (TextView)itemView.findViewById(R.id.txt_unread_messages);
        chat_user_role = (TextView)itemView.findViewById(R.id.txt_user_role);
        divider = (View)itemView.findViewById(R.id.thread_divider_id);

        // A new theme object is built for each holder and read only in this constructor.
        appDynamiceTheme = new AppDynamiceTheme(context);

        // The name is bold and the role is bold italic; the unread count gets the theme font but
        // not the theme text color below.
        chat_user_name.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(),Typeface.BOLD);
        chat_user_message.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        chat_user_msgdate.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        chat_threadtype.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        chat_unreadmsg_count.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        chat_user_role.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(),Typeface.BOLD_ITALIC);

        chat_user_name.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        chat_user_message.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        chat_user_msgdate.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        chat_threadtype.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        chat_user_role.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

        // A red circle for the unread badge, size_thirty wide and high; a zero-width transparent
        // stroke leaves it without a border.
        GradientDrawable gdDefault = new GradientDrawable();
        gdDefault.setShape(GradientDrawable.OVAL);
        gdDefault.setSize((int) context.getResources().getDimension(R.dimen.size_thirty), (int) context.getResources().getDimension(R.dimen.size_thirty));
        gdDefault.setColor(Color.RED);
        gdDefault.setStroke(0, 0x00000000);

        // View.setBackground exists only from API 16 (Jelly Bean), so older devices fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            chat_unreadmsg_count.setBackground(gdDefault);
        } else {
            chat_unreadmsg_count.setBackgroundDrawable(gdDefault);
        }
    }

    /**
     * Picks the label from the user type and the thread type: a null type hides it; ADMIN gives
     * "staff", plus " group" when the thread type is GROUP; SUPPORT gives "support"; HYBRID gives
     * "students & staff group"; STUDENT gives "students group" only for GROUP and is otherwise
     * hidden; any other type is hidden with empty text. For ADMIN and STUDENT, getThreadType() is
     * compared with equals, so it must not be null there.
     */
    public void setChat_threadtype(ThreadModel threadData ) {

        String threadType;
        if(threadData.getUserType() != null)
        {
            // Shown first so that only the hiding branches need to change visibility; they set
            // GONE afterwards and override this.
            chat_threadtype.setVisibility(View.VISIBLE);
            if(threadData.getUserType().equals("ADMIN")){

                if(threadData.getThreadType().equals("GROUP")){
                    threadType = context.getResources().getString(R.string.staff)+" "+context.getResources().getString(R.string.group);
                }
                else {
                    threadType = context.getResources().getString(R.string.staff);
                }
                // The label text comes from string resources, so it follows the device language;
                // only " & " and the spaces are fixed.
                chat_threadtype.setText(threadType);
            }
            else
            {
                if(threadData.getUserType().equals("SUPPORT"))
                {
                    threadType = context.getResources().getString(R.string.support);
                    chat_threadtype.setText(threadType);
                }
                else
                {
                    if(threadData.getUserType().equals("HYBRID"))
                    {
                        threadType = context.getResources().getString(R.string.students)+" & "+context.getResources().getString(R.string.staff)+" "+context.getResources().getString(R.string.group);
                        chat_threadtype.setText(threadType);
                    }
                    else
                    {
                        if(threadData.getUserType().equals("STUDENT"))
                        {
                            if(threadData.getThreadType().equals("GROUP"))
                            {
                                threadType = context.getResources().getString(R.string.students)+" "+context.getResources().getString(R.string.group);
                            }
                            else {
                                // A STUDENT thread that is not a group is a one-to-one chat, so no
                                // type label is shown.
                                threadType = "";
                                chat_threadtype.setVisibility(View.GONE);
                            }
                            chat_threadtype.setText(threadType);

                        }
                        else
                        {
                            chat_threadtype.setVisibility(View.GONE);
                            threadType = "";
                            chat_threadtype.setText(threadType);
                        }
                    }
                }

            }

        }
        else
        {
            // This hides the label but leaves its text as it was.
            chat_threadtype.setVisibility(View.GONE);
        }

    }

    /**
     * Thread type "GROUP" gets the group placeholder, and any other value gets the single-person
     * one; getThreadType() must not be null.
     */
    public void setDefaultImg(ThreadModel mThread) {
        if (mThread.getThreadType().equals("GROUP"))
            setMultipleUserDefaultImg();
        else
            setTwoUsersDefaultImg();
    }

    public void setMultipleUserDefaultImg() {
       img_profile_picture.setImageResource(R.drawable.ic_group_profilepic_placeholder);
    }

    public void setTwoUsersDefaultImg() {
        img_profile_picture.setImageResource(R.drawable.ic_profilepic_placeholder);
    }

    /**
     * GONE removes the badge from the layout, so the neighbouring views take up its space; it does
     * not just make it invisible.
     */
    public void showUnreadIndicator() {
        chat_unreadmsg_count.setVisibility(View.VISIBLE);
    }

    public void hideUnreadIndicator() {
        chat_unreadmsg_count.setVisibility(View.GONE);
    }

    /**
     * Each call replaces the row and picture listeners, so a reused holder acts on the data it was
     * last bound to. data is final so that the anonymous listeners can capture it.
     */
    public void onclickactions(final ThreadModel data, int position)
    {
        thread_parent_lyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens an existing thread: IsNewThread false and DoesChatHistoryExist true.
                // Passing data as an extra means ThreadModel must be Serializable or Parcelable.
                Intent thread = new Intent(context,ChatListActivity.class);
                thread.putExtra("activity","thread");
                thread.putExtra("thread_details",data);
                thread.putExtra("IsNewThread", false);
                thread.putExtra("DoesChatHistoryExist", true);
                thread.putExtra("InstituteID", institute_id);
                context.startActivity(thread);
                // Events are tracked only when the holder was built with a ChatThreadActivity; its
                // Application is cast to ICentApplication. For a conversation named "Math", the
                // label is "Math Chat Conversation Navigation Click".
                if(context instanceof ChatThreadActivity)
                {
                    ICentApplication app = (ICentApplication)((ChatThreadActivity)context).getApplication();
                    app.trackEvent("User Chat" , data.getConversationName()+" Chat Conversation Navigation Click",
                            ICentApplication.TrackerName.APP_TRACKER);
                }

            }
        });

        img_profile_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from building or starting the intent, such as
                // ActivityNotFoundException, is printed, and the tap has no further effect.
                try
                {
                    Intent edit_profile = new Intent(context, Cameraclick.class);
                    // Cameraclick receives the "GROUPLOGOUPDATE" mode together with the thread's
                    // current picture path, id, type and name.
                    edit_profile.putExtra("ProfilePic", "GROUPLOGOUPDATE");
                    edit_profile.putExtra("ProfilePicPath",data.getConversationPic());
                    edit_profile.putExtra("thread_id",data.getThreadID());
                    edit_profile.putExtra("thread_type",data.getThreadType());
                    edit_profile.putExtra("thread_name",data.getConversationName());
                    edit_profile.putExtra("InstituteID", institute_id);
                    context.startActivity(edit_profile);
                    if(context instanceof ChatThreadActivity)
                    {
                        ICentApplication app = (ICentApplication)((ChatThreadActivity)context).getApplication();
                        // Uses the same tracker and category as the row click, and the label ends
                        // in " Profile Picture Click".
                        app.trackEvent("User Chat" , data.getConversationName()+" Profile Picture Click",
                                ICentApplication.TrackerName.APP_TRACKER);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }
}
