/*
 * Subclasses the gallery adapter's touch listener without adding behaviour, and ClickListener
 * likewise only extends the gallery interface, so callers can refer to both from helper.
 */
package helper;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import Adapter.ImageGalleryAdapter;

/**
 * The item tap and long-press listener for any RecyclerView: the one in ImageGalleryAdapter, under
 * the name the other lists use.
 */
public class RecyclerTouchListener extends ImageGalleryAdapter.RecyclerTouchListener {

    public RecyclerTouchListener(Context context, RecyclerView recyclerView, ClickListener clickListener) {
        super(context, recyclerView, clickListener);
    }

    public interface ClickListener extends ImageGalleryAdapter.ClickListener {
    }
}
