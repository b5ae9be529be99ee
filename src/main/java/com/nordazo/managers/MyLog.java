/*
 * Thin wrappers over android.util.Log that write only when Constants.debugMode is set; every
 * method logs at debug level, the e variants included, and LogDebug and Log use the fixed tag "App
 * place".
 */
package com.nordazo.managers;

import android.util.Log;

import com.nordazo.activities.Constants;

public class MyLog {

    public static void LogDebug(String message) {
        if (Constants.debugMode)
            Log.d("App place", message);
    }

    public static void Log(String message, Exception e) {
        if (Constants.debugMode)
            Log.d("App place", message, e);
    }

    public static void d(String tag, String msg) {
        if (Constants.debugMode)
            Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable e) {
        if (Constants.debugMode)
            Log.d(tag, msg, e);
    }

    public static void e(String tag, String msg) {
        if (Constants.debugMode)
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        if (Constants.debugMode)
            Log.d(tag, msg, e);
    }
}
