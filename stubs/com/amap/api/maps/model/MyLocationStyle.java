package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK: how the phone's location is drawn.
 */
public class MyLocationStyle {
    BitmapDescriptor icon;
    int radiusFillColor;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }
}
