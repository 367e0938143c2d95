/*
 * Checks and requests single runtime permissions for activities, and starts the picker, camera or
 * recorder intent that a request code names. Each constant serves both as the permission request
 * code and as the startActivityForResult code, so the same value reaches the activity's
 * onRequestPermissionsResult and onActivityResult. Camera intents write into ImageUtils' capture
 * uri.
 */
package utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions of the screens. askForPermission tells whether the permission is held and,
 * if it is not, asks the user for it under the request code (the screen's
 * onRequestPermissionsResult then calls again). When it is held, the three-argument form also
 * starts what the request code stands for (camera, gallery, recorder; see startActivity), so the
 * screen gets its onActivityResult; the four-argument form with false only checks and asks.
 */
public class AccessPermissions {

    public static final int CAPTURE_IMAGE = 101;
    public static final int PICK_OR_CAPTURE_IMAGE = 103;
    public static final int RECORD_AUDIO = 115;
    public static final int PICK_AUDIO = 116;
    public static final int CAPTURE_VIDEO = 119;
    public static final int PICK_IMAGE_OR_PDF = 121;
    public static final int PICK_IMAGES = 122;

    public static boolean askForPermission(String permission, int requestCode, Activity activity) {
        return askForPermission(permission, requestCode, activity, true);
    }

    public static boolean askForPermission(String permission, int requestCode, Activity activity, boolean startActivity) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            // The request is answered asynchronously, so false only means not yet granted, and
            // nothing is started on this call.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            return false;
        }
        if (startActivity) {
            startActivity(requestCode, activity);
        }
        return true;
    }

    /**
     * Starts, for its result, the picker or capture that the request code stands for. Camera
     * pictures go to ImageUtils' capture file, where ImageUtils.getPickImageResultUri finds them.
     * Codes that stand for no activity (storage, calendar, location) start nothing.
     */
    public static void startActivity(int requestCode, Activity activity) {
        Intent intent;
        switch (requestCode) {
            case CAPTURE_IMAGE:
                intent = captureIntent(activity);
                break;
            case PICK_OR_CAPTURE_IMAGE:
                // A gallery chooser with the camera added as an extra initial choice;
                // ImageUtils.getPickImageResultUri later tells a picked uri apart from a camera
                // capture.
                intent = Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), null);
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent(activity)});
                break;
            case PICK_IMAGE_OR_PDF:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                        .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf"});
                intent = Intent.createChooser(pick, null);
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent(activity)});
                break;
            case PICK_IMAGES:
                // With EXTRA_ALLOW_MULTIPLE, several selections come back in the result's clip
                // data, and a single selection may come back only as its data uri.
                intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                break;
            case CAPTURE_VIDEO:
                intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                break;
            case RECORD_AUDIO:
                intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                break;
            case PICK_AUDIO:
                intent = new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*");
                break;
            // Any other code, such as one used only for a permission check, starts nothing.
            default:
                return;
        }
        try {
            // A device with no app for the intent throws ActivityNotFoundException; it is caught
            // and shown as a toast instead of crashing the screen.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtilsMethods.showtoast(activity, "No app can do this");
        }
    }

    /**
     * Each call fetches the output uri afresh, so it follows the current
     * ImageUtils.temp_image_extraname. The grant flags let the camera app write through the
     * FileProvider uri.
     */
    private static Intent captureIntent(Activity activity) {
        Uri output = ImageUtils.getCaptureImageOutputUri(activity);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
