package com.nordazo.api.core;

import android.content.Context;

import com.nordazo.utils.ConnectionUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The flag is set from ConnectionUtils before each request, so a request made without a usable
 * connection fails with NoConnectivityException.
 */
class ConnectivityInterceptor implements Interceptor {

    private boolean isNetworkActive = false;

    private final Context context;

    public ConnectivityInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        isNetworkActive = ConnectionUtils.IsConnectionActivated(context);
        if (!isNetworkActive) {
            throw new NoConnectivityException();
        }
        return chain.proceed(chain.request());
    }
}
