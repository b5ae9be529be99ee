package com.nordazo.api.core;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The flag is false and never set here, so every request going through this interceptor fails with
 * NoConnectivityException.
 */
class ConnectivityInterceptor implements Interceptor {

    private boolean isNetworkActive = false;

    public ConnectivityInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!isNetworkActive) {
            throw new NoConnectivityException();
        }
        return chain.proceed(chain.request());
    }
}
