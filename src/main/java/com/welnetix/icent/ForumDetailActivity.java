/*
 * Shows one forum topic with its replies and lets the user add a reply, answer a reply, or edit
 * one, with up to four image attachments. onCreate reads the topic and its list position from the
 * intent, then inittopic fetches fresh data through GetForumTopicInfo; that response drives
 * initReplies, which builds the reply list with paging on scroll, and initreplyView, which builds
 * the composer bar. The composer's target is held in fields that the adapter callbacks set and
 * that the send and cancel paths clear: parentreplyinfo, childreplyinfo, position and the two
 * nested adapters. Picked images reach attachmentslist through onActivityResult, and
 * getReplyDetails uploads local URIs before PostForumReply sends the reply. onBackPressed returns
 * the action, category, position and topic to the caller.
 */
package com.welnetix.icent;

import Adapter.ForumCommentsAdapter;
import Adapter.ForumInfoAdapter;
import Adapter.ImageGalleryAdapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import helper.Network.ApiMethods;
import helper.Network.HttpPutDefaultConstants;
import helper.Network.NetworkListner;
import helper.SetLocale;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import models.ModelGAConstants;
import models.ReplyInfo;
import models.TopicInfo;
import models.responseModels.GetForumTopicInfoResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AccessPermissions;
import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;
import utils.CustomEdInputFilter;
import utils.DateUtils;
import utils.ImageUtils;

public class ForumDetailActivity extends ActionBarHomeActivity {
    /**
     * ID of the shown topic, copied from the intent's TopicInfo. It goes into every request
     * payload and is written back into topicInfo when the server returns a topic without an ID.
     */
    String topicid = "";
    /**
     * Starts as the intent's copy and is replaced by the server's copy in inittopic. onBackPressed
     * reads its ID, so inittopic falls back to the previous object when the response carries no
     * topic.
     */
    TopicInfo topicInfo;
    ForumCommentsAdapter forumCommentsAdapter;
    RelativeLayout forum_comment_tag_parent_lyt;
    TextView forum_comment_tag_tv;
    EditText forum_comment_reply_ed;
    ImageGalleryAdapter imagegridAdapter;
    View forum_comment_reply_divider;
    /**
     * Image entries staged for the reply being composed. They start as content URI strings from
     * the picker or camera and are swapped for server URLs in getReplyDetails. The attachment
     * button, the popup and processPickedPhoto all cap the list at four.
     */
    ArrayList<String> attachmentslist;
    RecyclerView forum_comment_reply_imagesgrid_rv;
    /**
     * Kept as a field because initreplyView can run many times. Each run removes the previous
     * listener before adding a new one, so a tap opens only one viewer.
     */
    RecyclerView.OnItemTouchListener imagegridTouchListener;
    /**
     * Vertical offset received from the adapter's click callbacks. adjustrecylerviewaccording uses
     * it to place the targeted row at the same height on screen.
     */
    float dy = 0;
    /**
     * parentreplyinfo is the reply being answered, and its ID is sent as ParentReplyID. A non-null
     * childreplyinfo means the send button saves an edit to that reply instead of creating a new
     * one.
     */
    ReplyInfo parentreplyinfo;
    ReplyInfo childreplyinfo;
    /**
     * forumreplyreplyadapter holds the nested list that receives a new reply to a reply.
     * forumreplyreplyparentadapter holds the row of parentreplyinfo, which is redrawn after an
     * insert. When forumreplyreplyadapter is null, sendReply works on the top-level list.
     */
    ForumCommentsAdapter forumreplyreplyadapter,forumreplyreplyparentadapter;
    /**
     * position is the row index of the targeted reply inside its adapter, and -1 means no reply is
     * targeted. topicposition is the topic's index in the caller's list, returned by
     * onBackPressed.
     */
    int position = -1,topicposition=-1;
    /**
     * Category ID returned to the caller, so it can compare it with the category after an edit
     * that comes back through onActivityResult.
     */
    String oldcategroryid = "";
    /**
     * "view" by default. It becomes "edit" when likes or dislikes differ from the intent's copy,
     * "delete" when the server has no topic, or whatever the edit screen returns. onBackPressed
     * passes it to the caller.
     */
    public String action = "view";
    /**
     * Event category strings for analytics, rebuilt from the topic subject on every resume.
     */
    public String GA_DESC_EVENT = "",GA_COMMENT_EVENT = "";
    /**
     * Running counter used to give each camera capture a distinct suffix through
     * ImageUtils.temp_image_extraname: "_0", then "_1", and so on.
     */
    int noimages = 0;

    /**
     * Replaces the staged list and keeps the divider in step with it: an empty list hides the
     * divider, and any entry shows it. It needs initreplyView(true) to have run first, because
     * that method assigns the divider and imagegridAdapter. Example: opening an edit on a reply
     * with two images shows the divider and two thumbnails.
     */
    public void setAttachmentslist(ArrayList<String> attachmentslist) {
        this.attachmentslist = attachmentslist;
        if (attachmentslist.size() < 1) {
            forum_comment_reply_divider.setVisibility(View.GONE);
        } else {
            forum_comment_reply_divider.setVisibility(View.VISIBLE);
        }
        imagegridAdapter.setImageUrlList(attachmentslist);
        imagegridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setactivity runs before super.onCreate, so the activity field is already assigned when
        // the base class's onCreate executes.
        setactivity();
        super.onCreate(savedInstanceState);
        ICentApplication.currentActivity = this;
        setcontentlayout(getLayoutInflater().inflate(R.layout.activity_forum_detail, null));
        ActionBarHomeActivity.setTextSize((ViewGroup) findViewById(android.R.id.content), this);
        action_bar_hme_icon.setVisibility(View.INVISIBLE);
        kepaddismiss = false;
        // The intent must carry an int "position" and a Serializable "topicinfo"; both are read
        // without checks.
        topicposition = getIntent().getExtras().getInt("position");
        topicInfo = (TopicInfo) getIntent().getExtras().getSerializable("topicinfo");
        oldcategroryid = topicInfo.getTopicCategoryID();
        topicid = topicInfo.getTopicID();
        findViewById(R.id.forum_detail_parent_lyt).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        // The reply list and the composer are built only in the response callback of this request,
        // not here.
        inittopic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The title is refreshed on every resume, so a subject changed on the edit screen
            // shows when the user returns.
            setAction_bar_title(topicInfo.getTopicSubject());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ICentApplication.currentActivity = this;
        ICentApplication.activityResumed();
        String topicsubject = "";
        if (topicInfo != null) {
            topicsubject = topicInfo.getTopicSubject();
        }
        // These categories are used by the trackEvent calls on the attachment, gallery, camera and
        // send buttons.
        GA_DESC_EVENT = "Forum topic " + topicsubject + " description";
        GA_COMMENT_EVENT = "Forum topic " + topicsubject + " comments";
        ModelGAConstants.trackScreen(this, "Forum topic " + topicsubject + " description viewed");
    }

    @Override
    public void onPause() {
        super.onPause();
        ICentApplication.activityPaused();
    }

    /**
     * Requests the topic by TopicID and InstituteID. The callback compares the new likes and
     * dislikes with the previous copy to decide whether action becomes "edit". It then either
     * shows the empty-state text or builds the replies and the composer.
     */
    private void inittopic() {
        JSONObject topicjson = new JSONObject();
        try {
            topicjson.put("TopicID", topicid);
            topicjson.put("InstituteID", institute_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        GetForumTopicInfo(this, topicjson, new ApiMethods.JsonResponseListner() {

            @Override
            public void responseJson(JSONObject response) {
                GetForumTopicInfoResponse topicinforeposense = new Gson().fromJson(response.toString(), GetForumTopicInfoResponse.class);
                String oldlikes = "";
                String oldDislikes = "";
                // These defaults apply only when there is no previous topic: empty like counts and
                // approved set to true.
                boolean isapproved = true;
                if (topicInfo != null) {
                    oldlikes = topicInfo.getTopicLikes();
                    oldDislikes = topicInfo.getTopicDislikes();
                    isapproved = topicInfo.isIsTopicApproved();
                }
                TopicInfo oldtopic = topicInfo;
                topicInfo = topicinforeposense.getTopicInfo();
                try {
                    // No topic, or a topic without an ID, means it is gone on the server. The
                    // empty-state text is shown and action becomes "delete" so the caller can drop
                    // its row. The ID is restored so onBackPressed still has one to send.
                    if (topicInfo == null || topicInfo.getTopicID() == null) {
                        TextView forum_detail_no_records_tv = findViewById(R.id.forum_detail_no_records_tv);
                        forum_detail_no_records_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
                        forum_detail_no_records_tv.setVisibility(View.VISIBLE);
                        if (topicInfo == null) {
                            topicInfo = oldtopic;
                        }
                        topicInfo.setTopicID(topicid);
                        action = "delete";
                        return;
                    }

                    // Example: the intent copy had likes "3" and the server now says "4". The
                    // strings differ, so action becomes "edit" and the caller can refresh that row
                    // when this screen closes.
                    if (!oldlikes.equals(topicInfo.getTopicLikes()) || !oldDislikes.equals(topicInfo.getTopicDislikes())) {
                        action = "edit";
                    }
                    // The approval flag is carried over from the previous copy, so the server's
                    // value is not kept here.
                    topicInfo.setIsTopicApproved(isapproved);
                    setAction_bar_title(topicInfo.getTopicSubject());
                    initReplies(topicInfo);
                    initreplyView(topicInfo.isAllowReply());
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds the reply adapter, whose ReplyItemClick callbacks fill in the composer's target
     * fields. It then attaches the list with a scroll listener that loads further pages of
     * replies.
     */
    private void initReplies(final TopicInfo topic) {
        if (topic == null) {
            return;
        }
        forumCommentsAdapter = new ForumCommentsAdapter(topic.getTopicReplyList(), this, new ReplyItemClick() {
            @Override
            public void onReplyInfoClicked(ReplyInfo replyInfo, int position, ForumCommentsAdapter forumreplyreplyadapter,ForumCommentsAdapter forumreplyreplyparentadapter, float dy) {
                initreplyView(replyInfo.isAllowReply4Reply());
                try {
                    forum_comment_reply_ed.getText().clear();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                if (childreplyinfo != null) {
                    attachmentslist = new ArrayList<>();
                    setAttachmentslist(attachmentslist);
                    childreplyinfo = null;
                    forum_comment_tag_parent_lyt.setVisibility(View.GONE);
                }
                ForumDetailActivity.this.position = position;
                parentreplyinfo = replyInfo;
                ForumDetailActivity.this.forumreplyreplyadapter = forumreplyreplyadapter;
                ForumDetailActivity.this.forumreplyreplyparentadapter = forumreplyreplyparentadapter;
                // The tag bar reads the "commenting to" string followed by the description of the
                // reply being answered.
                forum_comment_tag_tv.setText(getResources().getString(R.string.commenting_to) + " " + parentreplyinfo.getReplyDescription());
                forum_comment_tag_parent_lyt.setVisibility(View.VISIBLE);
                ForumDetailActivity.this.dy = dy;
                adjustrecylerviewaccording();
            }

            @Override
            public void onReplyEditClicked(ReplyInfo replyInfo, int position, ForumCommentsAdapter forumreplyreplyadapter, float dy) {
                try {
                    forum_comment_tag_parent_lyt.setVisibility(View.GONE);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                initreplyView(true);
                childreplyinfo = replyInfo;
                ForumDetailActivity.this.position = position;
                ForumDetailActivity.this.forumreplyreplyadapter = forumreplyreplyadapter;
                parentreplyinfo = forumreplyreplyadapter.getParentreplyInfo();
                forum_comment_reply_ed.setText(childreplyinfo.getReplyDescription());
                // Puts the cursor after the last character of the prefilled text.
                forum_comment_reply_ed.setSelection(childreplyinfo.getReplyDescription().length());
                forum_comment_reply_ed.requestFocus();
                // The reply's own list object becomes the staged list, so images added during the
                // edit are appended to that same list.
                setAttachmentslist(childreplyinfo.getReplyAttachmentList());
                ForumDetailActivity.this.dy = dy;
                adjustrecylerviewaccording();
            }

            @Override
            public void onDeleteClicked(ReplyInfo replyInfo) {

                if (parentreplyinfo == null) {
                    return;
                }
                if (replyInfo.getReplyID().equals(parentreplyinfo.getReplyID())) {
                    forum_comment_tag_parent_lyt.setVisibility(View.GONE);
                    parentreplyinfo = null;
                    childreplyinfo = null;
                    forumreplyreplyadapter=null;
                    forumreplyreplyparentadapter=null;
                    position = -1;
                }
            }
        }, topicid, appInstituteConfig.isAllowCreateForumTopic(), institute_id);
        forumCommentsAdapter.setTopic(topic);
        forumCommentsAdapter.setTopicposition(topicposition);
        final LinearLayout forum_details_loadmore_lyt = findViewById(R.id.forum_details_loadmore_lyt);
        final TextView forum_details_loadmore_tv = findViewById(R.id.forum_details_loadmore_tv);
        final RecyclerView forum_detailsrv = findViewById(R.id.forum_details_rv);
        forum_detailsrv.setLayoutManager(new LinearLayoutManager(this));
        forum_detailsrv.setItemAnimator(new DefaultItemAnimator());
        forum_detailsrv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Paging state lives inside this listener. loadmorecomments is seeded from the topic's
            // more-replies flag, and the page counter starts at 0, so the first load asks for page
            // 1.
            boolean loadmorecomments = topic.isReplyMoreButtonDisplay();
            int comments_page_number = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Loading starts when the last fully visible row is the last item. Example:
                    // with 11 items, a scroll that shows position 10 completely sends the request.
                    int position = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (loadmorecomments && position
                            == forumCommentsAdapter.getItem().size() - 1) {
                        forum_details_loadmore_lyt.setVisibility(View.VISIBLE);
                        forum_details_loadmore_tv.setText("Loading Content");
                        // The flag is cleared before the request, so further scroll events during
                        // loading send no duplicate. The response sets it again from
                        // ReplyMoreButtonDisplay.
                        loadmorecomments = false;
                        comments_page_number = comments_page_number + 1;
                        JSONObject topicjson = new JSONObject();
                        topicjson.put("TopicID", topicid);
                        topicjson.put("ReplyID", "");
                        topicjson.put("PageNumber", comments_page_number);
                        topicjson.put("InstituteID", institute_id);
                        GetMoreForumReply(ForumDetailActivity.this, topicjson, new ApiMethods.JsonResponseListner() {
                            @Override
                            public void responseJson(JSONObject response) {
                                try {
                                    forum_details_loadmore_lyt.setVisibility(View.GONE);
                                    ArrayList<ReplyInfo> replies = new Gson().fromJson(response.getJSONArray("ReplyList").toString(), new TypeToken<ArrayList<ReplyInfo>>() {
                                    }.getType());
                                    // If ReplyList or ReplyMoreButtonDisplay is missing, the
                                    // JSONException is caught and the flag stays false, so no
                                    // further pages are requested.
                                    loadmorecomments = response.getBoolean("ReplyMoreButtonDisplay");
                                    if (replies != null && replies.size() > 0) {
                                        // New replies are appended after the current rows.
                                        // Example: 11 rows plus 10 new replies notifies the insert
                                        // of rows 11 through 20.
                                        int size = forumCommentsAdapter.getItem().size();
                                        forumCommentsAdapter.getItem().addAll(replies);
                                        forumCommentsAdapter.notifyItemRangeInserted(size, replies.size());


                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        forum_detailsrv.setAdapter(forumCommentsAdapter);
        // Scrolls back to the top after 350 ms. Because it is posted, it runs after the adapter
        // has been set on the list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayoutManager) forum_detailsrv.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }
        }, 350);
        // The adapter keeps this list; adjustrecylerviewaccording and sendReply get it back
        // through getRecyclerView.
        forumCommentsAdapter.setRecyclerView(forum_detailsrv);
    }

    /**
     * Shows or hides the composer bar. When shown, it finds the views again, starts a fresh staged
     * list, rebuilds the image grid and binds every listener anew. It runs after the topic loads,
     * on reply and edit clicks, and after each send.
     */
    private void initreplyView(boolean showlayout) {
        final RelativeLayout forum_comment_reply_parent_lyt = findViewById(R.id.forum_comment_reply_parent_lyt);
        if (showlayout) {
            forum_comment_reply_parent_lyt.setVisibility(View.VISIBLE);
            forum_comment_tag_parent_lyt = findViewById(R.id.forum_comment_tag_parent_lyt);
            forum_comment_tag_parent_lyt.setVisibility(View.GONE);
            forum_comment_tag_tv = findViewById(R.id.forum_comment_tag_tv);
            forum_comment_tag_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            findViewById(R.id.forum_comment_tag_close_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancels the reply to a reply. If the topic itself does not allow replies,
                    // the composer was shown only for the nested reply, so it is hidden too.
                    forum_comment_tag_parent_lyt.setVisibility(View.GONE);
                    if (!topicInfo.isAllowReply()) {
                        forum_comment_reply_parent_lyt.setVisibility(View.GONE);
                    }
                    parentreplyinfo = null;
                    childreplyinfo = null;
                    forumreplyreplyadapter=null;
                    forumreplyreplyparentadapter=null;
                    position = -1;
                }
            });
            // A fresh list each time the composer is built. The grid adapter created below wraps
            // this same object, so later additions show in the grid.
            attachmentslist = new ArrayList<>();
            forum_comment_reply_parent_lyt.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            ImageView forum_comment_reply_attachment_iv = findViewById(R.id.forum_comment_reply_attachment_iv);
            forum_comment_reply_attachment_iv.setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
            forum_comment_reply_attachment_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    AppUtilsMethods.hideSoftKeyboard(ForumDetailActivity.this);
                    // During an edit, the edited reply's list is used as the staged list;
                    // otherwise the current list is kept, or a new one is created if there is
                    // none.
                    if (childreplyinfo != null && childreplyinfo.getReplyAttachmentList() != null) {
                        attachmentslist = childreplyinfo.getReplyAttachmentList();
                    } else if (attachmentslist == null) {
                        attachmentslist = new ArrayList<>();
                    }
                    // The popup opens only below four images, and only 200 ms after the keyboard
                    // is hidden. Example: three staged images open the popup; four show the limit
                    // toast.
                    if (attachmentslist.size() < 4) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initattachemnetpop(ForumDetailActivity.this, (ImageView) v, appDynamiceTheme);
                            }
                        }, 200);


                    } else {
                        Toast.makeText(ForumDetailActivity.this, getResources().getString(R.string.max_images_can_be_posted), Toast.LENGTH_SHORT).show();
                    }
                    ((ICentApplication) getApplication()).trackEvent(GA_COMMENT_EVENT, "attachment button clicked", ICentApplication.TrackerName.APP_TRACKER);
                }
            });
            final ImageView forum_comment_remove_iv = findViewById(R.id.forum_comment_remove_iv);
            forum_comment_remove_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Always clears the text. It also drops the edit state and its images when
                        // an edit is in progress, but a reply-to-reply target stays.
                        forum_comment_reply_ed.getText().clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (childreplyinfo != null) {
                        attachmentslist = new ArrayList<>();
                        setAttachmentslist(attachmentslist);
                        forumreplyreplyadapter=null;
                        forumreplyreplyparentadapter=null;
                        parentreplyinfo = null;
                        childreplyinfo = null;
                        position = -1;
                        forum_comment_tag_parent_lyt.setVisibility(View.GONE);
                    }
                }
            });
            forum_comment_reply_ed = findViewById(R.id.forum_comment_reply_ed);
            forum_comment_reply_ed.setFilters(new InputFilter[]{new CustomEdInputFilter(forum_comment_reply_ed, 500, this)});
            forum_comment_reply_ed.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            forum_comment_reply_ed.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The clear icon is visible only while the field has text.
                    if (editable.length() > 0) {
                        forum_comment_remove_iv.setVisibility(View.VISIBLE);
                    } else {
                        forum_comment_remove_iv.setVisibility(View.GONE);
                    }
                }
            });
            // Runs after the watcher is attached, so the watcher hides the clear icon at the
            // start.
            forum_comment_reply_ed.setText("");
            forum_comment_reply_ed.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Touching the field scrolls the list back to the targeted reply. Returning
                    // false lets the EditText still handle the touch for focus and cursor
                    // placement.
                    adjustrecylerviewaccording();
                    return false;
                }
            });
            forum_comment_reply_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {

                }
            });
            forum_comment_reply_imagesgrid_rv = findViewById(R.id.forum_comment_reply_imagesgrid_rv);
            forum_comment_reply_divider = findViewById(R.id.forum_comment_reply_divider);
            // A four-column grid over the staged list; the grid's layout manager below also uses
            // four columns.
            imagegridAdapter = new ImageGalleryAdapter(ForumDetailActivity.this, attachmentslist, 4, true, false);
            // Called when an image is removed from the grid. It recomputes divider visibility from
            // the staged list, because the list may now be empty.
            imagegridAdapter.setCallable_image_remove(new Callable() {
                @Override
                public Object call() throws Exception {
                    if (attachmentslist.size() < 1) {
                        forum_comment_reply_divider.setVisibility(View.GONE);
                    } else {
                        forum_comment_reply_divider.setVisibility(View.VISIBLE);
                    }
                    return null;
                }
            });
            GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
            forum_comment_reply_imagesgrid_rv.setLayoutManager(mLayoutManager);
            forum_comment_reply_imagesgrid_rv.setItemAnimator(new DefaultItemAnimator());
            forum_comment_reply_imagesgrid_rv.setAdapter(imagegridAdapter);
            if (imagegridTouchListener != null) {
                forum_comment_reply_imagesgrid_rv.removeOnItemTouchListener(imagegridTouchListener);
            }
            imagegridTouchListener = new ImageGalleryAdapter.RecyclerTouchListener(getApplicationContext(), forum_comment_reply_imagesgrid_rv, new ImageGalleryAdapter.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    Intent intent = null;
                    // Opens the gallery with removal enabled only when the tapped cell is position
                    // 3 and the list has more than five entries. Any other tap opens the slider at
                    // the tapped index.
                    if (attachmentslist.size() > position + 2 && position == 3) {
                        intent = new Intent(ForumDetailActivity.this, ImageGalleryActivity.class);
                        intent.putExtra("remove_required", true);
                    } else {
                        intent = new Intent(ForumDetailActivity.this, ImageSliderActivity.class);
                    }
                    intent.putExtra("currentIndex", position);
                    intent.putExtra("MENU_NAME", "");
                    intent.putStringArrayListExtra("Image_List", attachmentslist);
                    startActivity(intent);

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            });
            forum_comment_reply_imagesgrid_rv.addOnItemTouchListener(imagegridTouchListener);
            ImageView forum_comment_reply_send_iv = findViewById(R.id.forum_comment_reply_send_iv);
            forum_comment_reply_send_iv.setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
            forum_comment_reply_send_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text is trimmed first, so whitespace only counts as empty and shows the
                    // "enter some text" toast instead of sending.
                    String post = forum_comment_reply_ed.getText().toString().trim();
                    if (post.length() > 0) {
                        // An edit changes the existing reply object in place and sends it with its
                        // own ID. The edit state is cleared right away, before the response
                        // arrives.
                        if (childreplyinfo != null) {
                            childreplyinfo.setReplyDescription(post);
                            childreplyinfo.setReplyAttachmentList(attachmentslist);
                            sendReply(childreplyinfo,view);
                            childreplyinfo = null;
                        } else {
                            // A new reply is built locally with an empty ID, so sendReply treats
                            // it as new. It shows "You" as the author and a timestamp formatted in
                            // an English locale as "MMM-dd-yyyy hh:mm a".
                            String profilepic = mSharedPreferences.getString("ProfilePicture", "");
                            final String repliedDate = DateUtils.getonlydatestringEnglisLocale(new Date(), "MMM-dd-yyyy hh:mm a");
                            final String repliedBy = mSharedPreferences.getString("SHARED_USER_ID", "");
                            String status = mSharedPreferences.getString("UserStatus", "");
                            ReplyInfo reply = new ReplyInfo(false, attachmentslist, "", status, profilepic, true, "", "You", "0", "0", repliedDate, repliedBy, new ArrayList<ReplyInfo>(), post, "0");
                            sendReply(reply,view);
                        }
                    } else {
                        AppUtilsMethods.showtoast(ForumDetailActivity.this, getResources().getString(R.string.enter_some_text));

                    }
                    // The keyboard is hidden and the event is tracked whether or not anything was
                    // sent.
                    AppUtilsMethods.hideSoftKeyboard(ForumDetailActivity.this);
                    ((ICentApplication) getApplication()).trackEvent(GA_COMMENT_EVENT, "comment send button clicked", ICentApplication.TrackerName.APP_TRACKER);
                }
            });

        } else {
            forum_comment_reply_parent_lyt.setVisibility(View.GONE);
        }
    }

    /**
     * After 200 ms, scrolls the outer list so that the top-level row holding the targeted nested
     * reply (firstlevelparentpos) sits dy pixels from the top. It does nothing when no nested
     * adapter is targeted.
     */
    private void adjustrecylerviewaccording() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) forumCommentsAdapter.getRecyclerView().getLayoutManager();
                    if(forumreplyreplyadapter != null){
                        linearLayoutManager.scrollToPositionWithOffset(forumreplyreplyadapter.firstlevelparentpos, (int) dy);
                    }
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * ParentReplyID is the ID of the reply being answered, or "" for a top-level reply. The
     * server's reply ID comes back as the response string. The callback then handles four cases:
     * top-level or nested, and new (empty ID) or edited.
     */
    private void sendReply(final ReplyInfo replyInfo,View view) {
        String parentreplyid = "";
        if (parentreplyinfo != null) {
            parentreplyid = parentreplyinfo.getReplyID();
        }
        getReplyDetails(this,replyInfo.getReplyID(),topicid,parentreplyid,replyInfo.getReplyDescription(),replyInfo.getReplyAttachmentList(), new ApiMethods.StringResponseListner(){
            @Override
            public void responseString(String response) {
                try {
                    if (forumreplyreplyadapter == null) {
                        // A new top-level reply takes the returned ID and is inserted at index 1,
                        // just below row 0, which onActivityResult treats as the topic row. The
                        // list then scrolls to it.
                        if (replyInfo.getReplyID().equals("")) {
                            replyInfo.setReplyID(response);
                            forumCommentsAdapter.getItem().add(1, replyInfo);
                            forumCommentsAdapter.notifyItemInserted(1);
                            try {
                                forumCommentsAdapter.getRecyclerView().smoothScrollToPosition(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // An edited top-level reply was already changed in place, so only its
                            // row at position is redrawn.
                            if (position >= 0) {
                                forumCommentsAdapter.notifyItemChanged(position, replyInfo);
                            }

                        }

                    } else {
                        if (replyInfo.getReplyID().equals("")) {
                            replyInfo.setReplyID(response);
                            // A new nested reply raises the parent's count string (for example "2"
                            // becomes "3"), marks the parent as expanded and puts the reply first
                            // in the parent's own list.
                            if(parentreplyinfo != null){
                                parentreplyinfo.setReply4Replies(String.valueOf(Integer.parseInt(parentreplyinfo.getReply4Replies())+1));
                                parentreplyinfo.morereplyclicked = true;
                                parentreplyinfo.getReply4ReplyList().add(0,replyInfo);
                            }
                            forumreplyreplyadapter.getItem().add(0, replyInfo);
                            // If the nested list held nothing before, so its size is now 1, it is
                            // fully refreshed so the list appears. Otherwise the insert at 0 is
                            // animated.
                            if (forumreplyreplyadapter.getItem().size() <= 1) {
                                forumreplyreplyadapter.notifyDataSetChanged();
                            } else {
                                forumreplyreplyadapter.notifyItemInserted(0);
                            }
                           try {
                               forumreplyreplyadapter.getRecyclerView().smoothScrollToPosition(0);
                           }catch (Exception e)
                           {
                               e.printStackTrace();
                           }

                            // The parent's row at position is replaced with the updated
                            // parentreplyinfo and redrawn. position must be a valid index in the
                            // parent adapter.
                            forumreplyreplyparentadapter.getItem().remove(position);
                            forumreplyreplyparentadapter.getItem().add(position,parentreplyinfo);
                            forumreplyreplyparentadapter.notifyItemChanged(position,parentreplyinfo);
                        } else {
                            if (position >= 0) {
                                // For a nested edit, the row at position is redrawn with
                                // parentreplyinfo as the payload.
                                forumreplyreplyadapter.notifyItemChanged(position, parentreplyinfo);
                            }
                        }

                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                // In every branch the composer is then reset: text, images and target fields are
                // cleared. initreplyView rebuilds the composer according to whether the topic
                // allows replies. This runs only when PostForumReply reports success.
                forum_comment_reply_ed.setText("");
                attachmentslist = new ArrayList<>();
                setAttachmentslist(attachmentslist);
                forumreplyreplyadapter = null;
                forumreplyreplyparentadapter=null;
                parentreplyinfo = null;
                childreplyinfo = null;
                position = -1;
                forum_comment_tag_parent_lyt.setVisibility(View.GONE);
                initreplyView(topicInfo.isAllowReply());
            }
        },view,institute_id);
    }

    /**
     * Sends the GetMoreForumReply/ request on the thread-pool executor. Only success is passed on;
     * the failure and exception callbacks call no listener.
     */
    public static void GetMoreForumReply(final Context context, final JSONObject jsonObject, final ApiMethods.JsonResponseListner jsonResponseListner) {
        NetworkListner listener = new NetworkListner() {
            @Override
            public void success(JSONObject response) {
                if (jsonResponseListner != null) {

                    jsonResponseListner.responseJson(response);
                }
            }

            @Override
            public void failure(JSONObject response) {

            }

            @Override
            public void Exception(Exception e) {

            }
        };
        HttpPutDefaultConstants requestNewApi = new HttpPutDefaultConstants(jsonObject, context, false, true, "GetMoreForumReply/", listener, false) {
            @Override
            public void retry() {
                // A retry calls this method again with the same payload and listener.
                GetMoreForumReply(context, jsonObject, jsonResponseListner);
            }
        };
        requestNewApi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Disables the send view to block repeat sends, then builds the reply payload. With no
     * attachments, or with only URLs, it posts at once. Otherwise it uploads each local entry and
     * posts once every entry is a URL.
     */
    public static void getReplyDetails(final Context context, final String reply_id, final String topicid, final String parentreplyid, final String replyDescription, final ArrayList<String> attachements, final ApiMethods.StringResponseListner stringResponseListner, final View view,final String instituteid) {

        view.setEnabled(false);
        final JSONObject replyjsonobject = new JSONObject();
        try {
            replyjsonobject.put("ReplyID", reply_id);
            replyjsonobject.put("TopicID", topicid);
            replyjsonobject.put("ParentReplyID", parentreplyid);
            replyjsonobject.put("ReplyDescription", replyDescription);

            replyjsonobject.put("ReplyAttachmentList", new JSONArray(attachements));
            replyjsonobject.put("InstituteID", instituteid);
            if (attachements.size() < 1 || ForumPostUpdateActivity.onlyurl(attachements)) {
                PostForumReply(context, replyjsonobject, stringResponseListner,view);
            } else {

                // Upload every local attachment first; the reply is posted once all entries are URLs
                for (int i = 0; i < attachements.size(); i++) {

                    if (!Patterns.WEB_URL.matcher(attachements.get(i)).matches()) {
                        Uri uri = Uri.parse(attachements.get(i));

                        view.setEnabled(false);
                        ForumPostUpdateActivity.UploadForumTopicAttachment(context, uri, new ApiMethods.JsonResponseListner() {
                            @Override
                            public void responseJson(JSONObject response) {
                                try {
                                    // The upload response names the index it belongs to and the
                                    // server FilePath. That entry is replaced in the shared list,
                                    // so after the last upload every entry is a URL. The last
                                    // callback then rebuilds ReplyAttachmentList and posts.
                                    int pos = response.getInt("pos");
                                    String link = response.getString("FilePath");
                                    attachements.remove(pos);
                                    attachements.add(pos, link);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (ForumPostUpdateActivity.onlyurl(attachements)) {
                                    try {
                                        replyjsonobject.put("ReplyAttachmentList", new JSONArray(attachements));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    view.setEnabled(false);
                                    PostForumReply(context, replyjsonobject, stringResponseListner,view);
                                }
                            }
                        }, i, view,instituteid);
                    }


                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The view is re-enabled here only when building the payload fails; otherwise
            // PostForumReply's listener does it.
            view.setEnabled(true);
        }
    }


    /**
     * Every outcome re-enables the view. On success the ReplyID is read, or left as "" if it is
     * missing, and passed to the listener. Failures call no listener, so the composer keeps its
     * text and target.
     */
    public static void PostForumReply(final Context context, final JSONObject jsonObject, final ApiMethods.StringResponseListner stringResponseListner, final View view) {
        NetworkListner listener = new NetworkListner() {
            @Override
            public void success(JSONObject response) {
                view.setEnabled(true);
                if (stringResponseListner != null) {
                    String reply_id = "";
                    try {
                        reply_id = response.getString("ReplyID");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    stringResponseListner.responseString(reply_id);
                }
            }

            @Override
            public void failure(JSONObject response) {
                view.setEnabled(true);

            }

            @Override
            public void Exception(Exception e) {
                view.setEnabled(true);
            }
        };
        HttpPutDefaultConstants requestNewApi = new HttpPutDefaultConstants(jsonObject, context, false, true, "PostForumReply/", listener, false) {
            @Override
            public void retry() {
                PostForumReply(context, jsonObject, stringResponseListner,view);
            }
        };
        requestNewApi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Shows a themed popup with gallery and camera options below the attachment icon; the location
     * and video options are hidden. The layout is measured first, so the popup's width and height
     * can be set explicitly.
     */
    public void initattachemnetpop(final Activity context, final ImageView v, AppDynamiceTheme appDynamiceTheme) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        //Inflate the view from a predefined XML layout
        View layout = inflater.inflate(R.layout.chat_sdk_popup_options, null);
        layout.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        ColorDrawable defaultSeparatorDrawable = new ColorDrawable();
        defaultSeparatorDrawable.setColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
        LinearLayout attachment_popwindow_parent_lyt = (LinearLayout) layout.findViewById(R.id.attachment_popwindow_parent_lyt);
        attachment_popwindow_parent_lyt.setDividerDrawable(defaultSeparatorDrawable);
        PopupWindow mpopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        layout.findViewById(R.id.chat_sdk_btn_choose_picture).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The limit is checked again at tap time, because the staged list can change while
                // the popup is open.
                if (attachmentslist.size() >= 4) {
                    Toast.makeText(ForumDetailActivity.this, getResources().getString(R.string.max_images_can_be_posted), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Asks for READ_EXTERNAL_STORAGE with request code 122, the same code
                // onActivityResult passes on to processPickedPhoto.
                AccessPermissions.askForPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, 122, context);
                ((ICentApplication) getApplication()).trackEvent(GA_COMMENT_EVENT, "attachment gallery button clicked", ICentApplication.TrackerName.APP_TRACKER);

            }
        });


        layout.findViewById(R.id.chat_sdk_btn_take_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attachmentslist.size() >= 4) {
                    Toast.makeText(ForumDetailActivity.this, getResources().getString(R.string.max_images_can_be_posted), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The suffix is set from the counter before it is incremented. The camera is then
                // requested with code 101, which onActivityResult also passes on to
                // processPickedPhoto.
                ImageUtils.temp_image_extraname = "_" + noimages;
                noimages = noimages + 1;
                AccessPermissions.askForPermission(android.Manifest.permission.CAMERA, 101, context);
                ((ICentApplication) getApplication()).trackEvent(GA_COMMENT_EVENT, "attachment camera button clicked", ICentApplication.TrackerName.APP_TRACKER);
            }
        });
        layout.findViewById(R.id.chat_sdk_btn_location).setVisibility(View.GONE);
        layout.findViewById(R.id.chat_sdk_btn_video).setVisibility(View.GONE);
        // Measuring with UNSPECIFIED gives the layout's natural size, which is used for the
        // popup's width and height.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // Set content view
        mpopupWindow.setContentView(layout);
        // Set clickable outside
        mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Together with the background set above, this lets a tap outside the popup dismiss it.
        mpopupWindow.setOutsideTouchable(true);
        mpopupWindow.setWidth(layout.getMeasuredWidth());
        mpopupWindow.setHeight(layout.getMeasuredHeight());
        // Show the popup below the attachment icon
        mpopupWindow.showAsDropDown(v);


    }

    @Override
    public Activity setactivity() {
        // Records this activity in the base class's field; the return value is null.
        this.activity = this;

        return null;
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with the action, the category before any edit, the list position, the
        // topic ID and the topic itself, so the caller can update, replace or drop its row. The
        // "oldcategeoryid" key matches the key read from the edit screen's result below.
        Intent intent = new Intent();
        intent.putExtra("action", action);
        intent.putExtra("oldcategeoryid", oldcategroryid);
        intent.putExtra("position", topicposition);
        intent.putExtra("topicid",topicInfo.getTopicID());
        intent.putExtra("topicinfo", topicInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Checks only that the first permission in the request is now granted, using
        // checkSelfPermission. The request code then chooses the next step: 107 asks for storage
        // with code 122, and 101 and 118 both ask for the camera with code 101. Each step first
        // checks the four-image limit. Nothing happens on denial.
        if (permissions.length > 0 && ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 107:
                    if (attachmentslist.size() >= 4) {
                        Toast.makeText(this, getResources().getString(R.string.max_images_can_be_posted), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    AccessPermissions.askForPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, 122, this);

                    break;
                case 101:


                    if (attachmentslist.size() >= 4) {
                        Toast.makeText(this, getResources().getString(R.string.max_images_can_be_posted), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ImageUtils.temp_image_extraname = "_" + noimages;
                    noimages = noimages + 1;
                    AccessPermissions.askForPermission(android.Manifest.permission.CAMERA, 101, this);
                    break;

                case 118:
                    if (attachmentslist.size() >= 4) {
                        Toast.makeText(this, getResources().getString(R.string.max_images_can_be_posted), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ImageUtils.temp_image_extraname = "_" + noimages;
                    noimages = noimages + 1;
                    AccessPermissions.askForPermission(android.Manifest.permission.CAMERA, 101, this);
                    break;


            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The app locale is applied again on every result.
        SetLocale.SetAppLocale(this);
        // Codes 122 and 101 are image results and go to processPickedPhoto only when RESULT_OK.
        // Any other code is checked as a result from the topic edit screen.
        if (requestCode == 122) {

            if (resultCode == Activity.RESULT_OK) {

                processPickedPhoto(resultCode, intent);
            }
        } else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                processPickedPhoto(resultCode, intent);
            }
        } else {
            if (resultCode == RESULT_OK) {
                // A topic edit result replaces the topic, its position, the category and the
                // action, then swaps row 0 in the list for the new topic and redraws it.
                if (requestCode == ForumInfoAdapter.UPDATETOPICINT && intent.hasExtra("position") && intent.hasExtra("topicinfo")) {
                    topicInfo = (TopicInfo) intent.getExtras().getSerializable("topicinfo");
                    topicposition = intent.getExtras().getInt("position");
                    oldcategroryid = intent.getExtras().getString("oldcategeoryid");
                    forumCommentsAdapter.getItem().remove(0);
                    forumCommentsAdapter.getItem().add(0,topicInfo);
                    forumCommentsAdapter.notifyItemChanged(0,topicInfo);
                    action = intent.getExtras().getString("action");
                }


            }
        }
    }


    /**
     * Multiple selections arrive as ClipData and are added one by one until four are staged. A
     * single result is resolved through ImageUtils.getPickImageResultUri. Only URI strings are
     * stored; getReplyDetails uploads them at send time. Example: with two staged, picking three
     * adds two, then the third hits the limit and the loop stops with a toast.
     */
    private void processPickedPhoto(int resultCode, Intent intent) {

        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            if (intent != null && intent.getClipData() != null) {
                Uri imageUri;
                ClipData clipData = intent.getClipData();
                for (int i = 0; i < clipData.getItemCount(); i++) {

                    if (attachmentslist.size() >= 4) {
                        Toast.makeText(this, getResources().getString(R.string.max_images_can_be_posted), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    imageUri = clipData.getItemAt(i).getUri();
                    attachmentslist.add(imageUri.toString());
                }

            } else {
                if (attachmentslist.size() >= 4) {
                    Toast.makeText(this, getResources().getString(R.string.max_images_can_be_posted), Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri pickImageResultUri = ImageUtils.getPickImageResultUri(intent, this);
                if (pickImageResultUri == null) {
                    Toast.makeText(this, "Unable to retrieve the image", Toast.LENGTH_SHORT).show();
                    return;
                }
                attachmentslist.add(pickImageResultUri.toString());
            }
            // Only the grid adapter is notified here, so it picks up the new entries from the
            // shared list.
            imagegridAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ForumDetailActivity.this, "Unable to retrieve the image", Toast.LENGTH_SHORT).show();

        }

    }


    /**
     * Sends the GetForumTopicInfo/ request on the thread-pool executor. Only success is passed on,
     * and a retry calls this method again with the same arguments.
     */
    public static void GetForumTopicInfo(final Context context, final JSONObject jsonObject, final ApiMethods.JsonResponseListner jsonResponseListner) {
        NetworkListner networkListner = new NetworkListner() {
            @Override
            public void success(JSONObject response) {
                if (jsonResponseListner != null) {
                    jsonResponseListner.responseJson(response);
                }
            }

            @Override
            public void failure(JSONObject response) {

            }

            @Override
            public void Exception(Exception e) {

            }
        };
        HttpPutDefaultConstants requestNewApi = new HttpPutDefaultConstants(jsonObject, context, true, true, "GetForumTopicInfo/", networkListner, false) {
            @Override
            public void retry() {
                GetForumTopicInfo(context, jsonObject, jsonResponseListner);
            }
        };
        requestNewApi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
    /**
     * Sends the DeleteForumTopicReply/ request and turns the outcome into a boolean: success gives
     * true, and a failure or an exception gives false.
     */
    public static void DeleteForumTopicReply(final Context context, final JSONObject jsonObject, final ApiMethods.BooleanResponseListner responseListner) {
        NetworkListner networkListner = new NetworkListner() {
            @Override
            public void success(JSONObject response) {
                if (responseListner != null) {
                    responseListner.responseJson(true);
                }
            }

            @Override
            public void failure(JSONObject response) {
                if (responseListner != null) {
                    responseListner.responseJson(false);
                }
            }

            @Override
            public void Exception(Exception e) {
                if (responseListner != null) {
                    responseListner.responseJson(false);
                }
            }
        };
        HttpPutDefaultConstants requestNewApi = new HttpPutDefaultConstants(jsonObject, context, true, true, "DeleteForumTopicReply/", networkListner, false) {
            @Override
            public void retry() {
                DeleteForumTopicReply(context, jsonObject, responseListner);
            }
        };
        requestNewApi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
    /**
     * Same as the reply deletion above, but for the DeleteForumTopic/ request; success gives true,
     * and a failure or an exception gives false.
     */
    public static void DeleteForumTopic(final Context context, final JSONObject jsonObject, final ApiMethods.BooleanResponseListner responseListner) {
        NetworkListner networkListner = new NetworkListner() {
            @Override
            public void success(JSONObject response) {
                if (responseListner != null) {
                    responseListner.responseJson(true);
                }
            }

            @Override
            public void failure(JSONObject response) {
                if (responseListner != null) {
                    responseListner.responseJson(false);
                }
            }

            @Override
            public void Exception(Exception e) {
                if (responseListner != null) {
                    responseListner.responseJson(false);
                }
            }
        };
        HttpPutDefaultConstants requestNewApi = new HttpPutDefaultConstants(jsonObject, context, true, true, "DeleteForumTopic/", networkListner, false) {
            @Override
            public void retry() {
                DeleteForumTopic(context, jsonObject, responseListner);
            }
        };
        requestNewApi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }


    /**
     * Callbacks that ForumCommentsAdapter receives in initReplies. The row position, the nested
     * and parent adapters and the dy offset they pass become the composer's target state in this
     * activity.
     */
    public interface ReplyItemClick {
        public void onReplyInfoClicked(ReplyInfo replyInfo, int position,ForumCommentsAdapter forumreplyreplyadapter,ForumCommentsAdapter forumreplyreplyparentadapter, float dy);

        public void onReplyEditClicked(ReplyInfo replyInfo, int position, ForumCommentsAdapter forumreplyreplyadapter, float dy);

        public void onDeleteClicked(ReplyInfo replyInfo);


    }

}
