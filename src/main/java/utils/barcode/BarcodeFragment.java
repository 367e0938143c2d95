/*
 * Hosts a BarcodeReader on a SurfaceView: the camera starts when the surface is created and stops
 * when it is destroyed, and the reader is released with the view. The inner listener forwards
 * every reader callback to the listener given to initBarcodeFragment, with one exception. A
 * missing camera permission is first turned into a permission request, whose result restarts the
 * reader on the current surface.
 */
package utils.barcode;

import android.Manifest;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;
import com.welnetix.icent.R;

import java.util.List;

import utils.AppDynamiceTheme;

/**
 * The QR scanner screen part: the camera preview with a hint, in the institute's colours. It
 * hands each scan to its BarcodeReaderListener as it is. The camera permission is asked for when
 * missing.
 */
public class BarcodeFragment extends Fragment implements SurfaceHolder.Callback {

    private static final int CAMERA_PERMISSION = 130;

    private AppDynamiceTheme appDynamiceTheme;
    private BarcodeReader.BarcodeReaderListener listener;
    private BarcodeReader reader;
    private SurfaceHolder holder;

    /**
     * The theme and listener are set on fields, not through arguments, so an instance the system
     * recreates has neither. onCreateView then builds a default theme, and the null checks drop
     * every callback.
     */
    public static BarcodeFragment initBarcodeFragment(AppDynamiceTheme appDynamiceTheme, BarcodeReader.BarcodeReaderListener listener) {
        BarcodeFragment fragment = new BarcodeFragment();
        fragment.appDynamiceTheme = appDynamiceTheme;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_barcode, container, false);
        SurfaceView preview = view.findViewById(R.id.barcode_preview_sv);
        TextView hint = view.findViewById(R.id.barcode_hint_tv);
        if (appDynamiceTheme == null) {
            appDynamiceTheme = new AppDynamiceTheme(getActivity());
        }
        view.setBackgroundColor(appDynamiceTheme.getDYNAMIC_SKIN_BGTHEME_COLOR());
        hint.setTextColor(appDynamiceTheme.getDYNAMIC_SKIN_MENU_TEXT_COLOR());
        hint.setTypeface(appDynamiceTheme.getDYNAMIC_SKIN_MENU_FONT_FAMILY());
        reader = new BarcodeReader(getActivity(), new BarcodeReader.BarcodeReaderListener() {
            @Override
            public void onScanned(Barcode barcode) {
                if (listener != null) listener.onScanned(barcode);
            }

            @Override
            public void onScannedMultiple(List<Barcode> barcodes) {
                if (listener != null) listener.onScannedMultiple(barcodes);
            }

            @Override
            public void onBitmapScanned(SparseArray<Barcode> sparseArray) {
                if (listener != null) listener.onBitmapScanned(sparseArray);
            }

            @Override
            public void onScanError(String errorMessage) {
                if (listener != null) listener.onScanError(errorMessage);
            }

            @Override
            public void onCameraPermissionDenied() {
                // Asks the first time, and again while the system says a rationale should be
                // shown; once the user has refused for good, the denial goes to the outer
                // listener.
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) || !permissionAsked) {
                    permissionAsked = true;
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
                } else if (listener != null) {
                    listener.onCameraPermissionDenied();
                }
            }
        });
        preview.getHolder().addCallback(this);
        return view;
    }

    /**
     * Kept per instance, so a newly created fragment asks again.
     */
    private boolean permissionAsked;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With no live surface nothing is restarted; the next surfaceCreated calls start, which
        // checks the permission again.
        if (requestCode == CAMERA_PERMISSION && holder != null) {
            if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                reader.start(holder);
            } else if (listener != null) {
                listener.onCameraPermissionDenied();
            }
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        // Each start also lets one more scan through, so returning to the screen scans again.
        reader.start(surfaceHolder);
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
        holder = null;
        // Stops the camera but keeps the reader and its detector for the next surfaceCreated.
        reader.stop();
    }

    /**
     * Stops the camera; the scanner stays on screen until its caller removes it.
     */
    public void stopScanner() {
        if (reader != null) {
            reader.stop();
        }
    }

    @Override
    public void onDestroyView() {
        if (reader != null) {
            // Frees the camera and the detector; onCreateView builds a new reader if the view
            // comes back.
            reader.release();
        }
        super.onDestroyView();
    }
}
