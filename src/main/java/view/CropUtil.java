package view;

import android.content.Context;

import java.io.File;

/**
 * Names for the temporary files of the crop and scan steps.
 */
public class CropUtil {

    /**
     * A new file path in the app's cache with the given extension, e.g. ".../cache/crop_171234.pdf".
     */
    public static String getTempFilename(Context context, String extension) {
        return new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + "." + extension).getAbsolutePath();
    }
}
