// Stand-in for Google Play services' Polyline: a line on an in-memory GoogleMap; remove() takes it
// off the map's polyline list.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final boolean geodesic;
    private final int color;
    private final float width;
    private final List<Polyline> map;

    public Polyline(PolylineOptions options, List<Polyline> map) {
        this.points = new ArrayList<>(options.points);
        this.geodesic = options.geodesic;
        this.color = options.color;
        this.width = options.width;
        this.map = map;
    }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public boolean isGeodesic() { return geodesic; }
    public int getColor() { return color; }
    public float getWidth() { return width; }

    public void remove() {
        map.remove(this);
    }
}
