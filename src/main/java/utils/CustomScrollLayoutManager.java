/*
 * Adds nothing of its own: the one constructor passes the context on to
 * helper.CustomLinearLayoutManager.
 */
package utils;

import android.content.Context;

import helper.CustomLinearLayoutManager;

/**
 * The list layout of lists inside scrolling dialogs and pages: helper.CustomLinearLayoutManager,
 * under the name these callers use.
 */
public class CustomScrollLayoutManager extends CustomLinearLayoutManager {

    public CustomScrollLayoutManager(Context context) {
        super(context);
    }
}
