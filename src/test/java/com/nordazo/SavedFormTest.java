/*
 * Robolectric tests of saved forms and their reminder notifications. Cancelling a partly filled
 * form stores it in UserData's saved list and sets an alarm. fireNextAlarm plays the system's part
 * by sending that alarm's PendingIntent, and the tests check the alarm delays and the
 * notifications that follow. Sending the reminder's content intent must reopen the form and take
 * it off the saved list.
 */
package com.nordazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.nordazo.activities.MainActivity;
import com.nordazo.managers.UserData;
import com.nordazo.model.FormData;
import com.nordazo.utils.AlarmServiceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class SavedFormTest extends AppTestCase {
    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Lets the next alarm go off, as the system does: its broadcast reaches ScheduleReceiver.
     * Returns how long after now it was set for.
     */
    private static long fireNextAlarm() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // Stops the test with "no alarm set" rather than a NullPointerException when nothing is
        // scheduled.
        assertNotNull("no alarm set", alarm);
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        // The delay is measured against SystemClock.elapsedRealtime(), so a 10-second alarm comes
        // out as exactly 10_000.
        return alarm.triggerAtTime - SystemClock.elapsedRealtime();
    }

    /**
     * A typed note followed by btnCancel must give the saved_in_device toast, an empty form and
     * one saved item. Its first alarm lies 10 s ahead and posts a saved_item_reminder notification
     * under the item's notification id. A notification under id 0 must also exist. Sending the
     * reminder's content intent starts MainActivity with the note restored and the saved list
     * empty.
     */
    @Test
    public void aSavedFormRemindsAndTheReminderOpensIt() throws Exception {
        MainActivity activity = openForm();
        View form = shownFragment(activity).requireView();
        type(form, R.id.formNote, "three poplars");

        tap(form, R.id.btnCancel);

        assertEquals(app().getString(R.string.saved_in_device), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) form.findViewById(R.id.formNote)).getText().toString());
        FormData saved = UserData.getInstance().getSavedList().get(0);
        assertEquals(10_000, fireNextAlarm());
        Notification reminder = shadowOf(notifications()).getNotification(saved.getNotificationId());
        assertEquals(app().getString(R.string.saved_item_reminder), shadowOf(reminder).getContentTitle());
        assertNotNull(shadowOf(notifications()).getNotification(0));

        reminder.contentIntent.send();
        MainActivity opened = startMain(shadowOf(app()).getNextStartedActivity());

        assertEquals("three poplars", ((TextView) shownFragment(opened).requireView().findViewById(R.id.formNote)).getText().toString());
        assertEquals(0, UserData.getInstance().getSavedList().size());
    }

    /**
     * For a saved form with notification id 7, the alarms come at 10 s, 2 min and 6 min. After the
     * third alarm, notification 7 is present and no alarm remains. Once the saved list is emptied,
     * a restarted schedule fires once, posts nothing and sets no further alarm.
     */
    @Test
    public void remindersEndAfterSixMinutesOrWithTheForm() throws Exception {
        signIn();
        FormData form = new FormData();
        form.setNotificationId(7);
        UserData.getInstance().addToSavedList(form);
        AlarmServiceUtils.startNotificationSchedulerService(app(), 7);

        assertEquals(10_000, fireNextAlarm());
        assertEquals(2 * 60_000, fireNextAlarm());
        assertEquals(6 * 60_000, fireNextAlarm());
        assertNotNull(shadowOf(notifications()).getNotification(7));
        assertNull(shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        // Emptying the saved list is what the rescheduled alarm must notice, so it ends without
        // posting notification 7.
        UserData.getInstance().setSavedList(new java.util.ArrayList<>());
        AlarmServiceUtils.startNotificationSchedulerService(app(), 7);
        fireNextAlarm();
        assertNull(shadowOf(notifications()).getNotification(7));
        assertNull(shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
