/*
 * Camera pictures go to cache/camera behind the app's FileProvider, under a name built from
 * temp_image_extraname. Because of that, getPickImageResultUri must run with the same extra name
 * used when the capture started, or it points at another file. Pictures are decoded through the
 * content resolver, optionally subsampled, and chat sizes are parsed from "WxH" strings and scaled
 * by width.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;

/**
 * Picture helpers of the upload screens: where camera pictures go, which uri a picker or camera
 * result stands for, decoding a picture at a size fit for upload, and the chat's thumbnail sizes.
 * temp_image_extraname is put into the capture file's name so that several pictures taken in a row
 * do not overwrite one another.
 */
public class ImageUtils {

    /**
     * Shared static state: the code that starts a capture and the code that reads its result must
     * see the same value.
     */
    public static String temp_image_extraname = "";

    /**
     * The longest side of a picture after getCompressed.
     */
    private static final int MAX_SIDE = 1280;

    public static File getCaptureImageOutputOnlyCacheUriFile(Activity activity, String fileName) {
        File dir = new File(activity.getCacheDir(), "camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    public static Uri getCaptureImageOutputOnlyCacheUri(Activity activity, String fileName) {
        // The authority, package name plus ".provider", must match the FileProvider declared in
        // the manifest, or getUriForFile throws.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider",
                getCaptureImageOutputOnlyCacheUriFile(activity, fileName));
    }

    /**
     * The uri the camera writes a new picture to.
     */
    public static Uri getCaptureImageOutputUri(Activity activity) {
        return getCaptureImageOutputOnlyCacheUri(activity, "pickImageResult" + temp_image_extraname + ".jpg");
    }

    /**
     * The picked file's uri, or, when the result came from the camera (no data, or a capture
     * action), the camera's output uri.
     */
    public static Uri getPickImageResultUri(Intent data, Activity activity) {
        // Camera apps given EXTRA_OUTPUT commonly return no data uri, so a missing intent or a
        // missing data uri is read as a capture.
        boolean isCamera = data == null || data.getData() == null
                || MediaStore.ACTION_IMAGE_CAPTURE.equals(data.getAction());
        return isCamera ? getCaptureImageOutputUri(activity) : data.getData();
    }

    /**
     * The picture at the uri, scaled down so that its longest side is at most 1280 pixels; null
     * when it cannot be read.
     */
    public static Bitmap getCompressed(Uri uri, Activity activity) {
        return decode(uri, activity, MAX_SIDE);
    }

    /**
     * The picture at the uri at full size; null when it cannot be read.
     */
    public static Bitmap getBitmap(Uri uri, Context context) {
        return decode(uri, context, 0);
    }

    private static Bitmap decode(Uri uri, Context context, int maxSide) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass decodes only the bounds, and the stream is opened again for the real
            // decode because the first read consumed it.
            if (maxSide > 0) {
                options.inJustDecodeBounds = true;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                int sample = 1;
                // Doubling keeps the sample a power of two. For a 4000x3000 picture the longest
                // side goes 4000, 2000, then 1000 ≤ 1280, so a sample of 4 gives about 1000x750.
                while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
                    sample *= 2;
                }
                // Fresh options drop inJustDecodeBounds, and a maxSide of 0 skips this whole step
                // and decodes at full size.
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * "600x400" (width x height, as the chat sends image sizes) as {600, 400}.
     */
    public static int[] getDimensionsFromString(String dimensions) {
        // Case and spaces are tolerated, so " 600 X 400 " gives {600, 400}; a string without an x,
        // or with a part that is not a number, throws.
        String[] parts = dimensions.trim().toLowerCase().split("x");
        return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
    }

    /**
     * The size scaled to maxWidth with its aspect ratio kept; a size already narrower stays.
     */
    public static int[] calcNewImageSize(int[] size, int maxWidth) {
        if (size[0] <= maxWidth || size[0] == 0) {
            return new int[]{size[0], size[1]};
        }
        // For {1200, 800} and maxWidth 600, the height becomes round(800 * 600 / 1200) = 400,
        // giving {600, 400}. A zero width is returned as it is, which avoids a division by zero.
        return new int[]{maxWidth, Math.round(size[1] * (float) maxWidth / size[0])};
    }
}
