/*
 * On creation, registers one listener with both the GPS and the network provider. Each fix becomes
 * a GET request carrying the logged-in phone number and the coordinates, sent through
 * FetchRawData. Binding returns no binder, so the service is only started. The listener is removed
 * again in onDestroy.
 */
package com.up.digitalservices.projectone.BeSafe;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.util.Log;

import com.up.digitalservices.projectone.Utilities.Config;
import com.up.digitalservices.projectone.Utilities.FetchRawData;

/**
 * While it runs, reports every location fix of GPS and network to the back end.
 */
public class LocationService extends Service {
    LocationManager mLocationManager;

    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d(Config.TAG, "LocationService : onLocationChanged " + location);
            // Read on every fix rather than once, so it follows whatever LoginActivity last
            // stored; it is "" if no one has logged in.
            String phoneNum = getSharedPreferences("mobilitySharedPreference", Context.MODE_PRIVATE).getString("phonenum", "");
            String url = "http://backend.example/Newdirectory/besafe/locationAdd.php?phoneNum=" + phoneNum + "&lat=" + location.getLatitude() + "&lng=" + location.getLongitude();
            // Spaces in the built URL, such as from a phone number typed with gaps, become '+'.
            new FetchRawData(getApplicationContext()).execute(url.replaceAll(" ", "+"), Config.BESAFE_TRACK);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // Each provider is requested on its own. A missing permission (SecurityException) or
            // an absent provider (IllegalArgumentException) then skips only that provider.
            try {
                mLocationManager.requestLocationUpdates(provider, BeSafe.LOCATION_INTERVAL, BeSafe.LOCATION_DISTANCE, locationListener);
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w(Config.TAG, "LocationService : " + provider + " : " + e);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it has killed it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocationManager.removeUpdates(locationListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
