package com.amap.api.maps.model;

import java.util.List;

/**
 * Stand-in for the AMap SDK: a marker on the map, until removed.
 */
public class Marker {
    private final List<Marker> owner;
    private LatLng position;
    public final BitmapDescriptor icon;
    public float rotateAngle;

    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setRotateAngle(float angle) {
        rotateAngle = angle;
    }

    public void remove() {
        owner.remove(this);
    }
}
