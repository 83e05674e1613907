package com.ws.maplibrary.utils;

import android.content.Context;

import java.util.Locale;

public class RegionUtils {

    /**
     * True when the position lies in China.
     */
    public static boolean isCh(Context context, double lat, double lng) {
        return !CoordinateTransformUtil.outOfChina(lng, lat);
    }

    /**
     * True when the phone's language is Chinese.
     */
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return "zh".equals(locale.getLanguage());
    }
}
