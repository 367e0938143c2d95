/*
 * Builds a JSON report from a screen name, message and description and sends it to the
 * exception-log endpoint on the thread pool, without waiting for the answer or acting on it. When
 * started as a screen, it reads those three strings from the intent extras and starts the send. It
 * then tells the user with a toast, relaunches the app's launcher activity and closes itself.
 */
package com.welnetix.icent;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import helper.Network.HttpPutDefaultConstants;
import helper.Network.NetworkListner;

import models.Model_Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error reporting. The crash handler opens this screen (action com.welnetix.icent.SEND_LOG) in a
 * fresh task with the crash report, which is sent to the server (AppExceptionLog); the user is told
 * and goes on from the app's start. Caught exceptions are sent straight through Exceptionreportapi.
 */
public class SendError extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The send runs on the pool, so the toast and relaunch below happen at once, not after the
        // server answers; a missing extra is put as null, which org.json treats as removing that
        // key from the request.
        Exceptionreportapi(getIntent().getStringExtra("screen_name"), getIntent().getStringExtra("error_message"),
                getIntent().getStringExtra("error_decription"), getApplicationContext());
        Toast.makeText(this, R.string.error_reported, Toast.LENGTH_LONG).show();
        // getLaunchIntentForPackage gives the app's entry screen, so the user starts again from
        // there; finish() then drops this screen from the back stack.
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        finish();
    }

    public static void Exceptionreportapi(String screenName, String message, String description, Context context) {
        JSONObject request = new JSONObject();
        try {
            request.put("ScreenName", screenName);
            request.put("ErrorMessage", message);
            request.put("ErrorDescription", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpPutDefaultConstants(request, context, false, true, Model_Url.getSingleton().APPEXCEPTIONLOG, new NetworkListner() {
            @Override
            public void success(JSONObject response) {
            }

            @Override
            public void failure(JSONObject response) {
            }

            @Override
            public void Exception(Exception ex) {
            }
        }, true, false) {
            @Override
            public void retry() {
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
