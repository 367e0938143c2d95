/*
 * Sends a JSON string as an HTTP PUT on a background thread with the Apache HttpClient, and yields
 * the body of a 200 reply or null. doInBackground adds the endpoint to the base URL from
 * Model_Url, adds language, timezone and offset headers, and sends the body as UTF-8. The task
 * itself is the key in ICentApplication.api_links. It is removed after a 200 and put back after
 * any other status or a connection failure, so the call can be run again later.
 * HttpPutDefaultCloudConstants also uses the static getCurrentTimezoneOffset.
 */
package helper.Network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.welnetix.icent.ICentApplication;

import helper.GMailSender;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import models.Model_Url;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import java.net.ConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import utils.AppUtilsMethods;

public abstract class HttpClientPut extends AsyncTask<String, Void, String> {

    private final String TAG = HttpClientPut.class.getName();

    /**
     * Holds the value doInBackground returns. It stays null until a 200 arrives, is set to null on
     * any other status, and is left as it was when an exception is caught.
     */
    private String response;

    /**
     * Nothing in this class calls retry; each subclass must supply it.
     */
    public abstract void retry();

    @Override
    protected String doInBackground(String... params) {

        // params needs at least two items: the endpoint path and the request body. These reads sit
        // outside the try block, so fewer items throw out of doInBackground.
        String endPoint = params[0]; // url

        String request = params[1];

        Context context= ICentApplication.getContext();

        HttpClient client = new DefaultHttpClient();

        try {

            SharedPreferences flutter_preferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);

            String url = Model_Url.getSingleton().getBASE_URL(context) + endPoint;

            String str_language = flutter_preferences.getString("flutter.SharedUserSelectedLanguageID", "");

            String str_lang_code = str_language;
            // An empty stored language ID falls back to "en"; any other stored value is sent
            // unchanged.
            if(str_language.equals("")){
                str_lang_code= "en";
            }

            String str_timezone = TimeZone.getDefault().getDisplayName(Locale.ENGLISH);
            Log.d("http_timezone", str_timezone);

            String str_timezone_offset = HttpClientPut.getCurrentTimezoneOffset();

            HttpPut httppost = new HttpPut(url);

            httppost.addHeader("Content-Type", "application/json");
            httppost.addHeader("Accept", "application/json");

            httppost.addHeader("UserRole", "1");
            httppost.addHeader("App-Version", "6.4.0");
            httppost.addHeader("Language-Code", str_lang_code);
            httppost.addHeader("Timezone", str_timezone);
            httppost.addHeader("UTCOffset", str_timezone_offset);
            httppost.addHeader("OSType", "Android");

            httppost.addHeader("Connection", "Keep-Alive");

            Log.d("httpdconstants_request", url+" : "+request);

            HttpPutDefaultConstants.appendLog("Api request " + url + " : " + request, context);

            StringEntity se = new StringEntity(request, "UTF-8");
            httppost.setEntity(se);

            HttpResponse response1 = client.execute(httppost);

            int responseCode = response1.getStatusLine().getStatusCode();

            Log.d("httpdefaultconstants", responseCode + "");

            HttpPutDefaultConstants.appendLog("Api response code " + url + " : " + responseCode, context);

            // Only 200 counts as success; any other status, including other 2xx codes, takes the
            // failure branch.
            if (responseCode == 200) {
                response = convertStreamToString(response1.getEntity().getContent());
                Log.d("http_defaults_response", ": " + url + response);

                HttpPutDefaultConstants.appendLog("Api response " + url + " : " + response, context);
                try {
                    ICentApplication.api_links.remove(this);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            } else {

                this.response = null;

                // keep the call pending so it can be executed again later
                 ICentApplication.api_links.put(this, this);

                // sendMail gets the URL, status code, reason phrase and request body, plus a
                // callback that calls ApiMethods.executepenidngapis. The false sits where
                // HttpPutDefaultCloudConstants passes its background flag.
                GMailSender sender = new GMailSender(context);
                sender.sendMail(url, responseCode, response1.getStatusLine().getReasonPhrase(), new Callable() {
                    @Override
                    public Object call() {

                        ApiMethods.executepenidngapis();
                        return null;
                    }
                }, false, request, true);

            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            HttpPutDefaultConstants.appendLog("Api exception : " + e.getMessage(), context);
            // Only unknown-host and connect failures mark the app offline, queue this task and
            // show the error dialog. Other exceptions are only logged and leave the task out of
            // api_links.
            if (e instanceof UnknownHostException || e instanceof ConnectException){
                ICentApplication.internetconnected=false;
                ICentApplication.api_links.put(this, this);
                AppUtilsMethods.showerrordialog(ICentApplication.currentActivity, "");

            }
        }

        return response;
    }

    public void appendLog(String text)
    {
        String date = new Date().toString();
        text = date + " : " + text;


    }

    /**
     * Gives the default timezone's current UTC offset, daylight saving included, as [-]HH:MM:00.
     * For +5:30, 19800000 ms / 3600000 is 5 and (19800000/60000)%60 is 330%60 = 30, giving
     * "05:30:00". For -3:30, -12600000 gives -3 and -210%60 = -30, and after Math.abs and the sign
     * this is "-03:30:00".
     */
    public static String getCurrentTimezoneOffset() {

        TimeZone tz = TimeZone.getDefault();

        Calendar cal = GregorianCalendar.getInstance(tz, Locale.ENGLISH);
        int offsetInMillis = tz.getOffset(cal.getTimeInMillis());

        String offset = String.format(Locale.ENGLISH, "%02d:%02d",  Math.abs(offsetInMillis / 3600000), Math.abs((offsetInMillis / 60000) % 60));
        offset = (offsetInMillis >= 0 ? "" : "-") + offset + ":00";

        Log.d("http_timezoneoffset", offset);

        return offset;
    }

    /**
     * Reads line by line and adds "\n" after each line, so a non-empty result ends with a newline
     * and an empty stream gives "". On a read error it returns what was read so far. The stream is
     * closed in every case, and the default charset is used.
     */
    public String convertStreamToString(InputStream stream) {

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder stringBuilder = new StringBuilder();

        String line = "";

        try {

            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }

        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        return stringBuilder.toString();
    }
}
