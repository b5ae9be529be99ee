package com.nordazo.fragments.settings;

import android.content.Intent;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.nordazo.R;
import com.nordazo.activities.MainActivity;

/**
 * Language, Wi-Fi only, automatic sending and leaving photos in the gallery, stored under the
 * sett_*_key preferences that the rest of the app reads.
 */
public class SettingsFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey);
        // A new language takes effect in a new MainActivity, which opens this screen again.
        findPreference(getString(R.string.sett_language_key)).setOnPreferenceChangeListener((preference, value) -> {
            Intent intent = new Intent(requireActivity(), MainActivity.class);
            intent.putExtra(MainActivity.GO_TO_SETTINGS, true);
            startActivity(intent);
            // This activity is finished, so only the new MainActivity is left on the stack.
            requireActivity().finish();
            // Returning true lets the preference keep the new language; false would drop it even
            // though the restart has already started.
            return true;
        });
    }
}
