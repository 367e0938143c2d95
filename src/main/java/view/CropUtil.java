/*
 * Creates temporary files in the app's cache directory and returns their paths.
 */
package view;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Names for the temporary files of the crop and scan steps.
 */
public class CropUtil {

    /**
     * A new empty file in the app's cache with the given extension, e.g.
     * ".../cache/crop_1712345.pdf"; its path.
     */
    public static String getTempFilename(Context context, String extension) throws IOException {
        // createTempFile makes a new, empty file with a unique middle part, so two calls never get
        // the same name; pass the extension without its dot, e.g. "pdf".
        return File.createTempFile("crop_", "." + extension, context.getCacheDir()).getAbsolutePath();
    }
}
