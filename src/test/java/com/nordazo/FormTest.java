/*
 * Robolectric tests of MainActivity's form screen: the number picker behind a TextInput, the pick
 * lists in German, the confirm prompt when a partly filled form is cleared or left, and the
 * location permission and GPS prompts. Each test builds its state through AppTestCase helpers such
 * as openForm, signIn and launch. It then drives views, menu items and dialogs directly, and idles
 * the main looper wherever the app posts work before a result can be read. The picker dialog is
 * found in the fragment manager under the tag "number_picker", so it can only be read after the
 * tap that shows it.
 */
package com.nordazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.nordazo.activities.MainActivity;
import com.nordazo.components.formElements.TextInput;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

public class FormTest extends AppTestCase {
    /**
     * Taps the field's click_wrapper child to show the picker, then takes the dialog of the
     * DialogFragment tagged "number_picker". If no fragment carries that tag, the call on the null
     * result throws a NullPointerException. If that fragment's dialog is not an AlertDialog, the
     * cast throws a ClassCastException.
     */
    private static AlertDialog openPicker(MainActivity activity, TextInput field) {
        tap(field, R.id.click_wrapper);
        return (AlertDialog) ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("number_picker")).getDialog();
    }

    /**
     * Reads the shown text of a TextView in the form as a plain String, so it can be compared with
     * String literals.
     */
    private static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /**
     * Setting 12 on the euro_picker spinner and pressing the positive button must write "12" back
     * into the height field.
     */
    @Test
    public void theNumberPickerWritesThePickedValueBack() throws Exception {
        MainActivity activity = openForm();
        TextInput height = shownFragment(activity).requireView().findViewById(R.id.treeHeight);

        AlertDialog picker = openPicker(activity, height);
        ((NumberPicker) picker.findViewById(R.id.euro_picker)).setValue(12);
        answerDialog(picker, DialogInterface.BUTTON_POSITIVE);

        assertEquals("12", height.getText());
    }

    /**
     * A stored 75 is meant to lie outside the picker's range, so the dialog opens in text mode. In
     * that mode spinners_wrapper is GONE, spinner_edit_text is VISIBLE and prefilled with "75",
     * and the typed text is what the positive button writes back.
     */
    @Test
    public void aValueOutsideThePickerOpensItAsText() throws Exception {
        MainActivity activity = openForm();
        TextInput height = shownFragment(activity).requireView().findViewById(R.id.treeHeight);
        height.setText("75");

        AlertDialog picker = openPicker(activity, height);

        TextView typed = picker.findViewById(R.id.spinner_edit_text);
        assertEquals(View.VISIBLE, typed.getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.spinners_wrapper).getVisibility());
        assertEquals("75", typed.getText().toString());
        // The new value 80 only reaches the TextInput once the positive button is answered, so it
        // is checked on the field and not on the dialog.
        typed.setText("80");
        answerDialog(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("80", height.getText());
    }

    /**
     * Under the "de" qualifier, the first entry of the tree, side and injury lists must come from
     * the German resources. The railway list is filled only after a tree kind is picked, and its
     * line name is the same as in the default locale.
     */
    @Test
    @Config(qualifiers = "de")
    public void thePickListsAreInTheUsersLanguage() throws Exception {
        MainActivity activity = openForm();
        View form = shownFragment(activity).requireView();

        assertEquals("Eiche", ((AutoCompleteTextView) form.findViewById(R.id.treeKind)).getAdapter().getItem(0));
        assertEquals("Links", ((AutoCompleteTextView) form.findViewById(R.id.side)).getAdapter().getItem(0));
        assertEquals("Gesund", ((AutoCompleteTextView) form.findViewById(R.id.injury)).getAdapter().getItem(0));
        pick(form, R.id.treeKind, "Eiche");
        AutoCompleteTextView railway = form.findViewById(R.id.railway);
        // The railway adapter fills some time after the pick, so waitFor polls until it holds at
        // least one item before item 0 is read.
        waitFor(() -> railway.getAdapter().getCount() > 0);
        assertEquals("171 Praha - Beroun", railway.getAdapter().getItem(0));
    }

    /**
     * A typed note makes the form partly filled, so the clear_form menu item and Back must both
     * raise the same prompt_backed_button_clear_form dialog. Confirming empties the field, and
     * after Back the activity is not finishing. A second Back, on the now empty form, finishes the
     * activity without asking.
     */
    @Test
    public void clearAndBackAskAboutAPartlyFilledFormAndBackLeavesAnEmptyOne() throws Exception {
        MainActivity activity = openForm();
        View form = shownFragment(activity).requireView();
        type(form, R.id.formNote, "leaning over the track");

        shadowOf(activity).clickMenuItem(R.id.clear_form);
        assertEquals(app().getString(R.string.prompt_backed_button_clear_form), dialogMessage());
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", text(form, R.id.formNote));

        type(form, R.id.description, "two birches");
        activity.onBackPressed();
        // The main looper is idled so that any work posted by Back has run before the dialog
        // message is read.
        ShadowLooper.idleMainLooper();
        assertEquals(app().getString(R.string.prompt_backed_button_clear_form), dialogMessage());
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", text(form, R.id.description));
        assertTrue(!activity.isFinishing());

        // With the form empty again, no prompt appears, so the activity is already finishing once
        // the looper has run.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    /**
     * Both location permissions start denied and the first request is answered with a denial; the
     * snackbar action must ask again. Once they are granted, a simulated GPS fix at 49.19, 16.61
     * plus a tap on btnRefreshGps must fill the gps field with seven decimals for each value and a
     * space between them: "49.1900000 16.6100000".
     */
    @Test
    public void locationIsAskedForUntilAllowedThenFillsTheForm() throws Exception {
        signIn();
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = launch();
        answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        activity.findViewById(R.id.snackbar_action).performClick();

        // The grant is made in the shadow application as well as in the answer to the request, so
        // the answer the app receives and its own permission checks agree.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(49.19);
        fix.setLongitude(16.61);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idling lets the simulated fix reach the app before the refresh button is tapped.
        ShadowLooper.idleMainLooper();
        View form = shownFragment(activity).requireView();
        tap(form, R.id.btnRefreshGps);

        assertEquals("49.1900000 16.6100000", text(form, R.id.gps));
    }

    /**
     * Only create() runs at first, so the request made during creation can be captured before
     * start and resume. After a denial and a pause/resume cycle, the last requested permission
     * must be that same object, which shows that resume did not ask again.
     */
    @Test
    public void locationIsAskedOnceAndNotAgainOnResume() throws Exception {
        signIn();
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, runSplash()).create();
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();

        controller.start().resume();
        answerPermissions(controller.get(), PackageManager.PERMISSION_DENIED);
        controller.pause().resume();

        assertSame(asked, shadowOf(controller.get()).getLastRequestedPermission());
    }

    /**
     * With the GPS provider disabled in the shadow LocationManager, launching as a signed-in user
     * must show the prompt_location dialog.
     */
    @Test
    public void gpsTurnedOffIsPrompted() throws Exception {
        signIn();
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        launch();

        assertEquals(app().getString(R.string.prompt_location), dialogMessage());
    }
}
