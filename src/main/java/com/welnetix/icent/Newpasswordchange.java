package com.welnetix.icent;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import helper.Network.HttpPutDefaultConstants;
import helper.Network.NetworkListner;
import helper.SignupTextWatcher;

import models.Model_Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the signed-in user's password (ChangePassword): the current password, and the new one
 * twice. The new password may hold no spaces and both entries must agree; the server checks the
 * current one.
 */
public class Newpasswordchange extends ActionBarHomeActivity {

    EditText oldPassword, newPassword, confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setactivity();
        super.onCreate(savedInstanceState);
        ICentApplication.currentActivity = this;
        setcontentlayout(getLayoutInflater().inflate(R.layout.activity_newpasswordchange, null));
        setAction_bar_title(getString(R.string.change_password));

        oldPassword = findViewById(R.id.newpassword_old);
        newPassword = findViewById(R.id.pwd_field);
        confirmPassword = findViewById(R.id.newpassword_confirm);
        newPassword.addTextChangedListener(new SignupTextWatcher(newPassword, this));
        Button submit = findViewById(R.id.newpassword_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String error = validate(oldPassword.getText().toString(), newPassword.getText().toString(), confirmPassword.getText().toString());
                if (error != null) {
                    Toast.makeText(Newpasswordchange.this, error, Toast.LENGTH_SHORT).show();
                } else {
                    changePassword();
                }
            }
        });
    }

    String validate(String old, String password, String confirm) {
        if (old.isEmpty() || password.isEmpty()) {
            return getString(R.string.password_empty);
        } else if (password.indexOf(' ') != -1) {
            return getString(R.string.pwd_dnt_allow_spaces);
        } else if (!password.equals(confirm)) {
            return getString(R.string.password_mismatch);
        }
        return null;
    }

    void changePassword() {
        JSONObject request = new JSONObject();
        try {
            request.put("OldPassword", oldPassword.getText().toString());
            request.put("NewPassword", newPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpPutDefaultConstants(request, this, true, true, Model_Url.getSingleton().CHANGE_PASSWORD_URL, new NetworkListner() {
            @Override
            public void success(JSONObject response) {
                Toast.makeText(Newpasswordchange.this, R.string.password_changed, Toast.LENGTH_SHORT).show();
                finish();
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
                changePassword();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public Activity setactivity() {
        activity = this;
        return activity;
    }
}
