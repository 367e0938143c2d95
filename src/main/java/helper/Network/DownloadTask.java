/*
 * An AsyncTask that fetches a URL into a file. onPreExecute shows the progress, doInBackground
 * streams the body and publishes whole percentages, and onPostExecute hides the progress and tells
 * the listener the result. Failed tasks stay in ICentApplication.api_links and successful ones are
 * removed, so that a pending task can be run again through its retry().
 */
package helper.Network;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.welnetix.icent.ICentApplication;

import dialog.CircluarProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

import org.json.JSONObject;

import utils.AppDynamiceTheme;

/**
 * Background download of params[0] into outputFile, the twin of UploadFiles: it shows its progress
 * in the chosen style (a circular dialog, or the progress bar handed in) and tells the listener.
 * On success the listener gets {"Status":"true", "file_path", "file_uri"}, the uri being the
 * file's content uri through the app's FileProvider. A failed download leaves the task pending,
 * so that retry() can run it again.
 */
public abstract class DownloadTask extends AsyncTask<String, Integer, String> {

    /**
     * Taken from UploadFiles, so callers of either class pass the same style values.
     */
    public static int PROGRESS_STYLE_HORIZONTAL = UploadFiles.PROGRESS_STYLE_HORIZONTAL;
    public static int PROGRESS_STYLE_CIRCULAR = UploadFiles.PROGRESS_STYLE_CIRCULAR;
    public static int PROGRESS_STYLE_DIALOG_CIRCULAR = UploadFiles.PROGRESS_STYLE_DIALOG_CIRCULAR;

    private final Context context;
    private final File outputFile;
    private final String progress_header;
    private final boolean progress_required;
    private final int progress_style;
    private final ProgressBar progressBar;
    private final AppDynamiceTheme appDynamiceTheme;
    private final FileUploadListner fileUploadListner;
    /**
     * Created only in the dialog style; null otherwise.
     */
    private CircluarProgressDialog dialog;
    /**
     * Set on the background thread and read in onPostExecute, where it takes precedence over the
     * path.
     */
    private Exception exception;

    public DownloadTask(Context context, File outputFile, String progress_header, boolean progress_required,
                        int progress_style, ProgressBar progressBar, AppDynamiceTheme appDynamiceTheme,
                        FileUploadListner fileUploadListner) {
        this.context = context;
        this.outputFile = outputFile;
        this.progress_header = progress_header;
        this.progress_required = progress_required;
        this.progress_style = progress_style;
        this.progressBar = progressBar;
        this.appDynamiceTheme = appDynamiceTheme;
        this.fileUploadListner = fileUploadListner;
    }

    /**
     * Subclasses decide how a pending download runs again.
     */
    public abstract void retry();

    @Override
    protected void onPreExecute() {
        try {
            if (progress_style == PROGRESS_STYLE_DIALOG_CIRCULAR) {
                dialog = new CircluarProgressDialog(context, progress_header, "Downloading....", true, true, appDynamiceTheme);
                dialog.setProgress_required(progress_required);
                dialog.show();
            } else if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection conn = null;
        try {
            // params[0] must be a full URL; only the first parameter is used.
            conn = (HttpURLConnection) new URL(params[0]).openConnection();
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            // Any status other than 200 is stored as pending, and the null result leads to
            // uploadfailure.
            if (code != HttpURLConnection.HTTP_OK) {
                ICentApplication.api_links.put(this, this);
                return null;
            }
            // -1 when the server sends no length, and then no progress is published.
            long total = conn.getContentLength();
            File parent = outputFile.getParentFile();
            if (parent != null && !parent.exists()) {
                // Missing folders are created; if that fails, opening the file throws and the
                // download is reported as an exception.
                parent.mkdirs();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(outputFile)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // In long maths: 4096 of 16384 bytes gives 25. A download larger than 2 GB
                        // does not overflow.
                        publishProgress((int) (done * 100 / total));
                    }
                }
            }
            ICentApplication.api_links.remove(this);
            return outputFile.getAbsolutePath();
        } catch (Exception e) {
            exception = e;
            // Only an unknown host, taken as a lost connection, marks the app offline and keeps
            // the task pending. Other errors are just reported.
            if (e instanceof UnknownHostException) {
                ICentApplication.internetconnected = false;
                ICentApplication.api_links.put(this, this);
            }
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (dialog != null && dialog.getProgress_tv() != null) {
            dialog.getProgress_tv().setText(values[0] + "%");
        }
        if (progressBar != null) {
            progressBar.setProgress(values[0]);
        }
        // The listener is called without a null check here and below, so it must never be null.
        fileUploadListner.uploadProgress(values[0]);
    }

    @Override
    protected void onPostExecute(String path) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception is reported even if part of the file was written.
        if (exception != null) {
            fileUploadListner.uploadException(exception);
            return;
        }
        try {
            JSONObject result = new JSONObject();
            // A null path here means a non-200 status, since the exception cases returned above.
            if (path == null) {
                result.put("Status", "false");
                fileUploadListner.uploadfailure(result);
                return;
            }
            // The authority is the package name plus ".provider". It must match a declared
            // FileProvider that serves outputFile's folder, or getUriForFile throws and
            // uploadException is reported instead.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", outputFile);
            result.put("Status", "true");
            result.put("file_path", path);
            result.put("file_uri", uri.toString());
            fileUploadListner.uploadsuccess(result);
        } catch (Exception e) {
            fileUploadListner.uploadException(e);
        }
    }
}
