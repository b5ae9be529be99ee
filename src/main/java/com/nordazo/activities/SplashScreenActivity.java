/*
 * Shows the splash layout and starts the app's background work. It registers the notification
 * channel, clears the stored railway list and starts UpdateService. It then enqueues requests for
 * the tree, injury and side lists, each tagged with its list version, and asks for a token renewal
 * when a user id is stored. Replies come back through OnCallbackSuccess, which tells them apart by
 * call identifier. After a fixed delay it opens MainActivity, asking for the login screen when the
 * stored token is not valid, and closes itself.
 */
package com.nordazo.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.nordazo.R;
import com.nordazo.api.ApiInterface;
import com.nordazo.api.core.GlobalCallback;
import com.nordazo.managers.ApiManager;
import com.nordazo.managers.CommunicationManager;
import com.nordazo.managers.DataManager;
import com.nordazo.managers.MyLog;
import com.nordazo.managers.UserData;
import com.nordazo.model.DialList;
import com.nordazo.model.ServerResponseUserToken;
import com.nordazo.model.User;
import com.nordazo.services.UpdateService;
import com.nordazo.utils.AlarmServiceUtils;
import com.nordazo.utils.DateUtils;

/**
 * Implements OnCallbackSuccess so it can be the listener for every request it enqueues. No error
 * listener is passed to GlobalCallback, so failed calls are only logged there.
 */
public class SplashScreenActivity extends AppActivity implements GlobalCallback.OnCallbackSuccess {

    private ApiInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        /**
         * Notification channels are only to be registered for Android 8.0 (API 26) and above
         */
        CreateNotificationChannel();

        //clear old data
        DataManager.getInstance().saveRailwayList(new DialList());

        // The first run of UpdateService stores the count of unsent forms that ConnectionReceiver
        // reads.
        startService(new Intent(this, UpdateService.class));

        MyLog.d("Splash", "Before call");

        try {
            // Each list request sends the version of the list held locally. Identifiers 1, 2 and 3
            // reach OnCallbackSuccess and go to parseDialResponse through its final else branch.
            ApiManager.getInstance().getApi(this).getTrees(UserData.getInstance().getTreeList().getVersion())
                    .enqueue(new GlobalCallback<>(getApplicationContext(), this,
                            com.nordazo.api.core.Config.GET_TREE_CALL_IDENTIFIER));
            ApiManager.getInstance().getApi(this).getInjury(UserData.getInstance().getInjuryList().getVersion())
                    .enqueue(new GlobalCallback<>(getApplicationContext(), this,
                            com.nordazo.api.core.Config.GET_INJURY_CALL_IDENTIFIER));
            ApiManager.getInstance().getApi(this).getSide(UserData.getInstance().getSideList().getVersion())
                    .enqueue(new GlobalCallback<>(getApplicationContext(), this,
                            com.nordazo.api.core.Config.GET_SIDE_CALL_IDENTIFIER));

            User newUser = UserData.getInstance().getUser();
            // Renewal is requested only when a user id is stored; without one, no token call is
            // made and the redirect relies on the token state already stored.
            if (newUser.getId() != null) {
                ApiManager.getInstance().getApi().newToken(newUser.getId(), newUser.getToken())
                        .enqueue(new GlobalCallback<>(getApplicationContext(), this,
                                com.nordazo.api.core.Config.GET_NEW_TOKEN));
            }
        } catch (IllegalAccessError e) {
            // requests could not be started; continue to the main screen anyway
        }

        // The delay is 30 ms in debug mode and 3000 ms otherwise. The requests above are enqueued
        // asynchronously and the delay does not wait for them, so the check below sees whatever
        // validity is stored when it fires, which may be before the token reply arrives.
        int delay = (Constants.debugMode) ? 30 : 3000;

        MyLog.d("Splash", "After call");
        new Handler().postDelayed(() -> {
            // Runs once the splash delay is over
            Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
            if (!UserData.getInstance().getUser().isTokenValid()) {
                // MainActivity gets this extra only when the stored token is not valid; otherwise
                // the intent carries no flag.
                intent.putExtra(MainActivity.GO_TO_LOGIN, true);
            }
            startActivity(intent);
            // Finishing removes the splash from the back stack, so pressing back in MainActivity
            // does not return here.
            finish();
            MyLog.d("Splash", "Inside Intent");
        }, delay);
        MyLog.d("Splash", "After Intent");
    }

    @Override
    public void OnCallbackSuccess(Object response, int callType) {
        // Dispatches on the identifier given to each GlobalCallback; the values come from Config.
        if (callType == com.nordazo.api.core.Config.SEND_DATA_CALL_IDENTIFIER) {

            CommunicationManager.getInstance().parseNotSentResponse(response, callType);
            MyLog.d("Splash network call", "SEND_DATA_CALL_IDENTIFIER");

        } else if (callType == com.nordazo.api.core.Config.GET_NEW_TOKEN) {

            // The cast holds because only the newToken call is tagged GET_NEW_TOKEN, and that call
            // returns ServerResponseUserToken.
            ServerResponseUserToken serverResponse = (ServerResponseUserToken) response;
            User user = UserData.getInstance().getUser();

            // Only the exact message "Ok" takes the new token and its validity. Any other message
            // keeps the old token string and replaces its validity with a fixed timestamp parsed
            // from the literal.
            if (serverResponse.message.equals("Ok")) {
                user.setToken(serverResponse.token.getToken());
                user.setTokenValidity(serverResponse.token.getTokenValidity());
            } else {
                user.setTokenValidity(DateUtils.localeStrDateToUtcTimestamp("2010-01-01 12:00:00"));
            }

            // Stores the changed user, so the delayed redirect reads the new validity if this
            // reply arrives before the delay ends.
            UserData.getInstance().setUser(user);

        } else {
            // Every other identifier, including tree, injury and side (1 to 3), goes to
            // parseDialResponse together with its identifier.
            CommunicationManager.getInstance().parseDialResponse(response, callType);
        }
    }

    void CreateNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        CharSequence name = getResources().getString(R.string.channel_name);
        String description = getString(R.string.channel_description);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // The channel id comes from AlarmServiceUtils.CHANNEL_ID_KEY, so notifications posted with
        // that id use this channel. Creating a channel with an id that already exists does not add
        // a second one, so running this on each launch is harmless.
        NotificationChannel channel = new NotificationChannel(AlarmServiceUtils.CHANNEL_ID_KEY, name, importance);
        channel.setDescription(description);
        // Register the channel with the system
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }
}
