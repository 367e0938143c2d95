/* Stand-in for Twitter Kit (not served here), a sign-in service: it never signs anyone in. */
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.User;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountService {
    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        return new Refused();
    }

    /** A call that no server answers: there is no Twitter session to verify. */
    static class Refused implements Call<User> {
        @Override
        public void enqueue(Callback<User> callback) {
            // This fails synchronously on the caller's thread, where Retrofit calls back later.
            callback.onFailure(this, new IOException("Twitter sign-in is not available"));
        }

        @Override
        public Response<User> execute() throws IOException {
            throw new IOException("Twitter sign-in is not available");
        }

        @Override
        public boolean isExecuted() {
            // This stays false even after a run, where a Retrofit call may run only once.
            return false;
        }

        @Override
        public void cancel() {
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public Call<User> clone() {
            return new Refused();
        }

        @Override
        public Request request() {
            return null;
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}
