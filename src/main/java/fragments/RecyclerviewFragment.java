/*
 * A list page that the owning screen fills and controls from outside. The adapter and an optional
 * scroll listener come from newInstance. onCreateView wires them to the indexable RecyclerView,
 * and the getters give back the empty text, load-more row and refresh layout for the owner to
 * show, hide or enable. The view getters return null until onCreateView has run.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welnetix.icent.R;

import view.IndexableRecylerView;

/**
 * One page of the tabbed lists (chat users, workshop attendees, notifications, forum topics): the
 * adapter's list with its A-Z index, a "no results" text, a "loading more" row at the bottom and a
 * pull-to-refresh that the owning screen drives.
 */
public class RecyclerviewFragment extends Fragment {

    /**
     * Public so the owner can reach the list itself, for example to scroll it or set up its index.
     */
    public IndexableRecylerView listResults;
    /**
     * Kept only in a field, not in arguments, so a fragment that the system recreates has no
     * adapter.
     */
    private RecyclerView.Adapter adapter;
    private RecyclerView.OnScrollListener onScrollListener;
    private TextView noresults_tv;
    private View frag_loadmore_lyt;
    private TextView frag_loadmore_tv;
    private SwipeRefreshLayout swipeRefreshLayout;

    public static RecyclerviewFragment newInstance(RecyclerView.Adapter adapter) {
        return newInstance(adapter, null);
    }

    /**
     * The scroll listener typically drives paging. It is attached in onCreateView, so it applies
     * to every view this fragment creates.
     */
    public static RecyclerviewFragment newInstance(RecyclerView.Adapter adapter, RecyclerView.OnScrollListener onScrollListener) {
        RecyclerviewFragment fragment = new RecyclerviewFragment();
        fragment.adapter = adapter;
        fragment.onScrollListener = onScrollListener;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        listResults = view.findViewById(R.id.frag_recyclerview_rv);
        noresults_tv = view.findViewById(R.id.frag_recyclerview_noresults_tv);
        frag_loadmore_lyt = view.findViewById(R.id.frag_recyclerview_loadmore_lyt);
        frag_loadmore_tv = view.findViewById(R.id.frag_recyclerview_loadmore_tv);
        swipeRefreshLayout = view.findViewById(R.id.frag_recyclerview_srl);
        // Pull-to-refresh starts off; an owner that wants it enables it through
        // getSwipeRefreshLayout().
        swipeRefreshLayout.setEnabled(false);
        listResults.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Animates item inserts and removals as the owner updates the adapter.
        listResults.setItemAnimator(new DefaultItemAnimator());
        listResults.setAdapter(adapter);
        if (onScrollListener != null) {
            listResults.addOnScrollListener(onScrollListener);
        }
        return view;
    }

    /**
     * Available before onCreateView, unlike the view getters below.
     */
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public TextView getNoresults_tv() {
        return noresults_tv;
    }

    public View getFrag_loadmore_lyt() {
        return frag_loadmore_lyt;
    }

    public TextView getFrag_loadmore_tv() {
        return frag_loadmore_tv;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }
}
