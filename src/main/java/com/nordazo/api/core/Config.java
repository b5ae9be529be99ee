/*
 * Holds the API base URL and the integer identifiers that tag each call, so GlobalCallback
 * listeners can tell replies apart.
 */
package com.nordazo.api.core;

public class Config {

    private final static String API_URL = "https://railway-trees.example";

    /**
     * The system property api.url, when set, points the app at another server.
     */
    public static String getApiUrl() {
        return System.getProperty("api.url", API_URL);
    }

    /**
     * Values 1 to 8 line up with the indexes of ApiExtended's action map. SplashScreenActivity's
     * dispatch relies on them being distinct.
     */
    public static final int GET_TREE_CALL_IDENTIFIER     = 1;
    public static final int GET_INJURY_CALL_IDENTIFIER    = 2;
    public static final int GET_SIDE_CALL_IDENTIFIER = 3;
    public static final int GET_RAILWAY_CALL_IDENTIFIER     = 4;

    public static final int SEND_DATA_CALL_IDENTIFIER     = 5;
    public static final int SEND_LOGIN_CALL_IDENTIFIER    = 6;
    public static final int SEND_REGISTRATION_CALL_IDENTIFIER = 7;
    public static final int GET_NEW_TOKEN = 8;

}
