package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps SDK: which controls and gestures the map offers.
 */
public class UiSettings {
    public boolean zoomControls;
    /**
     * Compass and my-location button start off in this stub, though the Google Maps SDK has both
     * enabled by default.
     */
    public boolean compass;
    public boolean myLocationButton;
    public boolean mapToolbar = true;
    public boolean scrollGestures = true;
    public boolean zoomGestures = true;
    public boolean tiltGestures = true;
    public boolean rotateGestures = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        scrollGestures = zoomGestures = tiltGestures = rotateGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }
}
