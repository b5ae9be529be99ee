/*
 * Declares the Retrofit endpoints. Every request goes to the path "/?" of the base URL, and the
 * server picks the operation from the action and presenter query parameters. The GET calls carry a
 * list version. The POST calls send form-encoded fields, except sendFormData, which sends a JSON
 * body. ApiFactory builds the implementation and ApiExtended wraps it with the action names.
 */
package com.nordazo.api;

import com.nordazo.model.DialList;
import com.nordazo.model.ServerResponse;
import com.nordazo.model.ServerResponseUser;
import com.nordazo.model.ServerResponseUserToken;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Endpoint request methods definitions.
 */
public interface ApiInterface {

    /**
     * When version is null, Retrofit leaves the version parameter out of the URL.
     */
    @GET("/?")
    Call<DialList> getTrees(
            @Query("action") String action,
            @Query("presenter") String presenter,
            @Query("version") Integer version
    );

    @GET("/?")
    Call<DialList> getInjury(
            @Query("action") String action,
            @Query("presenter") String presenter,
            @Query("version") Integer version
    );

    @GET("/?")
    Call<DialList> getSide(
            @Query("action") String action,
            @Query("presenter") String presenter,
            @Query("version") Integer version
    );

    /**
     * Although this call fetches a list, it is a POST, with the coordinates sent as the form
     * fields lat and lng.
     */
    @FormUrlEncoded
    @POST("/?")
    Call<DialList> getRailway(
            @Query("action") String action,
            @Query("presenter") String presenter,
            @Field("lat") Double latitude,
            @Field("lng") Double longitude
    );

    /**
     * The JSONObject body is written through the JSONObject adapter registered on ApiFactory's
     * Gson, so the server receives the JSON it holds.
     */
    @POST("/?")
    Call<ServerResponse> sendFormData(
            @Query("action") String action,
            @Query("presenter") String presenter,
            @Body JSONObject data
    );

    /**
     * Each JSONArray value is sent as its string form under its map key. Retrofit rejects a map
     * that contains null keys or values.
     */
    @FormUrlEncoded
    @POST("/?")
    Call<ServerResponse> sendFormDataQueryParam(
            @Query("action") String action,
            @Query("presenter") String presenter,
            @FieldMap HashMap<String, JSONArray> data
    );

    @FormUrlEncoded
    @POST("/?")
    Call<ServerResponseUser> sendLogin(
            @Query("action") String action,
            @Query("presenter") String presenter,
            @Field("email") final String email,
            @Field("password") final String password
    );

    /**
     * Sends the stored user id and current token as form fields; the reply carries the new token
     * and its validity.
     */
    @FormUrlEncoded
    @POST("/?")
    Call<ServerResponseUserToken> newToken(
            @Query("action") String action,
            @Query("presenter") String presenter,
            @Field("id") final Integer userId,
            @Field("token") final String userToken
    );

    @FormUrlEncoded
    @POST("/?")
    Call<ServerResponseUser> sendRegistration(
            @Query("action") String action,
            @Query("presenter") String presenter,
            @Field("email") final String email,
            @Field("password") final String password,
            @Field("surname") final String surname,
            @Field("name") final String name
    );

    /**
     * Same as the overload above, plus a language field.
     */
    @FormUrlEncoded
    @POST("/?")
    Call<ServerResponseUser> sendRegistration(
            @Query("action") String action,
            @Query("presenter") String presenter,
            @Field("email") final String email,
            @Field("password") final String password,
            @Field("surname") final String surname,
            @Field("name") final String name,
            @Field("language") final String language
    );

}
