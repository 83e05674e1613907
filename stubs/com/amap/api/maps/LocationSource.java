package com.amap.api.maps;

import android.location.Location;

/**
 * Stand-in for the AMap SDK: the app's source of the location the map shows.
 */
public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
