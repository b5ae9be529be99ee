package com.nordazo.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to newtoken: "Ok" with the new token and its validity, held in a User, or another message.
 */
public class ServerResponseUserToken {
    @SerializedName("message")
    public String message;
    /**
     * The token object is parsed into a User, so its token and token_validity keys fill the
     * matching fields.
     */
    @SerializedName("token")
    public User token;
}
