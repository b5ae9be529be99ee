/*
 * Retrofit callback that passes each result to listener interfaces, tagged with the callIdentifier
 * it was built with. A 2xx reply goes to OnCallbackSuccess with the parsed body. A non-2xx reply
 * goes to the error listener and is then logged. A transport failure is logged and then goes to
 * the error listener. One listener can serve many calls because the identifier tells them apart.
 */
package com.nordazo.api.core;

import android.content.Context;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GlobalCallback<T> implements Callback<T> {

    public interface OnCallbackSuccess {
        void OnCallbackSuccess(Object response, int callIdentifier);
    }

    public interface OnCallbackError {
        void OnCallbackError(int callIdentifier);
    }

    private OnCallbackSuccess listener;

    private OnCallbackError errorListener;

    private int callIdentifier;

    private final Context context;

    private final boolean notify = true;

    public GlobalCallback(Context context) {
        this.context = context;
    }

    public GlobalCallback(Context context, OnCallbackSuccess listener, int callIdentifier) {
        this.context = context;
        this.listener = listener;
        this.callIdentifier = callIdentifier;
    }

    public GlobalCallback(Context context, OnCallbackSuccess listener, OnCallbackError errorListener, int callIdentifier) {
        this.context = context;
        this.listener = listener;
        this.errorListener = errorListener;
        this.callIdentifier = callIdentifier;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e("APIERROR", call.request().method() + " " + call.request().url().encodedPath());
        Log.e("APIERROR", String.valueOf(t.fillInStackTrace()));
        if (errorListener != null) {
            errorListener.OnCallbackError(callIdentifier);
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // isSuccessful means a status from 200 to 299; the body can still be null when the reply
        // is empty.
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            onError(call, response);
        }
    }

    /**
     * Calls the listener without a null check, so the instance must be built with a constructor
     * that takes a listener.
     */
    protected void onSuccess(T response) {
        listener.OnCallbackSuccess(response, callIdentifier);
    }

    protected void onLastSuccess(T response) {
    }

    protected void onError(Call<T> call, Response<T> response) {
        // Exceptions thrown by the error listener are caught, so the status line and request are
        // still logged afterwards.
        try {
            if (errorListener != null) {
                errorListener.OnCallbackError(callIdentifier);
            }
        } catch (Exception e) {
            Log.e("APIERROR", e.getLocalizedMessage());
        }
        String errorMessage = response.code() + " " + response.message();
        String requestInfo = call.request().method() + " " + call.request().url().encodedPath();
        snackIndefinite(errorMessage + "\n" + requestInfo);
    }

    /**
     * Only writes the message to the log at error level.
     */
    protected void snackIndefinite(final String message) {
        try {
            Log.e("APIERROR", message);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

}
