/*
 * Reacts to a broadcast by reading two stored preferences: the count of unsent forms and the
 * auto-send switch. It acts only when that count is above zero. With auto-send on, it starts
 * UpdateService if a connection is active and schedules the delayed retry either way. With
 * auto-send off, it cancels that retry.
 */
package com.nordazo.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.nordazo.R;
import com.nordazo.managers.MyLog;
import com.nordazo.utils.AlarmServiceUtils;
import com.nordazo.utils.ConnectionUtils;

public class ConnectionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean stToSend = PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getResources().getString(R.string.sett_user_not_sent_forms_count_key), 0) > 0;
        boolean autoSend = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getResources().getString(R.string.sett_auto_connect_key), false);
        MyLog.LogDebug(String.format("stToSend:%b, autoSend:%b", stToSend, autoSend));
        if(stToSend) {
            if(autoSend) {
                if (ConnectionUtils.IsConnectionActivated(context))
                    context.startService(new Intent(context, UpdateService.class));
                // Scheduled whether or not the connection check passed, so a retry is armed even
                // when nothing was started now.
                AlarmServiceUtils.startConnectionChangedSchedulerService(context);
            }
            else
                AlarmServiceUtils.stopConnectionChangedSchedulerService(context);
        }
    }
}
