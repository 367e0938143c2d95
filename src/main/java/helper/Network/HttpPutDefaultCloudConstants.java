/*
 * Sends a JSONObject as an HTTP PUT to a full URL with HttpURLConnection and reports the parsed
 * JSON reply to a NetworkListner. onPreExecute may show a progress dialog and, when defaults is
 * set, add user, session and institute IDs from the ExactPreference store to the request.
 * doInBackground writes the request with identity and locale headers and collects the reply or
 * error body into result. onPostExecute dismisses the dialog and calls success, failure or
 * Exception. As in HttpClientPut, the task is put in ICentApplication.api_links on failure and
 * removed on a 200.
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
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import java.net.ConnectException;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtilsMethods;

public abstract class HttpPutDefaultCloudConstants extends AsyncTask<String, String, String> {

    private int responseCode = 0;
    private String progress_message = "";
    /**
     * True unless the eight-argument constructor says otherwise. When true, a reply whose Status
     * is not TRUE also goes to AppUtilsMethods.errorhandler.
     */
    private boolean handleError =true;
    private CircluarProgressDialog progressDialog;
    private Context context;
    private String url;
    private boolean progress;
    private boolean defaults;
    JSONObject request;
    /**
     * result starts null and is built up by doInBackground; line is only the loop variable used
     * while reading the reply.
     */
    private String result,line;
    NetworkListner networkListner;
    private boolean background;

    SharedPreferences sharedPreferences;

    /**
     * url must be complete, since no base URL is added here. request is the caller's own object,
     * and onPreExecute changes it when defaults is true.
     */
    public HttpPutDefaultCloudConstants(JSONObject request, Context context, boolean progress, boolean defaults, String url, NetworkListner networkListner, boolean background) {

        this.request = request;
        this.context = context;
        this.progress = progress;
        this.defaults = defaults;
        this.networkListner = networkListner;
        sharedPreferences = context.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        this.url=url;
        this.background=background;

    }
    public HttpPutDefaultCloudConstants(JSONObject request, Context context, boolean progress, boolean defaults, String url, NetworkListner networkListner, boolean background,boolean handleError) {

        this.request = request;
        this.context = context;
        this.progress = progress;
        this.defaults = defaults;
        this.networkListner = networkListner;
        sharedPreferences = context.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE);
        this.url=url;
        this.background=background;
        this.handleError=handleError;

    }

    /**
     * onPreExecute reads this, so it only shows in the dialog if set before execute.
     */
    public void setProgress_message(String progress_message) {
        this.progress_message = progress_message;
    }

    @Override
    protected void onPreExecute() {

        if (progress) {
            progressDialog = new CircluarProgressDialog(context, context.getResources().getString(R.string.app_name), progress_message, false, false, null);
            progressDialog.show();
        }

        try {

            // This runs before doInBackground, so these fields are in the body that gets written.
            // UserID and SessionID always overwrite caller values, and InstituteID is only filled
            // when absent. Missing preferences give empty strings.
            if (defaults) {
                request.put("UserID", sharedPreferences.getString("SHARED_USER_ID", ""));
                request.put("SessionID", sharedPreferences.getString("SHARED_SESSION_ID", ""));

                if(!request.has("InstituteID"))
                   request.put("InstituteID", sharedPreferences.getString("SHARED_INSTITUTE_ID", ""));

            }

            Log.d("httpdconstants_request", url+" : "+request);

            appendLog("Api request " + url + " : " + request, context);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * params is ignored; url and request come from the constructor.
     */
    @Override
    protected String doInBackground(String... params) {

        HttpURLConnection conn = null;

        try {


            SharedPreferences flutter_preferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);


            String str_language = flutter_preferences.getString("flutter.SharedUserSelectedLanguageID", "");

            String str_lang_code = str_language;
            if(str_language.equals("")){
                str_lang_code= "en";
            }

            String str_timezone = TimeZone.getDefault().getDisplayName(Locale.ENGLISH);
            Log.d("http_timezone", str_timezone);

            // Uses the HttpClientPut offset format, for example "05:30:00" or "-03:30:00".
            String str_timezone_offset = HttpClientPut.getCurrentTimezoneOffset();



            URL url1 = new URL(url);

            conn = (HttpURLConnection) url1.openConnection();

            conn.setRequestMethod("PUT");

            conn.setDoOutput(true);

            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");

            conn.setRequestProperty("Accept", "application/json");

            conn.setRequestProperty("Connection", "Keep-Alive");

            conn.setRequestProperty("App-Version", "6.4.0");

            conn.setRequestProperty("UserRole", "1");
            conn.setRequestProperty("Language-Code", str_lang_code);
            conn.setRequestProperty("Timezone", str_timezone);
            conn.setRequestProperty("UTCOffset", str_timezone_offset);
            conn.setRequestProperty("OSType", "Android");

            // The stored user ID and session ID also go out as headers, the session ID as
            // iCentAPIToken, so they are sent even when defaults is false.
            conn.setRequestProperty("UniqueIdentifierType", "UserID");
            conn.setRequestProperty("UniqueIdentifierValue", sharedPreferences.getString("SHARED_USER_ID", ""));
            conn.setRequestProperty("SourceInterface", "iCentApp");
            conn.setRequestProperty("TriggerLocation", "AppMenu");
            conn.setRequestProperty("iCentAPIToken", sharedPreferences.getString("SHARED_SESSION_ID", ""));
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.81 Safari/537.36");

            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
            writer.write(request.toString());

            writer.flush();
            writer.close();

            responseCode = conn.getResponseCode();

            Log.d("httpdefaultconstants", responseCode + "");

            appendLog("Api response code " + url + " : " + responseCode, context);

            BufferedReader in = null;

            // For any status other than 200 the body is read from the error stream, so a JSON
            // error body still reaches onPostExecute. If getErrorStream returns null, the
            // resulting exception lands in the generic catch, which sets result to "".
            if (responseCode == 200) {
                in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                try {
                    ICentApplication.api_links.remove(this);
                }catch (Exception ex){
                    ex.printStackTrace();
                }


            } else {

                // Queuing and sendMail have their own try, so a failure there still lets the error
                // body be read.
                try {
                    // keep the call pending so it can be executed again later
                    ICentApplication.api_links.put(this, this);

                    GMailSender sender = new GMailSender(context);
                    sender.sendMail(url, responseCode, conn.getResponseMessage(), new Callable() {
                        @Override
                        public Object call() {

                            ApiMethods.executepenidngapis();
                            return null;
                        }
                    }, background,request.toString(), true);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                in = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
            }

            // All lines are joined in result, so a JSON body spread over several lines still
            // parses in onPostExecute.
            while ((line = in.readLine()) != null) {
                Log.i("result",line);
                // Lines are joined with no trailing newline. A body with no lines leaves result
                // null, and onPostExecute then calls failure(null).
                result = result == null ? line : result + "\n" + line;
            }

            in.close();

            conn.disconnect();

            return result;
        } catch (final IOException e) {
            e.printStackTrace();

            appendLog("Api exception " + url + " : " + e.getMessage(), context);


            // Every IOException queues the task, but only unknown-host and connect failures mark
            // the app offline and show the dialog. result is not reset, so it holds the lines read
            // before the failure, or null.
            if (e instanceof UnknownHostException || e instanceof ConnectException){
                ICentApplication.internetconnected=false;

                AppUtilsMethods.showerrordialog(ICentApplication.currentActivity, "");

            }

            try {
                ICentApplication.api_links.put(this, this);
            }catch (Exception ex){
                ex.printStackTrace();
            }


        } catch (final Exception e) {
            e.printStackTrace();

            appendLog("Api exception " + url + " : " + e.getMessage(), context);

            try {
                ICentApplication.api_links.put(this, this);
            }catch (Exception ex){
                ex.printStackTrace();
            }

            // new JSONObject("") throws JSONException in onPostExecute, so these failures reach
            // networkListner.Exception, not failure.
            result = "";


        }finally {
            // Covers the exception paths, where the disconnect inside the try was not reached.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {

        appendLog("Api response " + url + " : " + result, context);


        try {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            if (result != null) {

                JSONObject response = new JSONObject(result);
                Log.d("http_defaults_response", url+response.toString());
                // toUpperCase makes "true" and "True" count as success. A reply without Status
                // makes getString throw, which goes to networkListner.Exception.
                if (response.getString("Status").toUpperCase().contentEquals("TRUE")) {
                    networkListner.success(response);
                } else {
                    if (handleError)
                        AppUtilsMethods.errorhandler(response, context);
                    networkListner.failure(response);
                }
            } else {
                networkListner.failure(null);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            networkListner.Exception(e);
        }

    }

    public static void appendLog(String text, Context context)
    {
        String date = new Date().toString();
        text = date + " : " + text;


    }

    /**
     * Nothing in this class calls retry; subclasses supply it.
     */
    public abstract void retry();

}
