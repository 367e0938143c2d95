/*
 * Uploads a bitmap as the raw body of an HTTP POST on a background thread and passes the JSON
 * reply to a FileUploadListner. onPreExecute shows either a progress dialog or the supplied
 * ProgressBar, tinted with the theme color. doInBackground compresses the bitmap, sends it with
 * the same client headers as the PUT task and reads the reply. onPostExecute hides the indicator
 * and routes the result to uploadsuccess, uploadfailure or uploadException. Failed uploads are put
 * in ICentApplication.api_links, successful ones are removed, and subclasses supply retry.
 */
package helper.Network;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.welnetix.icent.ICentApplication;

import dialog.CircluarProgressDialog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;
import utils.MediaUtils;

public abstract class UploadImage extends AsyncTask<String, Integer, String> {


    private Context context;
    private Bitmap bitmap;
    private String postUrl;
    private CircluarProgressDialog dialog_2;
    private FileUploadListner fileUploadListner;
    private Uri uri;
    private AppDynamiceTheme appDynamiceTheme;
    private ProgressBar progressBar;
    /**
     * Chooses between the dialog and progressBar; when false, a null progressBar only causes
     * exceptions that onPreExecute and onPostExecute catch.
     */
    private boolean useprogressdialog;
    int response_code = 0;
    String response_string = "";

    String progress_header = "";
    private String result;

   /**
    * Kept as a field so the catch block can still read the response code after a failure.
    */
   HttpURLConnection conn=null;

    /**
     * postUrl is used as given, with no base URL added, unlike the PUT task; uri is used only to
     * pick the image format.
     */
    public UploadImage(Context context, Uri uri, String postUrl, FileUploadListner fileUploadListner, ProgressBar progressBar, Bitmap bitmap, boolean useprogressdialog, String progress_header) {


        this.context = context;
        this.uri = uri;
        this.postUrl = postUrl;
        this.fileUploadListner = fileUploadListner;
        this.progressBar = progressBar;
        this.appDynamiceTheme = new AppDynamiceTheme(context);
        this.bitmap = bitmap;
        this.useprogressdialog = useprogressdialog;
        this.progress_header = progress_header;
        context.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);

    }

    @Override
    protected void onPreExecute() {
        if (useprogressdialog) {
            dialog_2 = new CircluarProgressDialog(context, progress_header, "Uploading....", true, true, appDynamiceTheme);
            dialog_2.show();
        } else {
            try {
                progressBar.getIndeterminateDrawable().setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR(), PorterDuff.Mode.MULTIPLY);
                progressBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... paths) {

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
            String languageCode = sharedPreferences.getString("flutter.SharedUserSelectedLanguageID", "");

            if (languageCode.equals("")) {
                languageCode = "en";
            }

            String timezone = TimeZone.getDefault().getDisplayName(Locale.ENGLISH);
            Log.d("http_timezone", timezone);
            String ss = HttpClientPut.getCurrentTimezoneOffset();

            URL url = new URL(postUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setDoInput(true);

            conn.setRequestMethod("POST");

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "binary/octet-stream; application/json; charset=UTF-8");
            conn.setRequestProperty("UserRole", "1");
            conn.setRequestProperty("App-Version", "6.4.0");
            conn.setRequestProperty("Language-Code", languageCode);
            conn.setRequestProperty("Timezone", timezone);
            conn.setRequestProperty("UTCOffset", ss);
            conn.setRequestProperty("OSType", "Android");

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // An extension containing png gives PNG, an empty one defaults to jpg, and anything
            // else, such as webp, is sent as JPEG at quality 60; PNG is lossless, so the quality
            // value has no effect for it.
            String ext = MediaUtils.getfileextension(uri, context);
            if (ext.equals("")) {
                ext = "jpg";
            }

            if (ext.contains("png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 60, bos);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            }


            try {
                // The whole image is compressed in memory first, so its exact size is known for
                // Content-Length before any byte is written.
                conn.setRequestProperty("Content-Length", String.valueOf(bos.size()));
            } catch (Exception e) {

                e.printStackTrace();
            }


            OutputStream os = conn.getOutputStream();
            bos.writeTo(os);
            bos.close();
            os.flush();

            // getInputStream throws for error codes such as 404, so those reach the catch block
            // below, which reads the code from conn there.
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            response_string = conn.getResponseMessage();

            response_code = conn.getResponseCode();
            os.close();

            try {
                // Codes from 199 to 399 count as success here. For example, 500 queues the task
                // and shows the server-down dialog, while 200 removes the task from api_links.
                if (response_code > 399 || response_code < 199) {
                    ICentApplication.api_links.put(this, this);
                    AppUtilsMethods.showserverdowndialog(context, postUrl, response_code, response_string, "", false,false);
                } else {
                    try {
                        ICentApplication.api_links.remove(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            String line;

            // As with the PUT request, all lines of the response body are joined.
            while ((line = rd.readLine()) != null) {
                Log.i("result", line);
                result = result == null ? line : result + "\n" + line;
            }


            System.gc();
            rd.close();
            conn.disconnect();

        } catch (Exception ex) {
            ex.printStackTrace();
            // An unknown host marks the app offline, queues the task and shows the error dialog,
            // then returns null without the server-down dialog.
            if(ex instanceof UnknownHostException){
                ICentApplication.internetconnected=false;
                ICentApplication.api_links.put(this, this);
                AppUtilsMethods.showerrordialog(ICentApplication.currentActivity,"");
                return null;
            }
            try {
                response_string = ex.getMessage();
                // conn can still be null here if the failure happened before openConnection, so it
                // is checked before reading the response code.
                if (conn != null) {
                    response_code = conn.getResponseCode();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If no code could be read, response_code stays 0, which is below 199, so the task is
            // still queued and the server-down dialog shows the exception message.
            if (response_code > 399 || response_code < 199) {
                ICentApplication.api_links.put(this, this);
                AppUtilsMethods.showserverdowndialog(context, postUrl, response_code, response_string, "", false,false);
            }
            // Returning null makes onPostExecute call uploadfailure(null).
            return null;

        }finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return result;
    }

    public abstract void retry();


    @Override
    public void onProgressUpdate(Integer... progress) {

        // Only the ProgressBar mode shows numeric progress, taken from the first value passed to
        // publishProgress; the dialog mode ignores it.
        if (useprogressdialog) {

        } else {
            if (progressBar != null) {
                progressBar.setProgress(progress[0]);
            }
        }
    }


    @Override
    public void onPostExecute(String result) {

        try {

            if (useprogressdialog) {
                if (dialog_2 != null) {
                    dialog_2.dismiss();
                }
            } else {
                progressBar.setVisibility(View.GONE);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            JSONObject jsonObject;
            if (result != null) {
                jsonObject = new JSONObject(result);
                if (jsonObject.getString("Status").toUpperCase().contentEquals("TRUE")) {
                    fileUploadListner.uploadsuccess(jsonObject);
                } else {
                    // Unlike the PUT task, errorhandler always runs for a Status other than true,
                    // before uploadfailure is called.
                    AppUtilsMethods.errorhandler(jsonObject, context);
                    fileUploadListner.uploadfailure(jsonObject);
                }
            } else {
                fileUploadListner.uploadfailure(null);
            }
        } catch (Exception ex) {
            // Any error here, including a reply that is not JSON or has no Status, goes to
            // uploadException.
            fileUploadListner.uploadException(ex);
        }


    }


}
