/*
 * A map fragment built around one fixed position: once the map is ready, it puts a marker there
 * and centres the camera on it at zoom 14.
 */
package com.up.digitalservices.projectone.Tourism;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The small map of one tourism spot, with a marker on it.
 */
public class TourismDesActivity extends MapFragment implements OnMapReadyCallback {
    LatLng spot;

    public TourismDesActivity(double lat, double lng) {
        spot = new LatLng(lat, lng);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map arrives asynchronously, so the marker and camera wait for onMapReady rather than
        // being set here.
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.addMarker(new MarkerOptions().position(spot));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(spot, 14));
    }
}
