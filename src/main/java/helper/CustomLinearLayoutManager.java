/*
 * A vertical LinearLayoutManager that refuses vertical scrolling, so a list nested in a scrolling
 * parent leaves all scrolling to the parent.
 */
package helper;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical list layout for lists nested in a scrolling parent: the list itself does not scroll,
 * so the parent scrolls it as a whole.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // Always false, so the RecyclerView never takes vertical drags for itself.
        return false;
    }
}
