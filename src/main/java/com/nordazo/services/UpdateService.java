/*
 * Started by the receivers to push unsent forms. Each start asks UserData to send them all, then
 * stores the unsent count in the preference that ConnectionReceiver reads to decide whether
 * anything is waiting, and stops itself.
 */
package com.nordazo.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import androidx.preference.PreferenceManager;

import com.nordazo.R;
import com.nordazo.managers.UserData;

public class UpdateService extends Service {
    public UpdateService() {
    }

    @Override
    public void onStart(Intent intent, int startId) {
        UserData.getInstance().trySendAllNotSentForms();
        // Read right after the sends are started, so the stored count can still include forms
        // whose replies have not arrived yet.
        int count = UserData.getInstance().getNotSentList().size();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt(getResources().getString(R.string.sett_user_not_sent_forms_count_key), count);
        editor.apply();
        // The sends go on without the service; their replies arrive on the main thread.
        stopSelf(startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
