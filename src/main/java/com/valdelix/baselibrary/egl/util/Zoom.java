/*
 * Enumerates zoom modes; CENTER_INVARIANT is its single constant.
 */
package com.valdelix.baselibrary.egl.util;

public enum Zoom {
    CENTER_INVARIANT
}
