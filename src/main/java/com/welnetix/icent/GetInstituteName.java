/*
 * Asks the server which login methods one institute offers and hands the parsed answer to the
 * caller's listener.
 */
package com.welnetix.icent;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;

import helper.Network.ApiMethods;
import helper.Network.HttpPutDefaultConstants;
import helper.Network.NetworkListner;

import models.Model_Url;
import models.responseModels.GetLoginMethodForInstituteResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The institute step of the native login: which login methods an institute offers (SSO, social
 * sign-in, e-mail PIN, student id and date of birth), from GetLoginMethod4Institute. The login
 * option fragments ask it before they show their buttons.
 */
public class GetInstituteName {

    /**
     * Only the institute ID is sent. The listener is called only on success, with the whole answer
     * parsed as GetLoginMethodForInstituteResponse. On failure or exception nothing is called, so
     * the caller gets no answer at all, and retry sends the same request to the same listener.
     */
    public static void GetLoginMethod4Institute(final String instituteID, final Context context,
                                                final ApiMethods.ObjectResponseListner<GetLoginMethodForInstituteResponse> listner) {
        JSONObject request = new JSONObject();
        try {
            request.put("InstituteID", instituteID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpPutDefaultConstants(request, context, false, false, Model_Url.getSingleton().INSTITUTE_LOGIN_METHOD, new NetworkListner() {
            @Override
            public void success(JSONObject response) {
                listner.responseJson(new Gson().fromJson(response.toString(), GetLoginMethodForInstituteResponse.class));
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
                GetLoginMethod4Institute(instituteID, context, listner);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
