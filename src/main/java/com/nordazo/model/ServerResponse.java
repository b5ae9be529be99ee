/*
 * Reply body filled by Gson: an overall code and message, plus data as a list of maps from string
 * keys to per-item results.
 */
package com.nordazo.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class ServerResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public ArrayList<HashMap<String, ServerResponseItem>> data;
}
