package com.valdelix.baselibrary.egl.manager;

import android.content.Context;

/**
 * Shared rendering parameters for code that has no view.
 */
public class ParamsManager {
    public static Context context;
}
