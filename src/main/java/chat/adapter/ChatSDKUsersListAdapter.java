/*
 * Backs a RecyclerView that mixes section headers, user rows and chat-thread rows, and lets rows
 * either open a chat or be picked, up to a limit. Each item reports its own view type code through
 * getType (-103 header, -102 user, -101 thread); onCreateViewHolder and onBindViewHolder switch on
 * that code, and the user and thread binders fill in name, status, picture and student ID before
 * attaching the click handler. filterCampusProgramCountry rebuilds the shown list from the full
 * list, putting a header before the first matching user and before the first matching thread. It
 * then refreshes the list on the UI thread and reports the result count to the hosting
 * ChatSearchActivity. The action string fixed at construction decides whether a click opens a chat
 * or toggles selection, and it also sets how many rows may be selected.
 */
package chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import chat.Model.BUser;
import chat.Model.Header;
import chat.Model.ThreadModel;
import chat.Model.ThreadModelMembers;
import chat.Model.ThreadTypeModel;
import chat.activities.ChatListActivity;
import chat.activities.ChatSearchActivity;
import chat.holder.HeaderViewHolder;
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

import helper.OnItemCheckListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import utils.AppDynamiceTheme;
import utils.AppInstituteConfig;

@SuppressWarnings({"SimplifiableIfStatement", "StringEquality", "EqualsBetweenInconvertibleTypes"})
public class ChatSDKUsersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context bulletin_context;
    // Full unfiltered list, as passed to the constructor; filtering reads from it but never
    // replaces it.
    private List<ThreadTypeModel> bulletin_data;
    // List actually displayed; it starts as the same reference as bulletin_data and is swapped for
    // a new list each time a filter is applied.
    private List<ThreadTypeModel> filterList;
    private Typeface typeface;
    private String action;
    // Largest number of selected entries allowed; a tap that would select more is refused with a
    // toast.
    private int limit_item;
    String institute_id;
    private AppDynamiceTheme appDynamiceTheme;
    // Receives onItemCheck and onItemUncheck calls whenever a row's selection is toggled by a
    // click.
    @NonNull
    private OnItemCheckListener onItemCheckListener;
    int userRole = 0;

    public ChatSDKUsersListAdapter(List<ThreadTypeModel> data, Context context, String activity,
                                   OnItemCheckListener onItemCheckListener, String institute_id, AppInstituteConfig appInstituteConfig, int userCurrentRole) {
        this.bulletin_context = context;
        this.bulletin_data = data;
        this.filterList = data;
        this.institute_id = institute_id;
        this.action = activity;
        this.appDynamiceTheme = new AppDynamiceTheme(context);
        this.onItemCheckListener = onItemCheckListener;
        typeface = appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY();
        // Example with a group limit of 50: "create_group" allows 49 picks, and "add_members" with
        // 12 existing members allows 38. The "add_members" branch casts the context to
        // ChatSearchActivity, so a different context throws ClassCastException there; any other
        // action uses the transaction limit instead.
        if (action.equals("create_group"))
            this.limit_item = appInstituteConfig.getCHAT_MAX_GROUP_USER_LIMIT() - 1;
        else if (action.equals("add_members"))
            this.limit_item = appInstituteConfig.getCHAT_MAX_GROUP_USER_LIMIT() - ((ChatSearchActivity) context).existing_members.size();
        else
            this.limit_item = appInstituteConfig.getCHAT_MAX_TRANSACTION_LIMIT();
        this.userRole = userCurrentRole;
    }

    @NonNull
    public OnItemCheckListener getOnItemCheckListener() {
        return onItemCheckListener;
    }

    public void setOnItemCheckListener(@NonNull OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The model's own type code is returned, so these codes must match the cases in
        // onCreateViewHolder and onBindViewHolder.
        return filterList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return this.filterList != null ? this.filterList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when filtering reorders the
        // list.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v0;
        // User rows and thread rows share one layout and holder type and differ only in how they
        // are bound; an unknown code gets a plain built-in text row that onBindViewHolder leaves
        // unfilled.
        switch (viewType) {
            case -102: // user row
                v0 = inflater.inflate(R.layout.chat_sdk_row_contact, parent, false);
                ActionBarHomeActivity.setTextSize((ViewGroup) v0, bulletin_context);
                viewHolder = new MyViewHolder(v0);
                break;
            case -101: // chat thread row
                v0 = inflater.inflate(R.layout.chat_sdk_row_contact, parent, false);
                ActionBarHomeActivity.setTextSize((ViewGroup) v0, bulletin_context);
                viewHolder = new MyViewHolder(v0);
                break;
            case -103: // section header
                v0 = inflater.inflate(R.layout.header_view, parent, false);
                ActionBarHomeActivity.setTextSize((ViewGroup) v0, bulletin_context);
                viewHolder = new HeaderViewHolder(v0, appDynamiceTheme);
                break;
            default:
                v0 = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                viewHolder = new RecyclerView.ViewHolder(v0) {
                };
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThreadModel obj_thread;
        BUser obj_buser;
        Header _header;
        // Each cast relies on the type code matching the model class, for example a -102 item must
        // be a BUser.
        switch (holder.getItemViewType()) {
            case -103: // section header
                _header = (Header) filterList.get(position);
                ((HeaderViewHolder) holder).header_view.setText(_header.getHeader());
                break;
            case -102: // user row
                obj_buser = (BUser) filterList.get(position);
                userbindview((MyViewHolder) holder, obj_buser, position);
                break;
            case -101: // chat thread row
                obj_thread = (ThreadModel) filterList.get(position);
                configurethreadviewholder((MyViewHolder) holder, obj_thread);
                break;
        }
    }


    private void userbindview(final MyViewHolder holder, final BUser contact, int position) {
        holder.chat_user_name.setText(contact.getUserName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Html.fromHtml is called before the null or empty check below, so the status is
            // parsed (a null one as empty text) even when the row then hides it.
            holder.chat_user_Status.setText(Html.fromHtml(contact.getUserStatus() != null ? contact.getUserStatus() : "", Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.chat_user_Status.setText(Html.fromHtml(contact.getUserStatus() != null ? contact.getUserStatus() : "").toString());
        }
        // Visibility is decided separately from the text, so a null or empty status hides the
        // line.
        if (contact.getUserStatus() != null && !contact.getUserStatus().equals(""))
            holder.chat_user_Status.setVisibility(View.VISIBLE);
        else
            holder.chat_user_Status.setVisibility(View.GONE);

        // Glide loads the picture downscaled to 600 by 600 and falls back to the placeholder on
        // error; a missing or empty URL sets the placeholder directly.
        if (contact.getProfilePic() != null && !contact.getProfilePic().equals("")) {
            Glide.with(bulletin_context.getApplicationContext())
                    .load(contact.getProfilePic())
                    .apply(new RequestOptions().override(600, 600).error(R.drawable.ic_profilepic_placeholder))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.img_profile_picture.setImageResource(R.drawable.ic_profilepic_placeholder);
                            try {
                                // Logging sits in a try block so a null model, which would throw
                                // on toString, cannot break the failure callback.
                                Log.e("image_exception", model.toString());
                            } catch (Exception es) {
                                es.printStackTrace();
                            }
                            // Returning false lets Glide go on to apply the error drawable to the
                            // view as usual.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(holder.img_profile_picture);
        } else
            holder.img_profile_picture.setImageResource(R.drawable.ic_profilepic_placeholder);

        // For "add_members", a contact whose user ID matches an existing member is flagged as a
        // group member on the model itself, so the flag persists across binds. Existing members
        // and blocked users lose their checkbox, while "create_group" hides it only for blocked
        // users. Other actions keep the visibility set in the holder constructor.
        if (action.equals("add_members")) {
            if (bulletin_context instanceof ChatSearchActivity && ((ChatSearchActivity) bulletin_context).existing_members != null) {
                for (ThreadModelMembers member : ((ChatSearchActivity) bulletin_context).existing_members)
                    if (contact.getUserID().equals(member.getUserID())) {
                        contact.setGroup_member(true);
                        break;
                    }
            }
            if (contact.isGroup_member() || contact.isBlocked())
                holder.user_Seleted_check.setVisibility(View.GONE);
            else
                holder.user_Seleted_check.setVisibility(View.VISIBLE);
        } else if (action.equals("create_group")) {
            if (contact.isBlocked())
                holder.user_Seleted_check.setVisibility(View.GONE);
            else
                holder.user_Seleted_check.setVisibility(View.VISIBLE);
        }


        // Holders are recycled, so the checkbox is reset from the model's flag on every bind
        // rather than left as the previous row had it.
        holder.user_Seleted_check.setChecked(contact.isselected());
        // The divider under the last row is hidden, so each change in item count changes which row
        // lacks it.
        if (position == getItemCount() - 1)
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);
        // student IDs are only shown to roles 3 and 15
        if (userRole != 3 && userRole != 15) {
            holder.studentID.setVisibility(View.GONE);
            holder.onclickactions(contact);
        } else {
            if (contact.getStudentID() != null && !contact.getStudentID().isEmpty()) {
                holder.studentID.setVisibility(View.VISIBLE);
                holder.studentID.setText(contact.getStudentID());
            } else
                holder.studentID.setVisibility(View.GONE);
            holder.onclickactions(contact);
        }
    }

    // Binds a thread row from a ThreadModel: conversation name, status or fallback label, picture,
    // checkbox state, student ID, and the click handler.
    private void configurethreadviewholder(final MyViewHolder holder, ThreadModel data) {
        holder.chat_user_name.setText(data.getConversationName());
        // With no conversation status, a "HYBRID" user type shows a label built from the students,
        // staff and group strings, and every other case hides the status line.
        if (data.getConversationStatus() == null || data.getConversationStatus().equals("")) {
            holder.chat_user_Status.setVisibility(View.GONE);
            if (data.getUserType() != null) {
                if (data.getUserType().equals("HYBRID")) {
                    holder.chat_user_Status.setVisibility(View.VISIBLE);
                    holder.chat_user_Status.setText(bulletin_context.getResources().getString(R.string.students) + " & " + bulletin_context.getResources().getString(R.string.staff) + " " + bulletin_context.getResources().getString(R.string.group));
                } else {
                    holder.chat_user_Status.setVisibility(View.GONE);
                    holder.chat_user_Status.setText("");
                }

            } else
                holder.chat_user_Status.setVisibility(View.GONE);
        } else {
            holder.chat_user_Status.setVisibility(View.VISIBLE);
            // A non-empty status is parsed as HTML; on older platforms it is reduced to plain text
            // before display.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                holder.chat_user_Status.setText(Html.fromHtml(data.getConversationStatus(), Html.FROM_HTML_MODE_LEGACY));
            else
                holder.chat_user_Status.setText(Html.fromHtml(data.getConversationStatus()).toString());
        }

        // TextUtils.isEmpty already covers both null and "", so only a real URL is handed to
        // Glide.
        if (!TextUtils.isEmpty(data.getConversationPic()) && !data.getConversationPic().equals(null)) {
            Glide.with(bulletin_context.getApplicationContext())
                    .load(data.getConversationPic())
                    .apply(new RequestOptions().override(600, 600).error(R.drawable.ic_profilepic_placeholder))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On a failed load the placeholder is chosen from the thread type, the
                            // same way as when there is no URL.
                            holder.setDefaultImg(data);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(holder.img_profile_picture);
        } else {
            holder.setDefaultImg(data);
        }
        // The checkbox is reset from the model on every bind, because holders are reused across
        // rows.
        holder.user_Seleted_check.setChecked(data.isselected());

        // student IDs are only shown to roles 3 and 15
        if (userRole != 3 && userRole != 15) {
            holder.studentID.setVisibility(View.GONE);
            holder.onclickactions(data);
        } else {
            if (data.getStudentID() != null && !data.getStudentID().isEmpty()) {
                holder.studentID.setVisibility(View.VISIBLE);
                holder.studentID.setText(data.getStudentID());
            } else
                holder.studentID.setVisibility(View.GONE);
            holder.onclickactions(data);
        }
    }


    // Rebuilds the displayed list from the full list using campus, program and country ID lists
    // plus a free-text query; query must be non-null, since isEmpty and equals are called on it.
    @SuppressWarnings("HardCodedStringLiteral")
    public void filterCampusProgramCountry(final ArrayList<String> campus_id, final ArrayList<String> program_id, final ArrayList<String> country_id, final String query) {
        // With no filter list set and an empty query, the full list is restored as is.
        if ((campus_id == null || campus_id.isEmpty()) && (program_id == null || program_id.isEmpty()) && (country_id == null || country_id.isEmpty()) && query.isEmpty())
            filterList = bulletin_data;
        else {
            // LinkedHashSet keeps first-insertion order and skips any entry equal to one already
            // added.
            LinkedHashSet<ThreadTypeModel> linkedHashSet = new LinkedHashSet<>();
            boolean matchfound = false;
            boolean members_Added = false;
            boolean recent_Added = false;

            for (ThreadTypeModel obj : bulletin_data) {
                if (obj instanceof BUser) {
                    matchfound = false;
                    // A user is dropped when any non-empty filter list lacks that user's trimmed
                    // value; for example, campus_id ["5"] keeps a user whose campus ID is " 5 ".
                    if (((campus_id != null && !campus_id.isEmpty()) && !campus_id.contains(((BUser) obj).getCampusID().trim())) || ((program_id != null && !program_id.isEmpty())
                            && !program_id.contains(((BUser) obj).getProgramID().trim())) || ((country_id != null && !country_id.isEmpty())
                            && !country_id.contains(((BUser) obj).getCitizenshipCode().trim())))
                        continue;
                    if (!query.equals("")) {
                        // && binds tighter than ||, so the null check guards only the student ID
                        // test. A name matches on a case-insensitive substring, so query "an"
                        // matches "Anna"; the student ID matches on case-insensitive equality, and
                        // email, secondary email and phone match on exact trimmed equality.
                        if (((BUser) obj).getUserName().toLowerCase().trim().contains(query.toLowerCase().trim()) || ((BUser) obj).getStudentID() != null && ((BUser) obj).getStudentID().toLowerCase().trim().equals(query.toLowerCase().trim())
                                || ((BUser) obj).getEmailID().trim().equals(query.trim())
                                || ((BUser) obj).getSecondaryEmailID().trim().equals(query.trim())
                                || ((BUser) obj).getPhone().trim().equals(query.trim())) {
                            matchfound = true;
                        }
                    } else matchfound = true;

                    if (matchfound) {
                        // The "all members" header is added just once, right before the first
                        // matching user.
                        if (!members_Added) {
                            linkedHashSet.add(new Header(bulletin_context.getResources().getString(R.string.all_members)));
                            members_Added = true;
                        }
                        linkedHashSet.add(obj);
                    }
                }


                if (obj instanceof ThreadModel) {
                    // Threads are only searched when no campus, program or country filter is set
                    // and the query is non-empty; otherwise all of them are left out.
                    if ((campus_id == null || campus_id.isEmpty()) && (program_id == null || program_id.isEmpty()) && (country_id == null || country_id.isEmpty()) && !query.equals("")) {
                        matchfound = false;
                        if ((((ThreadModel) obj).getConversationName().toLowerCase().trim().contains(query.toLowerCase().trim())) ||
                                (((ThreadModel) obj).getStudentID() != null && ((ThreadModel) obj).getStudentID().toLowerCase().trim().equals(query.toLowerCase().trim())))
                            matchfound = true;

                        if (matchfound) {
                            // The "recent chat" header is added once, before the first matching
                            // thread. Because headers are added in encounter order, threads that
                            // come first in the full list put this header above the members
                            // header.
                            if (!recent_Added) {
                                linkedHashSet.add(new Header(bulletin_context.getResources().getString(R.string.recent_chat)));
                                recent_Added = true;
                            }
                            linkedHashSet.add(obj);
                        }
                    }
                }
            }
            // A fresh list is built so that the full list stays untouched for later filters.
            filterList = new ArrayList<>(linkedHashSet);
        }
        ((Activity) bulletin_context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChatSDKUsersListAdapter.this.notifyDataSetChanged();
                ((ChatSearchActivity) bulletin_context).noresults(query.trim(), filterList.size());
            }
        });
    }

    // Holds the views of one user or thread row; theming and checkbox visibility are set once when
    // the holder is created, not on each bind.
    public class MyViewHolder extends RecyclerView.ViewHolder {
        View divider;
        TextView studentID;
        RelativeLayout chat_user_parent_lyt;
        CircleImageView img_profile_picture;
        TextView chat_user_name;
        TextView chat_user_Status;
        AppCompatCheckBox user_Seleted_check;

        public MyViewHolder(View view) {
            super(view);
            chat_user_parent_lyt = (RelativeLayout) view.findViewById(R.id.chat_user_parent_lyt);
            img_profile_picture = (CircleImageView) view.findViewById(R.id.img_profile_picture);
            chat_user_name = (TextView) view.findViewById(R.id.chat_user_name);
            chat_user_Status = (TextView) view.findViewById(R.id.chat_user_status_tv_id);
            user_Seleted_check = (AppCompatCheckBox) view.findViewById(R.id.user_selected);
            divider = view.findViewById(R.id.users_line_divider);
            studentID = (TextView) view.findViewById(R.id.txt_user_studentID);
            AppCompatCheckBox checkBox = ((AppCompatCheckBox) user_Seleted_check);
            CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()));
            // The checkbox ignores direct taps, so selection changes only through the row click
            // handler, which keeps the model and listener in step.
            user_Seleted_check.setClickable(false);
            chat_user_name.setTypeface(typeface);
            chat_user_name.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            chat_user_Status.setTypeface(typeface);
            chat_user_Status.setTextColor(bulletin_context.getResources().getColor(android.R.color.darker_gray));
            studentID.setTypeface(typeface, Typeface.BOLD_ITALIC);
            studentID.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            // In "search_user" mode rows open chats rather than being selected, so the checkbox is
            // hidden.
            if (action.equals("search_user"))
                user_Seleted_check.setVisibility(View.GONE);
            else
                user_Seleted_check.setVisibility(View.VISIBLE);
        }

        /**
         * A "GROUP" thread gets the group placeholder, and any other thread type gets the
         * single-user placeholder.
         */
        public void setDefaultImg(ThreadModel data) {

            if (data.getThreadType().equals("GROUP")) {
                setMultipleUserDefaultImg();
            } else {
                setTwoUsersDefaultImg();
            }
        }

        public void setMultipleUserDefaultImg() {
            img_profile_picture.setImageResource(R.drawable.ic_group_profilepic_placeholder);
        }

        public void setTwoUsersDefaultImg() {
            img_profile_picture.setImageResource(R.drawable.ic_profilepic_placeholder);
        }

        /**
         * Sets a new row click listener on each bind, capturing the item just bound, so a recycled
         * holder acts on its current item. Clicks do nothing unless the context is a
         * ChatSearchActivity.
         */
        public void onclickactions(final ThreadTypeModel data) {
            chat_user_parent_lyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    if (bulletin_context instanceof ChatSearchActivity) {
                        String trackerId = "";
                        // In "search_user" mode a user starts a one-to-one thread, while a thread
                        // opens ChatListActivity with its ID and model and closes the search
                        // screen. Either way, a tracking event is then logged with the chosen
                        // name.
                        if (action.equals("search_user")) {
                            if (data instanceof BUser) {
                                ChatSearchActivity.createthread(((BUser) data), "ONE2ONE", bulletin_context, institute_id);
                                trackerId = ((BUser) data).getUserName();
                            } else if (data instanceof ThreadModel) {
                                intent = new Intent(bulletin_context, ChatListActivity.class);
                                intent.putExtra("activity", "search");
                                intent.putExtra("thread_id", ((ThreadModel) data).getThreadID());
                                intent.putExtra("IsNewThread", false);
                                intent.putExtra("DoesChatHistoryExist", true);
                                intent.putExtra("thread_model", ((ThreadModel) data));
                                intent.putExtra("InstituteID", institute_id);
                                ((ChatSDKUsersListAdapter) ChatSDKUsersListAdapter.this).bulletin_context.startActivity(intent);
                                trackerId = ((ThreadModel) data).getConversationName();
                                // finish is wrapped in try so a failure there does not stop the
                                // click handler after the new screen has been started.
                                try {
                                    ((Activity) bulletin_context).finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (bulletin_context instanceof ChatSearchActivity)
                                ((ICentApplication) ((ChatSearchActivity) bulletin_context)
                                        .getApplication()).trackEvent("User Chat",
                                        trackerId + "" +
                                                " Selected to Chat", ICentApplication.TrackerName.APP_TRACKER);

                        } else {
                            // In selection modes, group members and blocked users are ignored for
                            // "add_members", and blocked users are ignored for "create_group",
                            // before toggling.
                            if (action.equals("add_members")) {
                                if (data instanceof BUser && (((BUser) data).isGroup_member() || ((BUser) data).isBlocked())) {
                                    return;
                                }
                            } else if (action.equals("create_group")) {
                                if (data instanceof BUser && ((BUser) data).isBlocked())
                                    return;
                            }
                            // The model flag, the checkbox and the listener are all updated
                            // together so that a later rebind shows the same state the listener
                            // was told about.
                            if (data.isselected()) {
                                data.setIsselected(false);
                                user_Seleted_check.setChecked(false);
                                onItemCheckListener.onItemUncheck(data);
                            } else {
                                // Unselecting is always allowed, but selecting is refused once the
                                // activity's selected list has reached the limit. For example,
                                // with limit 49 and 49 already selected, a toast shows the message
                                // with "[x]" replaced by 49 and nothing changes.
                                if (bulletin_context instanceof ChatSearchActivity && ((ChatSearchActivity) bulletin_context).selected_users_list.size() >= limit_item) {
                                    String limit_of_conversation_mag = bulletin_context.getResources().getString(R.string.max_of_users_message).replace("[x]", limit_item + "");
                                    Toast.makeText(bulletin_context, limit_of_conversation_mag, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                data.setIsselected(true);
                                user_Seleted_check.setChecked(true);
                                onItemCheckListener.onItemCheck(data);
                            }
                        }
                    }
                }
            });
        }
    }
}
