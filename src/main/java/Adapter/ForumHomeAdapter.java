/*
 * Lists forum categories, each row showing the category name, an optional load-more label and a
 * nested RecyclerView of the category's topics driven by a ForumInfoAdapter. getView builds or
 * recycles the row, picks a horizontal or vertical layout for the nested list from the item's
 * display style, and keeps one ForumInfoAdapter per row view in the RecyclerView's tag, pointing
 * it at the new item's topics on reuse. Callbacks from that nested adapter can drop emptied
 * categories from the shared list, refresh this adapter and ask the ForumActivity to load more
 * topics or update its empty-list text.
 */
package Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.ForumActivity;
import com.welnetix.icent.R;

import helper.Network.ApiMethods;

import java.util.ArrayList;

import models.CategoryTopicItem;

import utils.AppDynamiceTheme;

public class ForumHomeAdapter extends BaseAdapter {
    Context context;
    AppDynamiceTheme appDynamiceTheme;
    private ArrayList<CategoryTopicItem> forumtopiclistlist;
    boolean allow_edit_create;
    String institute_id;


    ForumHomeAdapter() {
    }

    public ForumHomeAdapter(Context ctx, ArrayList<CategoryTopicItem> list, AppDynamiceTheme appDynamiceTheme,boolean allow_edit_create,String institute_id) {
        this.context = ctx;
        this.forumtopiclistlist = list;
        this.appDynamiceTheme = appDynamiceTheme;
        this.allow_edit_create = allow_edit_create;
        this.institute_id = institute_id;

    }

    @Override
    public int getCount() {
        return forumtopiclistlist.size();

    }

    @Override
    public CategoryTopicItem getItem(int position) {

        return forumtopiclistlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the slot, not the category, once items are
        // removed.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.row_forumhometopiccontainer, null);
            holder.forum_topicdiver_v = convertView.findViewById(R.id.forum_topicdiver_v);
            holder.parentlyt = convertView.findViewById(R.id.forum_topicparent_lyt);
            holder.topicname = convertView.findViewById(R.id.forum_topicname_tv);
            holder.topiclist = convertView.findViewById(R.id.forum_topiclist_rv);
            holder.loadmoretv = convertView.findViewById(R.id.forum_topic_loadmore_tv);
            holder.forum_topicdiver_vtwo = convertView.findViewById(R.id.forum_topicdivider_view);

            holder.topicname.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
            holder.loadmoretv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
            holder.loadmoretv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }


        final CategoryTopicItem imageTextArrayItem = getItem(position);
        // Kept on the holder because the nested adapter's callback is created only once per row
        // view, yet must act on whichever category the view shows now.
        holder.item = imageTextArrayItem;
        holder.topicname.setText(imageTextArrayItem.getCategoryName());


        holder.topiclist.setHasFixedSize(true);

        int orientation = LinearLayoutManager.HORIZONTAL;
        // Only a display style of "vertical", ignoring case and surrounding spaces (for example "
        // Vertical "), stacks the topics; null or any other value keeps the list horizontal.
        if (imageTextArrayItem.getDisplayStyle() != null && imageTextArrayItem.getDisplayStyle().toLowerCase().trim().equals("vertical"))
            orientation = LinearLayoutManager.VERTICAL;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, orientation, false);
        holder.topiclist.setLayoutManager(layoutManager);

        // A null tag means no nested adapter was made for this row view yet, either because the
        // view is new or because its earlier item had no topic list, so creation is tried again
        // here.
        ForumInfoAdapter forumInfoAdapter = (ForumInfoAdapter) holder.topiclist.getTag();
        if (forumInfoAdapter == null) {
            if (imageTextArrayItem.getCategoryTopicList() != null) {
                forumInfoAdapter = new ForumInfoAdapter(imageTextArrayItem.getCategoryTopicList(), context, orientation, new ApiMethods.ObjectResponseListner() {
                    @Override
                    public void responseJson(Object result) {

                        // The callback reads the item most recently bound to this row view.
                        if (holder.item.isMorButtonDisplay()) {
                            ((ForumActivity) context).initloadmoreapi(holder.item.getCategoryID(), 0);
                        }

                        // A category whose topics are all gone is dropped from the shared list,
                        // and notifyDataSetChanged then rebuilds the rows without it.
                        if (holder.item.getCategoryTopicList() == null || holder.item.getCategoryTopicList().size() < 1) {
                            forumtopiclistlist.remove(holder.item);
                        }

                        notifyDataSetChanged();

                        if (context instanceof ForumActivity) {
                            ((ForumActivity) context).updateNoadataTv();
                        }
                    }
                },null,allow_edit_create,institute_id);
                forumInfoAdapter.setCategeoryid(imageTextArrayItem.getCategoryID());
                holder.topiclist.setAdapter(forumInfoAdapter);
                holder.topiclist.setTag(forumInfoAdapter);
            } else {
                holder.topiclist.setTag(null);
            }
            // Text sizes are applied only on the path where no nested adapter was found, which
            // covers every newly inflated view.
            ActionBarHomeActivity.setTextSize(convertView, context);
        } else {
            // The cached adapter is repointed at the new item's topics, while the layout manager
            // above is replaced on every bind so the orientation follows the new item.
            forumInfoAdapter.setItem(imageTextArrayItem.getCategoryTopicList());
            forumInfoAdapter.setCategeoryid(imageTextArrayItem.getCategoryID());
            forumInfoAdapter.notifyDataSetChanged();
        }

        // A category with a null or empty topic list keeps its slot in the list, but its row
        // content is hidden.
        if (imageTextArrayItem.getCategoryTopicList() == null || imageTextArrayItem.getCategoryTopicList().size() < 1) {
            holder.parentlyt.setVisibility(View.GONE);
        } else {
            holder.parentlyt.setVisibility(View.VISIBLE);
        }


        // The lower divider appears on every row once there are two or more categories; with 1
        // category it is hidden.
        if (getCount() > 1)
            holder.forum_topicdiver_vtwo.setVisibility(View.VISIBLE);
        else
            holder.forum_topicdiver_vtwo.setVisibility(View.GONE);

        // The first row gets no upper divider, so dividers only separate rows.
        if (position == 0)
            holder.forum_topicdiver_v.setVisibility(View.GONE);
        else
            holder.forum_topicdiver_v.setVisibility(View.VISIBLE);


        if (!(imageTextArrayItem.isMorButtonDisplay())) {
            holder.loadmoretv.setVisibility(View.GONE);
        } else {
            holder.loadmoretv.setVisibility(View.VISIBLE);
            holder.loadmoretv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The category is looked up in the list at click time through the position
                    // captured at bind.
                    if (context instanceof ForumActivity) {
                        ((ForumActivity) context).lodmoreFragment(getItem(position).getCategoryID(), getItem(position).getCategoryName());
                    }
                }
            });
        }

        return convertView;
    }

    static class ViewHolder {
        private TextView topicname;
        private View forum_topicdiver_v;
        private View forum_topicdiver_vtwo;
        private RecyclerView topiclist;
        private TextView loadmoretv;
        private RelativeLayout parentlyt;
        private CategoryTopicItem item;
    }


}
