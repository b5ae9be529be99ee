/*
 * Tests the automatic resending of forms whose upload failed. Each test builds such a form with
 * failedForm, runs the splash, and then runs by hand each UpdateService start the app asked for,
 * because Robolectric only records started services. connectionChanges writes the
 * automatic-sending preference and broadcasts a connectivity change, so the tests can check which
 * services a new connection starts and how many retry alarms stay scheduled.
 */
package com.nordazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.preference.PreferenceManager;

import com.nordazo.managers.DataManager;
import com.nordazo.managers.UserData;
import com.nordazo.model.FormData;
import com.nordazo.services.ScheduleReceiver;
import com.nordazo.services.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class AutoSendTest extends AppTestCase {
    /**
     * A complete form of the signed-in user whose upload failed, as sendFormFailure leaves it.
     */
    private void failedForm() throws Exception {
        // signIn runs first because it constructs the DataManager that getInstance is asked for on
        // the next line.
        signIn();
        // The form names its photo by the bare name "photo", so the picture is written under that
        // name in the picture directory.
        try (FileOutputStream out = new FileOutputStream(DataManager.getInstance().getBaseDirPic() + "/photo")) {
            out.write(picture());
        }
        // The position is the same fix that openForm simulates; the ids below are used as given.
        FormData form = new FormData(50.03, 14.36);
        form.setTreeId(1);
        form.setTaxonomyType(1);
        form.setTreeCount(2);
        form.setInjury(3);
        form.setRailwayId(171);
        // The ArrayList is a mutable copy, unlike the list that singletonList returns.
        form.setPhotos(new ArrayList<>(Collections.singletonList("photo")));
        UserData.getInstance().prepareFormForSending(form);
        UserData.getInstance().addToNotSentList(form);
    }

    /**
     * Takes the next recorded start, which must be UpdateService, and runs its create and
     * startCommand with flags 0 and start id 1; each call consumes one recorded start, and it
     * fails when none is left.
     */
    private static void runStartedService() {
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
    }

    /**
     * runSplash's returned intent is ignored; the test needs only the service start that the
     * splash records.
     */
    @Test
    public void theFirstUpdateServiceSendsTheNotSentFormsAndStoresTheirCount() throws Exception {
        failedForm();

        runSplash();
        runStartedService();

        // The stored count is checked right after startCommand, before any reply arrives, while
        // waitFor then lets the upload finish and empty the list.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app()).getInt(app().getString(R.string.sett_user_not_sent_forms_count_key), 0));
        waitFor(() -> UserData.getInstance().getNotSentList().isEmpty());
        assertEquals(1, UserData.getInstance().getUser().getSentCount());
    }

    /**
     * The broadcast is delivered on the main looper, so it is idled to let the receivers run.
     */
    private static void connectionChanges(boolean autoSend) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean(app().getString(R.string.sett_auto_connect_key), autoSend).commit();
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aNewConnectionSendsAgainNowAndAfterTheDelay() throws Exception {
        failedForm();
        runSplash();
        runStartedService();
        connectionChanges(true);

        // With automatic sending on, one connection change starts a service now and also schedules
        // an alarm whose saved intent, handed to ScheduleReceiver, starts a second one.
        runStartedService();
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        Intent retry = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        new ScheduleReceiver().onReceive(app(), retry);
        runStartedService();
        waitFor(() -> UserData.getInstance().getNotSentList().isEmpty());
    }

    /**
     * Two changes in a row leave one alarm, turning sending off removes it, and after the alarm
     * fires another change again leaves exactly one.
     */
    @Test
    public void connectionChangesKeepOneRetryThatTurningAutomaticSendingOffCancels() throws Exception {
        failedForm();
        runSplash();
        runStartedService();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));

        connectionChanges(true);
        connectionChanges(true);
        assertEquals(1, alarms.getScheduledAlarms().size());
        connectionChanges(false);
        assertEquals(0, alarms.getScheduledAlarms().size());
        connectionChanges(true);
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        ShadowLooper.idleMainLooper();
        connectionChanges(true);
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    /**
     * The preference is never written in this test, so the broadcast meets the stored or default
     * value and must start no service.
     */
    @Test
    public void withoutAutomaticSendingAConnectionStartsNothing() throws Exception {
        failedForm();
        runSplash();
        runStartedService();

        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();

        assertNull(shadowOf(app()).getNextStartedService());
    }
}
