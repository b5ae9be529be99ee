package com.nordazo.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nordazo.R;
import com.nordazo.managers.ApiManager;
import com.nordazo.managers.CommunicationManager;
import com.nordazo.managers.DataManager;
import com.nordazo.managers.MyLog;
import com.nordazo.managers.UserData;

import java.util.Locale;

/**
 * Base activity that wires up the managers in onCreate and keeps the most recently created
 * instance as a static reference.
 */
public class AppActivity extends AppCompatActivity {
    private CommunicationManager communicationManager;
    private ApiManager apiManager;
    private UserData userData;
    private DataManager dataManager;
    private static AppActivity self;
    private FirebaseAnalytics mFirebaseAnalytics;

    // Language of current activity. If it differs from the current language in configuration, the activity is restarted.
    private String activityLocale = "";

    public static AppActivity getSelf() {
        return self;
    }

    /**
     * Applies the saved language, or the system one limited to en, de, cs, ro or sk, and restarts
     * the activity when its resources use another language.
     */
    protected void SetLocale() {
        Configuration config = this.getResources().getConfiguration();
        String systemLocale = config.locale.getLanguage();
        String lang = "en";
        if (systemLocale.equals("en") || systemLocale.equals("de") || systemLocale.equals("cs") || systemLocale.equals("ro") || systemLocale.equals("sk")) {
            lang = systemLocale;
        }

        // Check if any language is saved ins shared preferences. If not, then set to current system locale witch will be used as default
        boolean configChanged = false;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty saved value means no choice yet, so the computed default is stored and kept
        // afterwards.
        String cfgLocale = sp.getString(this.getResources().getString(R.string.sett_language_key), "");
        if ((cfgLocale != null) && (!cfgLocale.isEmpty())) {
            lang = cfgLocale;
        } else {
            // Store default configration to settings
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(this.getResources().getString(R.string.sett_language_key), lang);
            editor.apply();
        }

        // Only a mismatch with the current system language rewrites the resource configuration,
        // for example system "fr" gives default "en" and a change.
        if (!systemLocale.equals(lang)) {
            configChanged = true;
            Locale myLocale = new Locale(lang);
            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            //Change the configuration/locale using config.locale
            config.locale = myLocale;
            //Update the config
            this.getResources().updateConfiguration(config, dm);
        }
        // If one activity doesn't have "SetLocale()" callen in its "onCreate()", the lenguage might be changed but that activity will not be restarted
        // New activity is created so the language is set correctly in resources settings
        if (configChanged || !systemLocale.equals(activityLocale)) {
            // Restarting also happens when activityLocale, set at the end of onCreate, differs
            // from the system language; before onCreate it is empty, so a call then always
            // restarts. The new activity gets this one's extras, such as GO_TO_SETTINGS.
            Intent intent = new Intent(getIntent()).setClass(this, getClass());
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before logToFirebase is called, otherwise the event logging hits a null
        // field.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //initialize data manager
        Context context = getApplicationContext();

        setupActivityAppBar();
        setupActivityNavigationBar();

        // Initialize variables by call appropriate inits
        MyLog.d("AppActivity", "onCreate: InitDataManager: " + context.toString());
        // Managers are created anew for every activity instance, so state held in them is not
        // shared between activities unless they share it themselves.
        initDataManager(context);

        initUserData();

        initSharedPreferences();

        initApiManager();

        initCommunicationManaget();

        initAuthService();

        initCausesManager();

        initActivityLauncher();

        initActivityFragmentManager();

        // Singleton export
        initSelf();

        // Set activity locale to current locale
        activityLocale = getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Spaces in content_type become underscores before it is used as the event name; a null
     * content_type throws.
     */
    public void logToFirebase(String place, String item_name, String content_type) {
        Bundle bundle = new Bundle();
        bundle.putString("place", place);
        bundle.putString("item_name", item_name);
        bundle.putString("language", getResources().getConfiguration().locale.getLanguage());
        content_type = content_type.replace(" ", "_");
        mFirebaseAnalytics.logEvent(content_type, bundle);
    }

    private void initDataManager(Context pContext) {
        dataManager = new DataManager(pContext);
    }

    private void initSharedPreferences() {
    }

    private void initCommunicationManaget() {
        communicationManager = new CommunicationManager();
    }

    private void initApiManager() {
        apiManager = new ApiManager();
    }

    private void initAuthService() {
    }

    private void initUserData() {
        userData = new UserData();
    }

    private void initCausesManager() {
    }

    private void initActivityFragmentManager() {
    }

    private void initActivityLauncher() {
    }

    // Singleton
    private void initSelf() {
        // Overwritten by each new activity, so getSelf returns the latest created one, or null
        // before any onCreate.
        self = this;
    }

    // Not yet implemented
    private void setupActivityAppBar() {
    }

    private void setupActivityNavigationBar() {
    }
}
