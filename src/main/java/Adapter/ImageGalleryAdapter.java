/*
 * Shows a grid of image URLs in a RecyclerView, loading each through Glide with one shared set of
 * request options built in the constructor. When moreimagelimit is positive, at most that many
 * tiles are shown, and the last one carries a label counting the hidden URLs. When
 * closebtnrequired is set, each tile has a remove button that deletes its URL from the list,
 * refreshes the grid and then runs an optional Callable. The nested RecyclerTouchListener turns
 * taps and long presses over child views into ClickListener calls that carry the child's adapter
 * position.
 */
package Adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.R;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<String> imageUrlList;
    /**
     * Cap on the number of tiles; 0 means every URL gets a tile, while a positive value limits the
     * count and moves a "More" label onto the last tile.
     */
    private int moreimagelimit = 0;

    public ArrayList<String> getImageUrlList() {
        return imageUrlList;
    }

    /**
     * Only swaps the list reference and does not notify the adapter, so the caller must trigger a
     * refresh itself.
     */
    public void setImageUrlList(ArrayList<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    /**
     * Chooses whether each bound tile shows the remove button or hides it.
     */
    private boolean closebtnrequired = false;
    public boolean loadfromcache = true;
    RequestOptions requestOptions;

    public ImageGalleryAdapter(Context context,ArrayList<String> imageUrlList,int moreimagelimit,boolean closebtnrequired,boolean loadfromcache) {
        this.context = context;
        this.imageUrlList = imageUrlList;
        this.moreimagelimit = moreimagelimit;
        this.closebtnrequired = closebtnrequired;
        this.loadfromcache = loadfromcache;
        // Built once and passed to every Glide load, so the placeholder, error image and cache
        // signature are the same for all tiles.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_picture).error(R.drawable.ic_picture);
        if(!loadfromcache){
            // a changing signature bypasses Glide's cached copy
            requestOptions.signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));
        }

    }

    public Callable getCallable_image_remove() {
        return callable_image_remove;
    }

    /**
     * Runs after a tile's URL has been removed; when it is null the removal happens without any
     * callback.
     */
    private Callable callable_image_remove;

    public void setCallable_image_remove(Callable callable_image_remove) {
        this.callable_image_remove = callable_image_remove;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_gallery_grid_item, parent, false);
        // Passes each newly inflated tile and the adapter's context to
        // ActionBarHomeActivity.setTextSize before the holder wraps it.
        ActionBarHomeActivity.setTextSize(itemView,context);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final String  imageurl = imageUrlList.get(position);
        if(closebtnrequired) {
            holder.close_btn.setVisibility(View.VISIBLE);
            holder.close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes from the same list object the adapter holds, which is the caller's
                    // list, then refreshes everything so the item count and the "More" label are
                    // recomputed.
                    imageUrlList.remove(position);
                    ImageGalleryAdapter.this.notifyDataSetChanged();
                        // The callback runs after the refresh; any exception it throws is printed
                        // and swallowed, so the removal stands.
                        if(callable_image_remove!=null){
                            try {
                                callable_image_remove.call();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                }
            });
            holder.close_btn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent ev) {
                    // Stops ancestors such as the RecyclerView from intercepting the rest of this
                    // gesture, so a touch that starts on the button is not taken as a scroll or a
                    // tile tap; returning false leaves normal click handling in place.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        }else{
            // Set explicitly because holders are recycled and may still show the button from an
            // earlier binding.
            holder.close_btn.setVisibility(View.GONE);
        }

        if (moreimagelimit>0) {
            if(position<moreimagelimit) {
                // the last visible tile shows how many images are hidden
                if (moreimagelimit == position + 1) {
                    // Example: with a limit of 4 and 10 URLs, position 3 shows "6 More"; with
                    // exactly 4 URLs the difference is 0 and the label is hidden.
                    if (imageUrlList.size() - moreimagelimit <= 0) {
                        holder.moreimage_tv.setVisibility(View.GONE);
                    } else {
                        holder.moreimage_tv.setVisibility(View.VISIBLE);
                        holder.moreimage_tv.setText( (imageUrlList.size() - moreimagelimit) + " More");
                    }
                } else {
                    holder.moreimage_tv.setVisibility(View.GONE);
                }
                Glide.with(context).setDefaultRequestOptions(requestOptions)
                        .load(imageurl)
                        .thumbnail(0.5f)
                        .into(holder.thumbnail);
            }
        }else {
            Glide.with(context).setDefaultRequestOptions(requestOptions)
                    .load(imageurl)
                    .thumbnail(0.5f)
                    .into(holder.thumbnail);
        }

    }

    @Override
    public int getItemCount() {
        // Returns the smaller of the list size and the limit, e.g. limit 4 with 3 URLs gives 3
        // tiles, so no tile reaches the limit position and no label appears.
        if (moreimagelimit==0){
            return imageUrlList.size();
        }else {
            if (imageUrlList.size()<moreimagelimit){
                return imageUrlList.size();
            }
            return moreimagelimit;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail,close_btn;
        TextView moreimage_tv;

        MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.gallery_image);
            close_btn = view.findViewById(R.id.gallery_closebtn);
            moreimage_tv = view.findViewById(R.id.gallery_moreimagetv);
        }
    }

    /**
     * Watches touches on the whole RecyclerView and uses a GestureDetector to decide whether a
     * touch is a tap or a long press on the child view beneath it.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true on the release
                    // of a single tap, which is the signal onInterceptTouchEvent uses to fire
                    // onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Called by the detector after the press has been held long enough, so the
                    // child is looked up again from the press coordinates.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Always declines to intercept, so child views and scrolling still receive every
            // event.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Receives the touched child view and its adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
