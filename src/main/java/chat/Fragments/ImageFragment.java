/*
 * Shows one image in a fragment, in either a zoomable view or a plain view chosen by the zoom
 * argument, and hides a progress spinner once loading ends. The static init factory packs the URL,
 * message type, zoom flag, redirect URL and description into the arguments; onCreate reads them
 * back, and onCreateView picks the view and calls loadimage. loadimage fetches strings that look
 * like web addresses through Glide and treats anything else as a local Uri, or takes the bitmap of
 * an ImageViewAdhoc_Form host. Tapping either view opens SubwebviewActivity for a non-empty
 * redirect URL, and onDestroy recycles the one bitmap the fragment decoded itself.
 */
package chat.Fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import chat.adapter.ChatSDKMesssageListAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.welnetix.icent.ActionBarHomeActivity;
import com.welnetix.icent.ImageViewAdhoc_Form;
import com.welnetix.icent.IndexPageActivity;
import com.welnetix.icent.R;
import com.welnetix.icent.SubwebviewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.AppDynamiceTheme;
import utils.ImageUtils;

import view.ZoomImageView;

public class ImageFragment extends Fragment implements View.OnClickListener {
    String image_url, message_type, redirect_url;
    boolean imagefailed = false;
    boolean zoom = true;
    ProgressBar pb;
    AppDynamiceTheme appDynamiceTheme;
    String description = "";
    Bitmap bitmap;
    public final String URL_REGEX = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";

    /**
     * Returns the locally decoded bitmap. It is null for URL images, before the local branch of
     * loadimage has run, and after onDestroy.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Settings travel in the arguments bundle, which Android restores when it recreates a
     * fragment, so they survive recreation where directly set fields would not.
     */
    public static ImageFragment init(int val, String image_url, String message_type, boolean zoom, String redirect_url, String description) {
        ImageFragment truitonFrag = new ImageFragment();
        // Supply val input as an argument.
        Bundle args = new Bundle();
        args.putInt("val", val);
        args.putString("image_url", image_url);
        args.putString("message_type", message_type);
        args.putBoolean("zoom", zoom);
        args.putString("redirect_url", redirect_url);
        args.putString("description", description);


        truitonFrag.setArguments(args);
        return truitonFrag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the strings default to empty and zoom to true. With arguments, a
        // missing key gives a null string or a false zoom, as Bundle returns for absent keys.
        int val = getArguments() != null ? getArguments().getInt("val") : 1;
        image_url = getArguments() != null ? getArguments().getString("image_url") : "";
        message_type = getArguments() != null ? getArguments().getString("message_type") : "";
        zoom = getArguments() == null || getArguments().getBoolean("zoom");
        redirect_url = getArguments() != null ? getArguments().getString("redirect_url") : "";
        description = getArguments() != null ? getArguments().getString("description") : "";
        appDynamiceTheme = new AppDynamiceTheme(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View frag1View = inflater.inflate(R.layout.chat_row_zoomimage, container, false);
        ZoomImageView imageView = (ZoomImageView) frag1View.findViewById(R.id.zoomimage_id);
        ImageView normalImageView = (ImageView) frag1View.findViewById(R.id.normalimage_id);
        imageView.setOnClickListener(this);
        normalImageView.setOnClickListener(this);
        pb = (ProgressBar) frag1View.findViewById(R.id.zoomimage_progressbar_id);
        pb.getIndeterminateDrawable().setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR(), PorterDuff.Mode.MULTIPLY);
        final String URL_REGEX = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
        Pattern p = Pattern.compile(URL_REGEX);
        Matcher m = p.matcher(image_url);
        if (!zoom) {
            normalImageView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

            // pause the index page while the image is being touched
            normalImageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                IndexPageActivity.paused = true;
                                break;
                            case MotionEvent.ACTION_UP:
                                IndexPageActivity.paused = false;
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                IndexPageActivity.paused = false;
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });

            loadimage(false, image_url, normalImageView);


        } else {
            normalImageView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // A non-empty message type makes ChatSDKMesssageListAdapter.getUrl rewrite image_url
            // from the URL and the type. The result replaces the field before loading.
            if (!message_type.equals("")) {
                ChatSDKMesssageListAdapter chatsdkmesssagelistadapter = new ChatSDKMesssageListAdapter();
                image_url = chatsdkmesssagelistadapter.getUrl(image_url, message_type);
            }

            loadimage(true, image_url, imageView);
        }

        ActionBarHomeActivity.setTextSize((ViewGroup) frag1View, getActivity());
        return frag1View;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View v) {
        // Both views behave the same way: with a non-null, non-empty redirect URL they open
        // SubwebviewActivity, passing it as "file_path" and the description as "MENU_NAME";
        // otherwise a tap does nothing.
        if (v.getId() == R.id.zoomimage_id) {

            if (redirect_url != null) {
                if (!redirect_url.equals("")) {
                    Intent inte = new Intent(getActivity(), SubwebviewActivity.class);
                    inte.putExtra("file_path", redirect_url);
                    inte.putExtra("MENU_NAME", description);

                    startActivity(inte);
                }
            }
        } else if (v.getId() == R.id.normalimage_id) {
            if (redirect_url != null) {
                if (!redirect_url.equals("")) {
                    Intent inte = new Intent(getActivity(), SubwebviewActivity.class);
                    inte.putExtra("file_path", redirect_url);
                    inte.putExtra("MENU_NAME", description);

                    startActivity(inte);
                }
            }
        }
    }

    public void loadimage(boolean isSignel, String string_image, final ImageView imageView) {

        final String URL_REGEX = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";

        //Creating a Pattern class object
        Pattern p = Pattern.compile(URL_REGEX);
        // Creating Matcher class object with a string value
        Matcher m = p.matcher(string_image);

        if (m.find()) {

            if (isSignel) {

                // Glide is given the application context, so the request is not bound to this
                // fragment's lifecycle.
                Glide.with(getActivity().getApplicationContext())

                        .asBitmap()

                        .load(string_image)
                        .into(new SimpleTarget<Bitmap>() {

                            @Override

                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super

                                    Bitmap> transition) {
                                ImageFragment.this.pb.setVisibility(View.GONE);
                                imageView.setImageBitmap(resource);

                            }

                            @Override

                            public void onLoadFailed(@Nullable Drawable errorDrawable) {

                                // In zoom mode a failed load also hides the image view, so neither
                                // the image nor the spinner stays visible.
                                super.onLoadFailed(errorDrawable);
                                imageView.setVisibility(View.GONE);
                                ImageFragment.this.pb.setVisibility(View.GONE);

                                try {
                                    ImageFragment.this.isMenuVisible();
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }

                            }

                        });

            } else {

                // time-based signature bypasses the cache
                Glide.with(getActivity().getApplicationContext())

                        .asBitmap()

                        .load(string_image)
                        .apply(new RequestOptions().signature(new ObjectKey(String.valueOf(System.currentTimeMillis()))))
                        .into(new SimpleTarget<Bitmap>() {

                            @Override

                            public void onLoadFailed(@Nullable Drawable errorDrawable) {

                                // In plain mode a failed load only hides the spinner; the image
                                // view stays visible and empty.
                                super.onLoadFailed(errorDrawable);

                                ImageFragment.this.pb.setVisibility(View.GONE);

                            }


                            @Override

                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super

                                    Bitmap> transition) {
                                ImageFragment.this.pb.setVisibility(View.GONE);

                                imageView.setImageBitmap(resource);

                            }

                        });

            }
        } else {
            // Inside ImageViewAdhoc_Form the activity's own bitmap is shown and the string is
            // ignored. When that bitmap is null, nothing is set and the spinner is left visible.
            if (getActivity() instanceof ImageViewAdhoc_Form) {
                if (((ImageViewAdhoc_Form) getActivity()).bitmap != null) {
                    imageView.setImageBitmap(((ImageViewAdhoc_Form) getActivity()).bitmap);
                    pb.setVisibility(View.GONE);
                }
            } else {
                // Elsewhere the string is parsed as a Uri and decoded through
                // ImageUtils.getCompressed. Only this bitmap is stored in the field, so it is the
                // only one onDestroy recycles.
                bitmap = ImageUtils.getCompressed(Uri.parse(string_image), getActivity());
                imageView.setImageBitmap(bitmap);
                pb.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling releases the pixel memory of the locally decoded bitmap, and clearing the
        // field stops getBitmap from returning the recycled object. Bitmaps delivered by Glide or
        // borrowed from ImageViewAdhoc_Form are never stored here and are left alone.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
