package com.nordazo.api.core;

import com.nordazo.managers.MyLog;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs every request and reply in full through MyLog, but leaves out the header lines listed
 * below.
 */
class ApiLogger implements HttpLoggingInterceptor.Logger {

    public static Interceptor getInterceptor() {
        HttpLoggingInterceptor loggingInterceptor =
                new HttpLoggingInterceptor(new ApiLogger());
        // BODY level writes whole request and reply bodies, including the form fields of login and
        // registration.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }

    /**
     * Each header reaches here as a separate "Name: value" message; the match is on prefix and is
     * case-sensitive.
     */
    @Override
    public void log(String message) {
        if (message.startsWith("Server:")) {
            // Skip these messages
            return;
        }
        if (message.startsWith("Accept:")) {
            // Skip these messages
            return;
        }
        // Keeps the bearer token out of the log.
        if (message.startsWith("Authorization:")) {
            // Skip these messages
            return;
        }
        if (message.startsWith("X-Powered-By:")) {
            // Skip these messages
            return;
        }
        if (message.startsWith("X-Frame-Options:")) {
            // Skip these messages
            return;
        }
        if (message.startsWith("Cache-Control:")) {
            // Skip these messages
            return;
        }
        if (message.startsWith("Expires:")) {
            // Skip these messages
            return;
        }
        if (message.startsWith("Token-Expiration:")) {
            // Skip these messages
            return;
        }
        if (message.startsWith("Vary:")) {
            // Skip these messages
            return;
        }
        if (message.startsWith("Upgrade:")) {
            // Skip these messages
            return;
        }
        if (message.startsWith("Connection:")) {
            // Skip these messages
            return;
        }
        if (message.startsWith("Keep-Alive:")) {
            // Skip these messages
            return;
        }
        if (message.startsWith("Transfer-Encoding:")) {
            // Skip these messages
            return;
        }
        if (message.startsWith("Content-Type:")) {
            // Skip these messages
            return;
        }
        if (message.startsWith("Date:")) {
            // Skip these messages
            return;
        }
        if (message.startsWith("X-Powered-By:")) {
            // Skip these messages
            return;
        }

        MyLog.d("API-LOG", message);
    }
}
