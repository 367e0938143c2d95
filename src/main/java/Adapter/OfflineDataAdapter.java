/*
 * Binds a list of institutes, each carrying a nested list of offline content items, into cards.
 * Each card shows the institute name above an inner vertical RecyclerView of its content. Taps on
 * inner rows go to NetworkFailureDialogFragment.offlineDataClick with the tapped item, and a
 * load-more view passes the institute id to the supplied listener. Per-holder state lives in view
 * tags: the touch listener sits on parentlyt's tag and the inner content adapter on content_rv's
 * tag. Binding reads and replaces those tags so a reused holder never keeps a second listener.
 */
package Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnetix.icent.R;

import fragments.NetworkFailureDialogFragment;

import helper.Network.ApiMethods;
import helper.RecyclerTouchListener;

import java.util.ArrayList;

import models.OfflineData;
import models.OfflineDataContent;

import utils.AppDynamiceTheme;

public class OfflineDataAdapter extends RecyclerView.Adapter<OfflineDataAdapter.ViewHolder> {

    private Context context;
    private ArrayList<OfflineData> offlineDatalist;
    private AppDynamiceTheme appDynamiceTheme;
    /**
     * Called with an institute id when a card's load-more view is tapped, and only for cards whose
     * content list has more than three items.
     */
    private ApiMethods.StringResponseListner listner;

    public OfflineDataAdapter(Context context, ArrayList<OfflineData> offlineDatalist,
                              AppDynamiceTheme appDynamiceTheme, ApiMethods.StringResponseListner listner) {
        this.context = context;
        this.offlineDatalist = offlineDatalist;
        this.appDynamiceTheme = appDynamiceTheme;
        this.listner = listner;
    }

    @Override
    public int getItemCount() {
        return offlineDatalist.size();
    }

    @Override
    public OfflineDataAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.row_offline_data, viewGroup, false);
        // The theme is handed to the holder so fonts, colours and backgrounds are set once per
        // holder rather than on every bind.
        return new OfflineDataAdapter.ViewHolder(itemView, appDynamiceTheme);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Kept final so the click listeners created below read this position's item even after the
        // method returns.
        final OfflineData data = offlineDatalist.get(position);
        ArrayList<OfflineDataContent> contentList = data.contentList;
        // A null or empty content list falls to the else branch, which hides the whole card and
        // clears its tags instead of leaving an empty box.
        if (contentList != null && contentList.size() > 0) {
            viewHolder.parentlyt.setVisibility(View.VISIBLE);
            viewHolder.itemView.setVisibility(View.VISIBLE);
            viewHolder.instituteName.setText(data.instituteName);
            viewHolder.content_rv.setVisibility(View.VISIBLE);
            // The position given to onClick is a row index inside content_rv, so it is used
            // directly as an index into this institute's contentList.
            RecyclerTouchListener touchListener = new RecyclerTouchListener(context, viewHolder.content_rv,
                    new RecyclerTouchListener.ClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            // The cast of context to Activity and the list lookup both run inside
                            // the try, so a failure is printed and the tap is otherwise ignored.
                            try {
                                NetworkFailureDialogFragment.offlineDataClick((Activity) context, data.contentList.get(position));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLongClick(View view, int position) {
                        }
                    });

            // Any listener from an earlier bind of this holder is detached before the new one is
            // added, as the empty branch below does.
            viewHolder.content_rv.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) viewHolder.parentlyt.getTag());
            // The new listener is stored on parentlyt's tag so the next bind, or the empty branch,
            // can find and remove it.
            viewHolder.parentlyt.setTag(touchListener);
            viewHolder.content_rv.addOnItemTouchListener(touchListener);

            // The content adapter is cached on the inner list's tag and reused
            OfflineContentAdapter adapter = (OfflineContentAdapter) viewHolder.content_rv.getTag();

            // Because getItemViewType returns the position, a holder is only rebound at the
            // position it was created for, so a cached adapter was built for the same position.
            if (adapter != null) {
                viewHolder.content_rv.setAdapter(adapter);
            } else {
                // The count passed to the inner adapter is capped at three: five items give 3, two
                // items give 2.
                int itemCount = (data.contentList.size() > 3) ? 3 : data.contentList.size();
                adapter = new OfflineContentAdapter(context, data.contentList, appDynamiceTheme, itemCount);
                viewHolder.content_rv.setAdapter(adapter);
            }

            viewHolder.content_rv.setTag(adapter);

            // Shown only when the cap above actually cut items off; with exactly three items the
            // load-more view stays hidden and its click listener is cleared.
            if (data.contentList.size() > 3) {
                viewHolder.loadmoretv.setVisibility(View.VISIBLE);
                viewHolder.loadmoretv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String instituteID = data.instituteID;
                        listner.responseString(instituteID);
                    }
                });
            } else {
                viewHolder.loadmoretv.setVisibility(View.GONE);
                viewHolder.loadmoretv.setOnClickListener(null);
            }

        } else {
            // Each tag, listener and adapter is reset here so a holder bound to an empty institute
            // carries nothing over from a previous bind.
            viewHolder.parentlyt.setVisibility(View.GONE);
            viewHolder.itemView.setVisibility(View.GONE);
            viewHolder.content_rv.setVisibility(View.GONE);
            viewHolder.content_rv.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) viewHolder.parentlyt.getTag());
            viewHolder.parentlyt.setTag(null);
            viewHolder.content_rv.setTag(null);
            viewHolder.content_rv.setAdapter(null);
            viewHolder.loadmoretv.setVisibility(View.GONE);
            viewHolder.loadmoretv.setOnClickListener(null);
            viewHolder.instituteName.setText("");
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids match positions, so they follow the row index and not the institute.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView never gives a holder made for one
        // position to another.
        return position;
    }


    /**
     * Non-static inner class, so the constructor can read the adapter's context field for the
     * layout manager.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView content_rv;
        LinearLayout parentlyt;
        TextView instituteName;
        TextView loadmoretv;

        public ViewHolder(View itemView, AppDynamiceTheme appDynamiceTheme) {
            super(itemView);

            parentlyt = itemView.findViewById(R.id.row_offline_data_parent_lyt);

            instituteName = itemView.findViewById(R.id.row_offline_data_instiName_tvid);
            loadmoretv = itemView.findViewById(R.id.row_offline_data_loadmore_tvid);
            content_rv = itemView.findViewById(R.id.row_offlinedata_content_rv);

            instituteName.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY(), Typeface.BOLD);
            loadmoretv.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());


            // Each card gets its own vertical LinearLayoutManager, since a RecyclerView cannot
            // share one.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            content_rv.setLayoutManager(layoutManager);

            itemView.findViewById(R.id.row_offline_data_div_id).setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());


            instituteName.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_TEXT_COLOR());
            loadmoretv.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());

            // Both gradient stops are the same colour and setColor then fills with it, so the card
            // is a solid rounded box with a 4 px border in the header/footer colour.
            GradientDrawable layoutGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR(), appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR()});
            layoutGradient.setColor(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            layoutGradient.setCornerRadius(10);
            layoutGradient.setStroke(4, appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            itemView.setBackground(layoutGradient);

            // The load-more view gets the same treatment: a solid background-theme fill with a 2
            // px border in the header/footer colour.
            GradientDrawable btn_view = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                   new int[]{appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR(), appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR()});
            btn_view.setColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
            btn_view.setCornerRadius(10);
            btn_view.setStroke(2, appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR());
            loadmoretv.setBackground(btn_view);

            content_rv.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());

        }

    }
}
