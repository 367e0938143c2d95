/*
 * Uploads one bitmap as the raw body of an HTTP POST on a background thread and reports the
 * server's JSON reply to a listener. onPreExecute tints and shows the progress bar on the UI
 * thread. doInBackground sends PNG bytes with language and time zone headers and returns the reply
 * text. onPostExecute hides the bar and routes that text to the success, failure or exception
 * callback.
 */
package helper.Network;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.TimeZone;

import models.ModelSharedConstants;

import org.json.JSONObject;

import utils.AppDynamiceTheme;
import utils.AppUtilsMethods;

public class UploadImageBitmap extends AsyncTask<String,Integer,String>
{

    private Context context;
    private Bitmap bitmap;
    private String postUrl;
    private FileUploadListner fileUploadListner;
    /**
     * Both are written only by doInBackground. result keeps the last reply line, and stays null
     * when the reply has no lines.
     */
    private String line;
    private String result;
    private ProgressBar progressBar;
    private  AppDynamiceTheme appDynamiceTheme ;

    public UploadImageBitmap(Context context, Bitmap bitmap, String postUrl,
                             FileUploadListner fileUploadListner, ProgressBar progressBar) {
        this.context = context;
        this.bitmap = bitmap;
        this.postUrl = postUrl;
        this.fileUploadListner=fileUploadListner;
        this.progressBar = progressBar;
        appDynamiceTheme = new AppDynamiceTheme(context);

    }

    @Override
    protected void onPreExecute() {

        try
        {
            // Both UI calls sit in a try, so a null progress bar only prints a stack trace and the
            // upload still runs.
            progressBar.getIndeterminateDrawable().setColorFilter(appDynamiceTheme.getDYNAMIC_SKIN_HEAD_FOOT_COLOR(), PorterDuff.Mode.MULTIPLY);
            progressBar.setVisibility(View.VISIBLE);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        super.onPreExecute();
    }



    @Override
    public String doInBackground(String... strings)
    {
        HttpURLConnection connection = null;
        try
        {
            URL url = new URL(postUrl);
            connection = (HttpURLConnection) url.openConnection();

            // Allow Inputs & Outputs
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setDoInput(true);

            // Enable POST method
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            // The body is the bare image bytes, not multipart form data, so no field name or file
            // name is sent with it.
            connection.setRequestProperty("Content-Type", "binary/octet-stream");



            SharedPreferences sharedPreferences = null;
            sharedPreferences = context.getSharedPreferences("FlutterSharedPreferences", 0);
            ModelSharedConstants.getSingleton();
            String languagecode = "";
            // A missing key and a stored empty value both give the empty string, which falls back
            // to "en" on the next line.
            languagecode=sharedPreferences.getString("flutter.SharedUserSelectedLanguageID", "");
            if (languagecode.equals("")) languagecode = "en";
            // This is the long English display name of the default zone, not a zone ID; the
            // numeric offset goes separately in the UTCOffset header.
            String timeZone = TimeZone.getDefault().getDisplayName(Locale.ENGLISH);
            Log.d("http_timezone", timeZone);
            String UTCOffset = HttpClientPut.getCurrentTimezoneOffset();

            connection.setRequestProperty("OSType", "Android");
            connection.setRequestProperty("UserRole", "1");
            connection.setRequestProperty("App-Version", "6.4.0");
            connection.setRequestProperty("Language-Code", languagecode);
            connection.setRequestProperty("Timezone", timeZone);
            connection.setRequestProperty("UTCOffset", UTCOffset);



            // The whole PNG is built in memory before the output stream is opened, so memory use
            // grows with the bitmap size.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, bos);

            // Write bitmap to output stream
            OutputStream os = connection.getOutputStream();
            bos.writeTo(os);
            os.flush();
            bos.close();
            os.close();
            // Each line overwrites result, so a reply of two lines returns only the second. An
            // HTTP error status makes getInputStream throw and ends in the catch below.
            BufferedReader reader   = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            while ((line = reader.readLine()) != null)
            {
                Log.i("result",line);
                result=line;
            }
            // The bitmap is recycled only after a full read; on any exception it is left usable.
            bitmap.recycle();
            System.gc();
            reader.close();
            connection.disconnect();
            return result;
        }
        catch (Exception exception)
        {
            // Any failure returns null, which onPostExecute turns into uploadfailure(null).
            exception.printStackTrace();
            return null;
        }
        finally
        {
            // Runs on both paths, so the connection is released even when an exception skips the
            // earlier disconnect.
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }

    @Override
    public void onProgressUpdate(Integer... progress)
    {
        if(progressBar!=null)
        {
            progressBar.setProgress(progress[0]);
        }

    }

    @Override
    public void onPostExecute(String result)
    {
        try
        {
            progressBar.setVisibility(View.GONE);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        try
        {
            if(result!=null)
            {
                JSONObject json = new JSONObject(result);
                // The status is upper-cased first, so "true" and "True" both count as success.
                // Text that is not JSON, or a reply without a Status key, throws and goes to
                // uploadException.
                if(json.getString("Status").toUpperCase().contentEquals("TRUE"))
                {
                    fileUploadListner.uploadsuccess(json);
                }
                else
                {
                    // The shared error handler sees the parsed reply before the listener's failure
                    // callback runs.
                    AppUtilsMethods.errorhandler(json,context);
                    fileUploadListner.uploadfailure(json);
                }
            }
            else
            {
                fileUploadListner.uploadfailure(null);
            }

        }
        catch (Exception e)
        {
            fileUploadListner.uploadException(e);
        }

    }
}
