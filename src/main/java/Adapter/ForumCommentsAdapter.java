/*
 * Renders one forum topic and its replies in a RecyclerView, and also renders the nested reply
 * lists inside each reply row, because a reply row holds another instance of this same adapter.
 * Each element of the list picks its row layout through getType: -101 is the topic row and -102 is
 * a reply row. Delete, edit, vote and load-more actions send requests through static helpers on
 * ForumDetailActivity and ForumInfoAdapter. Their callbacks change the shared model objects and
 * then notify rows. A nested adapter keeps a link to its parent adapter and to the parent row's
 * position, so it can update the parent's reply count after a delete. The tracking helpers cast
 * the context to ForumDetailActivity, so this adapter expects to be hosted by that activity.
 */
package Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.view.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.ForumDetailActivity;
import com.welnetix.icent.ForumPostUpdateActivity;
import com.welnetix.icent.ICentApplication;
import com.welnetix.icent.ImageGalleryActivity;
import com.welnetix.icent.ImageSliderActivity;
import com.welnetix.icent.R;

import helper.CustomLinearLayoutManager;
import helper.Network.ApiMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import models.ForumModel;
import models.ReplyInfo;
import models.TopicInfo;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AnimUtils;
import utils.AppDynamiceTheme;
import utils.Dialog_Utils;

public class ForumCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Parent adapter, set only on nested adapters by initadapterforreplies. When it is non-null, a
     * successful delete in this adapter also updates the parent's reply row.
     */
    ForumCommentsAdapter parentcommentsadapter;
    /**
     * Position, in the parent adapter, of the reply row that holds this nested list. It stays -1
     * on the top-level adapter, and it is refreshed on each rebind of the parent row.
     */
    int parentpos = -1;
    /**
     * Layout of the top-level reply row that this nested list hangs under. When it is set, the
     * edit and reply clicks add a screen-position difference to the offset they pass out.
     */
    public RelativeLayout firstlevelparentview;
    /**
     * Starts true, is copied from the topic in setTopic, and is forced to false on every nested
     * adapter. Rows of a nested adapter therefore hide the reply control.
     */
    public boolean allowreplyforreply = true;
    /**
     * Position of the top-level reply row that owns the current nested chain. It is copied down to
     * each nested adapter.
     */
    public int firstlevelparentpos = -1;
    RecyclerView recyclerView;
    Context context;
    /**
     * Receives edit, reply and delete events, together with the adapter the row belongs to and a
     * vertical offset.
     */
    ForumDetailActivity.ReplyItemClick replyItemClick;
    /**
     * Mixed list of TopicInfo and ReplyInfo models. In the top-level adapter it holds the topic at
     * index 0 and replies after it; a nested adapter holds only replies.
     */
    private List<ForumModel> item;
    private String topic_id;
    private String userid;
    private boolean allow_create_edit;
    /**
     * Passed as the "position" extra when the topic is deleted or edited. It stays -1 unless a
     * caller sets it.
     */
    int topicposition = -1;
    private ReplyInfo parentreplyInfo;
    AppDynamiceTheme appDynamiceTheme;
    /**
     * Added as "InstituteID" to every request this adapter sends.
     */
    String instituteID;

    /**
     * Holds replies only at first; the topic row is added later through setTopic.
     */
    public ForumCommentsAdapter(List<ReplyInfo> item, Context context, ForumDetailActivity.ReplyItemClick replyItemClick, String topic_id, boolean allow_create_edit,String instituteID) {
        this.context = context;
        this.item = new ArrayList<>();
        // Copies the caller's list into a new one. Adding or removing here never changes the
        // caller's list, although both lists share the same model objects. For this reason
        // initreplies appends new replies to both the model's list and the nested adapter's list.
        this.item.addAll(item);
        this.topic_id = topic_id;
        this.replyItemClick = replyItemClick;
        // The current user's id, compared with poster ids to decide who owns what. When the
        // preference is missing it is an empty string, never null.
        userid = context.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE).getString("SHARED_USER_ID", "");
        this.allow_create_edit = allow_create_edit;
        appDynamiceTheme = new AppDynamiceTheme(context);
        this.instituteID=instituteID;
    }

    public ForumCommentsAdapter getParentcommentsadapter() {
        return parentcommentsadapter;
    }

    public void setParentcommentsadapter(ForumCommentsAdapter parentcommentsadapter) {
        this.parentcommentsadapter = parentcommentsadapter;
    }

    public int getParentpos() {
        return parentpos;
    }

    public void setParentpos(int parentpos) {
        this.parentpos = parentpos;
    }

    public ReplyInfo getParentreplyInfo() {
        return parentreplyInfo;
    }

    public void setParentreplyInfo(ReplyInfo parentreplyInfo) {
        this.parentreplyInfo = parentreplyInfo;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public List<ForumModel> getItem() {
        return item;
    }

    /**
     * Swaps the list reference without copying it and without notifying, so the caller must notify
     * the adapter afterwards.
     */
    public void setItem(List<ForumModel> item) {
        this.item = item;
    }

    /**
     * Called on the parent adapter by a nested adapter after one of its replies is deleted.
     * parentpos is the reply row in this adapter and pos is the index inside that row's nested
     * list. For example, a count of "3" with pos 1 removes element 1 from the model list and
     * stores "2". The model list and the nested adapter's own list must stay index-aligned, since
     * pos comes from the nested adapter.
     */
    private void notifyitemdeleted(int parentpos, int pos) {
        ReplyInfo replyInfo = (ReplyInfo) getItem().get(parentpos);
        // The stored count is a string. A non-numeric value throws NumberFormatException here, and
        // that exception is caught by the caller's try block.
        int replies4replies = Integer.parseInt(replyInfo.getReply4Replies());
        replies4replies = replies4replies - 1;
        replyInfo.getReply4ReplyList().remove(pos);
        replyInfo.setReply4Replies(String.valueOf(replies4replies));
        // Passing a payload still leads to a full bind, because only the two-argument
        // onBindViewHolder is overridden.
        notifyItemChanged(parentpos, replyInfo);
    }

    /**
     * Puts the topic at index 0 without notifying the adapter. Later code uses "element 0 is a
     * TopicInfo" to tell the top-level adapter from a nested one. Calling it twice would insert
     * the topic twice.
     */
    public void setTopic(TopicInfo topic) {
        if (item == null) {
            item = new ArrayList<>();
        }
        item.add(0, topic);
        // Rows in the top-level list show the reply control only if the topic allows replies to
        // replies.
        allowreplyforreply = topic.isAllowReply4Reply();

    }

    public int getTopicposition() {
        return topicposition;
    }

    public void setTopicposition(int topicposition) {
        this.topicposition = topicposition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only -101 and -102 get real layouts. Any other type gets a plain one-line row that
        // onBindViewHolder never fills.
        switch (viewType) {
            // topic row
            case -101:
                view = inflater.inflate(R.layout.row_forumdetails, parent, false);
                // Applies the app's text size setting to every view in the inflated row.
                ActionBarHomeActivity.setTextSize((ViewGroup) view, context);
                viewHolder = new TopicViewHolder(view);
                break;
            // reply row
            case -102:
                view = inflater.inflate(R.layout.row_forumcomment, parent, false);
                ActionBarHomeActivity.setTextSize((ViewGroup) view, context);
                viewHolder = new MyViewHolder(view);
                break;
            default:
                view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                viewHolder = new RecyclerView.ViewHolder(view) {
                };
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Picks the binder by the holder's view type, so the cast to TopicInfo or ReplyInfo
        // matches the model's getType.
        int type = holder.getItemViewType();
        switch (type) {
            case -102:
                ReplyInfo replyInfo = (ReplyInfo) item.get(position);
                configureReplyViewHolder((MyViewHolder) holder, position, replyInfo);
                break;
            case -101:
                TopicInfo topicInfo = (TopicInfo) item.get(position);
                configureTopicViewHolder((TopicViewHolder) holder, position, topicInfo);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The model decides its own row type, so a topic must report -101 and a reply must report
        // -102.
        return item.get(position).getType();
    }

    /**
     * Fills the topic row. It loads the avatar with a placeholder, sets the text fields, shows
     * owner-only delete and edit controls, builds or refreshes the attachment grid, and sets the
     * vote icons and counts.
     */
    private void configureTopicViewHolder(final TopicViewHolder forumdetailsviewholder, final int position, final TopicInfo topicInfo) {
        Glide.with(context).setDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_profilepic_placeholder).error(R.drawable.ic_profilepic_placeholder)).load(topicInfo.getTopicPostedUserPic()).thumbnail(.5f).into(forumdetailsviewholder.forum_detail_userdp_iv);
        forumdetailsviewholder.userstatus_tv.setText(topicInfo.getTopicPostedUserStatus());
        forumdetailsviewholder.topic_desc_tv.setText(topicInfo.getTopicDescription());
        forumdetailsviewholder.topicpostedtime_tv.setText(topicInfo.getPostedOn());
        forumdetailsviewholder.topic_sub_tv.setText(topicInfo.getTopicSubject());

        // Ownership check. The topic owner sees the delete icon whatever allow_create_edit is.
        if (userid.equals(topicInfo.getTopicPostedUserID())) {
            forumdetailsviewholder.username_tv.setText(context.getResources().getString(R.string.you));
            forumdetailsviewholder.forum_detail_topicdelete_iv.setVisibility(View.VISIBLE);
            forumdetailsviewholder.forum_detail_topicdelete_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first callback only logs a declined event. The second builds the delete
                    // request with the topic id and the institute.
                    Dialog_Utils.showalertdialogwithoutappthemecallbacks(context,context.getResources().getString(R.string.app_name),true,context.getResources().getString(R.string.once_the_topic_is_deleted), true, context.getResources().getString(R.string.delete_pic), true, context.getResources().getString(R.string.btn_txt_cancel), true, true, new Callable() {
                        @Override
                        public Object call() {
                            trackgatopicevent(topicInfo.getTopicSubject() + " delete declined clicked");
                            return null;
                        }
                    }, new Callable() {
                        @Override
                        public Object call() {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("TopicID", topicInfo.getTopicID());
                                jsonObject.put("InstituteID",instituteID);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // On the response, the host activity returns action "delete", the old
                            // category id, topicposition, the topic id and the topic itself to its
                            // caller, and then closes. This needs the context to be an Activity.
                            ForumDetailActivity.DeleteForumTopic(context, jsonObject, new ApiMethods.BooleanResponseListner() {
                                @Override
                                public void responseJson(boolean response) {
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra("action", "delete");
                                    returnIntent.putExtra("oldcategeoryid",topicInfo.getTopicCategoryID());
                                    returnIntent.putExtra("position", topicposition);
                                    returnIntent.putExtra("topicid", topicInfo.getTopicID());
                                    returnIntent.putExtra("topicinfo", topicInfo);
                                    ((Activity) context).setResult(Activity.RESULT_OK, returnIntent);
                                    ((Activity) context).finish();
                                }
                            });
                            trackgatopicevent(topicInfo.getTopicSubject() + " delete confirmed clicked");
                            return null;
                        }
                    });
                    trackgatopicevent(topicInfo.getTopicSubject() + " delete clicked");
                }
            });
        } else {
            forumdetailsviewholder.username_tv.setText(topicInfo.getTopicPostedUserName());
            forumdetailsviewholder.forum_detail_topicdelete_iv.setVisibility(View.GONE);
            // Clears the listener so a holder reused from the owner's row cannot still delete.
            forumdetailsviewholder.forum_detail_topicdelete_iv.setOnClickListener(null);
        }

        // Edit needs both ownership and allow_create_edit. If either fails, the icon is hidden and
        // its listener is removed.
        if (!userid.equals(topicInfo.getTopicPostedUserID()) || !allow_create_edit) {
            forumdetailsviewholder.forum_detail_topicedit_iv.setVisibility(View.GONE);
            forumdetailsviewholder.forum_detail_topicedit_iv.setOnClickListener(null);
        } else {
            forumdetailsviewholder.forum_detail_topicedit_iv.setVisibility(View.VISIBLE);
            forumdetailsviewholder.forum_detail_topicedit_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ForumPostUpdateActivity.class);
                    intent.putExtra("topicinfo", topicInfo);
                    // The result of this update screen comes back to the host activity under
                    // ForumInfoAdapter.UPDATETOPICINT, not to this adapter.
                    intent.putExtra("position", topicposition);
                    ((Activity) context).startActivityForResult(intent, ForumInfoAdapter.UPDATETOPICINT);
                    trackgatopicevent(topicInfo.getTopicSubject() + " update clicked ");
                }
            });
        }


        // A null or empty attachment list hides the grid. The grid's layout manager was set once
        // in the TopicViewHolder constructor.
        if (topicInfo.getTopicAttachmentList() == null || topicInfo.getTopicAttachmentList().size() <= 0) {
            forumdetailsviewholder.forum_detail_topicattachments_rv.setVisibility(View.GONE);
        } else {
            forumdetailsviewholder.forum_detail_topicattachments_rv.setVisibility(View.VISIBLE);
            // The gallery adapter and its touch listener are created only on the first bind of
            // this holder. Later binds replace the URL list instead, so the listener is added once
            // per holder.
            if (forumdetailsviewholder.forum_detail_topicattachments_rv.getAdapter() == null) {
                ImageGalleryAdapter imageGalleryAdapter = new ImageGalleryAdapter(context, topicInfo.getTopicAttachmentList(), 4, false, true);
                forumdetailsviewholder.forum_detail_topicattachments_rv.setAdapter(imageGalleryAdapter);
                forumdetailsviewholder.forum_detail_topicattachments_rv.addOnItemTouchListener(new ImageGalleryAdapter.RecyclerTouchListener(context, forumdetailsviewholder.forum_detail_topicattachments_rv, new ImageGalleryAdapter.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        Intent intent;
                        // Reads the list at the holder's current position rather than the captured
                        // topic, so a reused holder uses the current data. A tap on cell 3 opens
                        // the full gallery when there are at least six attachments. For example, 6
                        // attachments give 6 > 5 and open the gallery, while 5 attachments give 5
                        // > 5, which is false, and open the slider at index 3.
                        if (((TopicInfo) item.get(forumdetailsviewholder.getAdapterPosition())).getTopicAttachmentList().size() > position + 2 && position == 3) {
                            intent = new Intent(context, ImageGalleryActivity.class);
                            intent.putExtra("remove_required", true);
                        } else {
                            intent = new Intent(context, ImageSliderActivity.class);
                        }
                        intent.putExtra("currentIndex", position);
                        intent.putExtra("MENU_NAME", "");
                        intent.putStringArrayListExtra("Image_List", ((TopicInfo) item.get(forumdetailsviewholder.getAdapterPosition())).getTopicAttachmentList());
                        context.startActivity(intent);
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));

            } else {
                // If the existing adapter is not an ImageGalleryAdapter, the cast fails and the
                // exception is only printed, leaving the old images in place.
                try {
                    ((ImageGalleryAdapter) forumdetailsviewholder.forum_detail_topicattachments_rv.getAdapter()).setImageUrlList(topicInfo.getTopicAttachmentList());
                    forumdetailsviewholder.forum_detail_topicattachments_rv.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The status must be non-null, because equals is called on it. Any value other than
        // "Liked" or "Disliked", including the empty string set after a vote is removed, shows
        // both icons unfilled.
        String status = topicInfo.getUserTopicStatus();
        if (status.equals("Liked")) {
            forumdetailsviewholder.likes_iv.setImageResource(R.drawable.ic_likefilled);
            forumdetailsviewholder.dislikes_iv.setImageResource(R.drawable.ic_dislikeunfilled);
        } else if (status.equals("Disliked")) {
            forumdetailsviewholder.likes_iv.setImageResource(R.drawable.ic_likeunfilled);
            forumdetailsviewholder.dislikes_iv.setImageResource(R.drawable.ic_dislikefilled);
        } else {
            forumdetailsviewholder.likes_iv.setImageResource(R.drawable.ic_likeunfilled);
            forumdetailsviewholder.dislikes_iv.setImageResource(R.drawable.ic_dislikeunfilled);
        }
        // Counts are stored and shown as strings. The vote handlers parse them and write them
        // back.
        forumdetailsviewholder.likes_tv.setText(topicInfo.getTopicLikes());
        forumdetailsviewholder.disliked_tv.setText(topicInfo.getTopicDislikes());
    }

    /**
     * Fills a reply row. It sets the avatar, the time and the name line, the owner controls, the
     * nested-reply toggle and list, the reply control, the attachment grid, and the vote counts
     * and icons.
     */
    public void configureReplyViewHolder(final MyViewHolder holder, final int position, final ReplyInfo data) {
        Glide.with(context).setDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.ic_profilepic_placeholder).error(R.drawable.ic_profilepic_placeholder)).load(data.getReplyPostedUserPic()).thumbnail(.5f).into(holder.forum_detail_topic_commemt_userdp_iv);
        holder.forum_detail_topic_commemt_datetime_comment_tv.setText(data.getReplyPostedOn());

        String str;

        // Null-safe ownership check, because the reply's poster id may be null.
        if (data.getReplyPostedUserID() != null && data.getReplyPostedUserID().equals(userid)) {
            // Both the label and the reply text are HTML-escaped before Html.fromHtml. Only the
            // surrounding bold tags take effect, and any markup typed by users shows as literal
            // text.
            str = "<b> " + TextUtils.htmlEncode(context.getResources().getString(R.string.you)) + " : </b> " + TextUtils.htmlEncode(String.valueOf(data.getReplyDescription()));
            holder.forum_detail_topic_commemt_edit_comment_tv.setVisibility(View.VISIBLE);
            holder.forum_detail_topic_commemt_edit_comment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The offset starts as the view's Y inside its parent. In a nested list it
                    // also adds the top-level row's screen Y minus this view's screen Y. For
                    // example, getY 40, parent screen Y 300 and view screen Y 520 give 300 - 520 +
                    // 40 = -180.
                    float x = view.getY();
                    if (firstlevelparentview != null) {
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        int x1 = location[0];
                        int y = location[1];

                        int[] location_parent = new int[2];
                        firstlevelparentview.getLocationOnScreen(location_parent);
                        int x11 = location_parent[0];
                        int y11 = location_parent[1];
                        x = y11 - y + x;
                    }
                    // Uses the holder's current position, so a row that has moved since binding
                    // reports its present index.
                    replyItemClick.onReplyEditClicked(data, holder.getAdapterPosition(), ForumCommentsAdapter.this, x);

                    // Element 0 being a TopicInfo means the top-level adapter. Otherwise this is a
                    // nested list, and a different tracking label is sent.
                    if (getItem().get(0) instanceof TopicInfo) {
                        trackgacommentevent("comment update clicked");
                    } else {
                        trackgacommentevent("comment for comments update clicked");
                    }
                }
            });

            holder.forum_detail_topic_commemt_delete_comment_tv.setVisibility(View.VISIBLE);
            holder.forum_detail_topic_commemt_delete_comment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first callback only logs a declined event. The second sends the delete
                    // request with the adapter's topic id, the reply id and the institute.
                    Dialog_Utils.showalertdialogwithoutappthemecallbacks(context,context.getResources().getString(R.string.app_name), true, context.getResources().getString(R.string.are_you_sure_you_want_to_delete), true, context.getResources().getString(R.string.delete_pic), true, context.getResources().getString(R.string.btn_txt_cancel), true, true, new Callable() {
                        @Override
                        public Object call() {
                            if (getItem().get(0) instanceof TopicInfo) {
                                trackgacommentevent("comment delete declined clicked");
                            } else {
                                trackgacommentevent("comment for comments delete declined clicked");
                            }
                            return null;
                        }
                    }, new Callable() {
                        @Override
                        public Object call() {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("TopicID", topic_id);
                                jsonObject.put("ReplyID", data.getReplyID());
                                jsonObject.put("InstituteID",instituteID);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ForumDetailActivity.DeleteForumTopicReply(context, jsonObject, new ApiMethods.BooleanResponseListner() {
                                @Override
                                public void responseJson(boolean response) {
                                    // The local list and the parent count change only when the
                                    // server reports success.
                                    if (response) {
                                        try {
                                            if (replyItemClick != null) {
                                                replyItemClick.onDeleteClicked(data);
                                            }

                                            // The position is read when the response arrives,
                                            // because rows may have shifted since the click. If
                                            // the holder is no longer bound it is -1, remove
                                            // throws, and the catch below leaves the list
                                            // unchanged.
                                            int pos = holder.getAdapterPosition();

                                            item.remove(pos);

                                            notifyItemRemoved(pos);
                                            // Rebinds the rows from the removed index onward, so
                                            // their listeners and position arguments match the
                                            // shifted list.
                                            notifyItemRangeChanged(pos, item.size());

                                            // For a nested list, the parent row's stored count and
                                            // model list shrink by the same index, and the parent
                                            // row is rebound.
                                            if (parentcommentsadapter != null) {
                                                parentcommentsadapter.notifyitemdeleted(parentpos, pos);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });

                            if (getItem().get(0) instanceof TopicInfo) {
                                trackgacommentevent("comment delete confirmed clicked");
                            } else {
                                trackgacommentevent("comment for comments delete confirmed clicked");
                            }

                            return null;
                        }
                    });

                    if (getItem().get(0) instanceof TopicInfo) {
                        trackgacommentevent("comment delete clicked");
                    } else {
                        trackgacommentevent("comment for comments delete clicked");
                    }

                }
            });
        } else {
            // Other users' replies show the poster's name. String.valueOf turns a null name or
            // description into the text "null" before escaping.
            str = "<b>" + TextUtils.htmlEncode(String.valueOf(data.getReplyPostedUserName())) + " : </b> " + TextUtils.htmlEncode(String.valueOf(data.getReplyDescription()));

            // Hides edit and delete and drops their listeners, so a holder reused from the user's
            // own reply loses those actions.
            holder.forum_detail_topic_commemt_edit_comment_tv.setVisibility(View.GONE);
            holder.forum_detail_topic_commemt_edit_comment_tv.setOnClickListener(null);

            holder.forum_detail_topic_commemt_delete_comment_tv.setVisibility(View.GONE);
            holder.forum_detail_topic_commemt_delete_comment_tv.setOnClickListener(null);
        }
        holder.forum_detail_topic_commemt_username_comment_tv.setText(Html.fromHtml(str));

        /**
         * For comments
         */

        if (Integer.parseInt(data.getReply4Replies()) > 0) {
            // The expanded state lives on the model in morereplyclicked, so it survives recycling.
            // The reply count string must parse as an integer or the bind throws.
            if (data.morereplyclicked) {

                // Once every counted reply is loaded, the label offers to hide them. Otherwise it
                // shows how many are left. For example, 7 counted and 5 loaded give "view 2
                // comment" built from the string resources.
                if (data.getReply4ReplyList().size() >= Integer.parseInt(data.getReply4Replies())) {
                    holder.forum_detail_comment_for_commenttv.setText(context.getResources().getString(R.string.hide_comments));
                } else {
                    int totalremaincount = Integer.parseInt(data.getReply4Replies()) - data.getReply4ReplyList().size();
                    holder.forum_detail_comment_for_commenttv.setText(context.getResources().getString(R.string.view) + " " + totalremaincount + " " + context.getResources().getString(R.string.comment));
                }
                holder.forum_detail_comment_for_comment_rv.setVisibility(View.VISIBLE);
                // Reuses the nested adapter already attached to this holder. It updates that
                // adapter's parent position and reloads its list from the model, because the
                // holder may now show a different reply.
                ForumCommentsAdapter repliesforreply = (ForumCommentsAdapter) holder.forum_detail_comment_for_comment_rv.getAdapter();
                if (repliesforreply == null) {
                    initadapterforreplies(holder.forum_detail_comment_for_comment_rv, data, holder.getAdapterPosition(), holder.forum_detail_topic_commemt_parent_lyt);
                } else {
                    repliesforreply.setParentpos(holder.getAdapterPosition());
                    repliesforreply.getItem().clear();
                    repliesforreply.getItem().addAll(data.getReply4ReplyList());
                    repliesforreply.notifyDataSetChanged();
                }

            } else {
                // When collapsed, the label shows the full reply count and the nested list is
                // hidden.
                holder.forum_detail_comment_for_commenttv.setText(context.getResources().getString(R.string.view) + " " + data.getReply4Replies() + " " + context.getResources().getString(R.string.comment));

                holder.forum_detail_comment_for_comment_rv.setVisibility(View.GONE);
            }

            holder.forum_detail_comment_for_commenttv.setVisibility(View.VISIBLE);
            holder.forum_detail_comment_for_commenttv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // initreplies chooses among creating the nested list, loading the next page
                    // and toggling visibility, using the holder's current position.
                    initreplies(holder.getAdapterPosition(), holder.forum_detail_comment_for_comment_rv, holder.forum_detail_comment_for_commenttv, holder.forum_detail_topic_commemt_parent_lyt);
                    trackgacommentevent("comment more comments clicked");
                }
            });
        } else {
            // With zero replies, the label text and listener are cleared and both the label and
            // the nested list are hidden, so a reused holder shows nothing stale.
            holder.forum_detail_comment_for_commenttv.setText("");
            holder.forum_detail_comment_for_commenttv.setOnClickListener(null);

            holder.forum_detail_comment_for_commenttv.setVisibility(View.GONE);
            holder.forum_detail_comment_for_comment_rv.setVisibility(View.GONE);
        }

        // The reply control needs both the reply's own flag and this adapter's flag. Since nested
        // adapters set their flag to false, their rows never show it.
        if (!data.isAllowReply4Reply() || !allowreplyforreply) {
            holder.forum_detail_topic_commemt_number_comment_tv.setText("");
            holder.forum_detail_topic_commemt_comment_parent_lyt.setVisibility(View.GONE);
            holder.forum_detail_topic_commemt_comment_parent_lyt.setOnClickListener(null);
        } else {
            holder.forum_detail_topic_commemt_comment_parent_lyt.setVisibility(View.VISIBLE);
            holder.forum_detail_topic_commemt_number_comment_tv.setText(data.getReply4Replies());
            holder.forum_detail_topic_commemt_comment_parent_lyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Works only inside ForumDetailActivity. It makes sure a nested adapter exists
                    // and is filled from the model, then hands the reply, its position, the nested
                    // adapter, this adapter and the vertical offset to the callback. Any failure
                    // is printed and the tap is still tracked.
                    if (context instanceof ForumDetailActivity) {
                        try {
                            ForumCommentsAdapter repliesforreply = (ForumCommentsAdapter) holder.forum_detail_comment_for_comment_rv.getAdapter();
                            if (repliesforreply == null) {
                                // Creating the adapter here does not change the nested list's
                                // visibility, unlike the reuse branch below.
                                repliesforreply = initadapterforreplies(holder.forum_detail_comment_for_comment_rv, (ReplyInfo) item.get(holder.getAdapterPosition()), holder.getAdapterPosition(), holder.forum_detail_topic_commemt_parent_lyt);
                            } else {
                                holder.forum_detail_comment_for_comment_rv.setVisibility(View.VISIBLE);
                                repliesforreply.setParentpos(holder.getAdapterPosition());

                                repliesforreply.getItem().clear();
                                repliesforreply.getItem().addAll(((ReplyInfo) item.get(holder.getAdapterPosition())).getReply4ReplyList());

                                repliesforreply.notifyDataSetChanged();
                            }

                            // Same offset rule as the edit click: view Y inside its parent, plus
                            // the top-level row's screen Y minus this view's screen Y when nested.
                            float x = view.getY();
                            if (firstlevelparentview != null) {
                                int[] location = new int[2];
                                view.getLocationOnScreen(location);
                                int x1 = location[0];
                                int y = location[1];

                                int[] location_parent = new int[2];
                                firstlevelparentview.getLocationOnScreen(location_parent);
                                int x11 = location_parent[0];
                                int y11 = location_parent[1];
                                x = y11 - y + x;
                            }
                            replyItemClick.onReplyInfoClicked(data, holder.getAdapterPosition(), repliesforreply, ForumCommentsAdapter.this, x);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        trackgacommentevent("comment for comment clicked");
                    }
                }
            });
        }
        /**
         * For comments end
         */

        if (data.getReplyAttachmentList() == null || data.getReplyAttachmentList().size() < 1) {
            // A null or empty attachment list hides the grid. Otherwise the grid is built on the
            // first bind and only its URL list is swapped afterwards.
            holder.forum_detail_topic_commemt_attachments_rv.setVisibility(View.GONE);
        } else {
            holder.forum_detail_topic_commemt_attachments_rv.setVisibility(View.VISIBLE);
            ImageGalleryAdapter imageGalleryAdapter = (ImageGalleryAdapter) holder.forum_detail_topic_commemt_attachments_rv.getAdapter();
            if (imageGalleryAdapter == null) {
                intiattachments(holder.forum_detail_topic_commemt_attachments_rv, data.getReplyAttachmentList(), holder);
            } else {
                imageGalleryAdapter.setImageUrlList(data.getReplyAttachmentList());
                imageGalleryAdapter.notifyDataSetChanged();
            }
        }

        // Shows the stored counts as they are. initlikesdislikes then picks the icons from the
        // user's vote.
        holder.forum_detail_topic_commemt_like_tv.setText(data.getReplyLikes());
        holder.forum_detail_topic_commemt_dislike_tv.setText(data.getReplyDislikes());

        initlikesdislikes(holder, data, holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        // Counts every element, including the topic row at index 0 in the top-level adapter.
        return item.size();
    }

    /**
     * Sets up the four-column attachment grid for a reply row; a row whose grid has its adapter
     * reuses it. It must run only once per view, since each call adds another touch listener.
     */
    private void intiattachments(RecyclerView recyclerView, ArrayList<String> imageurl, final MyViewHolder holder) {
        // Four columns, matching the 4 passed to ImageGalleryAdapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(FacebookSdk.getApplicationContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ImageGalleryAdapter imageGalleryAdapter = new ImageGalleryAdapter(context, imageurl, 4, false, true);
        recyclerView.setAdapter(imageGalleryAdapter);
        recyclerView.addOnItemTouchListener(new ImageGalleryAdapter.RecyclerTouchListener(FacebookSdk.getApplicationContext(), recyclerView, new ImageGalleryAdapter.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent;
                // Same threshold as the topic grid: a tap on cell 3 with six or more attachments
                // opens the gallery, and any other tap opens the slider at the tapped index. The
                // list is read at the holder's current position.
                if (((ReplyInfo) item.get(holder.getAdapterPosition())).getReplyAttachmentList().size() > position + 2 && position == 3) {
                    intent = new Intent(context, ImageGalleryActivity.class);
                    intent.putExtra("remove_required", true);
                } else {
                    intent = new Intent(context, ImageSliderActivity.class);
                }
                intent.putExtra("currentIndex", position);
                intent.putExtra("MENU_NAME", "");
                intent.putStringArrayListExtra("Image_List", ((ReplyInfo) item.get(holder.getAdapterPosition())).getReplyAttachmentList());
                context.startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * The user's vote status must be non-null. "Liked" fills the like icon, "Disliked" fills the
     * dislike icon, and anything else leaves both unfilled.
     */
    private void initlikesdislikes(final MyViewHolder holder, ReplyInfo replyInfo, int position) {
        //For Likes and Dislikes
        String status = replyInfo.getUserReplyStatus();
        if (status.equals("Liked")) {
            holder.forum_detail_topic_commemt_like_comment_iv.setImageResource(R.drawable.ic_likefilled);
            holder.forum_detail_topic_commemt_dislike_comment_iv.setImageResource(R.drawable.ic_dislikeunfilled);
        } else if (status.equals("Disliked")) {
            holder.forum_detail_topic_commemt_like_comment_iv.setImageResource(R.drawable.ic_likeunfilled);
            holder.forum_detail_topic_commemt_dislike_comment_iv.setImageResource(R.drawable.ic_dislikefilled);
        } else {
            holder.forum_detail_topic_commemt_like_comment_iv.setImageResource(R.drawable.ic_likeunfilled);
            holder.forum_detail_topic_commemt_dislike_comment_iv.setImageResource(R.drawable.ic_dislikeunfilled);
        }
    }

    /**
     * Three cases. With no nested adapter yet, it builds one from the replies already on the model
     * and expands the row without a request. If the server said more replies exist, it asks for
     * the next page. Otherwise it flips the expanded flag and rebinds the row, which shows or
     * hides the nested list.
     */
    private void initreplies(int pos, RecyclerView recyclerView, TextView comment_for_comment_tv, RelativeLayout parent) {
        final ReplyInfo data = (ReplyInfo) item.get(pos);

        // Guarantees a list to copy and append to, since the nested adapter constructor and the
        // page handler both call methods on it.
        if (data.getReply4ReplyList() == null) {
            data.setReply4ReplyList(new ArrayList<ReplyInfo>());
        }

        ForumCommentsAdapter repliesforreply = (ForumCommentsAdapter) recyclerView.getAdapter();
        if (repliesforreply == null) {
            initadapterforreplies(recyclerView, data, pos, parent);
            data.morereplyclicked = true;
            notifyItemChanged(pos);
        } else if (data.isReply4ReplyMoreButtonDisplay()) {
            // The page number advances before the request is sent, and the response handler never
            // changes it back.
            data.page_number++;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("TopicID", topic_id);
                jsonObject.put("ReplyID", data.getReplyID());
                jsonObject.put("PageNumber", data.page_number);
                jsonObject.put("InstituteID",instituteID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Temporary label. The rebind after a successful response replaces it.
            comment_for_comment_tv.setText("Loading");
            ForumDetailActivity.GetMoreForumReply(context, jsonObject, new ApiMethods.JsonResponseListner() {
                @Override
                public void responseJson(JSONObject response) {
                    try {
                        // A missing "ReplyList" or "ReplyMoreButtonDisplay" key throws a
                        // JSONException. The exception is printed and the row is not rebound.
                        ArrayList<ReplyInfo> replyInfoList = new Gson().fromJson(response.getJSONArray("ReplyList").toString(), new TypeToken<ArrayList<ReplyInfo>>() {
                        }.getType());
                        boolean ReplyMoreButtonDisplay = response.getBoolean("ReplyMoreButtonDisplay");
                        data.setReply4ReplyMoreButtonDisplay(ReplyMoreButtonDisplay);
                        data.morereplyclicked = true;
                        if (replyInfoList != null && replyInfoList.size() > 0) {
                            // The nested adapter holds its own copy of the list, so the new
                            // replies are appended both to the model list and to the adapter's
                            // list.
                            int itemsizebeforeadd = data.getReply4ReplyList().size();
                            data.getReply4ReplyList().addAll(replyInfoList);
                            ForumCommentsAdapter repliesforreply = (ForumCommentsAdapter) recyclerView.getAdapter();
                            repliesforreply.getItem().addAll(replyInfoList);
                            repliesforreply.notifyDataSetChanged();
                            recyclerView.scrollToPosition(repliesforreply.getItemCount());
                        }
                        // Rebinds the parent row even when the page was empty. This refreshes the
                        // label from the updated more-flag and loaded count.
                        notifyItemChanged(pos);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // No more pages to load, so the tap only collapses or expands the already loaded
            // replies.
            data.morereplyclicked = !data.morereplyclicked;
            notifyItemChanged(pos);
        }
    }

    /**
     * Builds a nested adapter for one reply row. It copies the reply's nested list, shares the
     * callback, topic id, edit permission and institute, and links back to this adapter and row
     * position. The reply's nested list must be non-null, because the constructor copies it.
     */
    private ForumCommentsAdapter initadapterforreplies(RecyclerView forum_detail_comment_for_comment_rv, ReplyInfo data, int pos, RelativeLayout parent) {
        forum_detail_comment_for_comment_rv.setLayoutManager(new CustomLinearLayoutManager(context));
        forum_detail_comment_for_comment_rv.setItemAnimator(new DefaultItemAnimator());
        ForumCommentsAdapter repliesforreply = new ForumCommentsAdapter(data.getReply4ReplyList(), context, replyItemClick, topic_id, allow_create_edit,instituteID);
        forum_detail_comment_for_comment_rv.setAdapter(repliesforreply);
        repliesforreply.setRecyclerView(forum_detail_comment_for_comment_rv);

        repliesforreply.setParentcommentsadapter(ForumCommentsAdapter.this);
        repliesforreply.setParentpos(pos);

        try {
            // In the top-level adapter, this row becomes the first-level row for every deeper
            // list. A nested adapter instead passes down the row it inherited. An empty list
            // throws here; the exception is caught and the inherited values are used.
            if (getItem().get(0) instanceof TopicInfo) {
                firstlevelparentpos = pos;
                repliesforreply.firstlevelparentview = parent;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Copies the first-level position down the chain, so every nested adapter under one
        // top-level row shares it.
        repliesforreply.firstlevelparentpos = firstlevelparentpos;
        if (firstlevelparentview != null) {
            repliesforreply.firstlevelparentview = firstlevelparentview;
        }

        repliesforreply.notifyDataSetChanged();

        // Set after the notify call. The nested rows are bound on a later layout pass, so they
        // already see false.
        repliesforreply.allowreplyforreply = false;

        return repliesforreply;
    }

    /*
     *Topic Holder
     *
     * */
    public class TopicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Holds the topic row. The constructor applies the app's theme font and colour to its
         * text, sets up the four-column attachment grid once, and sends both vote layouts to
         * onClick.
         */
        LinearLayout forum_detail_topicreac_upvote_parent_lyt, forum_detail_topicreac_downvote_parent_lyt;
        CircleImageView forum_detail_userdp_iv;
        TextView username_tv, userstatus_tv, topic_sub_tv, topicpostedtime_tv, topic_desc_tv, likes_tv, disliked_tv;
        ImageView forum_detail_topicedit_iv, forum_detail_topicdelete_iv;
        ImageView likes_iv, dislikes_iv;
        RecyclerView forum_detail_topicattachments_rv;

        TopicViewHolder(View itemView) {
            super(itemView);
            forum_detail_userdp_iv = (CircleImageView) itemView.findViewById(R.id.forum_detail_userdp_iv);
            username_tv = (TextView) itemView.findViewById(R.id.forum_detail_username_tv);
            username_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            username_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

            userstatus_tv = (TextView) itemView.findViewById(R.id.forum_detail_user_status_tv);
            userstatus_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            userstatus_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

            topicpostedtime_tv = (TextView) itemView.findViewById(R.id.forum_detail_topicdate_tv);
            topicpostedtime_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            topicpostedtime_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

            topic_sub_tv = (TextView) itemView.findViewById(R.id.forum_detail_topicsub_tv);
            topic_sub_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
            topic_sub_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

            topic_desc_tv = (TextView) itemView.findViewById(R.id.forum_detail_topicdesc_tv);
            topic_desc_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            topic_desc_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

            ImageView forum_detail_approve_iv = (ImageView) itemView.findViewById(R.id.forum_detail_approve_iv);
            forum_detail_topicreac_upvote_parent_lyt = (LinearLayout) itemView.findViewById(R.id.forum_detail_topicreac_upvote_parent_lyt);
            forum_detail_topicreac_upvote_parent_lyt.setOnClickListener(this);
            likes_iv = (ImageView) itemView.findViewById(R.id.forum_detail_topicupvote_iv);
            likes_tv = (TextView) itemView.findViewById(R.id.forum_detail_topicupvote_tv);
            likes_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            likes_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

            forum_detail_topicreac_downvote_parent_lyt = (LinearLayout) itemView.findViewById(R.id.forum_detail_topicreac_downvote_parent_lyt);
            forum_detail_topicreac_downvote_parent_lyt.setOnClickListener(this);
            dislikes_iv = (ImageView) itemView.findViewById(R.id.forum_detail_topicdownvote_iv);
            disliked_tv = (TextView) itemView.findViewById(R.id.forum_detail_topicdownvote_tv);
            disliked_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            disliked_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

            forum_detail_topicedit_iv = (ImageView) itemView.findViewById(R.id.forum_detail_topicedit_iv);
            forum_detail_topicdelete_iv = (ImageView) itemView.findViewById(R.id.forum_detail_topicdelete_iv);

            forum_detail_topicattachments_rv = (RecyclerView) itemView.findViewById(R.id.forum_detail_topicattachments_rv);
            // Set once per holder here, so configureTopicViewHolder only has to attach or refresh
            // the grid's adapter.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(FacebookSdk.getApplicationContext(), 4);
            forum_detail_topicattachments_rv.setLayoutManager(gridLayoutManager);
            forum_detail_topicattachments_rv.setItemAnimator(new DefaultItemAnimator());

        }

        @Override
        public void onClick(View view) {
            // Marks the host activity's action as "edit" before voting. It passes the opposite
            // vote layout too, so both stay disabled until the request returns.
            if (view.getId() == R.id.forum_detail_topicreac_upvote_parent_lyt) {
                ((ForumDetailActivity) context).action = "edit";
                updateLikeDislikes(getAdapterPosition(), "Liked", true, likes_iv, view, forum_detail_topicreac_downvote_parent_lyt);
            } else if (view.getId() == R.id.forum_detail_topicreac_downvote_parent_lyt) {
                ((ForumDetailActivity) context).action = "edit";
                updateLikeDislikes(getAdapterPosition(), "Disliked", false, dislikes_iv, view, forum_detail_topicreac_upvote_parent_lyt);
            }
        }

        /**
         * Disables both vote buttons, then calls one of two requests. If the user taps the vote
         * they already gave, DeleteForumLikeDislike removes it: the matching count drops by one,
         * not below 0, and the status becomes "". Otherwise PostForumLikeDislike sends Liked true
         * or false. Any earlier opposite vote is taken off its count, the chosen count rises, and
         * the status is set. For example, "Disliked" with likes 4 and dislikes 2, then a tap on
         * like, gives dislikes 1, likes 5 and status "Liked". The buttons are re-enabled whatever
         * the response.
         */
        private void updateLikeDislikes(final int pos, final String userlikedislikestatus, final boolean UserReplyStatus, final ImageView view, final View clickedview, final View oppositeview) {
            clickedview.setEnabled(false);
            oppositeview.setEnabled(false);

            // The position comes from the holder when the tap happens. The model object captured
            // here is the one the callbacks change later.
            final TopicInfo topicInfo = (TopicInfo) item.get(pos);
            final String status = topicInfo.getUserTopicStatus();

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("TopicID", topicInfo.getTopicID());
                jsonObject.put("ReplyID", "");
                jsonObject.put("InstituteID",instituteID);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (status.equals(userlikedislikestatus)) {
                ForumInfoAdapter.DeleteForumLikeDislike(context, jsonObject, new ApiMethods.BooleanResponseListner() {
                    @Override
                    public void responseJson(boolean response) {
                        if (response) {
                            if (status.equals("Liked")) {
                                // If the stored count does not parse, the count falls back to 0
                                // and is written back as "0".
                                int likes = 0;
                                try {
                                    likes = Integer.parseInt(topicInfo.getTopicLikes());
                                    likes = likes - 1;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (likes < 0) {
                                    likes = 0;
                                }
                                topicInfo.setTopicLikes(String.valueOf(likes));
                            } else if (status.equals("Disliked")) {
                                int dislikes = 0;
                                try {
                                    dislikes = Integer.parseInt(topicInfo.getTopicDislikes());
                                    dislikes = dislikes - 1;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (dislikes < 0) {
                                    dislikes = 0;
                                }
                                topicInfo.setTopicDislikes(String.valueOf(dislikes));
                            }
                            topicInfo.setUserTopicStatus("");
                            // Rebinding the topic row redraws the icons and counts from the
                            // updated model.
                            notifyItemChanged(pos, topicInfo);
                            AnimUtils.updateHeartButton(view);
                        }
                        clickedview.setEnabled(true);
                        oppositeview.setEnabled(true);
                    }
                });
            } else {
                try {
                    jsonObject.put("Liked", UserReplyStatus);
                    jsonObject.put("InstituteID",instituteID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ForumInfoAdapter.PostForumLikeDislike(context, jsonObject, new ApiMethods.BooleanResponseListner() {
                    @Override
                    public void responseJson(boolean response) {
                        if (response) {
                            // Switching sides first removes the user's earlier vote from its
                            // count, so one user never adds to both counts.
                            if (status.equals("Liked")) {
                                int likes = 0;
                                try {
                                    likes = Integer.parseInt(topicInfo.getTopicLikes());
                                    likes = likes - 1;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (likes < 0) {
                                    likes = 0;
                                }
                                topicInfo.setTopicLikes(String.valueOf(likes));
                            } else if (status.equals("Disliked")) {
                                int dislikes = 0;
                                try {
                                    dislikes = Integer.parseInt(topicInfo.getTopicDislikes());
                                    dislikes = dislikes - 1;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (dislikes < 0) {
                                    dislikes = 0;
                                }
                                topicInfo.setTopicDislikes(String.valueOf(dislikes));
                            }

                            // If the stored count does not parse, the exception is thrown before
                            // the increment, so the count is written back as "0" rather than "1".
                            if (UserReplyStatus) {
                                int likes = 0;
                                try {
                                    likes = Integer.parseInt(topicInfo.getTopicLikes());
                                    likes = likes + 1;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                topicInfo.setTopicLikes(String.valueOf(likes));

                            } else {
                                int dislikes = 0;
                                try {
                                    dislikes = Integer.parseInt(topicInfo.getTopicDislikes());
                                    dislikes = dislikes + 1;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                topicInfo.setTopicDislikes(String.valueOf(dislikes));
                            }

                            topicInfo.setUserTopicStatus(userlikedislikestatus);
                            notifyItemChanged(pos, topicInfo);
                            AnimUtils.updateHeartButton(view);
                        }
                        clickedview.setEnabled(true);
                        oppositeview.setEnabled(true);
                    }
                });
            }
            // Tracks the direction of the tap, whether it added, switched or removed a vote.
            if (UserReplyStatus) {
                trackgatopicevent(topicInfo.getTopicSubject() + " liked");
            } else {
                trackgatopicevent(topicInfo.getTopicSubject() + " disliked");
            }
        }
    }

    /*
     *Reply Holder
     *
     * */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Holds a reply row. The constructor themes its text views and sends the like and dislike
         * layouts to onClick. The edit, delete, reply and nested-list listeners are set at bind
         * time instead.
         */
        RelativeLayout forum_detail_topic_commemt_parent_lyt;
        CircleImageView forum_detail_topic_commemt_userdp_iv;
        TextView forum_detail_topic_commemt_username_comment_tv, forum_detail_topic_commemt_datetime_comment_tv, forum_detail_topic_commemt_number_comment_tv;
        LinearLayout forum_detail_topic_commemt_comment_parent_lyt;
        ImageView forum_detail_topic_commemt_edit_comment_tv;
        RecyclerView forum_detail_topic_commemt_attachments_rv;

        LinearLayout forum_detail_topic_commemt_like_parent_lyt;
        TextView forum_detail_topic_commemt_like_tv;
        ImageView forum_detail_topic_commemt_like_comment_iv;

        LinearLayout forum_detail_topic_commemt_dislike_parent_lyt;
        TextView forum_detail_topic_commemt_dislike_tv;
        ImageView forum_detail_topic_commemt_dislike_comment_iv;

        ImageView forum_detail_topic_commemt_delete_comment_tv;

        TextView forum_detail_comment_for_commenttv;
        RecyclerView forum_detail_comment_for_comment_rv;

        MyViewHolder(View itemView) {
            super(itemView);
            forum_detail_topic_commemt_parent_lyt = (RelativeLayout) itemView.findViewById(R.id.forum_detail_topic_commemt_parent_lyt);
            forum_detail_topic_commemt_userdp_iv = (CircleImageView) itemView.findViewById(R.id.forum_detail_topic_commemt_userdp_iv);
            forum_detail_topic_commemt_username_comment_tv = (TextView) itemView.findViewById(R.id.forum_detail_topic_commemt_username_comment_tv);
            forum_detail_topic_commemt_username_comment_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            forum_detail_topic_commemt_username_comment_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

            forum_detail_topic_commemt_datetime_comment_tv = (TextView) itemView.findViewById(R.id.forum_detail_topic_commemt_datetime_comment_tv);
            forum_detail_topic_commemt_datetime_comment_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            forum_detail_topic_commemt_datetime_comment_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

            forum_detail_topic_commemt_number_comment_tv = (TextView) itemView.findViewById(R.id.forum_detail_topic_commemt_number_comment_tv);
            forum_detail_topic_commemt_number_comment_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            forum_detail_topic_commemt_number_comment_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

            forum_detail_topic_commemt_comment_parent_lyt = (LinearLayout) itemView.findViewById(R.id.forum_detail_topic_commemt_comment_parent_lyt);
            forum_detail_topic_commemt_edit_comment_tv = (ImageView) itemView.findViewById(R.id.forum_detail_topic_commemt_edit_comment_tv);
            forum_detail_topic_commemt_attachments_rv = (RecyclerView) itemView.findViewById(R.id.forum_detail_topic_commemt_attachments_rv);


            forum_detail_topic_commemt_like_parent_lyt = (LinearLayout) itemView.findViewById(R.id.forum_detail_topic_commemt_like_parent_lyt);
            forum_detail_topic_commemt_like_parent_lyt.setOnClickListener(this);
            forum_detail_topic_commemt_like_tv = (TextView) itemView.findViewById(R.id.forum_detail_topic_commemt_like_tv);
            forum_detail_topic_commemt_like_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            forum_detail_topic_commemt_like_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

            forum_detail_topic_commemt_like_comment_iv = (ImageView) itemView.findViewById(R.id.forum_detail_topic_commemt_like_comment_iv);

            forum_detail_topic_commemt_dislike_parent_lyt = (LinearLayout) itemView.findViewById(R.id.forum_detail_topic_commemt_dislike_parent_lyt);
            forum_detail_topic_commemt_dislike_parent_lyt.setOnClickListener(this);
            forum_detail_topic_commemt_dislike_tv = (TextView) itemView.findViewById(R.id.forum_detail_topic_commemt_dislike_tv);
            forum_detail_topic_commemt_dislike_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            forum_detail_topic_commemt_dislike_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

            forum_detail_topic_commemt_dislike_comment_iv = (ImageView) itemView.findViewById(R.id.forum_detail_topic_commemt_dislike_comment_iv);

            forum_detail_topic_commemt_delete_comment_tv = (ImageView) itemView.findViewById(R.id.forum_detail_topic_commemt_delete_comment_tv);

            LinearLayout comment_for_comment_parent_lyt = (LinearLayout) itemView.findViewById(R.id.forum_detail_comment_for_comment_parent_lyt);
            forum_detail_comment_for_commenttv = (TextView) itemView.findViewById(R.id.forum_detail_comment_for_commenttv);
            forum_detail_comment_for_commenttv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            forum_detail_comment_for_commenttv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

            forum_detail_comment_for_comment_rv = (RecyclerView) itemView.findViewById(R.id.forum_detail_comment_for_comment_rv);

        }

        @Override
        public void onClick(View view) {
            // Votes on the reply. The tracking label depends on whether this adapter is top level,
            // meaning element 0 is the topic, or nested.
            if (view.getId() == R.id.forum_detail_topic_commemt_like_parent_lyt) {
                updateLikeDislikes(getAdapterPosition(), "Liked", true, forum_detail_topic_commemt_like_comment_iv, view, forum_detail_topic_commemt_dislike_parent_lyt);
                if (getItem().get(0) instanceof TopicInfo) {
                    trackgacommentevent("comment liked");
                } else {
                    trackgacommentevent("comment for comments liked clicked");
                }
            } else if (view.getId() == R.id.forum_detail_topic_commemt_dislike_parent_lyt) {
                updateLikeDislikes(getAdapterPosition(), "Disliked", false, forum_detail_topic_commemt_dislike_comment_iv, view, forum_detail_topic_commemt_like_parent_lyt);
                if (getItem().get(0) instanceof TopicInfo) {
                    trackgacommentevent("comment disliked");
                } else {
                    trackgacommentevent("comment for comments disliked clicked");
                }
            }
        }

        /**
         * Same vote rules as the topic holder, applied to the reply's own counts and status. The
         * request carries this adapter's topic id and the reply's id. For example, status "" with
         * likes 0 and a tap on like gives likes 1 and status "Liked". A second tap on like removes
         * the vote, leaving likes 0 and status "". Unlike the topic version, it does not set the
         * host activity's action.
         */
        private void updateLikeDislikes(final int pos, final String userlikedislikestatus, final boolean UserReplyStatus, final ImageView view, final View clickedview, final View oppositeview) {
            clickedview.setEnabled(false);
            oppositeview.setEnabled(false);

            final ReplyInfo replyInfo = (ReplyInfo) item.get(pos);
            final String status = replyInfo.getUserReplyStatus();

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("TopicID", topic_id);
                jsonObject.put("ReplyID", replyInfo.getReplyID());
                jsonObject.put("InstituteID",instituteID);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Tapping the vote the user already gave removes it instead of sending it again.
            if (status.equals(userlikedislikestatus)) {
                //Delete Like/unlike
                ForumInfoAdapter.DeleteForumLikeDislike(context, jsonObject, new ApiMethods.BooleanResponseListner() {
                    @Override
                    public void responseJson(boolean response) {
                        if (response) {
                            if (status.equals("Liked")) {
                                int likes = 0;
                                try {
                                    likes = Integer.parseInt(replyInfo.getReplyLikes());
                                    likes = likes - 1;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (likes < 0) {
                                    likes = 0;
                                }
                                replyInfo.setReplyLikes(String.valueOf(likes));
                            } else if (status.equals("Disliked")) {
                                int dislikes = 0;
                                try {
                                    dislikes = Integer.parseInt(replyInfo.getReplyDislikes());
                                    dislikes = dislikes - 1;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (dislikes < 0) {
                                    dislikes = 0;
                                }
                                replyInfo.setReplyDislikes(String.valueOf(dislikes));
                            }
                            replyInfo.setUserReplyStatus("");
                            // Rebinding the reply row redraws both counts and, through
                            // initlikesdislikes, both icons.
                            notifyItemChanged(pos, replyInfo);

                            AnimUtils.updateHeartButton(view);
                        }
                        clickedview.setEnabled(true);
                        oppositeview.setEnabled(true);
                    }
                });
            } else {
                //Like Or Dislike
                try {
                    jsonObject.put("Liked", UserReplyStatus);
                    jsonObject.put("InstituteID",instituteID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ForumInfoAdapter.PostForumLikeDislike(context, jsonObject, new ApiMethods.BooleanResponseListner() {
                    @Override
                    public void responseJson(boolean response) {
                        if (response) {
                            // The user's earlier vote, if any, is removed from its count first,
                            // and the count cannot drop below 0.
                            if (status.equals("Liked")) {
                                int likes = 0;
                                try {
                                    likes = Integer.parseInt(replyInfo.getReplyLikes());
                                    likes = likes - 1;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (likes < 0) {
                                    likes = 0;
                                }
                                replyInfo.setReplyLikes(String.valueOf(likes));
                            } else if (status.equals("Disliked")) {
                                int dislikes = 0;
                                try {
                                    dislikes = Integer.parseInt(replyInfo.getReplyDislikes());
                                    dislikes = dislikes - 1;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (dislikes < 0) {
                                    dislikes = 0;
                                }
                                replyInfo.setReplyDislikes(String.valueOf(dislikes));
                            }

                            // The chosen count goes up by one. If the stored count does not parse,
                            // it is written back as "0".
                            if (UserReplyStatus) {
                                int likes = 0;
                                try {
                                    likes = Integer.parseInt(replyInfo.getReplyLikes());
                                    likes = likes + 1;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                replyInfo.setReplyLikes(String.valueOf(likes));

                            } else {
                                int dislikes = 0;
                                try {
                                    dislikes = Integer.parseInt(replyInfo.getReplyDislikes());
                                    dislikes = dislikes + 1;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                replyInfo.setReplyDislikes(String.valueOf(dislikes));
                            }

                            replyInfo.setUserReplyStatus(userlikedislikestatus);
                            notifyItemChanged(pos, replyInfo);
                            AnimUtils.updateHeartButton(view);
                        }
                        // The buttons are re-enabled whether or not the request succeeded, so the
                        // user can try again.
                        clickedview.setEnabled(true);
                        oppositeview.setEnabled(true);
                    }
                });
            }
        }
    }

    /**
     * Sends an event under the host activity's GA_COMMENT_EVENT category. The cast throws
     * ClassCastException if the context is not a ForumDetailActivity.
     */
    private void trackgacommentevent(String label) {
        ICentApplication application = (ICentApplication) ((ForumDetailActivity) context).getApplication();
        application.trackEvent(((ForumDetailActivity) context).GA_COMMENT_EVENT, label, ICentApplication.TrackerName.APP_TRACKER);
    }

    /**
     * Sends an event under the host activity's GA_DESC_EVENT category. It is used for topic
     * delete, update and vote taps, and it makes the same cast to ForumDetailActivity.
     */
    private void trackgatopicevent(String label) {
        ICentApplication application = (ICentApplication) ((ForumDetailActivity) context).getApplication();
        application.trackEvent(((ForumDetailActivity) context).GA_DESC_EVENT, label, ICentApplication.TrackerName.APP_TRACKER);
    }
}
