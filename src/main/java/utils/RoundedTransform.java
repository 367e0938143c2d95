/*
 * The radius is fixed in pixels at construction as 8 dp times the display density, for example 22
 * px at density 2.75.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation of the chat's picture messages: the corners are rounded by 8 dp.
 */
public class RoundedTransform extends BitmapTransformation {

    private static final String ID = "utils.RoundedTransform";
    private final int radius;

    public RoundedTransform(Context context) {
        radius = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    /**
     * Equality, the hash and the disk cache key all include the radius, so Glide's memory and disk
     * caches keep results for different densities apart.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedTransform && ((RoundedTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The class id string keeps this key apart from other transformations' keys, and CHARSET
        // is Glide's UTF-8 key charset.
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
