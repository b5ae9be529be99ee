/*
 * Handles alarm broadcasts of two kinds. A delayed auto-send retry just starts UpdateService. A
 * reminder for a saved form is identified by a notification id carried in the intent. For a
 * reminder, it looks up the saved form with that id, posts a notification that opens MainActivity
 * with the same id, and re-arms the alarm with the same elapsed time. Once the form is gone from
 * the saved list, the alarm is stopped and the posted reminder cancelled, which ends the cycle.
 */
package com.nordazo.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.nordazo.R;
import com.nordazo.activities.MainActivity;
import com.nordazo.managers.UserData;
import com.nordazo.model.FormData;
import com.nordazo.utils.AlarmServiceUtils;
import com.nordazo.utils.StringUtils;

import java.util.UUID;

public class ScheduleReceiver extends BroadcastReceiver {

    public static void CancelNotification(Context ctx, int notificationId) {
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The delayed retry of automatic sending, set by startConnectionChangedSchedulerService.
        if (intent.getIntExtra(AlarmServiceUtils.CONNECTION_CHANGED_AUTO_SEND_ID_KEY, 0) == AlarmServiceUtils.CONNECTION_CHANGED_AUTO_SEND_ID) {
            context.startService(new Intent(context, UpdateService.class));
            return;
        }
        // Missing extras read as 0. An id of 0 is rejected by SendNotification, so an intent
        // without an id posts nothing and is not re-armed.
        int notificationId = intent.getIntExtra(AlarmServiceUtils.NOTIFICATION_ID_KEY, 0);
        int elapsedTime = intent.getIntExtra(AlarmServiceUtils.ELAPSED_TIME_KEY, 0);
        boolean send = SendNotification(context, notificationId, elapsedTime);
        // The alarm is re-armed only when a reminder was actually posted and elapsedTime is
        // positive; an elapsed time of 0 makes the reminder fire once.
        if(send && elapsedTime > 0)
            AlarmServiceUtils.startNotificationSchedulerService(context, notificationId, elapsedTime);
    }

    /**
     * Returns true only when a notification was posted. It returns false when the id is 0 or the
     * form is no longer saved.
     */
    public boolean SendNotification(Context context, int notificationId, int elapsedTime) {
        // 0 is also the id the group summary below is posted under, so it cannot stand for a form.
        if(notificationId == 0)
            return false;

        FormData fd = null;
        for (FormData item: UserData.getInstance().getSavedList())
            if (item.getNotificationId() == notificationId) {
                fd = item;
                break;
            }

        // The form was sent or deleted, so the repeating alarm and any visible reminder for it are
        // removed.
        if(fd == null) {
            AlarmServiceUtils.stopNotificationSchedulerService(context, notificationId);
            CancelNotification(context, notificationId);
            return false;
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(AlarmServiceUtils.NOTIFICATION_ID_KEY, notificationId);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);

        // A random request code keeps each PendingIntent separate rather than overwriting another
        // one whose intent matches.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(UUID.randomUUID().hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);

        String title = context.getResources().getString(R.string.saved_item_reminder);
        // The tree name goes on its own line only when it is non-empty. The message becomes the
        // formatted date, a space, then that part.
        String treeName = !fd.getTreeName().equals("") ? '\n' + fd.getTreeName() : "";
        String message = String.format("%s %s", StringUtils.getFormattedDate("dd.MM.yyyy HH:mm", fd.getDate_of_finding()), treeName);

        String channelId = AlarmServiceUtils.CHANNEL_ID_KEY;
        String groupKey = AlarmServiceUtils.NOTIFICATION_GROUP_KEY;

        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(context, channelId)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setNumber(1)
                .setSmallIcon(R.drawable.ic_forest_24)

                .setGroup(groupKey)
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // Posting under the form's own id replaces that form's earlier reminder, so repeated
        // alarms update one notification instead of stacking.
        notificationManager.notify(notificationId, notifBuilder.build());

        // group summary so grouped reminders are bundled together
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            NotificationCompat.Builder summaryBuilderN = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.ic_forest_24)
                    .setGroup(groupKey)
                    .setGroupSummary(true);
            notificationManager.notify(0 , summaryBuilderN.build());
        }
        return true;
    }
}
