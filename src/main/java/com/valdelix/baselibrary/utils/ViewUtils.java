package com.valdelix.baselibrary.utils;

import android.view.View;

public class ViewUtils {

    /**
     * Enables or disables the view and shows a disabled one at half alpha.
     */
    public static void setEnabledByAlpha(View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1.0f : 0.5f);
    }
}
