package com.nordazo.activities;

public class Constants {
    /**
     * A literal space separates date and time, as in "2020-01-31 14:05:09".
     */
    public static final String dateTimeFormat = "yyyy-MM-dd' 'HH:mm:ss";
    public static boolean debugMode = false; // In debug mode are many log messages printed into console...use this var to turn it on or off
}
