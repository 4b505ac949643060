// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker (a map renderer; not served
// here): a marker kept by the stand-in GoogleMap; its position moves when the user drags it.
package com.google.android.gms.maps.model;

public class Marker {

    private LatLng position;
    private final String title;
    private final boolean draggable;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.draggable = options.isDraggable();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
