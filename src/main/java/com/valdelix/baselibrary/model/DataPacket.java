/*
 * Holds a frame's pixel array together with its width and height. The array is stored as given and
 * is not copied.
 */
package com.valdelix.baselibrary.model;

/**
 * One decoded video frame: ARGB_8888 pixels, row by row.
 */
public class DataPacket {
    private final int[] pixels;
    private final int width;
    private final int height;

    public DataPacket(int[] pixels, int width, int height) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
    }

    /**
     * This returns the very array that was passed in, so a caller's changes to it show here.
     */
    public int[] getPixels() {
        return pixels;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
