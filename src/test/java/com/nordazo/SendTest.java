/*
 * Robolectric tests of sending the form to the stub ApiServer. Picking a tree kind fixes the
 * position and loads railway lines near it. Saving an incomplete form lists what is missing, a
 * successful send clears the form and counts it, and a refused token or an unreachable server
 * keeps the data. Replies come from stubs/data.json, and results that arrive later are polled with
 * waitFor. A test that stops the server builds a new one on the same port in finally.
 */
package com.nordazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.nordazo.activities.MainActivity;
import com.nordazo.api.ApiExtended;
import com.nordazo.fragments.home.DetailFragment;
import com.nordazo.managers.UserData;
import com.nordazo.model.User;
import com.nordazo.stub.ApiServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class SendTest extends AppTestCase {
    @Test
    public void choosingATreeFixesThePositionAndFindsTheRailwaysNearIt() throws Exception {
        MainActivity activity = openForm();
        assertTrue(shownFragment(activity) instanceof DetailFragment);
        View form = shownFragment(activity).requireView();
        AutoCompleteTextView trees = form.findViewById(R.id.treeKind);
        assertEquals(5, trees.getAdapter().getCount());

        pick(form, R.id.treeKind, "Oak");

        AutoCompleteTextView railway = form.findViewById(R.id.railway);
        waitFor(() -> railway.getAdapter().getCount() > 0);
        assertEquals("171 Praha - Beroun", railway.getAdapter().getItem(0));
        assertEquals(2, railway.getAdapter().getCount());
        assertEquals("50.0300000 14.3600000", ((TextView) form.findViewById(R.id.gps)).getText().toString());
    }

    /**
     * A fix at 54.5, 18.9 is simulated before "Pine" is picked, and the server's message for a
     * spot with no line within 5 km must then appear in a dialog.
     */
    @Test
    public void farFromAnyLineTheServerMessageIsShown() throws Exception {
        MainActivity activity = openForm();
        Location sea = new Location(LocationManager.GPS_PROVIDER);
        sea.setLatitude(54.5);
        sea.setLongitude(18.9);
        // The clock moves 5 s forward first, so the fix's elapsed-realtime and wall-clock stamps
        // are taken after that advance.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        sea.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        sea.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(sea);

        pick(shownFragment(activity).requireView(), R.id.treeKind, "Pine");

        waitFor(() -> dialogMessage().equals("No railway line within 5 km of this position."));
    }

    /**
     * Saving a filled form must end with the sent toast, a sent count of 1, an empty treeKind
     * field and nothing on the saved list.
     */
    @Test
    public void sendUploadsTheFormAndCountsIt() throws Exception {
        MainActivity activity = openForm();
        fillForm(activity);

        tap(shownFragment(activity).requireView(), R.id.btnSave);

        waitFor(() -> app().getString(R.string.sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, UserData.getInstance().getUser().getSentCount());
        assertEquals("", ((TextView) shownFragment(activity).requireView().findViewById(R.id.treeKind)).getText().toString());
        assertEquals(0, UserData.getInstance().getSavedList().size());
    }

    /**
     * After save is tapped, the test waits until the current form has a user_id. It then triggers
     * the treeKind item listener for position 0 and leaves for settings while requests are still
     * running. The send must still count, and once finishRequests() returns, the current form must
     * not be partly filled.
     */
    @Test
    public void leavingTheFormWhileItsRequestsAreOnTheirWay() throws Exception {
        MainActivity activity = openForm();
        fillForm(activity);
        View form = shownFragment(activity).requireView();
        tap(form, R.id.btnSave);
        waitFor(() -> UserData.getInstance().getCurrentForm().getUser_id() != null);
        ((AutoCompleteTextView) form.findViewById(R.id.treeKind)).getOnItemClickListener().onItemClick(null, null, 0, 0);

        openFromDrawer(activity, R.id.nav_settings);

        waitFor(() -> UserData.getInstance().getUser().getSentCount() == 1);
        finishRequests();
        assertFalse(UserData.getInstance().getCurrentForm().isPartlyFilled());
    }

    /**
     * Saving an empty form must list the missing fields one per line: six lines, with the fifth
     * (index 4) being "- " followed by validity_photos.
     */
    @Test
    public void eachMissingFieldIsListed() throws Exception {
        MainActivity activity = openForm();

        tap(shownFragment(activity).requireView(), R.id.btnSave);

        String[] lines = dialogMessage().split("\n");
        assertEquals(6, lines.length);
        assertEquals("- " + app().getString(R.string.validity_photos), lines[4]);
    }

    /**
     * Logging in again through ApiExtended with the user's email before saving is meant to leave
     * the app holding a refused token. The dialog must mention invalid_user_or_token, the form
     * must keep "Oak" and the sent count must stay 0.
     */
    @Test
    public void aRefusedTokenKeepsTheForm() throws Exception {
        MainActivity activity = openForm();
        fillForm(activity);
        User user = UserData.getInstance().getUser();
        new ApiExtended().sendLogin(user.getEmail(), "secret").execute();

        tap(shownFragment(activity).requireView(), R.id.btnSave);

        waitFor(() -> dialogMessage().contains(app().getString(R.string.invalid_user_or_token)));
        assertEquals("Oak", ((TextView) shownFragment(activity).requireView().findViewById(R.id.treeKind)).getText().toString());
        assertEquals(0, UserData.getInstance().getUser().getSentCount());
    }

    /**
     * With the server stopped, the upload fails. The form must land on the saved list with its one
     * photo, and the will_send dialog must show.
     */
    @Test
    public void aFailedUploadGoesOnTheSavedList() throws Exception {
        MainActivity activity = openForm();
        fillForm(activity);
        int port = server.getPort();
        server.stop();
        try {
            tap(shownFragment(activity).requireView(), R.id.btnSave);
            waitFor(() -> UserData.getInstance().getSavedList().size() == 1);
        } finally {
            // A new stub is built on the old port even if the test fails, so later tests still
            // reach a server.
            server = new ApiServer(port, "stubs/data.json");
        }
        assertEquals(app().getString(R.string.will_send), dialogMessage());
        assertEquals(1, UserData.getInstance().getSavedList().get(0).getPhotos().size());
    }
}
