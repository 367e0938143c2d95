/*
 * Turns picked content uris into file paths. getPath reads a real path from the media store and
 * gives null when none exists. getPathFromUri works from the content stream, copying it into one
 * cache folder; copies stay there until deleteCacheFiles runs or the system clears the cache.
 */
package utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File paths of picked files. getPath gives the file's own path where the uri names one (file
 * uris, media store entries); getPathFromUri copies the content into the cache ("picked" folder)
 * and gives the copy's path, for uris that have no path. deleteCacheFiles empties that folder.
 */
public class FileUtils {

    private static final String PICKED_DIR = "picked";

    public static String getPath(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // File uris already carry their path, and schemes other than file and content give null.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        Uri query = uri;
        String selection = null;
        String[] args = null;
        try {
            // Media documents have ids like "image:42": the type picks the media store table, and
            // the number becomes the _id selection. Other content uris are queried as they are.
            if (DocumentsContract.isDocumentUri(context, uri)
                    && "com.android.providers.media.documents".equals(uri.getAuthority())) {
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("image".equals(split[0])) query = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                else if ("video".equals(split[0])) query = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                else if ("audio".equals(split[0])) query = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                selection = "_id=?";
                args = new String[]{split[1]};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A stored DATA path is returned only when that file currently exists; a stale path gives
        // null.
        try (Cursor cursor = context.getContentResolver().query(query, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (column >= 0) {
                    String path = cursor.getString(column);
                    if (path != null && new File(path).exists()) {
                        return path;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // The display name becomes the copy's name; a failed query falls back to the uri's last
        // segment, and "file" is the last resort.
        String name = "file";
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : name;
        }
        File dir = new File(context.getCacheDir(), PICKED_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // getName strips any folder parts from the name so the copy stays in the picked folder. A
        // second file with the same name overwrites the earlier copy.
        File copy = new File(dir, new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only files directly inside the folder are deleted; listFiles gives null when the folder does
     * not exist, and then nothing happens.
     */
    public static void deleteCacheFiles(Context context) {
        File[] files = new File(context.getCacheDir(), PICKED_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
