/*
 * Renders each page of a local PDF file into its own bitmap and stacks the pages in a LinearLayout
 * inside the inflated layout. The file path comes from the arguments that newInstance sets, and
 * all rendering happens at once while the view is created. Failures are printed and cut the list
 * short, but the view is still returned.
 */
package fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.welnetix.icent.R;

import java.io.File;

/**
 * Shows a downloaded PDF, every page one under the other at the screen's width, rendered with the
 * platform's PdfRenderer.
 */
public class PDFviewer extends Fragment {

    /**
     * Argument key for the absolute path of the PDF.
     */
    private static final String ARG_FILE = "file";

    /**
     * Stores the path instead of the File so it survives in the fragment's argument Bundle.
     */
    public static PDFviewer newInstance(File file) {
        PDFviewer fragment = new PDFviewer();
        Bundle args = new Bundle();
        args.putString(ARG_FILE, file.getAbsolutePath());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdfviewer, container, false);
        LinearLayout pages = view.findViewById(R.id.pdfviewer_pages_lyt);
        // getArguments() is non-null only when the fragment was built through newInstance.
        File file = new File(getArguments().getString(ARG_FILE));
        // Each page is drawn to the full screen width in pixels, whatever the container's width.
        int width = getResources().getDisplayMetrics().widthPixels;
        // The try-with-resources closes the renderer and then the descriptor after the last page.
        // The bitmaps already handed to the ImageViews stay in use.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // PdfRenderer allows one open page at a time, so each page must be closed before
                // the next openPage.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // Keeps the page's aspect ratio in integer maths. A 612×792 page at width 1080
                    // gives 1080*792/612 = 1397. Both max(1) guards stop a zero-sized page from
                    // dividing by zero or making a 0-height bitmap.
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // A new bitmap is transparent, and PDF pages often paint no background, so
                    // white is filled in first.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(getActivity());
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    pages.addView(image);
                }
            }
        } catch (Exception e) {
            // Pages rendered before the failure stay in the layout.
            e.printStackTrace();
        }
        return view;
    }
}
