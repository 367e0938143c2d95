/*
 * Shows forum topics as rows in a RecyclerView: subject, description, like and dislike counts,
 * poster picture and name, posting time, and an unapproved marker. Tapping a row opens the topic
 * detail screen. Rows posted by the current user get a delete icon, and an edit icon when
 * allow_create_edit is set; delete asks for confirmation and removes the row only after the server
 * agrees. Like and dislike taps go through updateLikeDislikes, which sends PostForumLikeDislike or
 * DeleteForumLikeDislike depending on the user's current vote, then updates the shared TopicInfo
 * counts and rebinds the row. Every click handler casts context to ForumActivity for event
 * tracking.
 */
package Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import chat.view.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookSdk;
import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.ForumActivity;
import com.welnetix.icent.ForumDetailActivity;
import com.welnetix.icent.ForumPostUpdateActivity;
import com.welnetix.icent.ICentApplication;
import com.welnetix.icent.R;

import helper.Network.ApiMethods;
import helper.Network.HttpPutDefaultConstants;
import helper.Network.NetworkListner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import models.TopicInfo;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AnimUtils;
import utils.AppDynamiceTheme;
import utils.Dialog_Utils;

/**
 * Binds TopicInfo objects from the caller's list to row_forumhome rows. Its row size depends on
 * Style, and what a row offers depends on who posted the topic.
 */
public class ForumInfoAdapter extends RecyclerView.Adapter<ForumInfoAdapter.MyViewHolder> {

    /**
     * The caller's own list, not a copy. Deleting removes entries from it, and votes change the
     * TopicInfo objects inside it in place, so the caller sees both changes.
     */
    private ArrayList<TopicInfo> item;
    Context context;
    /**
     * Only 0 changes anything: onCreateViewHolder then gives each row a fixed width for a
     * horizontal strip. Any other value keeps the layout's own size. The constructor always
     * overwrites the default.
     */
    private int Style = 1;
    /**
     * Request code for both the detail screen and the edit screen. Their results come back to the
     * hosting activity under this code, and each intent also carries a "position" extra.
     */
    public static int UPDATETOPICINT = 21;
    /**
     * userid is read once in the constructor and compared with each topic's poster ID to decide
     * ownership. An empty categeoryid is the condition under which the unapproved marker may show.
     */
    String userid = "",categeoryid="";
    /**
     * Gates only the edit icon. The delete icon depends on ownership alone.
     */
    boolean allow_create_edit;
    String institute_id;

    /**
     * Optional listeners, both checked for null before use. update_callable receives the row
     * position after a vote succeeds. delete_callable receives the removed TopicInfo after a
     * delete succeeds.
     */
    ApiMethods.IntResponseListner update_callable;
    ApiMethods.ObjectResponseListner<TopicInfo> delete_callable;

    /**
     * Returns the live list, so changes made through it are visible to the adapter immediately.
     */
    public ArrayList<TopicInfo> getItem() {
        return item;
    }

    /**
     * Swaps the list reference without calling notifyDataSetChanged. The RecyclerView keeps
     * showing the old rows until the caller notifies it.
     */
    public void setItem(ArrayList<TopicInfo> item) {
        this.item = item;

    }

    /**
     * The user ID comes from the "ExactPreference" preferences under "SHARED_USER_ID" and falls
     * back to "" when absent. The theme must exist before any view holder is built, because
     * MyViewHolder's constructor reads colours and fonts from it.
     */
    public ForumInfoAdapter(ArrayList<TopicInfo> item, Context context, int Style, ApiMethods.ObjectResponseListner delete_callable, ApiMethods.IntResponseListner update_callable, boolean allow_create_edit, String institute_id) {
        this.context = context;
        this.item = item;
        this.Style = Style;
        // The field is declared further down but has no initializer, so this assignment is the
        // value every holder sees.
        appDynamiceTheme = new AppDynamiceTheme(context);
        userid = context.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE).getString("SHARED_USER_ID", "");
        this.allow_create_edit = allow_create_edit;
        this.delete_callable = delete_callable;
        this.update_callable = update_callable;
        this.institute_id = institute_id;

    }

    /*Dynamic Theme*/
    AppDynamiceTheme appDynamiceTheme;
    /*Dynamic Theme*/

    public String getCategeoryid() {
        return categeoryid;
    }

    /**
     * Affects only the approval marker, and only for rows bound after the change.
     */
    public void setCategeoryid(String categeoryid) {
        this.categeoryid = categeoryid;
    }

    /**
     * Non-static so it can reach the adapter's context, item list, theme and institute_id. All
     * styling and the row-wide click listener are set up once here, at creation, rather than on
     * every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        CircleImageView forum_info_posteduser_dp_iv;
        TextView forum_info_posteduser_name_tv, forum_info_postedtime_tv, forum_info_subject_tv, forum_info_descp_tv;
        ImageView forum_info_approve_iv, forum_info_upvote_iv, forum_info_downvote_iv, forum_info_edit_iv, forum_info_delete_iv;
        LinearLayout forum_info_upvote_parent_lyt, forum_info_downvote_parent_lyt;
        TextView forum_info_upvote_tv, forum_info_downvote_tv;

        MyViewHolder(View view) {
            super(view);
            forum_info_posteduser_dp_iv = (CircleImageView) view.findViewById(R.id.forum_info_posteduser_dp_iv);
            forum_info_posteduser_name_tv = (TextView) view.findViewById(R.id.forum_info_posteduser_name_tv);
            forum_info_postedtime_tv = (TextView) view.findViewById(R.id.forum_info_postedtime_tv);
            forum_info_subject_tv = (TextView) view.findViewById(R.id.forum_info_subject_tv);
            forum_info_descp_tv = (TextView) view.findViewById(R.id.forum_info_descp_tv);
            forum_info_approve_iv = (ImageView) view.findViewById(R.id.forum_info_approve_iv);
            forum_info_upvote_parent_lyt = (LinearLayout) view.findViewById(R.id.forum_info_upvote_parent_lyt);
            forum_info_upvote_iv = (ImageView) view.findViewById(R.id.forum_info_upvote_iv);
            forum_info_upvote_tv = (TextView) view.findViewById(R.id.forum_info_upvote_tv);
            forum_info_downvote_parent_lyt = (LinearLayout) view.findViewById(R.id.forum_info_downvote_parent_lyt);
            forum_info_downvote_iv = (ImageView) view.findViewById(R.id.forum_info_downvote_iv);
            forum_info_downvote_tv = (TextView) view.findViewById(R.id.forum_info_downvote_tv);
            forum_info_edit_iv = (ImageView) view.findViewById(R.id.forum_info_edit_iv);
            forum_info_delete_iv = (ImageView) view.findViewById(R.id.forum_info_delete_iv);

            ((GradientDrawable) view.findViewById(R.id.forum_info_sub_edit_delete_lyt).getBackground().mutate()).setColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());

            forum_info_posteduser_name_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            forum_info_postedtime_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            forum_info_subject_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            forum_info_descp_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            forum_info_upvote_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            forum_info_downvote_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());

            forum_info_subject_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
            forum_info_edit_iv.setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
            forum_info_delete_iv.setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());

            // The position is read through getAdapterPosition at click time rather than captured
            // at creation. The same holder is reused for different rows, so a captured value would
            // point at the wrong topic.
            view.findViewById(R.id.forum_info_parent_lyt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen receives the whole TopicInfo under "topicinfo", its list
                    // position, and the institute ID. It is started for a result so the host can
                    // refresh the row afterwards.
                    Intent intent = new Intent(context, ForumDetailActivity.class);
                    intent.putExtra("topicinfo", item.get(getAdapterPosition()));
                    intent.putExtra("position", getAdapterPosition());
                    intent.putExtra("InstituteID", institute_id);
                    ((Activity) context).startActivityForResult(intent, UPDATETOPICINT);
                    ((ICentApplication) ((ForumActivity) context).getApplication()).trackEvent("Forum Topic " + item.get(getAdapterPosition()).getTopicSubject(), item.get(getAdapterPosition()).getTopicSubject() + " selected to view", ICentApplication.TrackerName.APP_TRACKER);

                }
            });
        }
    }


    /**
     * Inflates a row and, for Style 0, replaces its layout params with a width derived from the
     * full screen width instead of the parent's. Text sizes are adjusted before the holder reads
     * its views.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_forumhome, parent, false);
        if (Style == 0) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) FacebookSdk.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay()
                    .getMetrics(displaymetrics);
            // The width comes from the system display metrics, that is, the whole screen rather
            // than the RecyclerView's own width.
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            int px = screenWidth;
            // Integer division runs first. For a 1080 px screen: 1080/60 = 18, times 10 = 180, so
            // the row becomes 900 px wide. For 1000 px: 16 × 10 = 160, giving 840 px.
            int hori_padding = (px / 60) * 10;
            screenWidth = screenWidth - hori_padding;
            ViewGroup.MarginLayoutParams layoutParams = new RecyclerView.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A medium right margin keeps adjacent rows in the horizontal strip from touching.
            layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.padding_medium);
            itemView.setLayoutParams(layoutParams);
        }
        // Runs on the inflated tree before MyViewHolder is built, so the holder's font and colour
        // settings apply on top of the adjusted sizes.
        ActionBarHomeActivity.setTextSize((ViewGroup) itemView,context);
        return new MyViewHolder(itemView);
    }

    /**
     * Every view state is set in both branches of each condition. Holders are recycled, so a
     * branch that skipped a view would leave the previous topic's icon, visibility or listener on
     * it.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final TopicInfo data = item.get(position);

        holder.forum_info_subject_tv.setText(data.getTopicSubject());
        holder.forum_info_descp_tv.setText(data.getTopicDescription());
        holder.forum_info_upvote_tv.setText(data.getTopicLikes());
        holder.forum_info_downvote_tv.setText(data.getTopicDislikes());
        holder.forum_info_postedtime_tv.setText(data.getPostedOn());



        // The marker shows only when the topic is unapproved and no category ID has been set.
        // Setting any category hides it for all rows.
        if (!data.isIsTopicApproved() && categeoryid.equals("")) {
            holder.forum_info_approve_iv.setVisibility(View.VISIBLE);
        } else {
            holder.forum_info_approve_iv.setVisibility(View.GONE);
        }

        // Maps the user's vote to icons. "Liked" fills the like icon, "Disliked" fills the dislike
        // icon. Null, "" or any other value leaves both unfilled, which is how a cleared vote
        // appears after updateLikeDislikes.
        if (data.getUserTopicStatus() != null) {
            if (data.getUserTopicStatus().equals("Liked")) {
                holder.forum_info_upvote_iv.setImageResource(R.drawable.ic_likefilled);
                holder.forum_info_downvote_iv.setImageResource(R.drawable.ic_dislikeunfilled);
            } else if (data.getUserTopicStatus().equals("Disliked")) {
                holder.forum_info_upvote_iv.setImageResource(R.drawable.ic_likeunfilled);
                holder.forum_info_downvote_iv.setImageResource(R.drawable.ic_dislikefilled);
            } else {
                holder.forum_info_upvote_iv.setImageResource(R.drawable.ic_likeunfilled);
                holder.forum_info_downvote_iv.setImageResource(R.drawable.ic_dislikeunfilled);
            }
        } else {
            holder.forum_info_upvote_iv.setImageResource(R.drawable.ic_likeunfilled);
            holder.forum_info_downvote_iv.setImageResource(R.drawable.ic_dislikeunfilled);
        }


        // The placeholder shows both while the picture loads and when loading fails.
        // thumbnail(0.5f) first loads a half-size version of the same picture so something appears
        // sooner.
        Glide.with(context).setDefaultRequestOptions(new RequestOptions()
                .placeholder(R.drawable.ic_profilepic_placeholder)
                .error(R.drawable.ic_profilepic_placeholder)
        )
                .load(data.getTopicPostedUserPic()).thumbnail(0.5f)
                .into(holder.forum_info_posteduser_dp_iv);


        // Passes the bind-time position along with the opposite button's layout, so
        // updateLikeDislikes can disable both buttons while the request is in flight.
        holder.forum_info_upvote_parent_lyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Liked" with liked = true. If the user's current status is already "Liked", this
                // removes the vote instead of adding one.
                updateLikeDislikes(position, "Liked", true, holder.forum_info_upvote_iv, view, holder.forum_info_downvote_parent_lyt);
                ((ICentApplication) ((ForumActivity) context).getApplication()).trackEvent("Forum Topic " + item.get(holder.getAdapterPosition()).getTopicSubject(), item.get(holder.getAdapterPosition()).getTopicSubject() + " liked", ICentApplication.TrackerName.APP_TRACKER);
            }
        });

        holder.forum_info_downvote_parent_lyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the like handler: "Disliked" with liked = false, and the like layout
                // passed as the opposite view to disable.
                updateLikeDislikes(position, "Disliked", false, holder.forum_info_downvote_iv, view, holder.forum_info_upvote_parent_lyt);
                ((ICentApplication) ((ForumActivity) context).getApplication()).trackEvent("Forum Topic " + item.get(holder.getAdapterPosition()).getTopicSubject(), item.get(holder.getAdapterPosition()).getTopicSubject() + " disliked", ICentApplication.TrackerName.APP_TRACKER);
            }
        });

        // Ownership is an exact string match between the stored user ID and the poster ID. Owners
        // see the localized "you" label instead of their name. The listener is cleared in the
        // other branch so a recycled holder cannot keep a previous owner's delete action.
        if (userid.equals(data.getTopicPostedUserID())) {
            holder.forum_info_posteduser_name_tv.setText(context.getResources().getString(R.string.you));
            holder.forum_info_delete_iv.setVisibility(View.VISIBLE);
            holder.forum_info_delete_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Of the two callbacks passed last, the first only records a tracking event.
                    // The second builds and sends the delete request.
                    Dialog_Utils.showalertdialogwithoutappthemecallbacks(
                            context,
                            context.getResources().getString(R.string.app_name), // title_text
                            true,
                            context.getResources().getString(R.string.once_the_topic_is_deleted), // msg_text
                            true,
                            context.getResources().getString(R.string.delete_pic), // positive_txt
                            true,
                            context.getResources().getString(R.string.btn_txt_cancel), // negative_txt
                            true, true, new Callable() {
                                @Override
                                public Object call() throws Exception {
                                    ((ICentApplication) ((ForumActivity) context).getApplication()).trackEvent("Forum Topic " + item.get(holder.getAdapterPosition()).getTopicSubject(), item.get(holder.getAdapterPosition()).getTopicSubject() + " delete declined clicked", ICentApplication.TrackerName.APP_TRACKER);

                                    return null;
                                }
                            }, new Callable() {
                                @Override
                                public Object call() throws Exception {
                                    // The request carries only TopicID and InstituteID. A
                                    // JSONException from put is printed and the request is still
                                    // sent with whatever was added.
                                    JSONObject deleterequest = new JSONObject();
                                    try {
                                        deleterequest.put("TopicID", data.getTopicID());
                                        deleterequest.put("InstituteID", institute_id);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The delete call runs asynchronously. Its boolean result
                                    // arrives later in responseJson, after this callback has
                                    // already returned null.
                                    ForumDetailActivity.DeleteForumTopic(context, deleterequest, new ApiMethods.BooleanResponseListner() {
                                        @Override
                                        public void responseJson(boolean b) {

                                            // The topic is removed only after the server call
                                            // reports success. The removed object is handed to
                                            // delete_callable so the caller can drop it from its
                                            // own data too.
                                            if (!b) return;
                                            // Removes by object rather than by position, so the
                                            // right topic goes even if rows have moved since
                                            // binding. The full refresh renumbers every row after
                                            // the removed one.
                                            item.remove(data);
                                            notifyDataSetChanged();
                                            if (delete_callable != null) {
                                                delete_callable.responseJson(data);
                                            }
                                        }
                                    });
                                    ((ICentApplication) ((ForumActivity) context).getApplication()).trackEvent("Forum Topic " + item.get(holder.getAdapterPosition()).getTopicSubject(), item.get(holder.getAdapterPosition()).getTopicSubject() + " delete confirmed clicked", ICentApplication.TrackerName.APP_TRACKER);

                                    return null;
                                }
                            });
                    ((ICentApplication) ((ForumActivity) context).getApplication()).trackEvent("Forum Topic " + item.get(holder.getAdapterPosition()).getTopicSubject(), item.get(holder.getAdapterPosition()).getTopicSubject() + " delete clicked", ICentApplication.TrackerName.APP_TRACKER);

                }
            });
        } else {
            holder.forum_info_posteduser_name_tv.setText(data.getTopicPostedUserName());
            holder.forum_info_delete_iv.setVisibility(View.GONE);
            holder.forum_info_delete_iv.setOnClickListener(null);
        }

        // The edit icon needs both ownership and the allow_create_edit flag. The edit screen gets
        // the bound TopicInfo and the bind-time position, and is started with the same request
        // code as the detail screen.
        if (userid.equals(data.getTopicPostedUserID())&&allow_create_edit) {
            holder.forum_info_edit_iv.setVisibility(View.VISIBLE);
            holder.forum_info_edit_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, ForumPostUpdateActivity.class);
                    intent.putExtra("topicinfo", data);
                    intent.putExtra("position", position);
                    ((Activity) context).startActivityForResult(intent, UPDATETOPICINT);
                    ((ICentApplication) ((ForumActivity) context).getApplication()).trackEvent("Forum Topic " + item.get(holder.getAdapterPosition()).getTopicSubject(), item.get(holder.getAdapterPosition()).getTopicSubject() + " update clicked ", ICentApplication.TrackerName.APP_TRACKER);

                }
            });
        } else {
            holder.forum_info_edit_iv.setVisibility(View.GONE);
            holder.forum_info_edit_iv.setOnClickListener(null);
        }


    }

    /**
     * Requires a non-null list. It counts whatever the shared list holds at the moment of the
     * call.
     */
    @Override
    public int getItemCount() {
        return item.size();
    }


    /**
     * Snapshots the user's current vote, then chooses the request. Tapping the button that matches
     * the current vote removes it; any other tap posts a new vote. Both buttons stay disabled
     * until the server answers, preventing overlapping requests. Example: likes "5", dislikes "2",
     * status "Disliked", and the user taps like. Post is sent with Liked = true; on success
     * dislikes go 2→1, likes 5→6, and the status becomes "Liked". Tapping like again sends Delete;
     * likes go 6→5 and the status becomes "".
     */
    private void updateLikeDislikes(final int pos, final String clicked, final boolean liked, final ImageView view, final View clickedview, final View oppositeview) {
        clickedview.setEnabled(false);
        oppositeview.setEnabled(false);
        // The TopicInfo is the same object held in the shared list, so the count changes below are
        // seen by the caller and by onBindViewHolder.
        final TopicInfo topicInfo = item.get(pos);
        final String userlikedislikestatus = topicInfo.getUserTopicStatus();
        JSONObject postjson = new JSONObject();
        try {
            postjson.put("TopicID", topicInfo.getTopicID());
            postjson.put("ReplyID", "");
            postjson.put("InstituteID", institute_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Compares against the snapshot taken before the request, so a status change while waiting
        // does not alter which counter is adjusted.
        if (clicked.equals(userlikedislikestatus)) {
            //DeleteForumLikeDislike
            DeleteForumLikeDislike(context, postjson, new ApiMethods.BooleanResponseListner() {
                @Override
                public void responseJson(boolean success) {
                    if (success) {
                        if ("Liked".equals(userlikedislikestatus)) {
                            int firstvalue = 0;
                            try {
                                firstvalue = Integer.parseInt(topicInfo.getTopicLikes());
                                firstvalue = firstvalue - 1;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A count that fails to parse stays 0, and a decrement never goes
                            // below 0. For example, "0" becomes 0 rather than -1.
                            if (firstvalue < 0) firstvalue = 0;
                            topicInfo.setTopicLikes(String.valueOf(firstvalue));
                        } else if ("Disliked".equals(userlikedislikestatus)) {
                            int secondvalue = 0;
                            try {
                                secondvalue = Integer.parseInt(topicInfo.getTopicDislikes());
                                secondvalue = secondvalue - 1;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (secondvalue < 0) secondvalue = 0;
                            topicInfo.setTopicDislikes(String.valueOf(secondvalue));
                        }
                        // An empty status makes onBindViewHolder show both icons unfilled.
                        topicInfo.setUserTopicStatus("");
                        // The payload is passed, but only the two-argument onBindViewHolder is
                        // overridden, so RecyclerView's default routes this to a full rebind of
                        // the row.
                        notifyItemChanged(pos, topicInfo);
                        if (update_callable != null) update_callable.responseInt(pos);
                        // Runs only on success. A failed request leaves counts, status and icons
                        // exactly as they were.
                        AnimUtils.updateHeartButton(view);

                    }
                    // Re-enabled whether or not the request succeeded, so a failure does not leave
                    // the buttons dead.
                    clickedview.setEnabled(true);
                    oppositeview.setEnabled(true);
                }
            });

        } else {

            //PostForumLikeDislike
            try {
                // The boolean tells the server which way the vote goes. InstituteID is written
                // again with the same value it already had.
                postjson.put("Liked", liked);
                postjson.put("InstituteID", institute_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PostForumLikeDislike(context, postjson, new ApiMethods.BooleanResponseListner() {
                @Override
                public void responseJson(boolean success) {
                    if (success) {

                        // The delete branch already handled a tap that matches the current vote.
                        // So this block runs only when the user switches sides, and it first takes
                        // back the old opposite vote.
                        if ("Liked".equals(userlikedislikestatus)) {
                            int firstvalue = 0;
                            try {
                                firstvalue = Integer.parseInt(topicInfo.getTopicLikes());
                                firstvalue = firstvalue - 1;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (firstvalue < 0) firstvalue = 0;
                            topicInfo.setTopicLikes(String.valueOf(firstvalue));
                        } else if ("Disliked".equals(userlikedislikestatus)) {
                            int secondvalue = 0;
                            try {
                                secondvalue = Integer.parseInt(topicInfo.getTopicDislikes());
                                secondvalue = secondvalue - 1;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (secondvalue < 0) secondvalue = 0;
                            topicInfo.setTopicDislikes(String.valueOf(secondvalue));
                        }

                        // Adds the new vote. Unlike the decrement there is no clamp, and a count
                        // that fails to parse is written back as "0".
                        if (liked) {
                            int likedvalue = 0;
                            try {
                                likedvalue = Integer.parseInt(topicInfo.getTopicLikes());
                                likedvalue = likedvalue + 1;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            topicInfo.setTopicLikes(String.valueOf(likedvalue));
                        } else {
                            int dislikedvalue = 0;
                            try {
                                dislikedvalue = Integer.parseInt(topicInfo.getTopicDislikes());
                                dislikedvalue = dislikedvalue + 1;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            topicInfo.setTopicDislikes(String.valueOf(dislikedvalue));
                        }

                        // Stores the tapped status so the next tap on the same button takes the
                        // delete path.
                        topicInfo.setUserTopicStatus(clicked);
                        notifyItemChanged(pos, topicInfo);
                        if (update_callable != null) update_callable.responseInt(pos);
                        AnimUtils.updateHeartButton(view);

                    }
                    clickedview.setEnabled(true);
                    oppositeview.setEnabled(true);
                }
            });

        }

    }

    /**
     * Turns the network listener's three outcomes into one boolean: success gives true, while
     * failure and exceptions give false. Exceptions thrown by the callback itself are printed and
     * swallowed. retry() re-sends the same JSON with the same callback. executeOnExecutor with
     * THREAD_POOL_EXECUTOR lets the request run alongside other AsyncTasks instead of queuing on
     * the serial default executor.
     */
    public static void PostForumLikeDislike(final Context context, final JSONObject requestjson, final ApiMethods.BooleanResponseListner callable) {
        NetworkListner listener = new NetworkListner() {
            @Override
            public void success(JSONObject jsonObject) {
                if (callable != null) {
                    try {
                        callable.responseJson(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(JSONObject jsonObject) {
                if (callable != null) {
                    try {
                        callable.responseJson(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void Exception(Exception e) {
                if (callable != null) {
                    try {
                        callable.responseJson(false);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }
        };
        new HttpPutDefaultConstants(requestjson, context, true, true, "PostForumLikeDislike/", listener, false) {
            @Override
            public void retry() {
                PostForumLikeDislike(context, requestjson, callable);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same boolean wrapping and retry behaviour as PostForumLikeDislike, but it sends the request
     * to the "DeleteForumLikeDislike/" endpoint, which is used when the user taps the button
     * matching their current vote.
     */
    public static void DeleteForumLikeDislike(final Context context, final JSONObject requestjson, final ApiMethods.BooleanResponseListner callable) {
        NetworkListner listener = new NetworkListner() {
            @Override
            public void success(JSONObject jsonObject) {
                if (callable != null) {
                    try {
                        callable.responseJson(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(JSONObject jsonObject) {
                if (callable != null) {
                    try {
                        callable.responseJson(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void Exception(Exception e) {
                if (callable != null) {
                    try {
                        callable.responseJson(false);
                    } catch (Exception e3) {
                        e.printStackTrace();
                    }
                }
            }
        };
        new HttpPutDefaultConstants(requestjson, context, true, true, "DeleteForumLikeDislike/", listener, false) {
            @Override
            public void retry() {
                DeleteForumLikeDislike(context, requestjson, callable);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
