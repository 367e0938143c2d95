/*
 * Shows a PDF named by the "file_path" intent extra inside the pdf_container fragment slot.
 * onCreate first looks for a copy of that name in the app's internal files directory and, if it is
 * found, shows it straight away. Otherwise downloadFile saves the file from the path into a new
 * temporary file in the cache directory, and only when the download succeeds does it put the
 * viewer fragment in the container. The zoom fields are only assigned here.
 */
package com.welnetix.icent;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import fragments.PDFviewer;

import helper.Network.DownloadTask;
import helper.Network.FileUploadListner;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

import utils.AppDynamiceTheme;
import utils.MediaUtils;

public class PdfViewerActivity extends ActionBarHomeActivity {

    private float _maxZoomLevel;
    private float _minZoomLevel;
    private float _currentZoomLevel;
    private float _zoomFactor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity field is assigned before super.onCreate, so it is already set while the
        // base class's onCreate runs.
        setactivity();
        super.onCreate(savedInstanceState);
        this.setcontentlayout(getLayoutInflater().inflate(R.layout.activity_pdf_viewer, null));

        String fileName = getIntent().getStringExtra("file_path");
        // When a name can be taken from the path, the file is opened from internal storage;
        // if that file does not exist, it is downloaded from the path instead.
        String fileName1 = MediaUtils.getName(fileName);
        if(fileName1 != null){
            File file = new File(getFilesDir(), fileName1);
            if (file.exists()){
                // A file found in internal storage is shown as it is, with no check against the
                // remote copy.
                PDFviewer pdfFragment = PDFviewer.newInstance(file);
                getSupportFragmentManager().beginTransaction().replace(R.id.pdf_container, pdfFragment).commit();
            } else {
                downloadFile(this, appDynamiceTheme, fileName,getIntent().getStringExtra("MENU_NAME"));
            }
        }else{
            // The download also runs when no name can be taken from the path, and the path itself
            // is then used as the download URL.
            downloadFile(this, appDynamiceTheme, fileName,getIntent().getStringExtra("MENU_NAME"));
        }
        _minZoomLevel = (float) 0.9;
        _maxZoomLevel = (float) 1.2;
        _zoomFactor = (float) 0.1;
    }
    @Override
    public Activity setactivity() {
        activity = this;
        return null;
    }

    public static void downloadFile(final Activity context , final AppDynamiceTheme appDynamiceTheme, final String url, final String MENU_NAME){

        File cacheDir = context.getCacheDir();
        try {
            // createTempFile puts generated characters between the MENU_NAME prefix and a suffix
            // of "." plus the extension MediaUtils returns. It throws if the prefix is null or
            // shorter than three characters, so MENU_NAME has to meet that rule.
            final File fileSavePath = File.createTempFile(MENU_NAME,"."+MediaUtils.getfileextension(Uri.parse(url), context), cacheDir);
            // executeOnExecutor runs this task on the shared thread pool, so it can overlap other
            // AsyncTasks instead of waiting behind them on the serial default executor.
            new DownloadTask(context,fileSavePath,context.getResources().getString(R.string.app_name),false,DownloadTask.PROGRESS_STYLE_DIALOG_CIRCULAR,null,appDynamiceTheme,new FileUploadListner() {
                @Override
                public void uploadsuccess(JSONObject jobj) {
                    // The context is cast to AppCompatActivity here, so callers must pass one that
                    // also holds a pdf_container view.
                    PDFviewer pdfFragment = PDFviewer.newInstance(fileSavePath);
                    ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction().replace(R.id.pdf_container, pdfFragment).commit();
                }

                @Override
                public void uploadProgress(int pro) {

                }
                @Override
                public void uploadException(Exception exception) {

                }

                @Override
                public void uploadfailure(JSONObject jobj) {

                }
            }) {
                @Override
                public void retry() {
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);

        } catch (IOException e) {
            // If the temporary file cannot be created, the error is only printed and no download
            // starts.
            e.printStackTrace();
        }


    }

}
