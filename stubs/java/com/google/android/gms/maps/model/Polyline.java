// Stand-in for Google Play services' Polyline: a line on an in-memory GoogleMap; remove() takes it
// off the map's polyline list.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final List<Polyline> map;

    public Polyline(PolylineOptions options, List<Polyline> map) {
        this.points = new ArrayList<>(options.points);
        this.map = map;
    }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }

    public void remove() {
        map.remove(this);
    }
}
