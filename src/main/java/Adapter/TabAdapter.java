/*
 * Lets callers add a page with a single title, which the three-argument addFragment of
 * ChatTabAdapter receives as both title and key.
 */
package Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import chat.adapter.ChatTabAdapter;

/**
 * The tabs of the workshop attendee and notification pagers: ChatTabAdapter's pages, each keyed by
 * its title.
 */
public class TabAdapter extends ChatTabAdapter {

    public TabAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }

    public void addFragment(Fragment fragment, String title) {
        addFragment(fragment, title, title);
    }
}
