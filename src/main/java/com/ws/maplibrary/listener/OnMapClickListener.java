package com.ws.maplibrary.listener;

import com.ws.maplibrary.model.LngLat;

/**
 * Told of every point tapped on the map, in WGS-84.
 */
public interface OnMapClickListener {
    void onMapClick(LngLat lngLat);
}
