/*
 * Works out MIME types, file extensions and base names for media given as a Uri or a path string.
 * Content Uris ask the ContentResolver; other Uris go by the extension in the text, falling back
 * to whatever follows the last dot. The name helpers split a path at the last '/' or '\\' and the
 * last '.', and return null or -1 for null input.
 */
package utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

public class MediaUtils {

    public static String getmimetype(Uri uri, Context context) {
        String value = "";
        // The Uri must have a scheme; getScheme() returns null otherwise, and equals then throws.
        if (uri.getScheme().equals("content")) {
            value = context.getContentResolver().getType(uri);
        } else {
            String url = uri.toString();
            String fileending = MimeTypeMap.getFileExtensionFromUrl(url);
            if (fileending == null || fileending.equals("")) {
                String extension = uri.toString().substring(uri.toString().lastIndexOf(".") + 1);
                fileending = extension;
            }
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileending.toLowerCase());
            if (mimeType == null) {
                // When the map has no type, flv is reported as video/mp4, and any other unknown
                // extension gives an empty string.
                if (fileending.toLowerCase().equals("flv")) {
                    value = "video/mp4";
                }
            } else {
                value = mimeType;
            }
        }
        return value;
    }

    public static String getfileextension(Uri uri, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String value = mime.getExtensionFromMimeType(contentResolver.getType(uri));

        if (value == null) {
            value = uri.toString().trim().substring(uri.toString().trim().lastIndexOf(".") + 1);
        }

        // A value cut from content Uri text, or a webp extension, becomes jpg when the MIME type
        // is an image.
        if ((value.contains("provider") || value.contains("content:") || value.contains("webp"))
                && String.valueOf(getmimetype(uri, context)).contains("image")) {
            value = "jpg";
        }

        return value;
    }

   public static String getBaseName(String filename) {
       return removeExtension(getName(filename));
   }

    public static String getName(String filename) {
        if (filename == null) {
            return null;
        } else {
            int index = indexOfLastSeparator(filename);
            return filename.substring(index + 1);
        }
    }

    public static String removeExtension(String filename) {
        if (filename == null) {
            return null;
        } else {
            int index = indexOfExtension(filename);
            return index == -1 ? filename : filename.substring(0, index);
        }
    }

    public static int indexOfLastSeparator(String filename) {
        if (filename == null) {
            return -1;
        } else {
            // 47 and 92 are the char codes of '/' and '\\'.
            int lastUnixPos = filename.lastIndexOf(47);
            int lastWindowsPos = filename.lastIndexOf(92);
            return Math.max(lastUnixPos, lastWindowsPos);
        }
    }

    public static int indexOfExtension(String filename) {
        if (filename == null) {
            return -1;
        } else {
            int extensionPos = filename.lastIndexOf(46);
            int lastSeparator = indexOfLastSeparator(filename);
            // A dot before the last separator belongs to a folder name, so "a.b/c" has no
            // extension: the separator at 3 is past the dot at 1, giving -1.
            return lastSeparator > extensionPos ? -1 : extensionPos;
        }
    }
}
