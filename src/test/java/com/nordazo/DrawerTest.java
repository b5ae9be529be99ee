/*
 * Tests MainActivity's drawer: its help, about and settings entries, the restart after a new
 * language, and the saved forms listed under unsent records. Each test signs in a new user and
 * either launches through the splash or starts MainActivity directly, then drives the drawer with
 * openFromDrawer or tapSavedForm and checks the shown fragment, its views, the latest dialog and
 * UserData's saved list.
 */
package com.nordazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.nordazo.activities.MainActivity;
import com.nordazo.fragments.about.AboutFragment;
import com.nordazo.fragments.help.HelpFragment;
import com.nordazo.fragments.settings.SettingsFragment;
import com.nordazo.managers.UserData;
import com.nordazo.model.FormData;
import com.nordazo.model.User;

import org.junit.Test;

import java.util.Date;

public class DrawerTest extends AppTestCase {
    /**
     * Only the tree name and note are set, and the tests find them again in the menu title and in
     * the loaded form's note.
     */
    private static FormData savedForm(String treeName) {
        FormData form = new FormData();
        form.setTreeName(treeName);
        form.setNote("by the bridge");
        return form;
    }

    @Test
    public void theMenuOpensHelpAboutAndSettings() throws Exception {
        signIn();
        MainActivity activity = launch();

        openFromDrawer(activity, R.id.nav_help);
        assertTrue(shownFragment(activity) instanceof HelpFragment);
        // The web view is expected as the first child of the placeholder, and the data it last
        // loaded must equal the text resource.
        WebView help = (WebView) ((LinearLayout) activity.findViewById(R.id.placeholderWebView)).getChildAt(0);
        assertEquals(app().getString(R.string.text_help), shadowOf(help).getLastLoadDataWithBaseURL().data);

        openFromDrawer(activity, R.id.nav_about);
        assertTrue(shownFragment(activity) instanceof AboutFragment);
        WebView about = (WebView) ((LinearLayout) activity.findViewById(R.id.placeholderWebView)).getChildAt(0);
        assertEquals(app().getString(R.string.text_about), shadowOf(about).getLastLoadDataWithBaseURL().data);

        openFromDrawer(activity, R.id.nav_settings);
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) shownFragment(activity);
        // Each of the four preferences that SettingsFragment describes must be present and
        // visible.
        for (int key : new int[]{R.string.sett_language_key, R.string.sett_wifi_only_key, R.string.sett_auto_connect_key, R.string.sett_leave_in_gallery_key})
            assertTrue(settings.findPreference(app().getString(key)).isVisible());
    }

    @Test
    public void aNewLanguageRestartsOnTheSettings() throws Exception {
        signIn();
        MainActivity activity = launch();
        openFromDrawer(activity, R.id.nav_settings);
        ListPreference language = ((PreferenceFragmentCompat) shownFragment(activity)).findPreference(app().getString(R.string.sett_language_key));

        // callChangeListener runs the fragment's listener as a user's pick would, and the value is
        // stored only if the listener accepts it.
        if (language.callChangeListener("de"))
            language.setValue("de");

        // The listener must have started a MainActivity carrying GO_TO_SETTINGS set to true.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra(MainActivity.GO_TO_SETTINGS, false));
        MainActivity restarted = startMain(restart);
        // The restarted activity starts one more MainActivity, and only that one is checked for
        // German resources and the settings screen.
        MainActivity inGerman = startMain(shadowOf(restarted).getNextStartedActivity());
        assertEquals("de", inGerman.getResources().getConfiguration().locale.getLanguage());
        assertTrue(shownFragment(inGerman) instanceof SettingsFragment);
    }

    @Test
    public void savedFormsAreListedAndLoadAfterAsking() throws Exception {
        signIn();
        UserData.getInstance().addToSavedList(savedForm("Birch"));
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = launch();
        // A photo is added first, so the form has something that loading the saved form must
        // clear.
        addGalleryPhoto(activity);

        MenuItem saved = tapSavedForm(activity, 0);

        // The menu title ends with a line break and the tree name of the saved form.
        assertTrue(saved.getTitle().toString().endsWith("\nBirch"));
        assertEquals(app().getString(R.string.prompt_backed_button_clear_form), dialogMessage());
        answerDialog(DialogInterface.BUTTON_POSITIVE);

        View form = shownFragment(activity).requireView();
        assertEquals("by the bridge", ((TextView) form.findViewById(R.id.formNote)).getText().toString());
        // After the positive answer, the note comes from the saved form, the earlier photo is
        // gone, and the form has left the saved list.
        assertEquals(0, ((ViewGroup) form.findViewById(R.id.picContainer)).getChildCount());
        assertEquals(0, UserData.getInstance().getSavedList().size());
    }

    @Test
    public void withoutAValidTokenTheFormAndASavedFormShowTheNotice() throws Exception {
        signIn();
        UserData.getInstance().addToSavedList(savedForm("Birch"));
        User user = UserData.getInstance().getUser();
        // A validity at time zero lies in the past, so isTokenValid returns false while the e-mail
        // keeps the user stored.
        user.setTokenValidity(new Date(0));
        UserData.getInstance().setUser(user);
        MainActivity activity = startMain();
        View form = shownFragment(activity).requireView();
        assertEquals(View.VISIBLE, form.findViewById(R.id.invalidUserOrToken).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.clearContainer).getVisibility());

        tapSavedForm(activity, 0);

        // Tapping the saved form shows the invalid-token message instead of loading it, and the
        // form stays on the saved list.
        assertEquals(app().getString(R.string.invalid_user_or_token), dialogMessage());
        assertEquals(1, UserData.getInstance().getSavedList().size());
    }
}
