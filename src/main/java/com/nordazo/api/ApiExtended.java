/*
 * Wraps the Retrofit-generated ApiInterface. The short overloads take only the payload, fill in
 * the action name from map and the fixed presenter value "Api", then call the full-parameter
 * overrides, which forward to the service built by ApiFactory. The server chooses its operation
 * from the action query value, so the map entries decide what each method requests. Every method
 * returns an unexecuted Call that the caller must enqueue or execute.
 */
package com.nordazo.api;

import com.nordazo.api.core.ApiFactory;
import com.nordazo.model.DialList;
import com.nordazo.model.FormData;
import com.nordazo.model.ServerResponse;
import com.nordazo.model.ServerResponseUser;
import com.nordazo.model.ServerResponseUserToken;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class ApiExtended implements ApiInterface {

    /**
     * Created once per instance through ApiFactory, and every override delegates to it.
     */
    private final ApiInterface service;

    private final String presenter = "Api";

    /**
     * The indexes match the Config identifiers: 1 getspecies for trees (GET_TREE_CALL_IDENTIFIER
     * 1), 2 injury, 3 side, 4 railway, 5 newitem for form data, 6 login, 7 registration and 8
     * newtoken (GET_NEW_TOKEN 8). No method here reads index 0. Reordering entries changes which
     * operation each short method asks for.
     */
    private final String[] map = new String[] {
            "",
            "getspecies",
            "getinjury",
            "getside",
            "gettdnu",
            "newitem",
            "login",
            "registration",
            "newtoken"
    };

    public ApiExtended() {
        service = ApiFactory.createService(ApiInterface.class);
    }

    public Call<DialList> getTrees(Integer version) {
        // For example, getTrees(3) becomes service.getTrees("getspecies", "Api", 3).
        return this.getTrees(map[1], presenter, version);
    }

    public Call<DialList> getInjury(Integer version) {
        return this.getInjury(map[2], presenter, version);
    }

    public Call<DialList> getSide(Integer version) {
        return this.getSide(map[3], presenter, version);
    }

    public Call<DialList> getRailway(Double latitude, Double longitude) {
        return this.getRailway(map[4], presenter, latitude, longitude);
    }

    public Call<ServerResponse> sendFormData(FormData formData) {
        // Form data goes through the form-encoded field-map endpoint, built from
        // formData.getDataForApiToSend(), not through the JSON-body sendFormData.
        return this.sendFormDataQueryParam(map[5], presenter, formData.getDataForApiToSend());
    }

    public Call<ServerResponseUser> sendLogin(
            final String email, final String password
    ) {
        return this.sendLogin(map[6], presenter, email, password);
    }

    public Call<ServerResponseUserToken> newToken(
            final Integer userId, final String userToken
    ) {
        // Uses index 8, although it is declared before the registration methods that use index 7.
        return this.newToken(map[8], presenter, userId, userToken);
    }

    public Call<ServerResponseUser> sendRegistration(
            final String email, final String password, final String surname, final String name
    ) {
        return this.sendRegistration(map[7], presenter, email, password, surname, name);
    }

    public Call<ServerResponseUser> sendRegistration(
            final String email, final String password, final String surname, final String name, final String language
    ) {
        // Differs from the overload above only by adding the language field.
        return this.sendRegistration(map[7], presenter, email, password, surname, name, language);
    }

    /**
     * The full overrides add nothing: they pass their arguments straight to the generated service.
     */
    @Override
    public Call<DialList> getTrees(String action, String presenter, Integer version) {
        return service.getTrees(action, presenter, version);
    }

    @Override
    public Call<DialList> getInjury(String action, String presenter, Integer version) {
        return service.getInjury(action, presenter, version);
    }

    @Override
    public Call<DialList> getSide(String action, String presenter, Integer version) {
        return service.getSide(action, presenter, version);
    }

    @Override
    public Call<DialList> getRailway(String action, String presenter, Double latitude, Double longitude) {
        return service.getRailway(action, presenter, latitude, longitude);
    }

    @Override
    public Call<ServerResponse> sendFormData(String action, String presenter, JSONObject data) {
        return service.sendFormData(action, presenter, data);
    }

    @Override
    public Call<ServerResponse> sendFormDataQueryParam(String action, String presenter, HashMap<String, JSONArray> data) {
        return service.sendFormDataQueryParam(action, presenter, data);
    }

    @Override
    public Call<ServerResponseUser> sendLogin(String action, String presenter, final String email, final String password) {
        return service.sendLogin(action, presenter, email, password);
    }

    @Override
    public Call<ServerResponseUserToken> newToken(String action, String presenter, final Integer userId, final String userToken) {
        return service.newToken(action, presenter, userId, userToken);
    }

    @Override
    public Call<ServerResponseUser> sendRegistration(
            String action, String presenter, final String email, final String password, final String surname, final String name
    ) {
        return service.sendRegistration(action, presenter, email, password, surname, name);
    }

    @Override
    public Call<ServerResponseUser> sendRegistration(
            String action, String presenter, final String email, final String password, final String surname, final String name, final String language
    ) {
        return service.sendRegistration(action, presenter, email, password, surname, name, language);
    }

}
