/*
 * Holds one ApiExtended client behind a static instance that each constructor call replaces, so
 * getInstance returns null until one is built. The Context overload hands the client out only when
 * ConnectionUtils reports an active connection.
 */
package com.nordazo.managers;

import android.content.Context;

import com.nordazo.api.ApiExtended;
import com.nordazo.utils.ConnectionUtils;

public class ApiManager {
    static private ApiManager self;

    private final ApiExtended api;

    public ApiManager() {
        this.api = new ApiExtended();
        self = this;
    }

    static public ApiManager getInstance() {
        return self;
    }

    public ApiExtended getApi(Context context) {
        if (ConnectionUtils.IsConnectionActivated(context)) {
            return this.api;
        }
        else {
            throw new IllegalAccessError();
        }
    }

    public ApiExtended getApi() {
        return this.api;
    }

}
