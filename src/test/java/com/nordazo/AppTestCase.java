package com.nordazo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.nordazo.activities.MainActivity;
import com.nordazo.activities.SplashScreenActivity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nordazo.api.ApiExtended;
import com.nordazo.api.core.ApiFactory;
import com.nordazo.components.formElements.TextInput;
import com.nordazo.managers.DataManager;
import com.nordazo.managers.UserData;
import com.nordazo.model.DialList;
import com.nordazo.model.User;
import com.nordazo.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the server stand-in, started once in the test JVM on a
 * free port of 127.0.0.1 that api.url points the app at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {
    /**
     * This counter is shared by every test class in the JVM, so each signIn gets its own address.
     */
    private static final AtomicInteger users = new AtomicInteger();
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() {
        // When api.url is given on the command line, no server is started and server stays null.
        if (System.getProperty("api.url") == null) {
            try {
                // Port 0 takes a free port, which getPort then reports.
                server = new ApiServer(0, "stubs/data.json");
                // The property and the static server outlive this class, so later test classes
                // find api.url set and reuse this server.
                System.setProperty("api.url", "http://127.0.0.1:" + server.getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Each test is a new process: no pick-lists held yet, no file provider roots of an earlier
     * test, the device on Wi-Fi, location allowed.
     */
    @Before
    public void newProcess() {
        // The array is final, so its slots are emptied in place. Clearing FileProvider's sCache
        // drops roots resolved against an earlier test's app directories.
        Arrays.fill((Object[]) ReflectionHelpers.getStaticField(DialList.class, "held"), null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        connectWifi();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Replies still on their way would reach the next test's main looper: they are let in here.
     */
    @After
    public void afterTest() {
        finishRequests();
    }

    protected static void finishRequests() {
        // This cast holds only while the call factory of RETROFIT is an OkHttpClient.
        OkHttpClient client = (OkHttpClient) ((Retrofit) ReflectionHelpers.getStaticField(ApiFactory.class, "RETROFIT")).callFactory();
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        // Calls that ended during the wait have posted their callbacks to the main looper; they
        // run here, before the test ends.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The device is on Wi-Fi, as ConnectionUtils expects before any request.
     */
    public static void connectWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Code that calls getTypeName() sees "WIFI".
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
        // The limit is 15 seconds of wall-clock time, after which the test fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs callbacks posted in the meantime; the 10 ms sleep gives the network
            // threads time to answer.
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
        // This runs work posted during setup, such as fragment transactions, so the first
        // destination is shown.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The splash from the launcher, until its delay is over: the intent it started.
     */
    protected static Intent runSplash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The railway list is not awaited, because the form looks railways up after a tree is
        // picked.
        waitFor(() -> UserData.getInstance().getTreeList().getData().size() > 0
                && UserData.getInstance().getInjuryList().getData().size() > 0
                && UserData.getInstance().getSideList().getData().size() > 0);
        // This advances the looper clock past the splash delay; the result is null if the splash
        // started nothing.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * The app from its launcher: the splash downloads the lists, then starts MainActivity.
     */
    protected static MainActivity launch() {
        return startMain(runSplash());
    }

    protected static MainActivity startMain() {
        return startMain(new Intent(app(), MainActivity.class));
    }

    protected static Fragment shownFragment(MainActivity activity) {
        // Pending transactions are committed first, so the fragment returned is the one now shown.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * performIdentifierAction acts as a tap on the drawer item, then the looper idles so the
     * navigation runs.
     */
    protected static void openFromDrawer(MainActivity activity, int itemId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps the saved form at the index under "unsent records" in the drawer.
     */
    protected static MenuItem tapSavedForm(MainActivity activity, int index) {
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // The saved forms are the submenu of the last drawer item, so this relies on that item
        // staying last.
        MenuItem item = menu.getItem(menu.size() - 1).getSubMenu().getItem(index);
        ((MenuBuilder) menu).performItemAction(item, 0);
        ShadowLooper.idleMainLooper();
        return item;
    }

    /**
     * Answers the last permission request as the user would, the same for each permission asked;
     * returns the permissions asked.
     */
    protected static String[] answerPermissions(MainActivity activity, int answer) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // answer is PERMISSION_GRANTED or PERMISSION_DENIED, and it is used for every permission
        // asked.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, answer);
        // The result is handed to the activity directly; no dialog is shown.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ShadowLooper.idleMainLooper();
        return request.requestedPermissions;
    }

    /**
     * The looper does not idle here; text watchers run during setText itself.
     */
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
        // The cast holds only for an android.app.AlertDialog.
        answerDialog((AlertDialog) ShadowAlertDialog.getLatestDialog(), button);
    }

    protected static void answerDialog(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static String dialogMessage() {
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // An empty string means no dialog has been shown.
        return dialog == null ? "" : shadowOf(dialog).getMessage().toString();
    }

    /**
     * The form of a signed-in user, who allowed the camera and the pictures, at a GPS fix near the
     * railway lines of Prague.
     */
    protected static MainActivity openForm() throws IOException {
        signIn();
        // Granted before launch, so the form finds the camera and pictures already allowed.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = launch();
        // The fix is stamped with the current time, as a live fix would be.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.03);
        fix.setLongitude(14.36);
        fix.setTime(System.currentTimeMillis());
        // This runs after launch, so the listeners the form registered receive the fix.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Every required field: a tree (which looks up the railways), the nearest railway, a count, an
     * injury and a photo from the gallery.
     */
    protected static void fillForm(MainActivity activity) {
        View form = shownFragment(activity).requireView();
        pick(form, R.id.treeKind, "Oak");
        AutoCompleteTextView railway = form.findViewById(R.id.railway);
        // The railway adapter fills only after the tree pick's reply arrives.
        waitFor(() -> railway.getAdapter().getCount() > 0);
        railway.setText(railway.getAdapter().getItem(0).toString());
        ((TextInput) form.findViewById(R.id.piecesCount)).setText("3");
        type(form, R.id.injury, "Dry");
        addGalleryPhoto(activity);
    }

    protected static void pick(View form, int id, String text) {
        AutoCompleteTextView list = form.findViewById(id);
        list.setText(text);
        // The listener is called directly at position 0 with a null parent and view, since no
        // dropdown is shown.
        list.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps the gallery button and answers with a picture, as the gallery app would.
     */
    protected static void addGalleryPhoto(MainActivity activity) {
        tap(shownFragment(activity).requireView(), R.id.btnGallery);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A new URI per call gives each photo its own stream, because a registered stream can be
        // read only once.
        Uri picture = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(app().getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(picture()));
        // The result goes to the activity for the same intent the gallery button started.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        ShadowLooper.idleMainLooper();
    }

    protected static byte[] picture() {
        // 1600 by 1200 ARGB_8888 pixels take 1600 × 1200 × 4 = 7,680,000 bytes in memory; a single
        // colour keeps the PNG small.
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /**
     * A new user registered and signed in at the server, stored on the device as the login screen
     * stores it.
     */
    protected static User signIn() throws IOException {
        String email = "user" + users.incrementAndGet() + "-" + System.nanoTime() + "@example.org";
        ApiExtended api = new ApiExtended();
        // execute() runs on this thread, so no looper is needed; the registration reply is not
        // read.
        api.sendRegistration(email, "secret", "Tree", "Anna").execute();
        User user = api.sendLogin(email, "secret").execute().body().user;
        // Created before UserData, because the user is stored on the device by DataManager.
        new DataManager(app());
        new UserData().setUser(user);
        return user;
    }
}
