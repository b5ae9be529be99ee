/*
 * Builds one shared Retrofit instance when the class loads and creates service implementations
 * from it. Requests pass through an OkHttp client with one-minute read and connect timeouts and an
 * interceptor that sets Accept and Content-Type headers. Replies are converted by the scalars
 * converter for string and primitive types and by Gson for everything else. A static access token
 * is kept here to build a Bearer header value.
 */
package com.nordazo.api.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializer;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiFactory {

    /**
     * Written by setAccessToken and read by getAuthHeaderValue; it is shared by the whole process.
     */
    private static String accessToken;
    private static String refreshToken;

    /**
     * Dates in replies are read through DateJsonDeserializer and not through Gson's default date
     * format. An org.json JSONObject body is written as the JSON it holds.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateJsonDeserializer())
            .registerTypeAdapter(JSONObject.class, (JsonSerializer<JSONObject>) (src, type, context) -> JsonParser.parseString(src.toString()))
            .create();

    /**
     * Static fields are initialized in source order, so GSON must stay above this field or a null
     * Gson would be passed in. The base URL is read once at class load, so changing the api.url
     * property afterwards has no effect. Retrofit uses the first converter factory that accepts a
     * type, which is why scalars comes before Gson.
     */
    private static final Retrofit RETROFIT = new Retrofit.Builder()
            .baseUrl(Config.getApiUrl())
            .addConverterFactory(ScalarsConverterFactory.create())   // for receiving strings
            .addConverterFactory(GsonConverterFactory.create(GSON))
            .client(createHttpClient())
            .build();

    /**
     * Each call returns a new proxy, but all proxies share the same client and converters.
     */
    public static <T> T createService(final Class<T> service) {
        return RETROFIT.create(service);
    }

    private static OkHttpClient createHttpClient() {

        return new OkHttpClient.Builder()
            .readTimeout(1, TimeUnit.MINUTES)
            .connectTimeout(1, TimeUnit.MINUTES)
            .addInterceptor(createHeaderAddingInterceptor())
            .build();
    }

    private static Interceptor connectivityInterceptor() {
        return (Interceptor.Chain chain) -> {
            Request request = chain.request();
            return chain.proceed(request);
        };
    }

    private static Interceptor connectivityNetworkInterceptorReq() {
        return chain -> {
            Request request   = chain.request();
            return chain.proceed(request);
        };
    }
    private static Interceptor connectivityNetworkInterceptorRes() {
        return chain -> {
            Response response   = chain.proceed(chain.request());
            response = response.newBuilder()
                    .build();

            return response;
        };
    }

    /**
     * Adds Accept and Content-Type headers to request by default
     */
    private static Interceptor createHeaderAddingInterceptor() {
        return chain -> {
            Request request = chain.request();

            // Use 'Authentication: none' to leave the request unchanged.
            if (request.headers("Authentication").size() > 0 && "none".equals(request.headers("Authentication").get(0))) {
                return chain.proceed(request);
            }

            // header() replaces any Accept or Content-Type the caller set; the method and body are
            // carried over unchanged.
            Request customRequest = request.newBuilder()
                    .header("Accept", "*/*")
                    .header("Content-Type", "application/json")
                    .method(request.method(), request.body())
                    .build();

            return chain.proceed(customRequest);
        };
    }

    public static String getAuthHeaderValue() {
        // The token is concatenated directly, so before setAccessToken is called this returns
        // "Bearer null".
        return "Bearer " + accessToken;
    }

    public static void setAccessToken(String accessToken) {
        ApiFactory.accessToken = accessToken;
    }

    public static void setRefreshToken(String refreshToken) {
        ApiFactory.refreshToken = refreshToken;
    }

    /**
     * This is a different header from the Authentication header that the interceptor checks.
     */
    public static String getAuthHeaderName() {
        return "Authorization";
    }

}
