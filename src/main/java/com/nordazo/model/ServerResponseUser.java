package com.nordazo.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to login and registration: "Ok" with the user, or another message to show.
 */
public class ServerResponseUser {
    @SerializedName("message")
    public String message;
    /**
     * Gson leaves this null when the reply has no user key.
     */
    @SerializedName("user")
    public User user;
}
