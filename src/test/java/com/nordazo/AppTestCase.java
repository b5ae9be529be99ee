package com.nordazo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nordazo.activities.MainActivity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nordazo.api.ApiExtended;
import com.nordazo.managers.DataManager;
import com.nordazo.managers.UserData;
import com.nordazo.model.User;
import com.nordazo.stub.ApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the server stand-in, started once in the test JVM on a
 * free port of 127.0.0.1 that api.url points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static final AtomicInteger users = new AtomicInteger();

    @BeforeClass
    public static void startServer() {
        if (System.getProperty("api.url") == null) {
            try {
                ApiServer server = new ApiServer(0, "stubs/data.json");
                System.setProperty("api.url", "http://127.0.0.1:" + server.getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The device is on Wi-Fi, as ConnectionUtils expects before any request.
     */
    @Before
    public void connect() {
        connectWifi();
    }

    public static void connectWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper, where Retrofit delivers its callbacks, until the condition holds.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * MainActivity as the splash starts it, with its fragments shown.
     */
    protected static MainActivity startMain(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    protected static MainActivity startMain() {
        return startMain(new Intent(app(), MainActivity.class));
    }

    protected static Fragment shownFragment(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void tap(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps the given button of the dialog on screen, as MyDialogFragment shows it.
     */
    protected static void answerDialog(int button) {
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static String dialogMessage() {
        ShadowLooper.idleMainLooper();
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    /**
     * A new user registered and signed in at the server, stored on the device as the login screen
     * stores it.
     */
    protected static User signIn() throws IOException {
        String email = "user" + users.incrementAndGet() + "-" + System.nanoTime() + "@example.org";
        ApiExtended api = new ApiExtended();
        api.sendRegistration(email, "secret", "Tree", "Anna").execute();
        User user = api.sendLogin(email, "secret").execute().body().user;
        new DataManager(app());
        new UserData().setUser(user);
        return user;
    }
}
