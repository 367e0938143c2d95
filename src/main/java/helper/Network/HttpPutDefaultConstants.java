/*
 * Sends a JSON body to the server with an HTTP PUT on a background thread and hands the parsed
 * JSON reply to a NetworkListner. The constructor builds the full URL from Model_Url's base plus
 * the given path. onPreExecute can show a progress dialog and stamps stored user, session and
 * institute IDs into the request. doInBackground writes the body with fixed client headers and
 * collects the response text, and onPostExecute routes the reply to success, failure or Exception.
 * Failed calls are put in ICentApplication.api_links keyed by the task itself, a 200 removes the
 * task, and subclasses supply retry.
 */
package helper.Network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.welnetix.icent.ICentApplication;
import com.welnetix.icent.R;

import dialog.CircluarProgressDialog;

import helper.GMailSender;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import models.Model_Url;

import java.net.ConnectException;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtilsMethods;

/**
 *
 * Default serverRequest Class with extra network send header info
 *
 */


public abstract class HttpPutDefaultConstants extends AsyncTask<String, String, String>
{


    /**
     * The caller's JSON body; when defaults is set, onPreExecute puts fields into this same
     * object, so the caller's reference sees them afterwards.
     */
    JSONObject request;
    private CircluarProgressDialog progressDialog;
    /**
     * Accumulated response text; it stays null until a line is read, and onPostExecute treats null
     * as a failure with no JSON.
     */
    private String result;
    private int responseCode = 0;
    private Context context;
    private String url;
    private String progress_message = "";
    /**
     * progress shows a dialog, defaults adds stored IDs, and background is only passed on to the
     * mail sender for non-200 responses.
     */
    private boolean progress, defaults,background;
    SharedPreferences sharedPreferences;
    NetworkListner networkListner;
    /**
     * When false, onPostExecute skips AppUtilsMethods.errorhandler for a Status other than true
     * but still calls failure; the shorter constructor leaves it true.
     */
    private boolean handleError = true;

    /**
     * The url argument is a path appended to the base URL; the preferences file opened here
     * supplies the IDs used when defaults is set.
     */
    public HttpPutDefaultConstants(JSONObject request, final Context context, boolean progress, boolean defaults, String url, final NetworkListner networkListner,boolean background)
    {
        this.request = request;
        this.context = context;
        this.progress = progress;

        this.defaults = defaults;
        this.networkListner = networkListner;
        sharedPreferences = context.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        this.url = Model_Url.getSingleton().getBASE_URL(context) + url;
        this.background=background;
    }

    public HttpPutDefaultConstants(JSONObject request, final Context context, boolean progress, boolean defaults, String url, final NetworkListner networkListner,boolean background,boolean handleError)
    {
        this.request = request;
        this.context = context;
        this.progress = progress;

        this.defaults = defaults;
        this.networkListner = networkListner;
        sharedPreferences = context.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        this.url = Model_Url.getSingleton().getBASE_URL(context) + url;
        this.background=background;
        this.handleError=handleError;
    }




    /**
     * Must be set before execute, because onPreExecute reads it when it builds the dialog.
     */
    public void setProgress_message(String progress_message)
    {
        this.progress_message = progress_message;
    }

    @Override
    protected void onPreExecute()
    {


        if (progress)
        {
            progressDialog= new CircluarProgressDialog(context, context.getResources().getString(R.string.app_name), progress_message, false, false, null);
            progressDialog.show();

        }
        try
        {

            // Stored IDs overwrite any UserID or SessionID the caller supplied, but InstituteID is
            // added only when absent, so a caller-supplied one is kept; missing preferences yield
            // empty strings.
            if (defaults)
            {

                request.put("UserID", sharedPreferences.getString("SHARED_USER_ID", ""));

                request.put("SessionID", sharedPreferences.getString("SHARED_SESSION_ID", ""));

                if(!request.has("InstituteID")){
                    request.put("InstituteID", sharedPreferences.getString("SHARED_INSTITUTE_ID", ""));
                }

            }


            // The logged copy is separate, so removing the session ID for logging leaves the body
            // that is sent intact.
            JSONObject loggedRequest = new JSONObject(request.toString());
            // the session id is kept out of the log
            loggedRequest.remove("SessionID");
            Log.d("httpdconstants_request", url + " : " + loggedRequest);
            appendLog("Api request " + url + " : " + request, context);

        } catch (JSONException e)
        {
            // A JSON error here is only printed; the request still goes out with whatever fields
            // were added before it.
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(String... params1)
    {
        URL url1 = null;
        HttpURLConnection conn = null;

        try
        {
            String line;

            // The language code comes from a separate preferences file; an unset value falls back
            // to en.
            SharedPreferences sharedPreferences1 = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);


            String languageCode = sharedPreferences1.getString("flutter.SharedUserSelectedLanguageID", "");

            if (languageCode.equals("")) {
                languageCode = "en";
            }


            // Timezone is sent as the English display name of the device zone, and UTCOffset as
            // the string from HttpClientPut.getCurrentTimezoneOffset.
            String timezone = TimeZone.getDefault().getDisplayName(Locale.ENGLISH);
            Log.d("http_timezone", timezone);
            String ss = HttpClientPut.getCurrentTimezoneOffset();

            url1 = new URL(url);
            conn = (HttpURLConnection) url1.openConnection();
            // setDoOutput must be true before getOutputStream is called, otherwise the body cannot
            // be written.
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("App-Version", "6.4.0");
            conn.setRequestProperty("UserRole", "1");
            conn.setRequestProperty("Language-Code", languageCode);
            conn.setRequestProperty("Timezone", timezone);
            conn.setRequestProperty("UTCOffset", ss);
            conn.setRequestProperty("OSType", "Android");
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.81 Safari/537.36");
            // The body is encoded as UTF-8 to match the charset declared in Content-Type.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
            writer.write(request.toString());
            writer.flush();
            writer.close();


            responseCode = conn.getResponseCode();
            Log.d("httpdefaultconstants", responseCode + "");

            appendLog("Api response code " + url + " : " + responseCode, context);


            // Only 200 counts as success here. Any other code, 201 included, is put in api_links
            // and reported through the mail sender with the request body, and the error stream is
            // read instead.
            if (responseCode == 200)
            {
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                try {
                    ICentApplication.api_links.remove(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // All lines of the body are joined, so a JSON body spread over several lines
                // still parses.
                while ((line = rd.readLine()) != null)
                {
                    Log.i("result", line);
                    result = result == null ? line : result + "\n" + line;
                }
                rd.close();
                conn.disconnect();
            } else {
                try {
                    ICentApplication.api_links.put(this, this);
                    GMailSender sender = new GMailSender(context);

                    // The callback handed to the sender runs ApiMethods.executepenidngapis; when
                    // it runs is decided by the sender.
                    sender.sendMail(url,responseCode,conn.getResponseMessage(), new Callable() {
                        @Override
                        public Object call() {
                            ApiMethods.executepenidngapis();
                            return null;
                        }
                    },background,request.toString(),true);
                }catch (Exception e){
                    e.printStackTrace();
                }

                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                while ((line = rd.readLine()) != null)
                {
                    Log.i("result", line);
                    result = result == null ? line : result + "\n" + line;
                }
                rd.close();
                conn.disconnect();
            }


        } catch (IOException e)
        {
            e.printStackTrace();
            appendLog("Api exception " + url + " : " + e.getMessage(), context);
            // An unknown host or refused connection marks the app offline and shows the error
            // dialog on the current activity, while other I/O errors only queue the task. result
            // is left as it was, normally null, so onPostExecute reports failure(null).
            if(e instanceof UnknownHostException || e instanceof ConnectException){
                ICentApplication.internetconnected=false;
                AppUtilsMethods.showerrordialog(ICentApplication.currentActivity,"");
            }
            try {
                ICentApplication.api_links.put(this, this);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        } catch (Exception e)
        {
            appendLog("Api exception " + url + " : " + e.getMessage(), context);
            e.printStackTrace();
            try {
                ICentApplication.api_links.put(this, this);

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // An empty string rather than null makes onPostExecute fail to parse the result, so it
            // calls Exception instead of failure.
            result = "";


        } finally {
            // Disconnects on every path, including after the explicit disconnects above.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }


    @Override
    protected void onPostExecute(String result)
    {

        appendLog("Api response " + url + " : " + result, context);


        try
        {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {

            JSONObject jsonObject;


            // Null means no body was read. A non-null body that is not JSON or lacks a Status key
            // throws JSONException and goes to Exception.
            if (result != null)
            {

                jsonObject = new JSONObject(result);

                Log.d("http_defaults_response", url +jsonObject.toString());

                // Status is compared as upper-cased text, so "true" and "True" both succeed, and a
                // boolean true passes too because getString coerces it to "true".
                if (jsonObject.getString("Status").toUpperCase().contentEquals("TRUE"))
                {
                    networkListner.success(jsonObject);
                } else
                {
                    if (handleError) {
                        AppUtilsMethods.errorhandler(jsonObject, context);
                    }
                    networkListner.failure(jsonObject);
                }
            } else
            {
                networkListner.failure(null);
            }

        } catch (JSONException e)
        {
            e.printStackTrace();
            networkListner.Exception(e);
        }
    }

    /**
     * Implemented by subclasses; nothing in this class calls it.
     */
    public abstract void retry();


    public static void appendLog(String text,Context context) {
    }

}
