/*
 * Reports the active network's type name, or an empty string when no connection the settings allow
 * is up. With checkPing set, it also requests one fixed HTTP address on a background thread and
 * returns the name only if that request answers 200 within about 2 s. IsConnectionActivated turns
 * the name into a boolean.
 */
package com.nordazo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.preference.PreferenceManager;

import com.nordazo.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ConnectionUtils {
  public static String GetConnectionName(Context appContext) {
    return GetConnectionName(appContext, false);
  }

  public static String GetConnectionName(Context appContext, boolean checkPing) {

    ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

    if (cm != null) {

      cm.getAllNetworkInfo();
      @SuppressLint("MissingPermission") NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

      // Zkontroluj, jestli nemam přednastavené, že mám odesílat i přes datový tarif
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
      String wifiOnlyKey = appContext.getResources().getString(R.string.sett_wifi_only_key);
      boolean wifiOnly = preferences.getBoolean(wifiOnlyKey, false);

      // With the wifi-only setting off, any connected network counts; with it on, only TYPE_WIFI
      // passes, so a connected mobile network yields "".
      if (activeNetwork != null && activeNetwork.isConnected() && (!wifiOnly || (wifiOnly && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI))) {
        if (!checkPing)
          return activeNetwork.getTypeName();
        else {

          final AtomicInteger countOk = new AtomicInteger();
          final AtomicInteger countAll = new AtomicInteger();

          // Starts empty so that a malformed address leaves no URLs. Then both counters and the
          // length are 0, the wait loop is skipped and the name is returned without a check.
          URL[] url = new URL[]{};
          try {
            url = new URL[]{new URL("http://m.google.com")};
          } catch (MalformedURLException e) {
            e.printStackTrace();
          }

          try {
            for (final URL u : url) {

              // Each check runs on a new single-thread executor, shut down once its task is given.
              ExecutorService executor = Executors.newSingleThreadExecutor();
              executor.execute(new Runnable() {
                @Override
                public void run() {
                  try {
                    HttpURLConnection c = (HttpURLConnection) u.openConnection();
                    if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
                      countOk.set(countOk.get() + 1);
                    }
                    // countAll grows only once a response code was read. An IOException skips it,
                    // so the caller waits the full 2 s and then gets "".
                    countAll.set(countAll.get() + 1);
                  } catch (IOException e) {
                    e.printStackTrace();
                  }
                }
              });
              executor.shutdown();
            }

            // Počkej nejvýše 2 s na odpovědi
            int delay = 0;
            // Polls every 100 ms until every request is counted, so the calling thread blocks for
            // up to about 2 s.
            while (countAll.get() != url.length && delay < 2000) {
              Thread.sleep(100);
              if (countAll.get() != url.length)
                delay += 100;
            }

            // A non-200 answer is counted in countAll but not in countOk, so it also yields "".
            if (countAll.get() == url.length && countOk.get() == url.length)
              return activeNetwork.getTypeName();

          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }
    }

    // Reached when there is no ConnectivityManager, no allowed connection, a failed check or an
    // interrupt.
    return "";
  }

  public static boolean IsConnectionActivated(Context mContext) {
    return IsConnectionActivated(mContext, false);
  }

  public static boolean IsConnectionActivated(Context mContext, boolean checkPing) {
    String name = GetConnectionName(mContext, checkPing);
    return name != null && !name.isEmpty();
  }
}
