package com.ws.maplibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The map's values (waypoints, orbit centre) in one preferences file.
 */
public class SharePreferenceHelp {
    private final SharedPreferences sp;

    private SharePreferenceHelp(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("map", Context.MODE_PRIVATE);
    }

    /**
     * Every helper reads and writes the same file.
     */
    public static SharePreferenceHelp getInstance(Context context) {
        return new SharePreferenceHelp(context);
    }

    public String getStringValue(String key) {
        return getStringValue(key, "");
    }

    public String getStringValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setStringValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
