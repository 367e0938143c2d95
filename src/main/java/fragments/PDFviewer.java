/*
 * Displays a PDF file, whose path arrives in the fragment arguments, as a vertical list of page
 * images. newInstance stores the absolute path under one key. onCreateView opens the file
 * read-only, builds a PdfRenderer over the descriptor and installs an adapter whose rows are page
 * indices. onDestroyView closes the renderer and then the descriptor. Both objects live in fields
 * shared by these calls, so the renderer is open only between view creation and view destruction.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.welnetix.icent.R;

import java.io.File;

/**
 * Shows a downloaded PDF, every page one under the other at the screen's width, rendered with the
 * platform's PdfRenderer as it comes on screen.
 */
public class PDFviewer extends Fragment {

    /**
     * Key under which newInstance writes, and onCreateView reads, the file's absolute path.
     */
    private static final String ARG_FILE = "file";

    /**
     * Only the path string goes into the arguments, so the File is rebuilt from the Bundle when
     * the view is created.
     */
    public static PDFviewer newInstance(File file) {
        PDFviewer fragment = new PDFviewer();
        Bundle args = new Bundle();
        args.putString(ARG_FILE, file.getAbsolutePath());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept in fields so onDestroyView can close them; both stay null if opening fails.
     */
    private ParcelFileDescriptor fd;
    private PdfRenderer renderer;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdfviewer, container, false);
        ListView pages = view.findViewById(R.id.pdfviewer_pages_lv);
        // getArguments() is null when the fragment was not made through newInstance, and this line
        // sits outside the try.
        File file = new File(getArguments().getString(ARG_FILE));
        // Every page bitmap is as wide as the display in pixels, whatever the list's own width.
        int width = getResources().getDisplayMetrics().widthPixels;
        // A file that fails to open or parse is only logged, which leaves the list with no adapter
        // and so empty.
        try {
            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fd);
            // A page is rendered when its row is shown, so only the pages on screen hold a bitmap.
            pages.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return renderer.getPageCount();
                }

                @Override
                public Object getItem(int position) {
                    // Items and ids are just the page index.
                    return position;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Casting a recycled row is sound because this adapter creates only
                    // ImageViews.
                    ImageView image = convertView != null ? (ImageView) convertView : new ImageView(getActivity());
                    image.setAdjustViewBounds(true);
                    // try-with-resources closes each page before the next openPage, since
                    // PdfRenderer allows one open page at a time.
                    try (PdfRenderer.Page page = renderer.openPage(position)) {
                        // Keeps the page's aspect ratio: width 1080 and a 612×792 page give
                        // 1080*792/612 = 1397 after integer division; the two max(1, …) calls
                        // avoid dividing by zero and creating a zero-height bitmap.
                        int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        // Pages can have a transparent background, so the bitmap is filled white
                        // before rendering.
                        bitmap.eraseColor(Color.WHITE);
                        // A null clip and null transform scale the page to fill the whole bitmap.
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        image.setImageBitmap(bitmap);
                    }
                    return image;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The renderer is closed before the descriptor it reads from; any failure is only
            // logged.
            if (renderer != null) {
                renderer.close();
            }
            if (fd != null) {
                fd.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
