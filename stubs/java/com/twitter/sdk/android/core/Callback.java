/* Stand-in for Twitter Kit (not served here), a sign-in service: it never signs anyone in. */
package com.twitter.sdk.android.core;

import retrofit2.Call;
import retrofit2.Response;

public abstract class Callback<T> implements retrofit2.Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        // Even an HTTP error response counts as success here, unlike Twitter Kit.
        success(new Result<>(response.body()));
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        failure(new TwitterException(t.getMessage()));
    }
}
