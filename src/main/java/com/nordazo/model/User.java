package com.nordazo.model;

import com.google.gson.annotations.SerializedName;
import com.nordazo.managers.UserData;

import java.util.Date;

/**
 * The signed-in user as the server sends it, also stored on the device by DataManager. A new user
 * has id 0 and empty names and e-mail, so setUser and wipeOut can compare ids and the drawer can
 * trim the name.
 */
public class User {
    @SerializedName("id")
    Integer id = 0;
    @SerializedName("email")
    String email = "";
    @SerializedName("name")
    String firstName = "";
    @SerializedName("surname")
    String lastName = "";
    @SerializedName("token")
    String token;
    @SerializedName("token_validity")
    Date tokenValidity;
    /**
     * This is 0 when the reply has no sent_count.
     */
    @SerializedName("sent_count")
    int sentCount;
    @SerializedName("last_sent")
    Date lastSent;

    /**
     * A token is valid only while its validity lies in the future.
     */
    public boolean isTokenValid() {
        // The check uses the device clock at each call, so a stored token expires without any
        // change to the user.
        return token != null && tokenValidity != null && tokenValidity.after(new Date());
    }

    /**
     * A stored user is one with an e-mail, whether or not the token still holds.
     */
    public boolean isUserValid() {
        return email != null && !email.isEmpty();
    }

    public String getFullName() {
        // There is always one space between the names, so an empty surname gives "Anna ".
        return String.format("%s %s", firstName, lastName);
    }

    /**
     * The forms waiting on the device in UserData's saved list.
     */
    public int getSavedCount() {
        // This is a method, not a field, so Gson never stores or sends the count with the user.
        return UserData.getInstance().getSavedList().size();
    }

    public void addToSentCount() {
        sentCount++;
    }

    public Integer getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Date getTokenValidity() {
        return tokenValidity;
    }

    public void setTokenValidity(Date tokenValidity) {
        this.tokenValidity = tokenValidity;
    }

    public int getSentCount() {
        return sentCount;
    }

    public void setSentCount(int sentCount) {
        this.sentCount = sentCount;
    }

    public Date getLastSent() {
        return lastSent;
    }

    public void setLastSent(Date lastSent) {
        this.lastSent = lastSent;
    }
}
