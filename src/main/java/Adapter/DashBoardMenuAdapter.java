/*
 * Shows the dashboard's menus as a grid of tiles and lets the dashboard narrow them by name and
 * tag. The adapter keeps two lists. menus is the dashboard's own list it was given. shown holds
 * the tiles actually bound; it starts empty and is filled only when MenuFilter publishes, so
 * getFilter().filter(...) must run (after setMenuTags if tags matter) before any tile appears.
 * Unread counts are read from shared preferences at construction and again in updateMenuCounts,
 * and iniHeight switches tiles from wrap-content to square cells. Removals go through
 * noteItemRemoved so both lists change together.
 */
package Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welnetix.icent.R;

import fragments.DashboardMenu;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import models.MenuTag;
import models.Menus;

import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;

/**
 * The dashboard's grid of menu tiles: icon, name and, on the Notification and Chat tiles, the
 * institute's unread count. It shows the menus of the dashboard's list that pass its filter (a
 * name query and the selected tags); taps and long presses go to Onclickmenu.
 */
public class DashBoardMenuAdapter extends RecyclerView.Adapter<DashBoardMenuAdapter.MenuViewHolder> {

    /**
     * Supplies the font, text colour, icon background colour and column count used when binding
     * and sizing tiles.
     */
    public AppDynamiceTheme appDynamiceTheme;
    private final ArrayList<Menus> menus;
    /**
     * The filtered subset of menus in display order; getItemCount and every adapter position refer
     * to this list, not to menus.
     */
    private final List<Menus> shown = new ArrayList<>();
    private final Context context;
    private final Onclickmenu onclickmenu;
    private final MenuFilter filter = new MenuFilter();
    /**
     * Unread totals shown on the Notification and Chat tiles; only readCounts changes them.
     */
    private int notificationCount, chatCount;
    /**
     * Applied to every bound tile; stays wrap-content until iniHeight runs.
     */
    private int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public DashBoardMenuAdapter(ArrayList<Menus> menus, Context context, Onclickmenu onclickmenu) {
        this.menus = menus;
        this.context = context;
        this.onclickmenu = onclickmenu;
        appDynamiceTheme = new AppDynamiceTheme(context);
        // Counts are loaded here so the first bind already has them; later changes need
        // updateMenuCounts.
        readCounts();
    }

    /**
     * Square tiles for the column layout: each tile as high as a column is wide.
     */
    public void iniHeight() {
        // Math.max keeps the divisor at least 1, so a column setting of 0 or less gives one
        // full-width column instead of a division by zero. With a 1080 px wide screen and 3
        // columns, each tile is 360 px high.
        int columns = Math.max(1, appDynamiceTheme.getDynamicSkinDashboardDisplayColumn());
        itemHeight = AppUtilsMethods.getScreenWidth() / columns;
        // Bound tiles keep their old height until rebound, so the whole grid is redrawn.
        notifyDataSetChanged();
    }

    public void updateMenuCounts() {
        readCounts();
        notifyDataSetChanged();
    }

    private void readCounts() {
        // The counts are stored as longs under flutter.-prefixed keys in the
        // FlutterSharedPreferences file; a missing key reads as 0, which hides the badge.
        SharedPreferences prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        notificationCount = (int) prefs.getLong("flutter.SharedInstituteUnReadNotificationCount", 0);
        chatCount = (int) prefs.getLong("flutter.SharedInstituteUnReadChatCount", 0);
    }

    public boolean hasAnyData() {
        // Reflects the last filter result, so it is false before the first filter run as well as
        // when nothing matches.
        return !shown.isEmpty();
    }

    /**
     * Takes a menu out of the tiles (and out of the dashboard's list) after it stopped being a
     * favourite in favourites mode.
     */
    public void noteItemRemoved(Menus menu, int position) {
        // The menu also leaves the dashboard's list, so a later filter run does not bring it back.
        menus.remove(menu);
        // Fast path: when the given position still holds this very object (identity check), only
        // that tile is removed and animated. Otherwise the position is stale, the menu is removed
        // by equality and the grid is fully redrawn. A negative position such as RecyclerView's
        // NO_POSITION always takes the slow path.
        if (position >= 0 && position < shown.size() && shown.get(position) == menu) {
            shown.remove(position);
            notifyItemRemoved(position);
        } else {
            shown.remove(menu);
            notifyDataSetChanged();
        }
    }

    public MenuFilter getFilter() {
        return filter;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dashboard_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MenuViewHolder holder, int position) {
        // Positions index shown, the filtered list.
        final Menus menu = shown.get(position);
        // Set on every bind because a recycled view may still carry the height it had before
        // iniHeight ran.
        holder.itemView.getLayoutParams().height = itemHeight;
        holder.title.setText(menu.Name);
        holder.title.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
        // The text colour, and on the next line the icon background, come from the theme; mutate()
        // gives this tile's background its own drawable state, so recolouring it does not alter
        // the shared drawable that other tiles were inflated from.
        holder.title.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        ((GradientDrawable) holder.icon.getBackground().mutate()).setColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
        // The placeholder shows while the icon loads, and the same picture shows when the load
        // fails.
        Glide.with(context).load(menu.getMenuIconUrl())
                .apply(new RequestOptions().placeholder(R.drawable.ic_picture).error(R.drawable.ic_picture))
                .into(holder.icon);
        // The badge count is chosen by the menu's page URL: the Notification page gets
        // notificationCount, the Chat page gets chatCount, and every other menu gets 0. For
        // example, a Chat tile with chatCount 4 shows "4"; with 0 the badge is hidden.
        int count = DashboardMenu.MenuScreenUrl.NOTIFICATION_MENU.equals(menu.getMenuPageURL()) ? notificationCount
                : DashboardMenu.MenuScreenUrl.CHAT_MENU.equals(menu.getMenuPageURL()) ? chatCount : 0;
        // Visibility is reset on every bind, so a recycled tile never keeps another menu's badge.
        holder.count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        holder.count.setText(String.valueOf(count));
        holder.count.setBackground(context.getResources().getDrawable(R.drawable.red_circle));
        // getAdapterPosition is read at tap time, so the position passed is still right after
        // earlier tiles were removed; it can be NO_POSITION (-1) while a layout change is pending.
        holder.itemView.setOnClickListener(v -> onclickmenu.onmenuclick(menu, holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            onclickmenu.onMenuLongClick(menu, holder.getAdapterPosition(), v);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    /**
     * True when the menu's name holds the query (in any case) and, if tags are selected, the menu
     * carries one of them.
     */
    static boolean matches(Menus menu, CharSequence query, Set<MenuTag> tags) {
        // A null query counts as empty, and the query is trimmed and lower-cased once. For
        // example, "  Fee " becomes "fee", which matches a menu named "School Fees".
        String q = query == null ? "" : query.toString().trim().toLowerCase();
        // With a non-empty query, a menu without a name never matches.
        if (!q.isEmpty() && (menu.Name == null || !menu.Name.toLowerCase().contains(q))) {
            return false;
        }
        // No selected tags means no tag restriction.
        if (tags == null || tags.isEmpty()) {
            return true;
        }
        // One shared tag is enough. The lookup relies on MenuTag's equals/hashCode, and a menu
        // with null tags fails whenever tags are selected.
        if (menu.menuTags != null) {
            for (MenuTag tag : menu.menuTags) {
                if (tags.contains(tag)) {
                    return true;
                }
            }
        }
        return false;
    }

    public class MenuFilter extends Filter {
        /**
         * Starts empty, so filtering by query alone works before any tags are set.
         */
        private Set<MenuTag> tags = new HashSet<>();

        public MenuFilter setMenuTags(Set<MenuTag> tags) {
            // Copied so later changes to the caller's set do not alter the filter; the new tags
            // take effect on the next filter() call.
            this.tags = new HashSet<>(tags);
            return this;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<Menus> result = new ArrayList<>();
            for (Menus menu : new ArrayList<>(menus)) {
                if (matches(menu, constraint, tags)) {
                    result.add(menu);
                }
            }
            FilterResults results = new FilterResults();
            results.values = result;
            results.count = result.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread, where shown is replaced as a whole and the grid redrawn.
            shown.clear();
            shown.addAll((List<Menus>) results.values);
            notifyDataSetChanged();
        }
    }

    /**
     * Implemented by the dashboard; position is the adapter position at the moment of the tap or
     * long press.
     */
    public interface Onclickmenu {
        void onmenuclick(Menus menusItem, int position);

        void onMenuLongClick(Menus menus, int position, View v);
    }

    /**
     * Holds the three views of item_dashboard_menu, looked up once per inflated view.
     */
    static class MenuViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView count;

        MenuViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.dashboard_header_menu_icon_id);
            title = view.findViewById(R.id.dashboard_header_menu_title_id);
            count = view.findViewById(R.id.dashboard_header_menu_number_count_id);
        }
    }
}
