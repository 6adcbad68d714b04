// Stand-in for Google Play services' BitmapDescriptor: a marker icon, here the drawable resource
// id it was made from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
