/*
 * Binds a list of chat thread members to rows that show a name, an admin label and a profile
 * picture, and decides what a tap on a row does. A tap on the viewer's own row (user_id) does
 * nothing. For any other member, an admin viewer gets an options dialog, while a non-admin viewer
 * opens a one-to-one thread at once through ChatSearchActivity.createthread. The dialog's remove
 * and make-admin actions call back into the hosting ChatThreadPreview, so those actions need the
 * adapter's context to be that activity. Fonts from one AppDynamiceTheme instance are applied to
 * each view holder when it is created.
 */
package chat.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import chat.Model.BUser;
import chat.Model.ThreadModelMembers;
import chat.activities.ChatSearchActivity;
import chat.activities.ChatThreadPreview;
import chat.view.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.ICentApplication;
import com.welnetix.icent.R;

import java.util.List;

import org.json.JSONArray;

import utils.AppDynamiceTheme;

public class ChatThreadMembersAdapter extends RecyclerView.Adapter<ChatThreadMembersAdapter.MyViewHolder> {

    /**
     * The caller's list is kept by reference, so rows reflect whatever that list holds when they
     * are bound.
     */
    private List<ThreadModelMembers> threadmembers_data;
    Context members_context;
    private AppDynamiceTheme appDynamiceTheme;
    /**
     * Id of the viewing user; a row whose member has this id ignores taps.
     */
    private String user_id;
    /**
     * Institute id passed to createthread when a one-to-one thread is opened.
     */
    String institute_id;
    /**
     * Chooses the tap behaviour for other members: true shows the options dialog, false opens a
     * private chat directly.
     */
    private boolean admin = false;


    public ChatThreadMembersAdapter(List<ThreadModelMembers> thread_Model_data, Context context, String u_id, boolean isadmin, String inst_id) {
        this.members_context = context;
        this.threadmembers_data = thread_Model_data;
        // Built once here and shared by every view holder for its fonts.
        appDynamiceTheme = new AppDynamiceTheme(context);
        this.user_id = u_id;
        this.admin = isadmin;
        this.institute_id = inst_id;
    }

    @Override
    public int getItemCount() {

        return threadmembers_data.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_row_threadmembers, parent, false);
        // Text size is applied once, when the row is inflated, not on every bind.
        ActionBarHomeActivity.setTextSize((ViewGroup) view, members_context);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        final ThreadModelMembers data = threadmembers_data.get(position);
        holder.thread_members_user_name.setText(data.getUserName());
        // Both branches set the role text, so a holder that is bound again never keeps an earlier
        // member's admin label.
        if (data.isAdmin()) {
            holder.thread_member_role_tv.setText(members_context.getResources().getString(R.string.admin));
        } else {
            holder.thread_member_role_tv.setText("");
        }
        // A null or empty picture URL shows the placeholder with no request; otherwise Glide loads
        // the image resized to 600x600, with the placeholder as its error image.
        if (data.getProfilePic() == null || data.getProfilePic().equals("")) {
            holder.img_profile_picture.setImageResource(R.drawable.ic_profilepic_placeholder);
        } else {
            Glide.with(members_context.getApplicationContext())
                    .load(data.getProfilePic())
                    .apply(new RequestOptions()
                            .override(600, 600)
                            .error(R.drawable.ic_profilepic_placeholder))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            holder.img_profile_picture.setImageResource(R.drawable.ic_profilepic_placeholder);
                            // The logging is wrapped in a try so that a null model cannot make the
                            // failure callback throw.
                            try {
                                Log.e("image_exception", o.toString());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Returning false leaves Glide's own error handling active after the
                            // placeholder is set.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the loaded drawable into the view as
                            // usual.
                            return false;
                        }
                    }).into(holder.img_profile_picture);
        }
        // The click listener is set again on each bind so that it captures this position's member.
        holder.onclickactions(data);
    }

    /**
     * Shows admin actions for one member; pos is passed on to
     * ChatThreadPreview.removemakeasadmingroupmember along with the member.
     */
    public void showavailableoptions(ThreadModelMembers data, int pos) {
        // White background with 10-pixel rounded corners and a zero-width stroke.
        GradientDrawable draw11 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.WHITE, Color.WHITE});
        draw11.setCornerRadius(10.0f);
        draw11.setStroke(0, Color.BLACK);
        draw11.setColor(Color.WHITE);

        final Dialog dialog = new Dialog(members_context);
        LayoutInflater layoutInflater = (LayoutInflater) members_context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.chat_membersoptionsdialog, null);
        final Rect rectf = new Rect();
        // The width is only set when the host is ChatThreadPreview, e.g. a 1080-pixel visible
        // frame gives a minimum width of 972 pixels.
        if (members_context instanceof ChatThreadPreview) {
            ((ChatThreadPreview) members_context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rectf);
            popupView.setMinimumWidth((int) ((rectf.width()) * .9f)); //90% of the visible window width
        }

        LinearLayout parent_lyt = ((LinearLayout) popupView.findViewById(R.id.thread_membersadmin_options_parent_lyt));
        // setBackground exists from API 16; older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            parent_lyt.setBackground(draw11);
        } else {
            parent_lyt.setBackgroundDrawable(draw11);
        }
        TextView sendmessage_tv = popupView.findViewById(R.id.thread_memberadminoptions_message_tv);
        TextView remove_tv = popupView.findViewById(R.id.thread_memberadminoptions_remove_tv);
        TextView makeadmin_tv = popupView.findViewById(R.id.thread_memberadminoptions_makeadmin_tv);
        View divider = popupView.findViewById(R.id.thread_membersoptions_line_divider);
        // Members who are already admins get no make-admin option, and its divider is hidden with
        // it.
        if (data.isAdmin()) {
            makeadmin_tv.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            makeadmin_tv.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
        sendmessage_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    // The member's blocked flag is copied onto the BUser, so createthread receives
                    // it with the user's identity.
                    BUser choosen_user = new BUser(data.getUserID(),
                            data.getInstituteID(), data.getUserName(), data.getProfilePic());
                    choosen_user.setBlocked(data.isBlocked());
                    ChatSearchActivity.createthread(choosen_user, "ONE2ONE", members_context, institute_id);
                    // The analytics event is only sent when the host is ChatThreadPreview.
                    if (members_context instanceof ChatThreadPreview) {
                        ((ICentApplication) ((ChatThreadPreview) members_context).getApplication()).trackEvent(((ChatThreadPreview) members_context).GA_THREAD_TYPE, data.getUserName() + " Seleted for private Chat", ICentApplication.TrackerName.APP_TRACKER);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        remove_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // One ChatThreadPreview method serves both actions: remove sends the member id
                // inside a JSONArray with an empty string, while make-admin sends null and the id
                // as a string.
                JSONArray array = new JSONArray();
                array.put(data.getUserID());
                ((ChatThreadPreview) members_context).removemakeasadmingroupmember(array, "", members_context, pos);
            }
        });
        makeadmin_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((ChatThreadPreview) members_context).removemakeasadmingroupmember(null, data.getUserID(), members_context, pos);

            }
        });

        // The title feature has to be requested before setContentView, and the transparent window
        // background lets the rounded corners show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(popupView);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView thread_members_user_name;
        RelativeLayout chat_user_parent_lyt;
        CircleImageView img_profile_picture;
        TextView thread_member_role_tv;


        /**
         * Looks up the row's views once and applies the theme font; the role label is bold.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            chat_user_parent_lyt = (RelativeLayout) itemView.findViewById(R.id.thread_members_parent_lyt);
            img_profile_picture = itemView.findViewById(R.id.thread_members_profile_picture);
            thread_members_user_name = itemView.findViewById(R.id.thread_members_user_name);
            thread_member_role_tv = itemView.findViewById(R.id.thread_memeber_role_tv);
            //set Font Family to the TextViews
            thread_members_user_name.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            thread_member_role_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
        }

        public void onclickactions(final ThreadModelMembers data) {
            chat_user_parent_lyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the viewer's own row are ignored.
                    if (!data.getUserID().equals(user_id)) {
                        if (admin) {
                            // getAdapterPosition is read at click time, so pos is the member's
                            // position in the adapter when the tap happens.
                            showavailableoptions(data, getAdapterPosition());
                        } else {
                            // Non-admins skip the dialog and open a one-to-one thread with this
                            // member at once.
                            BUser choosen_user = new BUser(data.getUserID(),
                                    data.getInstituteID(), data.getUserName(), data.getProfilePic());
                            choosen_user.setBlocked(data.isBlocked());
                            ChatSearchActivity.createthread(choosen_user, "ONE2ONE", members_context, institute_id);
                            try {
                                if (members_context instanceof ChatThreadPreview) {
                                    ((ICentApplication) ((ChatThreadPreview) members_context).getApplication()).trackEvent(((ChatThreadPreview) members_context).GA_THREAD_TYPE, data.getUserName() + " Seleted for private Chat", ICentApplication.TrackerName.APP_TRACKER);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }
}
