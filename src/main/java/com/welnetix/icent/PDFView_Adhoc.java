package com.welnetix.icent;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;

import helper.Network.FileUploadListner;
import helper.Network.UploadFiles;

import java.io.File;

import utils.AccessPermissions;

/**
 * Screen for attaching one PDF to an ad hoc form field: as ImageViewAdhoc_Form, with the PDF's
 * first page as the preview and the document itself uploaded. Its renderer also gives the
 * first-page pictures of PDFs elsewhere (uploads, offline content).
 */
public class PDFView_Adhoc extends ImageViewAdhoc_Form {

    static final int PICK_PDF = 102;

    @Override
    String fieldIdExtra() {
        return "PDF";
    }

    @Override
    String pathExtra() {
        return "Pdfpath";
    }

    @Override
    boolean showsUploaded() {
        return false;
    }

    @Override
    void choose() {
        if (AccessPermissions.askForPermission(Manifest.permission.READ_EXTERNAL_STORAGE, PICK_PDF, this, false)) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("application/pdf"), PICK_PDF);
        }
    }

    @Override
    Uri pickedUri(Intent data) {
        return data.getData();
    }

    @Override
    Bitmap render(Uri uri) {
        return openRenderer(uri, this);
    }

    @Override
    void upload(String postUrl, FileUploadListner listner) {
        new UploadFiles(this, output_uri, postUrl, listner, UploadFiles.PROGRESS_STYLE_DIALOG_CIRCULAR, true, fieldName) {
            @Override
            public void retry() {
                save();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The first page of the PDF at the uri, on white; null when it cannot be read.
     */
    public static Bitmap openRenderer(Uri uri, Context context) {
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
            return firstPage(descriptor);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The first page of a PDF saved under the app's files (for example "Offline Pdf/name.pdf");
     * null when there is none.
     */
    public static Bitmap getPdfThumbNail(Context context, String relativePath) {
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(new File(context.getFilesDir(), relativePath), ParcelFileDescriptor.MODE_READ_ONLY)) {
            return firstPage(descriptor);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static Bitmap firstPage(ParcelFileDescriptor descriptor) throws Exception {
        try (PdfRenderer renderer = new PdfRenderer(descriptor); PdfRenderer.Page page = renderer.openPage(0)) {
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        }
    }
}
