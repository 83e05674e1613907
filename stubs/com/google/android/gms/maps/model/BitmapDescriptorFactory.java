package com.google.android.gms.maps.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the Google Maps SDK: marker images from the app's drawables.
 */
public class BitmapDescriptorFactory {
    private static Context context;

    /**
     * Not part of the SDK, which has no init; MapView's constructor calls it.
     */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static BitmapDescriptor fromResource(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            throw new Resources.NotFoundException("no image " + resId);
        }
        return new BitmapDescriptor(bitmap);
    }
}
