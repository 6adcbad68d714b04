/*
 * Checks, for one activity, whether device location is switched on and whether location
 * permissions are held. The permission check asks for any missing permissions as a side effect.
 */
package com.up.digitalservices.projectone.Utilities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MyLocationUtil {

    private Activity activity;

    private static final int MY_PERMISSIONS_REQUEST_ACCOUNTS = 1;

    public MyLocationUtil(Activity activity)
    {
        this.activity = activity;
    }

    public boolean isLocationOn()
    {
        // LOCATION_PROVIDERS_ALLOWED holds the enabled providers as a comma-separated list, e.g.
        // "gps,network"; a match on either name counts as location being on.
        String providers = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        Log.d(Config.TAG, "providers = " + providers);
        if(providers.contains("gps") || providers.contains("network"))
            return true;
        else
            return false;

    }

    /**
     * Returns true only when both fine and coarse location are granted. Otherwise it requests just
     * the missing ones and returns false at once, without waiting for the user's answer, which
     * arrives in the activity's onRequestPermissionsResult with request code 1.
     */
    public boolean isLocationPermissionsGranted()
    {
        boolean state = true;
        int permissionFineLocation = ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCoarseLocation = ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionFineLocation != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);

        if (permissionCoarseLocation != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    MY_PERMISSIONS_REQUEST_ACCOUNTS);
            state = false;
        }
        return state;
    }
}
