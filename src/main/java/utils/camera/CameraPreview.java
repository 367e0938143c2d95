/*
 * Shows the camera preview on this view's surface and hands each JPEG it takes to a listener as a
 * bitmap. The holder callbacks drive the camera: surfaceCreated opens and sets it up,
 * surfaceChanged restarts the preview, and surfaceDestroyed releases it, so camera is non-null
 * only while the surface exists. One angle, worked out when the camera opens, both turns the
 * preview and turns each picture. activity must be set before the surface is created, or the
 * display is taken as unrotated.
 */
package utils.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The document scanner's live camera preview: it opens the back camera while its surface exists,
 * keeps the preview upright for the activity's rotation, and hands each picture taken to the
 * listener as a bitmap. refreshCamera restarts the preview after a picture.
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Read only by displayRotation; while it is null the display counts as 0 degrees.
     */
    public Activity activity;
    private Camera camera;
    private BitmapListner bitmapListner;
    /**
     * Degrees from displayRotation, one of 0, 90, 180 or 270; used for the preview and for every
     * picture.
     */
    private int rotation;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setBitmapListner(BitmapListner bitmapListner) {
        this.bitmapListner = bitmapListner;
    }

    /**
     * Does nothing while no camera is open. The picture arrives later in the callback, and the
     * listener is skipped if the bytes cannot be decoded.
     */
    public void takePicture() {
        if (camera == null) {
            return;
        }
        // With the shutter and raw callbacks null, only the JPEG callback runs, so data holds
        // compressed JPEG bytes.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // Turns the picture by the preview's angle; with rotation 90, a 4000x3000 bitmap
                // becomes 3000x4000. At 0 the decoded bitmap is passed on unchanged.
                if (bitmap != null && rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                if (bitmapListner != null && bitmap != null) {
                    bitmapListner.onBitmapGenerated(bitmap);
                }
            }
        });
    }

    /**
     * Android stops the preview after a picture is taken, so this restarts it; it also answers a
     * surface size change. It returns early with no camera or surface, and failures are only
     * printed.
     */
    public void refreshCamera() {
        if (camera == null || getHolder().getSurface() == null) {
            return;
        }
        try {
            camera.stopPreview();
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() with no id opens the first back-facing camera and returns null when
            // there is none.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            // Worked out once per surface: if the device turns while the surface lives, the old
            // angle stays until the surface is created again.
            rotation = displayRotation();
            camera.setDisplayOrientation(rotation);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous-picture focus is set only where it is listed, since setParameters rejects
            // an unsupported mode.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        refreshCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Nulling the field after release makes takePicture and refreshCamera return early until a
        // new surface opens the camera.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private int displayRotation() {
        int degrees = 0;
        if (activity != null) {
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
            }
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        // The sensor angle minus the display angle, kept in 0..359: a sensor at 90 gives 90 on an
        // upright display, 0 at ROTATION_90 and (90 - 270 + 360) % 360 = 180 at ROTATION_270.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Receives each decoded, upright picture from takePicture.
     */
    public interface BitmapListner {
        void onBitmapGenerated(Bitmap bitmap);
    }
}
