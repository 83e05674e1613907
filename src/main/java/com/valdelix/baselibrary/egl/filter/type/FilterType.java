/*
 * Enumerates filter types; SOURCE is its single constant.
 */
package com.valdelix.baselibrary.egl.filter.type;

public enum FilterType {
    SOURCE
}
