/*
 * Builds the sub-menu's two-level list and narrows it by text and tags. groups and children are
 * the caller's data and are only read here. apply copies the passing entries into shownGroups and
 * shownChildren, and every position the list view asks about indexes those copies. Two paths reach
 * apply: the filter's publishResults, with the typed query, and the overridden
 * notifyDataSetChanged, which rebuilds with an empty query and the current tags. Rows use the
 * dashboard tile layout, with its count badge serving as the favourite star.
 */
package Adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welnetix.icent.R;
import com.welnetix.icent.SubMenuActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import models.MenuTag;
import models.Menus;

import utils.AppDynamiceTheme;

/**
 * The sub-menu list: level-2 menus as groups with their level-3 menus as children (the children
 * map is keyed by the group's menu id). Its filter keeps the menus whose name holds the query and
 * that carry a selected tag; a group stays when it or one of its children passes, and while a
 * query is set the groups open (expandonSearch). Favourite stars show when favourites are on.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Set by every apply: true while a non-blank query is in force, for the caller to expand the
     * groups.
     */
    public boolean expandonSearch;
    private final Activity activity;
    private final ArrayList<Menus> groups;
    private final HashMap<String, ArrayList<Menus>> children;
    private final AppDynamiceTheme appDynamiceTheme;
    private final boolean showFavourite;
    private final boolean loadFavourite;
    /**
     * Groups that passed the last apply, in the order of groups.
     */
    private final List<Menus> shownGroups = new ArrayList<>();
    /**
     * Passing children per group, keyed by the group's menu id; a group kept for its own match may
     * map to an empty list.
     */
    private final HashMap<String, List<Menus>> shownChildren = new HashMap<>();
    private final MenuFilter filter = new MenuFilter();

    public ExpandableListAdapter(Activity activity, ArrayList<Menus> groups, HashMap<String, ArrayList<Menus>> children,
                                 AppDynamiceTheme appDynamiceTheme, boolean showFavourite, boolean loadFavourite) {
        this.activity = activity;
        this.groups = groups;
        this.children = children;
        this.appDynamiceTheme = appDynamiceTheme;
        this.showFavourite = showFavourite;
        this.loadFavourite = loadFavourite;
    }

    public MenuFilter getFilter() {
        return filter;
    }

    @Override
    public void notifyDataSetChanged() {
        // Any outside refresh rebuilds the shown lists with an empty query, so a typed search is
        // dropped and expandonSearch turns false; the selected tags are kept.
        apply("", filter.tags);
        super.notifyDataSetChanged();
    }

    private void apply(CharSequence query, Set<MenuTag> tags) {
        shownGroups.clear();
        shownChildren.clear();
        // Walks a copy of groups. Example with the query "exam": a group "Academics" with a child
        // "Exam Results" stays with just that child, while a group "Exams" whose children all fail
        // stays with no children.
        for (Menus group : new ArrayList<>(groups)) {
            List<Menus> kids = new ArrayList<>();
            // Children are found by the group's menu id; a group with no entry in the map simply
            // has none.
            ArrayList<Menus> all = children.get(group.getMenuId());
            if (all != null) {
                for (Menus child : all) {
                    if (DashBoardMenuAdapter.matches(child, query, tags)) {
                        kids.add(child);
                    }
                }
            }
            if (DashBoardMenuAdapter.matches(group, query, tags) || !kids.isEmpty()) {
                shownGroups.add(group);
                shownChildren.put(group.getMenuId(), kids);
            }
        }
        // A blank or null query, including the "" from notifyDataSetChanged, leaves the groups
        // collapsed.
        expandonSearch = query != null && query.toString().trim().length() > 0;
    }

    @Override
    public int getGroupCount() {
        return shownGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts only filtered children, so a group whose children all failed reports 0 and is
        // then drawn as a directly openable entry.
        List<Menus> kids = shownChildren.get(shownGroups.get(groupPosition).getMenuId());
        return kids == null ? 0 : kids.size();
    }

    @Override
    public Menus getGroup(int groupPosition) {
        return shownGroups.get(groupPosition);
    }

    @Override
    public Menus getChild(int groupPosition, int childPosition) {
        List<Menus> kids = shownChildren.get(shownGroups.get(groupPosition).getMenuId());
        // Returns null for a position beyond the filtered children instead of throwing.
        return kids == null || childPosition >= kids.size() ? null : kids.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds is false, since filtering drops and shifts entries.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final Menus menu = getGroup(groupPosition);
        View view = bind(menu, convertView, parent, true);
        // an entry with no children opens as the sub-menu opens a level-2 menu; the others expand
        if (getChildrenCount(groupPosition) == 0 && activity instanceof SubMenuActivity) {
            view.setOnClickListener(v -> ((SubMenuActivity) activity).callSubWebviewNew(menu, groupPosition, 2, -1));
        } else {
            // A recycled row may still carry the open listener. setOnClickListener(null) leaves
            // the view clickable, so setClickable(false) is needed for the touch to reach the
            // list's own group click that expands the group.
            view.setOnClickListener(null);
            view.setClickable(false);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bind(getChild(groupPosition, childPosition), convertView, parent, false);
    }

    private View bind(Menus menu, View convertView, ViewGroup parent, boolean group) {
        // Group and child rows share one layout, so a converted view of either kind can be reused
        // for both.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_dashboard_menu, parent, false);
        ImageView icon = view.findViewById(R.id.dashboard_header_menu_icon_id);
        TextView title = view.findViewById(R.id.dashboard_header_menu_title_id);
        TextView star = view.findViewById(R.id.dashboard_header_menu_number_count_id);
        // Children are indented 48 px; the group's 0 must be set too, or a converted child row
        // would keep its 48.
        view.setPadding(group ? 0 : 48, 0, 0, 0);
        title.setText(menu.Name);
        title.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), group ? Typeface.BOLD : Typeface.NORMAL);
        title.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        ((GradientDrawable) icon.getBackground().mutate()).setColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        Glide.with(activity).load(menu.getMenuIconUrl())
                .apply(new RequestOptions().placeholder(R.drawable.ic_picture).error(R.drawable.ic_picture)).into(icon);
        // The star shows on favourite menus only when favourites are shown or loaded. Its text is
        // cleared and its background swapped because the view is the tile's count badge.
        boolean starred = (showFavourite || loadFavourite) && menu.isFavorite();
        star.setVisibility(starred ? View.VISIBLE : View.GONE);
        star.setText("");
        star.setBackground(activity.getResources().getDrawable(R.drawable.ic_star_stroke));
        return view;
    }

    public class MenuFilter extends Filter {
        private Set<MenuTag> tags = new HashSet<>();

        public MenuFilter setMenuTags(Set<MenuTag> tags) {
            // Null clears the tag restriction; a copy is kept so the caller's set can change
            // freely.
            this.tags = tags == null ? new HashSet<MenuTag>() : new HashSet<>(tags);
            return this;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Null becomes "", so apply sees no query.
            results.values = constraint == null ? "" : constraint.toString();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            apply((String) results.values, tags);
            // Calls the superclass directly, because the overridden notifyDataSetChanged would
            // rerun apply with an empty query and undo this filter.
            ExpandableListAdapter.super.notifyDataSetChanged();
        }
    }
}
