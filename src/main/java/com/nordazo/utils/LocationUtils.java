package com.nordazo.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.nordazo.managers.MyLog;

public class LocationUtils implements LocationListener {

  private final Context context;
  private final int TWOMINUTES = 1000 * 60 * 2;
  private final LocationUtils.CurrentBestLocationChanged listener;

  private Location CurrentBestLocation;
  private final String[] PermissionsLocation = { android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION };

  private final int RequestLocationId = 0x96;

  private LocationManager locationManager;

  public LocationUtils(Context mContext) {
    context = mContext;
    // The context must implement CurrentBestLocationChanged, or this cast throws
    // ClassCastException.
    listener = (LocationUtils.CurrentBestLocationChanged) mContext;
  }

  // LocationListener member functions
  @Override
  public void onLocationChanged(final Location location) {
    if (isBetterLocation(location)) {
      CurrentBestLocation = location;
    }
    // The listener gets the best fix so far after every update.
    listener.OnBestLocationChanged(CurrentBestLocation);
    // isBetterLocation runs again after CurrentBestLocation may already equal location, so the
    // logged value can differ from the earlier result.
    MyLog.d("LocationUtils", String.format("onLocationChanged: %s, is better: %s", location.toString(), isBetterLocation(location)));
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras)
  {
  }
  @Override
  public void onProviderEnabled(String provider)
  {
  }
  @Override
  public void onProviderDisabled(String provider)
  {
  }

  protected void TryGetMyLocation() {
  }

  public void PromptForGPS() {
    locationManager = ContextCompat.getSystemService(context, LocationManager.class);
    if (locationManager != null) {

      if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        Toast.makeText(context, "GPS is not ON", Toast.LENGTH_SHORT).show();
      }
    }
  }

  public void StopRecievingMyLocation() {
    // Only the manager obtained by PromptForGPS or GetMyLocation is unregistered; before either
    // call this does nothing.
    if(locationManager != null)
      locationManager.removeUpdates(this);
  }

  protected boolean isBetterLocation(Location location ) {
    if ( location == null ) {
      return false;
    }

    if ( CurrentBestLocation == null ) {
      return true;
    }
    // Check whether the new location fix is newer or older
    long timeDelta = location.getTime() - CurrentBestLocation.getTime();
    boolean isSignificantlyNewer = timeDelta > TWOMINUTES;
    boolean isSignificantlyOlder = timeDelta < -TWOMINUTES;
    boolean isNewer = timeDelta > 0;
    // If it's been more than two minutes since the current location, use the new location
    // because the user has likely moved
    if ( isSignificantlyNewer ) {
      return true;
      // If the new location is more than two minutes older, it must be worse
    }
    if(isSignificantlyOlder)
      return false;
    // Check whether the new location fix is more or less accurate
    int accuracyDelta = (int) (location.getAccuracy() - CurrentBestLocation.getAccuracy());
    boolean isLessAccurate = accuracyDelta > 0;
    boolean isMoreAccurate = accuracyDelta < 0;
    boolean isMuchLessAccurate = accuracyDelta > 200;
    // Check if the old and new location are from the same provider
    boolean isFromSameProvider = isSameProvider(location.getProvider(),
            CurrentBestLocation.getProvider());
    // Determine location quality using a combination of timeliness and accuracy
    if ( isMoreAccurate )
    {
      return true;
    }
    else if ( isNewer && !isLessAccurate ) {
      return true;
    }
    else if ( isNewer && !isMuchLessAccurate && isFromSameProvider ) {
      return true;
    }
    return false;
  }

  private boolean isSameProvider(String provider1, String provider2) {
    if ( provider1 == null ) {
      return provider2 == null;
    }
    return provider1.equals(provider2);
  }

  private final boolean onceDisabled = false;

  protected void GetMyLocation() {
    locationManager = ContextCompat.getSystemService(context, LocationManager.class);
    // getting GPS status
    if (locationManager != null && locationManager.getProvider(LocationManager.GPS_PROVIDER) != null) {
      // Updates arrive at most every 5 s and only after 50 m of movement.
      locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 50, this);
    }
  }

  public interface CurrentBestLocationChanged
  {
    void OnBestLocationChanged(Location location);
  }
}
