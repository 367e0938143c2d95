/*
 * Runs an HTTP GET off the main thread and hands the raw body to the subclass, reusing
 * HttpClientPost.read to collect it. A null result covers every failure: a non-200 status, a
 * thrown exception or a missing entity.
 */
package helper.Network;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Background GET, the sibling of HttpClientPut for outside services: params[0] is the full URL and
 * params[1], when given, the OAuth access token sent as a bearer token. Returns the body on 200,
 * otherwise null.
 */
public abstract class HttpClientGet extends AsyncTask<String, Void, String> {

    private final String TAG = HttpClientGet.class.getName();
    /**
     * Kept for subclasses; doInBackground never uses it.
     */
    protected final Activity activity;

    public HttpClientGet(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpClient client = new DefaultHttpClient();
        try {
            HttpGet get = new HttpGet(params[0]);
            get.addHeader("Accept", "application/json");
            // The bearer header is skipped when no token is passed, or when it is null or empty,
            // so a public URL works with one argument.
            if (params.length > 1 && params[1] != null && !params[1].isEmpty()) {
                get.addHeader("Authorization", "Bearer " + params[1]);
            }
            HttpResponse response = client.execute(get);
            int code = response.getStatusLine().getStatusCode();
            Log.d(TAG, params[0] + " : " + code);
            // Any other status, 201 or 204 included, yields null just like a network error.
            if (code != 200) {
                return null;
            }
            return HttpClientPost.read(response);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            return null;
        }
    }
}
