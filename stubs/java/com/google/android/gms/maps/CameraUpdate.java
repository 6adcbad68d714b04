// Stand-in for Google Play services' CameraUpdate: a camera move, a new target and/or zoom
// (NaN keeps the current zoom), applied by GoogleMap.moveCamera/animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition camera) {
        float z = Float.isNaN(zoom) ? camera.zoom : Math.max(2, Math.min(21, zoom));
        return new CameraPosition(target != null ? target : camera.target, z, camera.tilt, camera.bearing);
    }
}
