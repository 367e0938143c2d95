/*
 * start builds the QR-only detector and the back camera source on first use and reuses them after
 * stop; release frees both, and the next start builds them anew. A delivered flag, cleared by each
 * start, lets only the first frame with codes through. One code goes to onScanned, and several go
 * to onScannedMultiple in the order of the detections' keys.
 */
package utils.barcode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import androidx.core.content.ContextCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * QR code reading from the back camera through Play services vision: the preview runs on the
 * surface given to start, and every code seen is handed to the listener, once per scan (a later
 * scan needs a new start). Without the camera permission the listener hears
 * onCameraPermissionDenied; when the detector cannot run on the device, onScanError.
 */
public class BarcodeReader {

    private final Context context;
    private final BarcodeReaderListener listener;
    private BarcodeDetector detector;
    private CameraSource cameraSource;
    private boolean delivered;

    public BarcodeReader(Context context, BarcodeReaderListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @SuppressLint("MissingPermission")
    public void start(SurfaceHolder holder) {
        // Checked on every start, since the permission can be revoked while the screen is away.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            listener.onCameraPermissionDenied();
            return;
        }
        delivered = false;
        if (detector == null) {
            detector = new BarcodeDetector.Builder(context).setBarcodeFormats(Barcode.QR_CODE).build();
            detector.setProcessor(new Detector.Processor<Barcode>() {
                @Override
                public void release() {
                }

                // Runs on the camera source's frame-processing thread, so listener calls made from
                // here are off the main thread.
                @Override
                public void receiveDetections(Detector.Detections<Barcode> detections) {
                    SparseArray<Barcode> found = detections.getDetectedItems();
                    // Once a scan has been delivered, later frames are dropped until the next
                    // start.
                    if (found.size() == 0 || delivered) {
                        return;
                    }
                    delivered = true;
                    if (found.size() == 1) {
                        listener.onScanned(found.valueAt(0));
                    } else {
                        List<Barcode> barcodes = new ArrayList<>();
                        for (int i = 0; i < found.size(); i++) {
                            barcodes.add(found.valueAt(i));
                        }
                        listener.onScannedMultiple(barcodes);
                    }
                }
            });
        }
        // The vision detector can be non-operational while its native files are not yet on the
        // device, and the camera is not started then.
        if (!detector.isOperational()) {
            listener.onScanError("The QR code reader is not available on this device");
            return;
        }
        try {
            if (cameraSource == null) {
                // 1280x720 is only a requested size; the camera source picks the closest preview
                // size the camera supports.
                cameraSource = new CameraSource.Builder(context, detector)
                        .setFacing(CameraSource.CAMERA_FACING_BACK)
                        .setAutoFocusEnabled(true)
                        .setRequestedPreviewSize(1280, 720)
                        .build();
            }
            cameraSource.start(holder);
        } catch (Exception e) {
            // Camera failures, such as an IOException from start, reach the listener with their
            // message, which can be null.
            listener.onScanError(e.getMessage());
        }
    }

    /**
     * Keeps the camera source and the detector, so a later start reuses them.
     */
    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
        if (detector != null) {
            detector.release();
            detector = null;
        }
    }

    public interface BarcodeReaderListener {
        void onScanned(Barcode barcode);

        void onScannedMultiple(List<Barcode> barcodes);

        void onBitmapScanned(SparseArray<Barcode> sparseArray);

        void onScanError(String errorMessage);

        void onCameraPermissionDenied();
    }
}
