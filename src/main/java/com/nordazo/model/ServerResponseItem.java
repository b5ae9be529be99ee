/*
 * Per-item result inside a server reply: one code and several message strings.
 */
package com.nordazo.model;

import com.google.gson.annotations.SerializedName;

public class ServerResponseItem {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String[] message;
}
