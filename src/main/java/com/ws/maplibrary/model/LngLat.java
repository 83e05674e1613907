/*
 * Immutable point holding longitude and latitude as doubles.
 */
package com.ws.maplibrary.model;

public class LngLat {
    public final double longitude;
    public final double latitude;

    public LngLat(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
