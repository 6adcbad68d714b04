// Stand-in for Google Play services' PlaceAutocomplete: builds the Play services place-picker intent
// and reads the picked place (or error status) back from the picker's result intent.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;
    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";

    private static final String NAME = "place_name", ADDRESS = "place_address", LAT = "place_lat", LNG = "place_lng";
    private static final String STATUS_CODE = "status_code", STATUS_MESSAGE = "status_message";
    private static final int ERROR = 13;

    private PlaceAutocomplete() {
    }

    /** Reads the place the picker returned; null if the result carries none. */
    public static Place getPlace(Context context, Intent data) {
        if (data == null || !data.hasExtra(LAT) || !data.hasExtra(LNG)) return null;
        return new Place(data.getStringExtra(NAME), data.getStringExtra(ADDRESS),
                new LatLng(data.getDoubleExtra(LAT, 0), data.getDoubleExtra(LNG, 0)));
    }

    /** Reads the picker's status: success when it returned a place, else the error it reported. */
    public static Status getStatus(Context context, Intent data) {
        if (getPlace(context, data) != null) return new Status(0, "SUCCESS", null);
        int code = data == null ? ERROR : data.getIntExtra(STATUS_CODE, ERROR);
        String message = data == null ? null : data.getStringExtra(STATUS_MESSAGE);
        return new Status(code, message != null ? message : "ERROR: no place picked", null);
    }

    /** The result intent the picker returns with RESULT_OK for a picked place (for tests, or a stand-in picker). */
    public static Intent resultIntent(String name, String address, LatLng latLng) {
        return new Intent().putExtra(NAME, name).putExtra(ADDRESS, address)
                .putExtra(LAT, latLng.latitude).putExtra(LNG, latLng.longitude);
    }

    public static class IntentBuilder {
        private final int mode;
        private LatLngBounds bounds;
        private AutocompleteFilter filter;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public IntentBuilder setBoundsBias(LatLngBounds bounds) {
            this.bounds = bounds;
            return this;
        }

        public IntentBuilder setFilter(AutocompleteFilter filter) {
            this.filter = filter;
            return this;
        }

        /** Play services is taken to be present, so neither exception is thrown here. */
        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            Intent intent = new Intent(ACTION_PICK_PLACE).setPackage("com.google.android.gms").putExtra("mode", mode);
            if (bounds != null)
                intent.putExtra("bounds", new double[]{bounds.southwest.latitude, bounds.southwest.longitude,
                        bounds.northeast.latitude, bounds.northeast.longitude});
            if (filter != null && filter.getCountry() != null) intent.putExtra("country", filter.getCountry());
            return intent;
        }
    }
}
