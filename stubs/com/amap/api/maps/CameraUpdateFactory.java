package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for the AMap SDK's camera updates.
 */
public class CameraUpdateFactory {

    public static CameraUpdate zoomTo(float zoom) {
        // The zoom is stored as given with no clamping here, so a level outside the map's range
        // stays as it is, while AMap keeps the camera within its minimum and maximum zoom.
        return new CameraUpdate(null, null, zoom);
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return new CameraUpdate(null, target, null);
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position, null, null);
    }
}
