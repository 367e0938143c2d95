/*
 * Serves a fixed set of pager pages, each page made of a fragment, a title and a key held at the
 * same index in three lists. The lists grow together through addFragment, and the pager reads them
 * back by position. Titles are not returned raw but passed through
 * IndexPageActivity.initMenuTextSize. callAdapterFilter sends campus, program and country filters
 * to the list adapter of the page at a given position. Returning POSITION_NONE makes the pager
 * rebuild every page whenever the data set changes.
 */
package chat.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welnetix.icent.IndexPageActivity;

import fragments.RecyclerviewFragment;

import java.util.ArrayList;
import java.util.List;

public class ChatTabAdapter extends FragmentStatePagerAdapter {
    Context context;
    /**
     * The three lists are parallel: index i in each describes the same page, so they stay aligned
     * only if they are filled through addFragment.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();
    private final List<String> mFragmentKeyList = new ArrayList<>();

    public ChatTabAdapter(@NonNull FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    /**
     * A page's position is its insertion order, e.g. the third call creates position 2 in all
     * three lists.
     */
    public void addFragment(Fragment fragment, String title, String key) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
        mFragmentKeyList.add(key);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The stored title goes through IndexPageActivity.initMenuTextSize with the constructor's
        // context before the pager shows it.
        return IndexPageActivity.initMenuTextSize(mFragmentTitleList.get(position), context);
    }

    public String getKey(int position) {
        return mFragmentKeyList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    public void callAdapterFilter(String filter, int pos, ArrayList<String> campuslist, ArrayList<String> programlist, ArrayList<String> countrylist) {
        // Pages that are not a RecyclerviewFragment are skipped without any effect; for the
        // others, the fragment's adapter is cast to ChatSDKUsersListAdapter before the filters are
        // passed on.
        if (getItem(pos) instanceof RecyclerviewFragment) {
            ChatSDKUsersListAdapter hireListAdapter = (ChatSDKUsersListAdapter) ((RecyclerviewFragment) getItem(pos)).getAdapter();
            hireListAdapter.filterCampusProgramCountry(campuslist, programlist, countrylist, filter);
        }
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that every existing page is gone after
        // notifyDataSetChanged, so all fragments are recreated instead of kept.
        return POSITION_NONE;
    }
}
