/*
 * Runs a form-encoded HTTP POST off the main thread and returns the response body only for status
 * 200; every other status and every exception becomes null. The static read helper turns a
 * response entity into a string and is shared with HttpClientGet.
 */
package helper.Network;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Background POST, the sibling of HttpClientPut for outside services: params[0] is the full URL and
 * params[1] the form-encoded body (which may be empty when the URL carries the parameters).
 * Returns the body on 200, otherwise null.
 */
public abstract class HttpClientPost extends AsyncTask<String, Void, String> {

    private final String TAG = HttpClientPost.class.getName();

    @Override
    protected String doInBackground(String... params) {
        HttpClient client = new DefaultHttpClient();
        try {
            HttpPost post = new HttpPost(params[0]);
            post.addHeader("Content-Type", "application/x-www-form-urlencoded");
            post.addHeader("Accept", "application/json");
            // A missing or null body argument posts an empty entity instead of failing.
            post.setEntity(new StringEntity(params.length > 1 && params[1] != null ? params[1] : "", "UTF-8"));
            HttpResponse response = client.execute(post);
            int code = response.getStatusLine().getStatusCode();
            Log.d(TAG, params[0] + " : " + code);
            if (code != 200) {
                return null;
            }
            return read(response);
        } catch (Exception e) {
            // String.valueOf keeps a null exception message loggable as the text "null".
            Log.e(TAG, String.valueOf(e.getMessage()));
            return null;
        }
    }

    /**
     * Decodes the entity as UTF-8 whatever charset the server declares, and drops line breaks:
     * lines "{", "\"a\":1", "}" come back as "{\"a\":1}". Try-with-resources closes the reader,
     * and with it the entity stream.
     */
    static String read(HttpResponse response) throws java.io.IOException {
        StringBuilder body = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                body.append(line);
            }
        }
        return body.toString();
    }
}
