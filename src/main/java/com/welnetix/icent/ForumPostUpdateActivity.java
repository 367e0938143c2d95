/*
 * Lets the user write a new forum topic or change an existing one, then returns the saved topic to
 * the screen that opened it. onCreate fills the form from the TopicInfo extra and starts loading
 * the categories. The attach button asks for storage access; its result opens the picker, and
 * onActivityResult adds the picked pictures' content addresses to the attachments list shown in
 * the grid. post checks the form and uploads each picture that is not yet a web address. The
 * upload answer that leaves only web addresses calls saveTopic, and the attachments list is read
 * by the grid, the uploads and the save request alike.
 */
package com.welnetix.icent;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import Adapter.ImageGalleryAdapter;

import helper.Network.ApiMethods;
import helper.Network.FileUploadListner;
import helper.Network.HttpPutDefaultConstants;
import helper.Network.NetworkListner;
import helper.Network.UploadImage;

import java.util.ArrayList;

import models.CategoryTopicItem;
import models.Model_Url;
import models.TopicInfo;
import models.responseModels.GetForumTopicInfoResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AccessPermissions;
import utils.ImageUtils;
import utils.MediaUtils;

/**
 * Posts a new forum topic (position -1) or edits the user's own topic: its category, subject,
 * description and up to four pictures. Picked pictures are uploaded first; the topic is then
 * saved (CreateUpdateForumTopic), and the saved topic goes back with its position, the action
 * ("add" or "edit") and the category it had before.
 */
public class ForumPostUpdateActivity extends ActionBarHomeActivity {

    /**
     * Cap on pictures per topic. It is checked before the picker opens and again while picked
     * pictures are added, and it is also the grid's column count, so all pictures fit in one row.
     */
    static final int MAX_ATTACHMENTS = 4;
    /**
     * The topic being edited. It must always come as the topicinfo extra, even for a new post,
     * because onCreate reads its subject at once; its category ID before saving goes back as
     * oldcategeoryid.
     */
    TopicInfo topic;
    /**
     * Place of the topic in the caller's list, or -1 when the extra is absent. -1 makes the result
     * action add instead of edit, and the value is returned unchanged.
     */
    int position;
    /**
     * Each entry is either a picked picture's content address or, once uploaded, its server path.
     * The gallery adapter shows this same list, so every change must be followed by
     * notifyDataSetChanged.
     */
    final ArrayList<String> attachments = new ArrayList<>();
    /**
     * Backing list of categoryAdapter. It is refilled in place when the categories arrive, so the
     * adapter keeps pointing at the same list.
     */
    final ArrayList<CategoryTopicItem> categories = new ArrayList<>();
    ArrayAdapter<CategoryTopicItem> categoryAdapter;
    ImageGalleryAdapter attachmentAdapter;
    Spinner category;
    EditText subject, description;
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity field is set before super.onCreate runs.
        setactivity();
        super.onCreate(savedInstanceState);
        ICentApplication.currentActivity = this;
        setcontentlayout(getLayoutInflater().inflate(R.layout.activity_forum_post_update, null));
        topic = (TopicInfo) getIntent().getSerializableExtra("topicinfo");
        position = getIntent().getIntExtra("position", -1);
        setAction_bar_title(getString(R.string.post_topic));
        // Empty when no institute is stored. The same value goes into the category request, the
        // save and every upload address.
        institute_id = mSharedPreferences.getString("SHARED_INSTITUTE_ID", "");

        category = findViewById(R.id.forum_post_category);
        categoryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, categories);
        category.setAdapter(categoryAdapter);
        subject = findViewById(R.id.forum_post_subject);
        description = findViewById(R.id.forum_post_description);
        subject.setText(topic.getTopicSubject());
        description.setText(topic.getTopicDescription());
        // A topic without pictures may carry a null list.
        if (topic.getTopicAttachmentList() != null) {
            attachments.addAll(topic.getTopicAttachmentList());
        }
        RecyclerView attachmentsView = findViewById(R.id.forum_post_attachments_rv);
        attachmentsView.setLayoutManager(new GridLayoutManager(this, MAX_ATTACHMENTS));
        attachmentAdapter = new ImageGalleryAdapter(this, attachments, 0, true, true);
        attachmentsView.setAdapter(attachmentAdapter);
        findViewById(R.id.forum_post_attach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked here so the picker isn't opened once the cap is reached.
                // onActivityResult checks again because one pick can return several pictures.
                if (attachments.size() >= MAX_ATTACHMENTS) {
                    Toast.makeText(ForumPostUpdateActivity.this, R.string.max_images_can_be_posted, Toast.LENGTH_SHORT).show();
                } else {
                    // This only asks for access. When access is held, onRequestPermissionsResult
                    // opens the picker with the same PICK_IMAGES code, and its result lands in
                    // onActivityResult.
                    AccessPermissions.askForPermission(Manifest.permission.READ_EXTERNAL_STORAGE, AccessPermissions.PICK_IMAGES, ForumPostUpdateActivity.this);
                }
            }
        });
        submit = findViewById(R.id.forum_post_submit);
        submit.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR());
        submit.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_BUTTON_TEXT_COLOR());
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });
        // Until this request succeeds the spinner is empty, and post stops at its first check.
        loadCategories();
    }

    /**
     * Fetches the institute's categories and selects the topic's current one. On failure or
     * exception nothing happens and the spinner stays empty; retry sends the whole request again.
     */
    void loadCategories() {
        JSONObject request = new JSONObject();
        try {
            request.put("InstituteID", institute_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpPutDefaultConstants(request, this, true, true, Model_Url.getSingleton().GETFORUMCATEGORYLIST, new NetworkListner() {
            @Override
            public void success(JSONObject response) {
                // A missing CategoryList parses as an empty array, so the list is never null here.
                ArrayList<CategoryTopicItem> list = new Gson().fromJson(response.optJSONArray("CategoryList") != null
                        ? response.optJSONArray("CategoryList").toString() : "[]", new TypeToken<ArrayList<CategoryTopicItem>>() {
                }.getType());
                categories.clear();
                categories.addAll(list);
                categoryAdapter.notifyDataSetChanged();
                // The loop does not stop at a match, so a duplicate ID leaves the last match
                // selected. A new topic, whose category ID matches none, keeps the first category.
                for (int i = 0; i < categories.size(); i++) {
                    if (categories.get(i).getCategoryID().equals(topic.getTopicCategoryID())) {
                        category.setSelection(i);
                    }
                }
            }

            @Override
            public void failure(JSONObject response) {
            }

            @Override
            public void Exception(Exception ex) {
            }
        }, false) {
            @Override
            public void retry() {
                loadCategories();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads the real state of the first requested permission instead of grantResults, so the
        // picker opens whenever access is held.
        if (requestCode == AccessPermissions.PICK_IMAGES && permissions.length > 0
                && ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            AccessPermissions.startActivity(requestCode, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker and an empty result.
        if (requestCode != AccessPermissions.PICK_IMAGES || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<Uri> picked = new ArrayList<>();
        // A pick of several pictures fills ClipData, while a single pick may come only through
        // getData, so both are read.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        // Adds pictures until the cap. For example, with two already attached and three picked,
        // two are added, the toast shows once and the third is dropped.
        for (Uri uri : picked) {
            if (attachments.size() >= MAX_ATTACHMENTS) {
                Toast.makeText(this, R.string.max_images_can_be_posted, Toast.LENGTH_SHORT).show();
                break;
            }
            attachments.add(uri.toString());
        }
        attachmentAdapter.notifyDataSetChanged();
    }

    /**
     * Checks the form, uploads the pictures still on the device (each upload puts its server path
     * in its place) and, once only server paths are left, saves the topic.
     */
    void post() {
        // A missing category and an empty subject show the same subject message. With no
        // categories loaded the form can't be sent.
        if (category.getSelectedItem() == null || subject.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, R.string.subjectempty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (description.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, R.string.descriptionempty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled so a second tap can't start another round of uploads or saves. The failure
        // paths of saveTopic and of each upload turn it back on.
        submit.setEnabled(false);
        // onlyurl is true for an empty list, so a topic without pictures is saved at once.
        if (onlyurl(attachments)) {
            saveTopic();
            return;
        }
        // Uploads run side by side, one per local picture, each tagged with its index. For
        // example, with [web address, local, local] indexes 1 and 2 are uploaded, and whichever
        // answer arrives second finds only web addresses and saves.
        for (int i = 0; i < attachments.size(); i++) {
            if (!Patterns.WEB_URL.matcher(attachments.get(i)).matches()) {
                UploadForumTopicAttachment(this, Uri.parse(attachments.get(i)), new ApiMethods.JsonResponseListner() {
                    @Override
                    public void responseJson(JSONObject json) {
                        // Each answer replaces only its own slot, found by the returned pos.
                        // FilePath has to match Patterns.WEB_URL, or onlyurl stays false and the
                        // save never starts.
                        attachments.set(json.optInt("pos"), json.optString("FilePath"));
                        if (onlyurl(attachments)) {
                            saveTopic();
                        }
                    }
                }, i, submit, institute_id);
            }
        }
    }

    void saveTopic() {
        // Read before the request so the result reports the category the topic had when the screen
        // opened, even if the spinner now names another.
        final String oldCategory = topic.getTopicCategoryID();
        JSONObject request = new JSONObject();
        try {
            // An empty TopicID asks for a new topic.
            request.put("TopicID", topic.getTopicID() != null ? topic.getTopicID() : "");
            // The spinner has a selection here, because post checked it before any path that leads
            // to this call.
            request.put("TopicCategoryID", ((CategoryTopicItem) category.getSelectedItem()).getCategoryID());
            request.put("TopicSubject", subject.getText().toString().trim());
            request.put("TopicDescription", description.getText().toString().trim());
            // By now every entry is a server path.
            request.put("TopicAttachmentList", new JSONArray(attachments));
            request.put("InstituteID", institute_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpPutDefaultConstants(request, this, true, true, Model_Url.getSingleton().CREATEUPDATEFORUMTOPIC, new NetworkListner() {
            @Override
            public void success(JSONObject response) {
                // The result carries the topic as the server saved it, including its ID, not the
                // form's values.
                TopicInfo saved = new Gson().fromJson(response.toString(), GetForumTopicInfoResponse.class).getTopicInfo();
                Intent result = new Intent();
                // -1 marks a new topic.
                result.putExtra("action", position == -1 ? "add" : "edit");
                result.putExtra("topicinfo", saved);
                result.putExtra("position", position);
                result.putExtra("oldcategeoryid", oldCategory);
                result.putExtra("topicid", saved.getTopicID());
                setResult(RESULT_OK, result);
                finish();
            }

            @Override
            public void failure(JSONObject response) {
                submit.setEnabled(true);
            }

            @Override
            public void Exception(Exception ex) {
                submit.setEnabled(true);
            }
        }, false) {
            @Override
            public void retry() {
                saveTopic();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Whether every attachment is already a web address (uploaded), so nothing is left to upload.
     */
    public static boolean onlyurl(ArrayList<String> attachments) {
        for (String attachment : attachments) {
            // Stops at the first entry that is still a local address.
            if (!Patterns.WEB_URL.matcher(attachment).matches()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uploads a picture for a topic or reply; the answer (with FilePath) comes back with "pos", the
     * picture's place in its list. A failed upload enables the view again.
     */
    public static void UploadForumTopicAttachment(final Context context, final Uri uri, final ApiMethods.JsonResponseListner listner,
                                                  final int pos, final View view, final String instituteid) {
        // User and session IDs are read from the ExactPreference file and are empty when absent.
        SharedPreferences preferences = context.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        // The base address is followed directly by UserID=, so it must end with its own query
        // separator. The extension is taken from the picture's address.
        String url = Model_Url.getSingleton().getUploadForumTopicAttachment(context)
                + "UserID=" + preferences.getString("SHARED_USER_ID", "")
                + "&SessionID=" + preferences.getString("SHARED_SESSION_ID", "")
                + "&InstituteID=" + instituteid
                + "&Extension=" + MediaUtils.getfileextension(uri, context);
        new UploadImage(context, uri, url, new FileUploadListner() {
            @Override
            public void uploadsuccess(JSONObject result) {
                try {
                    // pos is added to the server's answer so the listener knows which slot the
                    // upload belongs to, since answers can come back in any order.
                    result.put("pos", pos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listner.responseJson(result);
            }

            @Override
            public void uploadfailure(JSONObject result) {
                // Only the view is turned back on; the listener is not called. The picture stays
                // local, so a new tap of submit uploads it again.
                view.setEnabled(true);
            }

            @Override
            public void uploadProgress(int value) {
            }

            @Override
            public void uploadException(Exception exception) {
                view.setEnabled(true);
            }
        }, null, ImageUtils.getBitmap(uri, context), true, "") {
            @Override
            public void retry() {
                // A retry repeats the upload with the same slot, view and listener.
                UploadForumTopicAttachment(context, uri, listner, pos, view, instituteid);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public Activity setactivity() {
        activity = this;
        return activity;
    }
}
