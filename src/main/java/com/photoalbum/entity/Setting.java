package com.photoalbum.entity;

import java.util.Locale;

/**
 * The album's settings: the locale its dates are shown in.
 */
public class Setting {
    private static final Setting instance = new Setting();
    private Locale locale = Locale.getDefault();

    public static Setting getInstance() {
        return instance;
    }

    public Setting locale(Locale locale) {
        this.locale = locale;
        return this;
    }

    public Locale getLocale() {
        return locale;
    }
}
