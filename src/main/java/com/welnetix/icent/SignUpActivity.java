/*
 * Wraps server calls as static helpers, each an HttpPutDefaultConstants task on the thread pool
 * whose retry() issues the same call again with the same context and listener. The country-list
 * call posts an empty JSON body, parses the answer with Gson and always hands the listener a list.
 */
package com.welnetix.icent;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;

import helper.Network.ApiMethods;
import helper.Network.HttpPutDefaultConstants;
import helper.Network.NetworkListner;

import java.util.ArrayList;

import models.GetCountryList;
import models.Model_Url;
import models.responseModels.GetCountryListResponse;

import org.json.JSONObject;

/**
 * The sign-up services that the profile, address, emergency-contact and filter screens share: the
 * country list (GetCountryList), and the registration of a new user (Register), which, like every
 * server call, is replayed when it had to wait for the network.
 */
public class SignUpActivity {

    public static void getCountryListService(final Context context, final ApiMethods.ArraylistListner<GetCountryList> listner) {
        new HttpPutDefaultConstants(new JSONObject(), context, false, false, Model_Url.getSingleton().GET_COUNTRY_LIST_URL, new NetworkListner() {
            @Override
            public void success(JSONObject response) {
                GetCountryListResponse list = new Gson().fromJson(response.toString(), GetCountryListResponse.class);
                // A response with no country array gives the listener an empty list, so callers
                // can iterate without a null check.
                listner.responseArraylist(list.getCountryArray() != null ? list.getCountryArray() : new ArrayList<GetCountryList>());
            }

            @Override
            public void failure(JSONObject response) {
            }

            @Override
            public void Exception(Exception ex) {
            }
        }, false) {
            @Override
            public void retry() {
                // Re-entering the method builds a fresh request and task, since an AsyncTask can
                // be executed only once.
                getCountryListService(context, listner);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A queued registration: the pending-call replay (ApiMethods.executepenidngapis) runs it again
     * on the pool. The sign-up screens that build it supply its request.
     */
    public abstract static class RegisterNow extends AsyncTask<Void, Void, String> {
    }
}
