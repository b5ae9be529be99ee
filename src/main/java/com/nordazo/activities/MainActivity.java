/*
 * Hosts the app's navigation drawer and navigation graph, and routes three kinds of input into a
 * shared HomeViewModel: saved forms picked from the drawer or reached through a notification, GPS
 * fixes, and photos from the camera or gallery. onCreate wires the drawer and navigation,
 * registers the location-permission launcher, and fills the drawer from UserData's saved list. It
 * then picks what to show from the current form or the launching intent. Loading a saved form goes
 * through tryLoadSavedForm, which may ask before discarding the form on screen, and then cancels
 * that form's scheduled notification. Location updates are removed in pause, stop and destroy and
 * started again in resume. Camera results are saved, optionally copied to DCIM/Camera, and their
 * temporary file is deleted.
 */
package com.nordazo.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.nordazo.R;
import com.nordazo.components.dialogs.MyDialogFragment;
import com.nordazo.fragments.home.HomeViewModel;
import com.nordazo.managers.MyLog;
import com.nordazo.managers.UserData;
import com.nordazo.model.FormData;
import com.nordazo.services.ScheduleReceiver;
import com.nordazo.utils.AlarmServiceUtils;
import com.nordazo.utils.BitmapUtils;
import com.nordazo.utils.LocationUtils;
import com.nordazo.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Date;
import java.util.List;

/**
 * Also serves as the receiver of location updates from the LocationUtils listener it creates, and
 * offers drawer locking through setDrawerEnabled.
 */
public class MainActivity extends AppActivity implements DrawerLocker, LocationUtils.CurrentBestLocationChanged {

    /**
     * Built once in onCreate with nav_detail as its only top-level destination, so the toolbar
     * shows the drawer icon there and an up arrow elsewhere, which onSupportNavigateUp relies on.
     */
    private AppBarConfiguration mAppBarConfiguration;
    /**
     * Activity-scoped, so it outlives configuration changes; it holds the form on screen, the
     * camera photo path, the photo names and the last coordinates.
     */
    private HomeViewModel homeViewModel;

    public boolean cameraPermissionOnceDisabled = false;
    public boolean storagePermissionOnceDisabled = false;
    /**
     * Set just before the first direct location permission request, so
     * tryToCheckLocationPermission launches the system dialog at most once per activity instance.
     */
    public boolean locationPermissionOnceDisabled = false;

    public static final int REQUEST_GALLERY_IMAGE_CHOSE = 1;
    public static final int REQUEST_IMAGE_CAPTURE = 2;

    private Toolbar toolbar;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private LocationManager locationManager;

    private LocationListener locationListener;
    /**
     * Registered in onCreate before anything can launch it; its result callback handles both the
     * direct request and the snackbar's OK action.
     */
    private ActivityResultLauncher<String[]> permissionRequest = null;

    private ActionBarDrawerToggle mDrawerToggle;

    public static final String[] permissionsStorage = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    public static final String[] permissionsCamera = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The location flow counts as granted only when both of these are granted.
     */
    public static final String[] permissionsLocation = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public static final int REQUEST_CAMERA_PERMISSION_ID = 160;
    public static final int REQUEST_STORAGE_PERMISSION_ID = 170;
    public static final int REQUEST_LOCATION_PERMISSION_ID = 180;

    /**
     * Index into UserData's saved list of the form waiting to be loaded, with -1 meaning none is
     * pending; it is kept in a field so the confirmation dialog's OK action can read it later.
     */
    private int loadSavedFormFromIndex = -1;

    /**
     * Boolean intent extra keys read in onCreate; GO_TO_SETTINGS opens settings only when no
     * partly filled current form takes precedence.
     */
    public static String GO_TO_SETTINGS = "goToSettings";
    public static String GO_TO_LOGIN = "goToLogin";

    public static final String elepsedTime = "elepsedTime";

    public static final String notificationId = "notificationId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetLocale();
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_detail)
                .setOpenableLayout(drawer)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        // This listener replaces the one setupWithNavController installed, so every drawer click
        // goes through this method, which must therefore close the drawer itself.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        // The four fixed entries open with openFragment's slide animations; the
                        // item is then still tested against the saved-record check below.
                        switch (menuItem.getItemId()) {
                            case R.id.nav_user:
                                openFragment(R.id.nav_user);
                                break;
                            case R.id.nav_settings:
                                openFragment(R.id.nav_settings);
                                break;
                            case R.id.nav_help:
                                openFragment(R.id.nav_help);
                                break;
                            case R.id.nav_about:
                                openFragment(R.id.nav_about);
                                break;
                        }

                        // Saved records are added by setUserAndSavedItemsIntoDrawer in group 1
                        // with their saved-list index as item id, so the id is used directly as
                        // the index. With 3 saved forms, ids 0 to 2 load a form and the size check
                        // rejects anything else.
                        int groupId = menuItem.getGroupId();
                        int itemId = menuItem.getItemId();
                        if (groupId == 1 && itemId < UserData.getInstance().getSavedList().size()) {
                            //saved list
                            if (UserData.getInstance().getUser().isTokenValid()) {
                                tryLoadSavedForm(itemId);

                                //refresh drawer with the saved records
                                setUserAndSavedItemsIntoDrawer();
                            }
                            else
                            {
                                MyDialogFragment f = MyDialogFragment.newInstance("",
                                        getResources().getString(R.string.invalid_user_or_token), MyDialogFragment.INFO);
                                f.show(getSupportFragmentManager(), "invalid_user_or_token");
                            }
                        }
                        else {
                            // Any other item goes to NavigationUI, which navigates to the
                            // destination whose id matches the menu item id.
                            NavigationUI.onNavDestinationSelected(menuItem, navController);
                        }

                        drawer.closeDrawer(GravityCompat.START);
                        // Returning false leaves the clicked item unchecked in the drawer.
                        return false;
                    }
                });

        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // LocationUtils is given this activity, which implements its CurrentBestLocationChanged
        // interface; the same listener is registered in startLocation and removed in the lifecycle
        // callbacks.
        locationListener = new LocationUtils(this);

        showLocationPrompt();

        // The Activity Result API requires this registration during creation, before the activity
        // is started.
        permissionRequest = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    // Success needs every entry of permissionsLocation present and true in the
                    // result map, and a missing key counts as denied. With coarse granted and fine
                    // denied, the reason snackbar is shown and its OK asks again.
                    boolean all_granted = true;
                    for (String perm : permissionsLocation) {
                        Boolean granted = result.get(perm);
                        if (granted == null || !granted) {
                            all_granted = false;
                            break;
                        }
                    }
                    if (all_granted) {
                        showSnackInfo(R.string.location_permission_accepted);
                        startLocation();
                    } else {
                        showSnackInfo(R.string.location_permission_denied);
                        showSnackbarWithPermissionRequest(permissionsLocation, R.string.location_permission_reason);
                    }
                });

        // onResume later calls startLocation again, and the once flag stops a second direct
        // request if permission is still missing at that point.
        tryToCheckLocationPermission();

        setUserAndSavedItemsIntoDrawer();

        if (getIntent().getBooleanExtra(GO_TO_LOGIN, false)){
            openFragment(R.id.nav_user);
        }

        // The default of 0 means the activity was not opened with a notification id.
        int notificationIdValue = getIntent().getIntExtra(AlarmServiceUtils.NOTIFICATION_ID_KEY, 0);

        // A partly filled current form wins over both the settings extra and the notification, so
        // the form in progress comes back first.
        if (UserData.getInstance().getCurrentForm().isPartlyFilled()){
            //if any details was stored in just started process
            prepareForDetail(UserData.getInstance().getCurrentForm());
        }
        else if (getIntent().getBooleanExtra(GO_TO_SETTINGS, false)){
            openFragment(R.id.nav_settings);
        }
        else if (notificationIdValue != 0){
            // Only the first saved form with a matching notification id is loaded; the drawer
            // opens even when none matches.
            List<FormData> savedList = UserData.getInstance().getSavedList();

            for (int i = 0; i < savedList.size(); i++)
            {
                if (savedList.get(i).getNotificationId() == notificationIdValue) {
                    tryLoadSavedForm(i);
                    break;
                }
            }

            //open drawer
            drawer.openDrawer(GravityCompat.START);
        }

        //let the detail fragment open automatically
        homeViewModel.setOpenDetailFragmentAutomatically(true);
    }

    /**
     * Takes an index into UserData's saved list. With no partly filled form the load happens at
     * once; otherwise it waits for OK, and if the dialog is dismissed the index stays stored until
     * the next call overwrites it.
     */
    public void tryLoadSavedForm(int itemId){
        loadSavedFormFromIndex = itemId;

        // The form on screen is the view model's. Both it and the stored current form are replaced,
        // so the unsent work is dropped before the saved one is loaded.
        if (homeViewModel.formData.isPartlyFilled()){
            MyDialogFragment f = MyDialogFragment.newInstance("",
                    getResources().getString(R.string.prompt_backed_button_clear_form), MyDialogFragment.QUESTION);
            f.setBtnOkListener(view -> {
                homeViewModel.formData = new FormData();
                UserData.getInstance().setCurrentForm(new FormData());
                LoadSavedForm();
            });

            f.show(getSupportFragmentManager(), "clear_recent");
        }
        else {
            LoadSavedForm();
        }
    }

    /**
     * Loads the form at the stored index through UserData, then cancels both the scheduled alarm
     * and any shown notification for that form's notification id before showing it.
     */
    private void LoadSavedForm(){
        if (loadSavedFormFromIndex >= 0) {
            FormData d = UserData.getInstance().loadSavedFormData(loadSavedFormFromIndex);

            // set notification to be canceled
            AlarmServiceUtils.stopNotificationSchedulerService(this, d.getNotificationId());
            ScheduleReceiver.CancelNotification(this, d.getNotificationId());
            // Reset before showing so that a repeated call, such as a second OK, does nothing.
            loadSavedFormFromIndex = -1;

            prepareForDetail(d);
        }
    }

    /**
     * Only replaces the view model's form and raises its refresh flag; no navigation happens here.
     */
    private void prepareForDetail(FormData d){
        homeViewModel.formData = d;
        homeViewModel.setRefreshFragment(true);
    }

    /**
     * Needs at least one of fine or coarse location; with neither it falls back to the permission
     * flow and returns without registering for updates.
     */
    public void startLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            tryToCheckLocationPermission();
            return;
        }

        // GPS updates to the shared listener, at most one per 5000 ms and only after moving at
        // least 10 m.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, locationListener);
    }

    /**
     * The flow runs in order: start when all are granted, else show the reason snackbar, else ask
     * directly, once while this activity lives; after that only the snackbar's OK asks again.
     */
    public void tryToCheckLocationPermission(){
        String[] permission = permissionsLocation;

        if (checkPermission(permission)) { //if we have the permission
            startLocation();
        }
        else if (showRationale(permission)) {
            // showRationale is true when at least one location permission is already granted;
            // checkPermission has already failed, so this branch covers the partial case, such as
            // coarse granted and fine not.
            showSnackbarWithPermissionRequest(permission, R.string.location_permission_reason);
        }
        else if (!locationPermissionOnceDisabled) {
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the permission
            // previously and checked "Never ask again".
            locationPermissionOnceDisabled = true;
            permissionRequest.launch(permission);
        }
    }

    /**
     * The snackbar stays until acted on, and its OK launches the shared request with the given
     * permissions, so the callback registered in onCreate handles the answer.
     */
    public void showSnackbarWithPermissionRequest(@NonNull final String[] permissions, int stringId) {
        Snackbar.make(findViewById(R.id.nav_host_fragment), getResources().getString(stringId), Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.ok), view -> permissionRequest.launch(permissions))
                .show();
    }

    /**
     * True only when every listed permission is granted; an empty array yields true.
     */
    public boolean checkPermission(String[] permission){
        for (String s : permission) {
            if (ContextCompat.checkSelfPermission(MainActivity.this, s) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true as soon as any listed permission is granted, and false when none is or the
     * array is empty.
     */
    private boolean showRationale(String[] permission){
        for (String s : permission) {
            if (ContextCompat.checkSelfPermission(this, s) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }

        return false;
    }

    public void showSnackInfo(int message_id) {
        Snackbar.make(findViewById(R.id.nav_host_fragment), getString(message_id), Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Returns false only when the GPS provider is enabled; when it is off an info dialog asks for
     * location, and without a location manager it returns true with no dialog.
     */
    public boolean showLocationPrompt() {
        if (locationManager != null) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return false;
            }

            MyDialogFragment f = MyDialogFragment.newInstance("",
                    getResources().getString(R.string.prompt_location), MyDialogFragment.INFO);

            f.show(getSupportFragmentManager(), "gpsprompt");
        }
        return true;
    }

    /**
     * Must run again whenever the saved list changes, because the submenu is built from the list
     * as it stands at call time.
     */
    public void setUserAndSavedItemsIntoDrawer(){
        NavigationView nav = navigationView;
        View headerView = nav.getHeaderView(0);

        if (UserData.getInstance().getUser() != null) {
            String userFullName = UserData.getInstance().getUser().getFullName().trim();
            String userEmailPrefix = UserData.getInstance().getUser().getEmail();

            TextView navHeaderTitle = headerView.findViewById(R.id.navheader_username);
            // The name is trimmed first, so a name of only spaces falls back to the default title,
            // as an empty email falls back to the default subtitle.
            navHeaderTitle.setText(userFullName == null || userFullName.isEmpty() ? getString(R.string.nav_header_title) : userFullName);

            TextView navHeaderSubtitle = headerView.findViewById(R.id.navheader_useremail);
            navHeaderSubtitle.setText(userEmailPrefix == null || userEmailPrefix.isEmpty() ? getString(R.string.nav_header_subtitle) : userEmailPrefix);
        }

        // Clearing and reinflating the base menu before adding the submenu keeps repeated calls
        // from stacking duplicate saved entries.
        navigationView.getMenu().clear();
        navigationView.inflateMenu(R.menu.activity_main_drawer);

        SubMenu savedMenuItems = navigationView.getMenu().addSubMenu(R.string.unsent_records);
        for (int i = 0; i < UserData.getInstance().getSavedList().size(); i++) {
            FormData d = UserData.getInstance().getSavedList().get(i);
            // Group 1 and item id i are what the item listener uses to recognise saved records;
            // order i + 1 keeps them in list order.
            savedMenuItems.add(1, i, i + 1, getMenuItemText(d)).setIcon(R.drawable.ic_forest_24);
        }

        navigationView.invalidate();
    }

    /**
     * Builds the drawer text from the finding date in "dd.MM.yyyy HH:mm", a space, then a newline
     * and the tree name when one is set; with an empty tree name the text ends in the space from
     * the format.
     */
    private String getMenuItemText(FormData d){

        String treeNamePart = "";
        if (!d.getTreeName().equals(""))
            treeNamePart = "\n" + d.getTreeName();

        return String.format("%s %s", StringUtils.getFormattedDate("dd.MM.yyyy HH:mm", d.getDate_of_finding()),
                treeNamePart);

    }

    public void hideKeyboardAndClearFocus(){

        // When nothing has focus a fresh View stands in, so hideSoftInputFromWindow and clearFocus
        // still have a view to act on.
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        if (view ==  null){
            view = new View(this);
        }

        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        view.clearFocus();
    }

    //region DRAWER METHODS

    void setupToolbar() {
        // Makes the toolbar the action bar with the home button enabled but no up arrow, leaving
        // the icon to the drawer toggle.
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    void setupDrawerToggle() {
        // The only place mDrawerToggle is created, so showBackButton needs this to run first.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
    }

    /**
     * Passing true swaps the drawer icon for the up arrow, and false restores the drawer icon;
     * syncState redraws the toggle to match.
     */
    public void showBackButton(boolean turn_on) {
        mDrawerToggle.setDrawerIndicatorEnabled(!turn_on);

        getSupportActionBar().setDisplayHomeAsUpEnabled(turn_on);
        mDrawerToggle.syncState();
    }

    public void setDrawerEnabled(boolean enabled) {
        // Locked closed stops the drawer from opening by swipe or button while disabled; a null
        // drawer is ignored.
        int lockMode = enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED;

        if (drawer != null) {
            drawer.setDrawerLockMode(lockMode);
        }
    }

    @Override
    public void onBackPressed() {
        // Closing the drawer on back press
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        } else {
            // Otherwise let FragmentManager handle backstack and close this activity if necessary.
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        // On the login screen the up button behaves exactly like back.
        if (navController.getCurrentDestination().getId() == R.id.nav_user_login)
        {
            //if login is now displayed, just simulate the pressing BACK on keyboard
            onBackPressed();
            return false;
        }

        // With the configuration's openable layout, up on nav_detail opens the drawer instead; if
        // NavigationUI cannot handle it the superclass tries.
        boolean result = NavigationUI.navigateUp(navController, mAppBarConfiguration) ||
                super.onSupportNavigateUp();

        return result;
    }

    @Override
    protected void onPause() {
        // Updates are removed in pause, stop and destroy alike, so none arrive while the activity
        // is not in the foreground.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if (locationManager != null) {
            // Removing first keeps the listener from being registered twice when the activity
            // resumes.
            locationManager.removeUpdates(locationListener);
            startLocation();
        }

        super.onResume();
    }
    //endregion

    public void openFragment(int fragmentId){
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // New screens slide in from the right and the old one out to the left, reversed when
        // popping back.
        NavOptions options = new NavOptions.Builder()
                .setEnterAnim(R.anim.slide_in_from_right)
                .setExitAnim(R.anim.slide_out_to_left)
                .setPopEnterAnim(R.anim.slide_in_from_left)
                .setPopExitAnim(R.anim.slide_out_to_right)
                .build();

        navController.navigate(fragmentId, null, options);
    }


    ////////////// photo related things

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the gallery and camera request codes are handled here; anything else goes to the
        // superclass, and a cancelled gallery pick is ignored.
        if (requestCode != REQUEST_IMAGE_CAPTURE && requestCode != REQUEST_GALLERY_IMAGE_CHOSE){
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            //single point to manage gallery and photo sources
            if (requestCode == REQUEST_GALLERY_IMAGE_CHOSE && resultCode == RESULT_OK) {
                Uri selectedImage = data.getData();
                Bitmap bitmap;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                    MyLog.d("REQUEST_GALLERY_IMAGE", String.format("onActivityResult: %s, uri: %s", bitmap.getByteCount(), selectedImage));

                    try {
                        fetchImage(bitmap, selectedImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
                // currentPhotoPath is the file the camera wrote to, held in the view model.
                Bitmap bitmap = BitmapFactory.decodeFile(homeViewModel.currentPhotoPath);
                // decodeFile gives null when the file is empty, unreadable or the path was lost.
                MyLog.d("REQUEST_IMAGE_CAPTURE", String.format("onActivityResult: %s, path: %s", bitmap == null ? 0 : bitmap.getByteCount(), homeViewModel.currentPhotoPath));

                try {
                    // fetchImage returns false for a null bitmap, so an unreadable photo adds no
                    // name to the view model.
                    fetchImage(bitmap, Uri.parse("file:" + homeViewModel.currentPhotoPath));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The copy to the user's pictures happens only when the "leave in gallery" setting
                // is on and the photo could be read, and it is made from the camera file, not from
                // the bitmap.
                final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                boolean leaveInGallery = defaultSharedPreferences.getBoolean(getResources().getString(R.string.sett_leave_in_gallery_key), false);

                if (leaveInGallery && bitmap != null) {
                    try {
                        tryCopyImageToUserPictures(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // The temporary camera file is deleted after saving and copying, and also when the
                // camera was cancelled.
                deleteRemoteImageFile();
            }
            else if (requestCode == REQUEST_IMAGE_CAPTURE){
                deleteRemoteImageFile();
            }
        }
    }

    /**
     * Returns true when the path is empty or once the delete has been attempted, whether or not a
     * file was removed; false only when an exception was thrown.
     */
    private boolean deleteRemoteImageFile(){
        try {
            if (homeViewModel.currentPhotoPath != null && homeViewModel.currentPhotoPath.length() > 0) {
                MyLog.LogDebug("Cancel na kamere a mam tmp file - mazat>: "+ homeViewModel.currentPhotoPath);
                File file = new File(homeViewModel.currentPhotoPath);
                file.delete();

                // The scan broadcast lets the media index drop the deleted file.
                letScanMediaIntent(file);
            }

            return true;
        } catch (Exception ex) {
            MyLog.Log("MainForm - DeleteFilePicAfterTakingPhoto", ex);
        }

        return false;
    }

    /**
     * Broadcasts a media-scan request for the file's URI so a new file gets indexed or a removed
     * one forgotten; always returns true.
     */
    private boolean letScanMediaIntent(File file){
        MyLog.LogDebug("nechavam proskenovat content kvuli zakesovanemu obrazku");

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);

        MyLog.LogDebug("obrazek by nemel byt v cache");

        return true;
    }

    /**
     * Copies the camera file into DCIM/Camera as IMG_ plus a yyyyMMdd_HHmmss stamp with .jpg, then
     * has it scanned. Two copies within the same second get the same name, and the second replaces
     * the first.
     */
    private boolean tryCopyImageToUserPictures(final Bitmap bitmap) throws IOException {
        File source = new File(homeViewModel.currentPhotoPath);
        final String timeStamp = StringUtils.getFormattedDate("yyyyMMdd_HHmmss", new Date());

        File sourceDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator);

        // If the directory cannot be made, opening the destination below throws
        // FileNotFoundException and the method returns false.
        if (!sourceDir.exists()){
            sourceDir.mkdirs();
            MyLog.LogDebug(String.format("CreateDir: %s, info: %s, exist? %s", sourceDir, sourceDir.toString(), sourceDir.exists()));
        }

        File destination = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator + "IMG_"+timeStamp+".jpg");

        FileChannel src = null;
        FileChannel dest = null;

        MyLog.d("CopyToUserFolder", String.format("Source: %s, dest: %s", source.toString(), destination.toString()));

        try {
            src = new FileInputStream(source).getChannel();
            dest = new FileOutputStream(destination).getChannel();
            MyLog.d("CopyToUserFolder", String.format("Created streams"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // src is already open when only the destination failed, so it is closed here.
            if (src != null) src.close();
            return false;
        }

        try {
            // transferTo copies the whole source from offset 0; a failure is printed, and both
            // channels are still closed in finally.
            src.transferTo(0, src.size(), dest);
            MyLog.d("CopyToUserFolder", String.format("Finished copy file"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (src != null) src.close();
            if (dest != null) dest.close();
        }

        letScanMediaIntent(destination);

        return true;
    }

    /**
     * Saves the bitmap under a name made from the current time to the second, then adds that name
     * to the view model's photo list. A null bitmap or a failed save returns false and records no
     * name.
     */
    private boolean fetchImage(Bitmap bitmap, Uri source) throws Exception {
        if (bitmap != null) {
            //file name from the current time
            String timeStamp = StringUtils.getFormattedDate("yyyyMMdd_HHmmss", new Date());

            MyLog.LogDebug("mam bitmapu - nechavam ulozit>: "+ timeStamp);

            if (BitmapUtils.SaveToDisk(timeStamp, this, bitmap, source)){
                MyLog.LogDebug("povedlo se ulozit obrazek - pridam do kolekce");

                homeViewModel.addObjectsPhotoName(timeStamp);

                MyLog.LogDebug("uspech pri zpracovani obrazku");

                return true;
            }
        }

        return false;
    }

    ////////////// end photo related things

    public void OnBestLocationChanged(Location location) {
        // Each reported fix overwrites the coordinates stored in the view model.
        homeViewModel.latitude = location.getLatitude();
        homeViewModel.longitude = location.getLongitude();
    }
}
