package utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class StorageUtil {

    public static String folder_name = "iCent";

    public static File getFileBasedOnMimeType(String groupId, String message_title, String mimeType, String extention) {
        if (mimeType.contains("image")) {
            return StorageUtil.getImageStorageFile(message_title, extention);
        } else if (mimeType.contains("video")) {
            return StorageUtil.getiCentVideoStorageFile(message_title, extention);
        } else if (mimeType.contains("audio")) {
            return getiCentAudioDirectoryFile(message_title, extention);
        } else if (mimeType.contains("pdf") || mimeType.contains("word") || mimeType.contains("excel")) {
            return getIcentDocumentDirectoryFile(message_title, extention);
        } else {
            return getiCentDirectoryFile(message_title, extention);
        }
    }

    public static File getPdfStorageFile(String pdfTitle) {
        File file = new File(Environment.getExternalStorageDirectory(), folder_name);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file, "pdf");
        if (!file.exists()) {
            file.mkdir();
        }

        return childOf(file, pdfTitle + ".pdf");
    }

    public static File getImageStorageFile(String imageTitle, String extention) {
        File file = new File(Environment.getExternalStorageDirectory(), folder_name);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file, "Pictures");
        if (!file.exists()) {
            file.mkdir();
        }

        if (new File(file, imageTitle + "." + extention).exists()) {
            String newUniqueImageTitle = imageTitle + "1";

            int counter = 1;
            while (new File(file, newUniqueImageTitle + "." + extention).exists()) {
                newUniqueImageTitle = imageTitle + counter;
                counter += 1;
            }
            imageTitle = newUniqueImageTitle;
        }
        return childOf(file, imageTitle + "." + extention);
    }

    public static File getImageStorageFile(String imageTitle) {
        File file = new File(Environment.getExternalStorageDirectory(), folder_name);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file, "Pictures");
        if (!file.exists()) {
            file.mkdir();
        }

        if (
                new File(file, imageTitle).exists()
                ) {
            imageTitle += "1";
            while (
                    new File(file, imageTitle).exists()
                    ) {
                imageTitle += "1";
            }
        }
        return childOf(file, imageTitle);
    }

    public static String getImageStorageDirname() {
        File file = new File(Environment.getExternalStorageDirectory(), folder_name);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file, "Pictures");
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getName();
    }

    public static File getVideoStorageFile(Context context, String videoTitle) {
        File file;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = new File(Environment.getExternalStorageDirectory(), folder_name);
        } else {
            file = new File(context.getFilesDir(), folder_name);
        }

        if (!file.exists()) {
            file.mkdir();
        }

        file = new File(file, "Videos");
        if (!file.exists()) {
            file.mkdir();
        }

        return childOf(file, videoTitle);
    }

    public static File getiCentVideoStorageFile(String videoTitle, String videoExtention) {
        File file = new File(Environment.getExternalStorageDirectory(), folder_name);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file, "Videos");
        if (!file.exists()) {
            file.mkdir();
        }

        if (new File(file, videoTitle + "." + videoExtention).exists()) {
            String newUniqueVideoTitle = videoTitle + "1";

            int counter = 1;
            while (new File(file, newUniqueVideoTitle + "." + videoExtention).exists()) {
                newUniqueVideoTitle = videoTitle + counter;
                counter += 1;
            }

            videoTitle = newUniqueVideoTitle;
        }

        return childOf(file, videoTitle + "." + videoExtention);
    }

    public static File getIcentDocumentDirectoryFile(String documentTitle, String extention) {
        File file = new File(Environment.getExternalStorageDirectory(), folder_name);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file, "Documents");
        if (!file.exists()) {
            file.mkdir();
        }

        if (new File(file, documentTitle + "." + extention).exists()) {
            String newUniqueVideoTitle = documentTitle + "1";

            int counter = 1;
            while (new File(file, newUniqueVideoTitle + "." + extention).exists()) {
                newUniqueVideoTitle = documentTitle + counter;
                counter += 1;
            }

            documentTitle = newUniqueVideoTitle;
        }

        return childOf(file, documentTitle + "." + extention);
    }

    public static File getiCentDirectoryFile(String documentTitle, String extention) {
        File file = new File(Environment.getExternalStorageDirectory(), folder_name);
        if (!file.exists()) {
            file.mkdir();
        }

        if (new File(file, documentTitle + "." + extention).exists()) {
            String newUniqueVideoTitle = documentTitle + "1";

            int counter = 1;
            while (new File(file, newUniqueVideoTitle + "." + extention).exists()) {
                newUniqueVideoTitle = documentTitle + counter;
                counter += 1;
            }

            documentTitle = newUniqueVideoTitle;
        }

        return childOf(file, documentTitle + "." + extention);
    }

    public static File getiCentAudioDirectoryFile(String audioTitle, String extention) {
        File file = new File(Environment.getExternalStorageDirectory(), folder_name);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file, "Audio");
        if (!file.exists()) {
            file.mkdir();
        }

        if (new File(file, audioTitle + "." + extention).exists()) {
            String newUniqueVideoTitle = audioTitle + "1";

            int counter = 1;
            while (new File(file, newUniqueVideoTitle + "." + extention).exists()) {
                newUniqueVideoTitle = audioTitle + counter;
                counter += 1;
            }

            audioTitle = newUniqueVideoTitle;
        }

        return childOf(file, audioTitle + "." + extention);
    }

    private static File childOf(File dir, String name) {
        File child = new File(dir, name);
        try {
            String base = dir.getCanonicalPath() + File.separator;
            if (child.getCanonicalPath().startsWith(base)) {
                return child;
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid file name: " + name, e);
        }
        throw new IllegalArgumentException("Invalid file name: " + name);
    }
}
