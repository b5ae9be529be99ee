package com.nordazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nordazo.activities.MainActivity;
import com.nordazo.fragments.user.UserLoginFragment;
import com.nordazo.fragments.user.UserRegistrationFragment;
import com.nordazo.managers.UserData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserTest extends AppTestCase {
    private MainActivity openLogin() {
        MainActivity activity = startMain(new Intent(app(), MainActivity.class).putExtra(MainActivity.GO_TO_LOGIN, true));
        assertTrue(shownFragment(activity) instanceof UserLoginFragment);
        return activity;
    }

    private void register(MainActivity activity, String email, String password2) {
        tap(shownFragment(activity).requireView(), R.id.btn_registration);
        View form = shownFragment(activity).requireView();
        type(form, R.id.first_name, "Anna");
        type(form, R.id.surname, "Tree");
        type(form, R.id.username, email);
        type(form, R.id.password, "secret");
        type(form, R.id.password2, password2);
        tap(form, R.id.btnRegister);
        waitFor(() -> form.findViewById(R.id.btnRegister).getVisibility() == View.VISIBLE);
    }

    @Test
    public void registrationFromTheLoginScreen() {
        MainActivity activity = openLogin();
        register(activity, "new@example.org", "secret");

        assertTrue(shownFragment(activity) instanceof UserRegistrationFragment);
        assertEquals(app().getString(R.string.registration_completed), dialogMessage());
        assertEquals("", ((TextView) shownFragment(activity).requireView().findViewById(R.id.username)).getText().toString());
    }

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
        View header = ((com.google.android.material.navigation.NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Anna Tree", ((TextView) header.findViewById(R.id.navheader_username)).getText().toString());
        assertEquals("login@example.org", ((TextView) header.findViewById(R.id.navheader_useremail)).getText().toString());
    }
}
