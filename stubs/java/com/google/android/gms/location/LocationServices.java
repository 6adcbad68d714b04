// Stand-in for Google Play services' LocationServices: the fused location and settings APIs, backed
// by Android's LocationManager (GPS and network providers).
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    public static final SettingsApi SettingsApi = new SettingsApi();

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static final class FusedLocationProviderApi {
        private final Map<LocationListener, android.location.LocationListener> forwarders = new HashMap<>();

        /** Asks every enabled provider for updates at the request's interval; fixes arrive on the main looper. */
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            android.location.LocationListener forwarder = forwarders.get(listener);
            if (forwarder == null) {
                forwarder = new android.location.LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        listener.onLocationChanged(location);
                    }
                };
                forwarders.put(listener, forwarder);
            }
            LocationManager manager = manager(client);
            // Only the request's interval is used, with no minimum distance, and its fastest
            // interval and priority are ignored, though the fused provider in Play services
            // honours both.
            for (String provider : PROVIDERS)
                if (manager.isProviderEnabled(provider))
                    manager.requestLocationUpdates(provider, request.interval, 0f, forwarder, Looper.getMainLooper());
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener forwarder = forwarders.remove(listener);
            if (forwarder != null) manager(client).removeUpdates(forwarder);
        }
    }

    public static final class SettingsApi {
        /** Location is usable when GPS or network location is on; otherwise the fix is the settings screen. */
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            // The request is never read, so its location requests and alwaysShow flag never change
            // the outcome, whereas Play services checks the settings those requests need.
            LocationManager manager = manager(client);
            LocationSettingsStates states = new LocationSettingsStates(
                    manager.isProviderEnabled(LocationManager.GPS_PROVIDER),
                    manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
            Status status = states.isLocationUsable()
                    ? new Status(LocationSettingsStatusCodes.SUCCESS, "SUCCESS", null)
                    : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "RESOLUTION_REQUIRED",
                            new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            return new PendingResult<>(new LocationSettingsResult(status, states));
        }
    }
}
