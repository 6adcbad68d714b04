// Stand-in for Google Play services' Marker: a marker on an in-memory GoogleMap; remove() takes it
// off the map's marker list.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final List<Marker> map;

    public Marker(MarkerOptions options, List<Marker> map) {
        if (options.position == null) throw new IllegalArgumentException("no position");
        this.position = options.position;
        this.title = options.title;
        this.map = map;
    }

    public LatLng getPosition() { return position; }

    public String getTitle() { return title; }

    public void remove() {
        map.remove(this);
    }
}
