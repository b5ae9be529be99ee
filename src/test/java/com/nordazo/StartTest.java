/*
 * Robolectric tests of app start-up through runSplash(), which returns the Intent checked here. A
 * first start must go to MainActivity with GO_TO_LOGIN, load the lists, create the
 * "AvcNotification" channel and start UpdateService. A stored user's token must be renewed, and
 * lists already held must survive a second start.
 */
package com.nordazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.nordazo.activities.MainActivity;
import com.nordazo.managers.UserData;
import com.nordazo.model.User;
import com.nordazo.services.UpdateService;

import org.junit.Test;

public class StartTest extends AppTestCase {
    @Test
    public void splashDownloadsListsThenOpensMainOnLogin() {
        Intent next = runSplash();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(MainActivity.GO_TO_LOGIN, false));
        // The tree list must be at version 3 after the download.
        assertEquals(3, UserData.getInstance().getTreeList().getVersion().intValue());
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel("AvcNotification"));
        assertEquals(UpdateService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void splashRefreshesTheTokenOfAStoredUser() throws Exception {
        User user = signIn();

        Intent next = runSplash();

        // The refresh happens later, so waitFor polls until the stored token differs from the one
        // signIn() created.
        waitFor(() -> !user.getToken().equals(UserData.getInstance().getUser().getToken()));
        assertTrue(UserData.getInstance().getUser().isTokenValid());
        assertFalse(next.getBooleanExtra(MainActivity.GO_TO_LOGIN, false));
    }

    @Test
    public void listsAlreadyHeldAreKeptWhenTheServerHasNoNewerOnes() {
        runSplash();

        // The second run finds the lists already held. After finishRequests(), the 5 tree and 2
        // side entries must still be there.
        runSplash();
        finishRequests();

        assertEquals(5, UserData.getInstance().getTreeList().getData().size());
        assertEquals(2, UserData.getInstance().getSideList().getData().size());
    }
}
