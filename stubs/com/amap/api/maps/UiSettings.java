package com.amap.api.maps;

/**
 * Stand-in for the AMap SDK: which controls and gestures the map offers.
 */
public class UiSettings {
    public boolean tiltGestures = true;
    public boolean rotateGestures = true;
    public boolean zoomControls = true;
    public boolean compass;
    public boolean myLocationButton;
    public boolean scaleControls;

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }
}
