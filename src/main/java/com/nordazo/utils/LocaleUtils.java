/*
 * Picks the app language and applies it to the context's resources. It uses the device language if
 * it is one of five supported codes and "en" otherwise, and a stored preference overrides both.
 */
package com.nordazo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.preference.PreferenceManager;

import com.nordazo.R;

import java.util.Locale;

public class LocaleUtils {

  protected void SetLocale(Context mContext) {
    // Nastav si jazyk
    Configuration config = mContext.getResources().getConfiguration();
    String lang = config.locale.getLanguage();
    if (!(lang.equals("en") || lang.equals("de") || lang.equals("cs") || lang.equals("ro")
            || lang.equals("sk")
    )) lang = "en";

    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    String langPref = preferences.getString(mContext.getString(R.string.sett_language_key), "");
    // On first run the resolved language is written to preferences, so later calls read it back
    // instead of the device setting.
    if (langPref == null || langPref.isEmpty()) {
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
      editor.putString(mContext.getString(R.string.sett_language_key), lang);
      editor.apply();
    } else
      lang = langPref;

    if (lang != config.locale.getLanguage()) {
      // Built from the language code alone, without a country.
      Locale myLocale = new Locale(lang); //ISO 639-1 Code
      Resources res = mContext.getResources();
      DisplayMetrics dm = res.getDisplayMetrics();
      config.locale = myLocale;
      res.updateConfiguration(config, dm);
    }
  }

}
