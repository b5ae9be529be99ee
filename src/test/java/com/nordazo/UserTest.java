/*
 * Robolectric tests of the account screens: registration and login from UserLoginFragment, checks
 * made before any request, server refusals and HTTP errors, sign-out with an expired token, and
 * the profile screen. openLogin starts MainActivity with GO_TO_LOGIN and checks that the login
 * screen is shown. register goes from there to the registration form, fills it and waits for
 * btnRegister to be visible again, which is taken as the end of the attempt. Tests that replace
 * the stub server rebuild it on the same port in finally.
 */
package com.nordazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.nordazo.activities.MainActivity;
import com.nordazo.api.ApiExtended;
import com.nordazo.fragments.user.UserLoginFragment;
import com.nordazo.fragments.user.UserProfileFragment;
import com.nordazo.fragments.user.UserRegistrationFragment;
import com.nordazo.managers.DataManager;
import com.nordazo.managers.UserData;
import com.nordazo.model.FormData;
import com.nordazo.model.User;
import com.nordazo.stub.ApiServer;
import com.nordazo.utils.DateUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;

public class UserTest extends AppTestCase {
    private MainActivity openLogin() {
        MainActivity activity = startMain(new Intent(app(), MainActivity.class).putExtra(MainActivity.GO_TO_LOGIN, true));
        assertTrue(shownFragment(activity) instanceof UserLoginFragment);
        return activity;
    }

    /**
     * The password field is always "secret"; only password2 changes between callers, which lets a
     * mismatch be tested.
     */
    private void register(MainActivity activity, String email, String password2) {
        tap(shownFragment(activity).requireView(), R.id.btn_registration);
        View form = shownFragment(activity).requireView();
        type(form, R.id.first_name, "Anna");
        type(form, R.id.surname, "Tree");
        type(form, R.id.username, email);
        type(form, R.id.password, "secret");
        type(form, R.id.password2, password2);
        tap(form, R.id.btnRegister);
        // waitFor polls, so this returns whether the attempt succeeded or failed, as long as the
        // button comes back.
        waitFor(() -> form.findViewById(R.id.btnRegister).getVisibility() == View.VISIBLE);
    }

    /**
     * A successful registration stays on UserRegistrationFragment, shows registration_completed
     * and empties the username field.
     */
    @Test
    public void registrationFromTheLoginScreen() {
        MainActivity activity = openLogin();
        register(activity, "new@example.org", "secret");

        assertTrue(shownFragment(activity) instanceof UserRegistrationFragment);
        assertEquals(app().getString(R.string.registration_completed), dialogMessage());
        assertEquals("", ((TextView) shownFragment(activity).requireView().findViewById(R.id.username)).getText().toString());
    }

    /**
     * The completion dialog is confirmed and Back returns to the login screen. Logging in with the
     * same details must give a valid token and the welcome toast, and fill the drawer header with
     * the name and the email.
     */
    @Test
    public void loginStoresTheUserAndFillsTheDrawer() {
        MainActivity activity = openLogin();
        register(activity, "login@example.org", "secret");
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        activity.onBackPressed();

        View form = shownFragment(activity).requireView();
        type(form, R.id.username, "login@example.org");
        type(form, R.id.password, "secret");
        tap(form, R.id.btnLogin);

        waitFor(() -> UserData.getInstance().getUser().isTokenValid());
        assertEquals(app().getString(R.string.welcome), ShadowToast.getTextOfLatestToast());
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Anna Tree", ((TextView) header.findViewById(R.id.navheader_username)).getText().toString());
        assertEquals("login@example.org", ((TextView) header.findViewById(R.id.navheader_useremail)).getText().toString());
    }

    /**
     * An email without "@" must be refused with the error_logged_in dialog. A registration whose
     * passwords differ must show the same string as a toast.
     */
    @Test
    public void invalidInputIsRefusedBeforeAnyRequest() {
        MainActivity activity = openLogin();
        View form = shownFragment(activity).requireView();
        type(form, R.id.username, "no-at-sign");
        type(form, R.id.password, "secret");
        tap(form, R.id.btnLogin);
        assertEquals(app().getString(R.string.error_logged_in), dialogMessage());
        answerDialog(DialogInterface.BUTTON_POSITIVE);

        register(activity, "mismatch@example.org", "other");
        assertEquals(app().getString(R.string.error_logged_in), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The email is registered through ApiExtended first. A wrong password must then show the
     * server's "Wrong e-mail or password." text, and registering the email again must show "This
     * e-mail is already registered.".
     */
    @Test
    public void theServerRefusalIsShown() throws Exception {
        new ApiExtended().sendRegistration("taken@example.org", "secret", "Tree", "Anna").execute();
        MainActivity activity = openLogin();
        View form = shownFragment(activity).requireView();
        type(form, R.id.username, "taken@example.org");
        type(form, R.id.password, "wrong");
        tap(form, R.id.btnLogin);
        waitFor(() -> form.findViewById(R.id.btnLogin).getVisibility() == View.VISIBLE);
        assertEquals("Wrong e-mail or password.", ShadowToast.getTextOfLatestToast());

        register(activity, "taken@example.org", "secret");
        assertEquals("This e-mail is already registered.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The stub is stopped and replaced on its port by a JDK HttpServer that answers every path
     * with status 500. Login and registration must each toast "500" and give their buttons back.
     */
    @Test
    public void anHttpErrorShowsItsCodeAndGivesTheButtonsBack() throws Exception {
        MainActivity activity = openLogin();
        int port = server.getPort();
        server.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends the headers with no body, and close() ends the exchange.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            View form = shownFragment(activity).requireView();
            type(form, R.id.username, "error@example.org");
            type(form, R.id.password, "secret");
            tap(form, R.id.btnLogin);
            waitFor(() -> "500".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.VISIBLE, form.findViewById(R.id.btnLogin).getVisibility());

            register(activity, "error@example.org", "secret");
            assertEquals("500", ShadowToast.getTextOfLatestToast());
        } finally {
            failing.stop(0);
            server = new ApiServer(port, "stubs/data.json");
        }
    }

    /**
     * A stored user whose token validity lies in the past opens the login screen with the email
     * field disabled. A confirmed sign-out must enable the field and set it to plain text with the
     * email-address variation.
     */
    @Test
    public void signingOutWithAnExpiredTokenFreesTheEmailField() throws Exception {
        User user = signIn();
        user.setTokenValidity(DateUtils.localeStrDateToUtcTimestamp("2010-01-01 12:00:00"));
        UserData.getInstance().setUser(user);
        MainActivity activity = openLogin();
        View form = shownFragment(activity).requireView();
        TextView email = form.findViewById(R.id.username);
        assertFalse(email.isEnabled());

        tap(form, R.id.btn_sign_out);
        answerDialog(DialogInterface.BUTTON_POSITIVE);

        assertTrue(email.isEnabled());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, email.getInputType());
    }

    /**
     * One saved form and one file in the photo directory are set up first. The profile must show
     * the user's name and email, a saved count of "1" and a sent count of "0". A confirmed
     * btnCancel must invalidate the user, empty the saved list, delete the file, show the login
     * screen and reset the drawer title to nav_header_title.
     */
    @Test
    public void profileShowsTheUserAndSignOutWipesIt() throws Exception {
        User user = signIn();
        UserData.getInstance().addToSavedList(new FormData());
        File photo = new File(DataManager.getInstance().getBaseDirPic(), "photo");
        assertTrue(photo.createNewFile());
        MainActivity activity = startMain();
        openFromDrawer(activity, R.id.nav_user);

        View profile = shownFragment(activity).requireView();
        assertTrue(shownFragment(activity) instanceof UserProfileFragment);
        assertEquals("Anna Tree", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        assertEquals(user.getEmail(), ((TextView) profile.findViewById(R.id.username)).getText().toString());
        assertEquals("1", ((TextView) profile.findViewById(R.id.savedCount)).getText().toString());
        assertEquals("0", ((TextView) profile.findViewById(R.id.sentCount)).getText().toString());

        tap(profile, R.id.btnCancel);
        answerDialog(DialogInterface.BUTTON_POSITIVE);

        assertFalse(UserData.getInstance().getUser().isUserValid());
        assertEquals(0, UserData.getInstance().getSavedList().size());
        assertFalse(photo.exists());
        assertTrue(shownFragment(activity) instanceof UserLoginFragment);
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(app().getString(R.string.nav_header_title), ((TextView) header.findViewById(R.id.navheader_username)).getText().toString());
    }
}
