// Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdate (a map renderer; not served
// here): a new camera target and/or zoom, made by CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
