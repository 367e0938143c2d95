/*
 * Binds a list of user records into RecyclerView rows that show an avatar, a name, a bio and call,
 * email and chat actions, and narrows that list by search text. The list passed in stays in
 * userLists, while filterUserLists is what the item count, row binding, section index and every
 * click handler read; each filter pass swaps in a new list for it. getSections collects the
 * distinct first-name initials of the visible rows into mSections, and getPositionForSection reads
 * that list, so getSections has to run first. Click handlers resolve their row through the adapter
 * position at tap time and start activities or dialogs through the context, which is cast to
 * Activity.
 */
package Adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import chat.Model.BUser;
import chat.activities.ChatSearchActivity;
import chat.view.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.welnetix.icent.Cameraclick;
import com.welnetix.icent.ControlCentre;
import com.welnetix.icent.R;
import com.welnetix.icent.ZoomImageActivity;

import helper.MySpannable;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import models.ModelSharedConstants;
import models.UserListItem;

import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;
import utils.Dialog_Utils;
import utils.StringMatcher;

public class AppUserListAdapter extends RecyclerView.Adapter<AppUserListAdapter.MyViewHolder> implements Filterable, SectionIndexer {
    /**
     * Distinct uppercase initials in the order they first appear in filterUserLists, rebuilt by
     * getSections; it is empty until then, so getPositionForSection with any index above zero
     * needs getSections to have run.
     */
    private ArrayList<String> mSections = new ArrayList<>();

    private Context context;
    private ArrayList<UserListItem> userLists;
    /**
     * Starts as the very same list object as userLists; publishResults later replaces it with the
     * freshly built list, after which the two are separate.
     */
    private ArrayList<UserListItem> filterUserLists;
    private AppDynamiceTheme appDynamiceTheme;
    private boolean chatFeatureEnabled;
    private SharedPreferences mShare;
    /**
     * ID of the signed-in user from shared preferences, empty when not stored; a row whose userID
     * equals it has its action bar hidden, and its avatar opens the camera screen instead of the
     * zoom view.
     */
    String userID;
    /**
     * Owned by the caller; the adapter only changes its text and visibility after each filter
     * pass.
     */
    private TextView noResultsView;
    /**
     * Handed to ChatSearchActivity.createthread when a chat starts; it stays null until
     * setInstituteID is called.
     */
    private String instituteID;

    /**
     * mShare must be non-null because the user ID is read from it right away.
     */
    public AppUserListAdapter(ArrayList<UserListItem> userLists, Context context,boolean chatFeatureEnabled,SharedPreferences mShare,TextView noResultsView) {
        this.context = context;
        this.userLists = userLists;
        this.filterUserLists = userLists;
        this.appDynamiceTheme = new AppDynamiceTheme(context);
        this.chatFeatureEnabled=chatFeatureEnabled;
        this.mShare=mShare;
        userID = mShare.getString("SHARED_USER_ID", "");
        this.noResultsView=noResultsView;
    }
    public void setInstituteID(String instituteID) {
        this.instituteID = instituteID;
    }
    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is trimmed and lowercased, so " Ann " and "ann" filter the same way.
                String charString = charSequence.toString().trim().toLowerCase();
                ArrayList<UserListItem> filteredList = new ArrayList<>();
                // An empty query copies every entry of userLists into a new list rather than
                // reusing userLists itself.
                if (charString.length() < 1)
                    filteredList.addAll(userLists);
                else {
                    for (UserListItem userListItem :userLists) {
                        if ((userListItem.firstName.trim().toLowerCase() +" "
                                +userListItem.lastName.trim().toLowerCase()+
                                userListItem.primaryEmail.trim().toLowerCase() +
                                userListItem.primaryPhone.trim().toLowerCase() ).
                                contains(charString)) {
                            filteredList.add(userListItem);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(final CharSequence charSequence, FilterResults filterResults) {
                // The cast relies on performFiltering always storing an ArrayList; a null value
                // becomes an empty list so getItemCount never sees null.
                filterUserLists= (ArrayList<UserListItem>) filterResults.values;
                if (filterUserLists == null)
                    filterUserLists = new ArrayList<>();

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                        //for showing No Results View

                        if (hasAnyData()){
                            noResultsView.setVisibility(View.GONE);
                        }else {

                            if (userLists.size() > 0 && !hasAnyData()) { //if the search not returns any result
                                String noResultsText=context.getResources().getString(R.string.no_results)+" "+String.valueOf(charSequence);
                                noResultsView.setText(noResultsText);
                            } else {
                                noResultsView.setText(context.getResources().getString(R.string.no_records_found));
                            }
                            noResultsView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        };
    }

    @Override
    public Object[] getSections() {
        // Takes the first character of each firstName, uppercased and trimmed; a row with an empty
        // firstName throws inside the try and is skipped. Order follows the rows, not the
        // alphabet: Bob, Ann, bill gives ["B", "A"].
        ArrayList<String> sections = new ArrayList<>();
        for (int i = 0; i < filterUserLists.size(); i++) {
            try {
                if (!sections.contains(String.valueOf(filterUserLists.get(i).firstName.charAt(0)).toUpperCase().trim())) {
                    sections.add( String.valueOf(filterUserLists.get(i).firstName.charAt(0)).toUpperCase().trim());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // keep the distinct first-name initials for getPositionForSection
        mSections = new ArrayList<String>(sections);
        String[] sectionsArr = sections.toArray(new String[sections.size()]);
        return sectionsArr == null ? new String[0] : sectionsArr;
    }


    @Override
    public int getPositionForSection(int sectionIndex) {
        // Walks from the requested section down toward 0 and returns the first row whose initial
        // matches that section. Section 0 is handled as the digit section, checking "0" to "9"
        // instead of mSections.get(0). With sections ["B", "A"] and index 1, it returns the first
        // "A" row; if there is none, it falls back to the first row starting with a digit, and
        // otherwise to 0.
        for(int i=sectionIndex;i>=0;i--){
            for(int k=0;k<filterUserLists.size();k++) {
                if (i == 0) {
                    // For numeric section
                    for (int j = 0; j <= 9; j++) {
                        if (filterUserLists.get(k).firstName.length() > 0
                                && StringMatcher.match(String.valueOf(filterUserLists.get(k).firstName.charAt(0)).toUpperCase().trim(), String.valueOf(j)))
                            return k;
                    }
                } else {
                    // For other sections
                    if (filterUserLists.get(k).firstName.length() > 0
                            && StringMatcher.match(String.valueOf(filterUserLists.get(k).firstName.charAt(0)).toUpperCase().trim(), String.valueOf(mSections.get(i)))) {
                        return k;
                    }
                }
            }
        }
        return 0;
    }
    @Override
    public int getSectionForPosition(int i) {
        // Positions and sections are treated as the same index.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
       // Every position gets its own view type, so RecyclerView creates a holder per position and
       // recycles a holder only back into the same position.
       return position;
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so the same user gets a different id once filtering moves them.
        return i;
    }

    @Override
    public int getItemCount() {
        return filterUserLists.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int view_type) {
        // Inflated with attachToRoot false so the row takes the parent's layout params while
        // RecyclerView does the attaching itself.
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_list,viewGroup,false);
        MyViewHolder myViewHolder=new MyViewHolder(v);
        return  myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
            UserListItem userListItem = filterUserLists.get(i);

        // Images load at most 600x600. On failure, the listener sets the placeholder and returns
        // false, so Glide still applies its own error drawable. An empty picture sets the
        // placeholder directly, which also replaces any image left from an earlier bind.
        if (!TextUtils.isEmpty(userListItem.profilePic)) {
            Glide.with(context)
                    .load(userListItem.profilePic)
                    .apply(new RequestOptions().override(600, 600)
                            .error(R.drawable.ic_profilepic_placeholder)
                    )
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            myViewHolder.user_list_dp_ci.setImageResource(R.drawable.ic_profilepic_placeholder);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(myViewHolder.user_list_dp_ci);
        } else {
            myViewHolder.user_list_dp_ci.setImageResource(R.drawable.ic_profilepic_placeholder);
        }
        String fullName = userListItem.firstName + " " + userListItem.lastName;
        myViewHolder.user_list_name_tv.setText(fullName);
        myViewHolder.user_list_bio_tv.setText(userListItem.userBio);
        // A bio over 150 characters is cut to its first 135 characters followed by "...Read More":
        // a 200-character bio shows 135 characters and the link. The text then goes through
        // Html.fromHtml, so markup in the bio is interpreted. LinkMovementMethod is what lets the
        // clickable span receive taps. userBio must be non-null.
        if ((userListItem.userBio).length()>150){
            String showText=myViewHolder.user_list_bio_tv.getText().subSequence(0,135)+"...Read More";
            myViewHolder.user_list_bio_tv.setText(showText);
            myViewHolder.user_list_bio_tv.setMovementMethod(LinkMovementMethod.getInstance());
            myViewHolder.user_list_bio_tv.setText(myViewHolder.addClickablePartTextViewResizable(Html.fromHtml(showText), "Read More"
                    ,userListItem.firstName+" "+userListItem.lastName,userListItem.userBio
                    ,userListItem.profilePic ), TextView.BufferType.SPANNABLE);
        }
        else {
            myViewHolder.user_list_bio_tv.setText(userListItem.userBio);
        }
        // Call, email and chat actions appear only on other users' rows; each button also hides
        // when its phone or email is empty.
        if (userID != null && !userID.equals(userListItem.userID)) {
            myViewHolder.user_list_action_lyt.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(userListItem.primaryPhone)) {
                myViewHolder.user_list_call_btn.setVisibility(View.GONE);
            } else {
                myViewHolder.user_list_call_btn.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(userListItem.primaryEmail)) {
                myViewHolder.user_list_email_btn.setVisibility(View.GONE);
            } else {
                myViewHolder.user_list_email_btn.setVisibility(View.VISIBLE);
            }

            // The chat button needs both the adapter-wide flag and the user's own chat flag. The
            // ChatFlag preference then picks the layout: when it is on, the left icon shows
            // presence (a green-tinted online dot at 13.5dp, or an untinted radio-off ring at
            // 15dp); when it is off, only the right icon shows.
            if (chatFeatureEnabled && userListItem.userChatEnabled) {
                myViewHolder.user_list_chat_btn.setVisibility(View.VISIBLE);
                if (mShare.getBoolean("ChatFlag", false)) {
                    myViewHolder.user_list_chat_right_ic_iv.setVisibility(View.GONE);
                    myViewHolder.user_list_chat_left_ic_iv.setVisibility(View.VISIBLE);
                    if (userListItem.isUserOnline) {
                        myViewHolder.user_list_chat_left_ic_iv.setImageResource(android.R.drawable.presence_online);
                        int size = AppUtilsMethods.dp2px(context.getResources(), 13.5f);
                        myViewHolder.user_list_chat_left_ic_iv.getLayoutParams().width = size;
                        myViewHolder.user_list_chat_left_ic_iv.getLayoutParams().height = size;
                        ImageViewCompat.setImageTintList(myViewHolder.user_list_chat_left_ic_iv, ColorStateList.valueOf(Color.parseColor("#99CC00")));
                    }else {
                        myViewHolder.user_list_chat_left_ic_iv.setImageResource(android.R.drawable.radiobutton_off_background);
                        int size = AppUtilsMethods.dp2px(context.getResources(), 15f);
                        myViewHolder.user_list_chat_left_ic_iv.getLayoutParams().width = size;
                        myViewHolder.user_list_chat_left_ic_iv.getLayoutParams().height = size;
                        // The tint is cleared so a green tint from an earlier online bind does not
                        // stay on the offline ring.
                        ImageViewCompat.setImageTintList(myViewHolder.user_list_chat_left_ic_iv, null);
                    }

                }else {
                    myViewHolder.user_list_chat_right_ic_iv.setVisibility(View.VISIBLE);
                    myViewHolder.user_list_chat_left_ic_iv.setVisibility(View.GONE);                }
            } else {
                myViewHolder.user_list_chat_btn.setVisibility(View.GONE);
            }
        } else {
            myViewHolder.user_list_action_lyt.setVisibility(View.GONE);
        }
    }

    public boolean hasAnyData() {
        // True only when the filtered list exists and has at least one row; publishResults uses it
        // to decide whether the empty-state view shows.
        return filterUserLists != null && filterUserLists.size() > 0;
    }

    /**
     * The holder is an inner class so its listeners can read the adapter's fields. Listeners are
     * attached once here and look up the item at tap time through getAdapterPosition. The range
     * check skips taps while the position is unknown (-1) or past the current list.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView user_list_dp_ci;
        TextView user_list_name_tv, user_list_bio_tv, user_list_chat_title_tv;
        LinearLayout user_list_action_lyt;
        Button user_list_call_btn, user_list_email_btn;
        RelativeLayout user_list_chat_btn;
        ImageView user_list_chat_right_ic_iv, user_list_chat_left_ic_iv;

        public MyViewHolder(View itemView) {
            super(itemView);
            user_list_dp_ci = itemView.findViewById(R.id.user_list_dp_ci);
            user_list_name_tv = itemView.findViewById(R.id.user_list_name_tv);
            user_list_bio_tv = itemView.findViewById(R.id.user_list_bio_tv);
            user_list_action_lyt = itemView.findViewById(R.id.user_list_action_lyt);
            user_list_call_btn = itemView.findViewById(R.id.user_list_call_btn);
            user_list_email_btn = itemView.findViewById(R.id.user_list_email_btn);
            user_list_chat_btn = itemView.findViewById(R.id.user_list_chat_btn);
            user_list_chat_left_ic_iv = itemView.findViewById(R.id.user_list_chat_left_ic_iv);
            user_list_chat_right_ic_iv = itemView.findViewById(R.id.user_list_chat_right_ic_iv);
            user_list_chat_title_tv = itemView.findViewById(R.id.user_list_chat_title_tv);

            // Gives the avatar a 2dp border in the theme's header and footer color.
            final int size = AppUtilsMethods.dp2px(context.getResources(), 2f);
            user_list_dp_ci.setBorderWidth(size);
            user_list_dp_ci.setBorderColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            user_list_dp_ci.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position >= 0 && position < filterUserLists.size()) {
                        final UserListItem userListItem = filterUserLists.get(position);
                        // Tapping your own avatar opens Cameraclick with a ResultReceiver. When
                        // the result Bundle carries "profile_picture", the receiver updates this
                        // item's picture in place and refreshes the rows.
                        if (userID.equals(userListItem.userID)) {//click on own dp
                            Intent cameraClick = new Intent(context, Cameraclick.class);
                            cameraClick.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            cameraClick.putExtra("ProfilePic", "ONE2ONE");
                            cameraClick.putExtra("ProfilePicPath", userListItem.profilePic);
                            cameraClick.putExtra("updateProfilePictureListner", new ResultReceiver(null) {
                                @Override
                                protected void onReceiveResult(int resultCode, Bundle resultData) {
                                    if (resultData != null) {
                                        String profile_picture = resultData.getString("profile_picture");
                                        if (profile_picture != null) {
                                            userListItem.profilePic = profile_picture;
                                            notifyDataSetChanged();
                                        }
                                    }
                                }
                            });
                            context.startActivity(cameraClick);
                            ((Activity) context).overridePendingTransition(0, 0);
                        } else {//click on other object's dp
                            // Another user's avatar does nothing without a picture; otherwise the
                            // picture opens in ZoomImageActivity with an empty sender name.
                            if (TextUtils.isEmpty(userListItem.profilePic))
                                return;
                            Intent zoom = new Intent(context, ZoomImageActivity.class);
                            zoom.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            zoom.putExtra("img_path", userListItem.profilePic);
                            zoom.putExtra("sender_name", "");
                            context.startActivity(zoom);
                            ((Activity) context).overridePendingTransition(0, 0);
                        }
                    }
                }
            });

            //apply the theme settings
            user_list_name_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            user_list_name_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);

            user_list_bio_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            user_list_bio_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());

            user_list_action_lyt.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR());
            user_list_action_lyt.setDividerDrawable(new ColorDrawable(Color.WHITE));

            user_list_call_btn.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            user_list_call_btn.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            user_list_call_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position >= 0 && position < filterUserLists.size()) {
                        UserListItem userListItem = filterUserLists.get(position);
                        if (TextUtils.isEmpty(userListItem.primaryPhone))
                            return;

                        // ACTION_DIAL only opens the dialer with the number filled in and places
                        // no call; Uri.fromParts encodes the number into the tel URI.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", userListItem.primaryPhone, null));
                        context.startActivity(intent);
                    }
                }
            });

            user_list_email_btn.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            user_list_email_btn.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
            user_list_email_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position >= 0 && position < filterUserLists.size()) {
                        UserListItem userListItem = filterUserLists.get(position);
                        if (TextUtils.isEmpty(userListItem.primaryEmail))
                            return;

                        String[] servicesArray = new String[]{userListItem.primaryEmail};
                        Intent i = new Intent(Intent.ACTION_SEND);
                        // setType replaces the type and clears the mailto data set on the line
                        // before, so the chooser lists apps that handle a message/rfc822 send. If
                        // no app can take it, ActivityNotFoundException is caught and a toast is
                        // shown.
                        i.setDataAndType(Uri.parse("mailto:"), "text/plain");
                        i.setType("message/rfc822");
                        i.putExtra(Intent.EXTRA_EMAIL, servicesArray);
                        i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.subject));
                        i.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.email_message));
                        try {
                            context.startActivity(Intent.createChooser(i, "Send mail..."));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(context, context.getResources().getString(R.string.no_email_client), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            user_list_chat_title_tv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
            user_list_chat_title_tv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());

            // The chat listener is attached only if chat was enabled when this holder was created;
            // later bind calls do not attach or remove it.
            if (chatFeatureEnabled) {
                user_list_chat_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int position = getAdapterPosition();
                        if (position >= 0 && position < filterUserLists.size()) {
                            final UserListItem userListItem = filterUserLists.get(position);
                            if (!userListItem.userChatEnabled)
                                return;

                            // With ChatFlag on, builds a BUser from the ID, an empty second field,
                            // the full name and the picture, and opens a ONE2ONE thread. With it
                            // off, a dialog offers the control centre instead.
                            if (mShare.getBoolean("ChatFlag", false)) {
                                BUser selecteduser = new BUser(
                                        userListItem.userID, "", (userListItem.firstName + " " + userListItem.lastName),
                                        userListItem.profilePic);
                                ChatSearchActivity.createthread(selecteduser, "ONE2ONE", context,instituteID);
                            } else {
                                Dialog_Utils.showalertdialogwithoutappthemecallbacks(
                                        context, context.getResources().getString(R.string.app_name), true,
                                        context.getResources().getString(R.string.chat_is_currently_disabled_enable_message), true,
                                        context.getResources().getString(R.string.control_centre), true, context.getResources().getString(R.string.btn_txt_cancel), true, true, null,
                                        new Callable() {
                                            @Override
                                            public Object call() {
                                                // Opens ControlCentre for result with request code
                                                // 198. The ResultReceiver refreshes every row when
                                                // it reports back, so a changed ChatFlag shows up in
                                                // the chat icons.
                                                Intent controlCentre = new Intent(context, ControlCentre.class);
                                                controlCentre.putExtra("finisher", new ResultReceiver(null) {
                                                    @Override
                                                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                                                        notifyDataSetChanged();
                                                    }
                                                });
                                                ((Activity) context).startActivityForResult(controlCentre, 198);
                                                return null;
                                            }
                                        });
                            }
                        }
                    }
                });
            }
        }


        /**
         * Makes the first occurrence of strEnding clickable; tapping it opens a dialog with the
         * given title, the full message, the icon URL and the placeholder icon. If strEnding is
         * absent, the text comes back unchanged. Because indexOf finds the first occurrence, a bio
         * that itself contains "Read More" within its first 135 characters gets the span there
         * instead of on the appended link.
         */
        private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final String strEnding, final String dilaog_title
                , final String message, final String iconurl) {
            final String str = strSpanned.toString();
            SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

            if (str.contains(strEnding)) {
                ssb.setSpan(new MySpannable(false, context.getResources().getColor(android.R.color.holo_blue_light)) {
                    @Override
                    public void onClick(View widget) {
                        Log.d("","");

                        Dialog_Utils.showalertWithIconTextTitle(context
                                , dilaog_title, message
                                , context.getResources().getString(R.string.OK)
                                , "", true, null, null, true
                                , iconurl, R.drawable.ic_profilepic_placeholder, Gravity.START, true);



                    }
                }, str.indexOf(strEnding), str.indexOf(strEnding) + strEnding.length(), 0);
            }
            return ssb;
        }
    }
}
