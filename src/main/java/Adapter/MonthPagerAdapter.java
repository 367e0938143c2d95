/*
 * Serves a fixed set of four date grid fragments to a pager, creating them lazily on the first
 * request.
 */
package Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import fragments.IDateGridFragment;

import java.util.ArrayList;

public class MonthPagerAdapter extends FragmentPagerAdapter {

    ArrayList<IDateGridFragment> fragments;
    /**
     * The first call builds one fragment per page. A list passed to setFragments replaces these
     * and must hold at least four entries, since getItem indexes positions 0 to 3.
     */
    public ArrayList<IDateGridFragment> getFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
            for (int i = 0; i < getCount(); i++) {
                fragments.add(new IDateGridFragment());
            }
        }
        return fragments;
    }

    public void setFragments(ArrayList<IDateGridFragment> fragments) {
        this.fragments = fragments;
    }

    public MonthPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        return getFragments().get(i);
    }

    @Override
    public int getCount() {
        return 4;
    }

}
