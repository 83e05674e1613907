package com.fh.lib;

/**
 * Stand-in for the camera module SDK's shared state: what the module reports about itself and the
 * size of the last decoded frame.
 */
public class PlayInfo {
    public static int decodeType;
    public static String firmwareVer;
    public static String deviceType;
    public static int frameWidth;
    public static int frameHeight;
}
