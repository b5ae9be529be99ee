/*
 * Turns server replies into updates of the shared UserData state; each parse method returns true
 * only when it treats the reply as a success, and the error variants build the text shown for a
 * failure. Dial lists, results for resent forms, a sent form and a user token each have their own
 * method, and the Object-typed ones cast their argument, so passing the wrong model type throws
 * ClassCastException.
 */
package com.nordazo.managers;

import com.nordazo.api.core.Config;
import com.nordazo.model.DialList;
import com.nordazo.model.ServerResponse;
import com.nordazo.model.ServerResponseItem;
import com.nordazo.model.ServerResponseUserToken;
import com.nordazo.model.User;

import java.util.HashMap;

import retrofit2.Response;

public class CommunicationManager {
    static private CommunicationManager self;

    public CommunicationManager() {
        self = this;
    }

    static public CommunicationManager getInstance() {
        return self;
    }

    /**
     * The reply is stored only when its data list is non-empty; whichDial picks the target list,
     * and an identifier matching no case stores nothing yet still returns true.
     */
    public boolean parseDialResponse(Object o, int whichDial) {
        DialList dialList;
        dialList = (DialList) o;
        if (dialList != null && dialList.getData() != null && dialList.getData().size() > 0) {
            switch (whichDial) {
                case Config.GET_TREE_CALL_IDENTIFIER:
                    UserData.getInstance().setTreeList(dialList);
                    break;
                case Config.GET_INJURY_CALL_IDENTIFIER:
                    UserData.getInstance().setInjuryList(dialList);
                    break;
                case Config.GET_SIDE_CALL_IDENTIFIER:
                    UserData.getInstance().setSideList(dialList);
                    break;
                case Config.GET_RAILWAY_CALL_IDENTIFIER:
                    UserData.getInstance().setRailwayList(dialList);
                    break;
            }
            return true;
        }
        return false;
    }

    public boolean parseNotSentResponse(Object o, int whichDial) {
        ServerResponse response;
        response = (ServerResponse) o;
        // Each map in data ties a form id, held as a string key, to the server's result for it.
        // For key "17" with code 200, a queued form with id 17 leaves the not-sent list and adds
        // one to the sent count; other codes keep it queued, and a non-numeric key makes parseInt
        // throw.
        for (HashMap<String, ServerResponseItem> data : response.data) {
            for (Object key : data.keySet().toArray()) {
                if (data.get(key).code == 200) {
                    UserData.getInstance().removeFromNotSentList(Integer.parseInt((String) key));
                }
            }
        }
        return true;
    }

    public boolean parseSendFormData(Response<ServerResponse> response) {
        if (response.isSuccessful()) {
            if (response.body().message.equals("Ok")) {
                // Only the first value of the first map is checked: empty data counts as success,
                // while data such as {"5": code 400} makes this return false without counting a
                // send.
                if (!(response.body().data.size() > 0 && !(((ServerResponseItem) response.body().data.get(0).values().toArray()[0]).code == 200))) {
                    UserData.getInstance().updateUserAfterSend();
                    return true;
                }
                else return false;
            }
            else return false;
        }
        else {
            // A failed HTTP status moves the current form to the not-sent list and starts a new
            // empty one.
            UserData.getInstance().sendFormFailure(response.body());
            return false;
        }
    }

    /**
     * Returns null for an HTTP failure, the server's message when it is not "Ok", and otherwise
     * one "- text" line per message of the first item.
     */
    public String parseSendFormDataError(Response<ServerResponse> response) {
        if (response.isSuccessful()) {
            String result = "";
            if (response.body().message.equals("Ok")) {
                if (response.body().data != null && response.body().data.size() > 0 && response.body().data.get(0).size() > 0) {
                    for (String s : ((ServerResponseItem) response.body().data.get(0).values().toArray()[0]).message) {
                        result += String.format("- %s\n", s);
                    }
                }
            }
            else if (!response.body().message.isEmpty()) {
                result = response.body().message;
            }
            return result;
        }
        return null;
    }

    /**
     * Any successful HTTP response counts as a login and increments the user's sent count; a
     * failed one leaves the current form alone, as no form was sent.
     */
    public boolean parseLogin(Response<ServerResponse> response) {
        if (response.isSuccessful()) {
            UserData.getInstance().updateUserAfterSend();
            return true;

        }
        else {
            return false;
        }
    }

    public boolean parseUserToken(Response<ServerResponseUserToken> response) {
        if (response.isSuccessful()) {
            ServerResponseUserToken o = response.body();
            // The token and its validity are copied onto the stored user, and setUser then
            // persists it through its same-id merge path.
            if (o.message.equals("Ok")) {
                User user = UserData.getInstance().getUser();
                user.setToken(o.token.getToken());
                user.setTokenValidity(o.token.getTokenValidity());
                UserData.getInstance().setUser(user);
                return true;
            }
        }
        return false;
    }

    public String parseUserTokenError(Response<ServerResponseUserToken> response) {
        ServerResponseUserToken o = response.body();
        // Any exception here, such as a missing body or message, is returned as its text; an "Ok"
        // message gives an empty string.
        try {
            if (!o.message.equals("Ok")) {
                return o.message;            }
        } catch (Exception e) {
            return e.toString();
        }
        return "";
    }
}
