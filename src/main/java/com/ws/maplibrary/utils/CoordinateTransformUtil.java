/*
 * wgs84togcj02 adds the offset computed by delta, and gcj02towgs84 inverts that by repeated
 * correction. getDistanceValue uses the haversine formula on a sphere of EARTH_RADIUS, and
 * getDistance compares its result with MAX_RANGE.
 */
package com.ws.maplibrary.utils;

/**
 * WGS-84 (GPS) and GCJ-02 (the offset system of maps inside China). Points outside China pass
 * unchanged. Coordinates are given and returned longitude first.
 */
public class CoordinateTransformUtil {
    /**
     * Semi-major axis, in metres, of the Krasovsky ellipsoid that the offset formula uses.
     */
    private static final double A = 6378245.0;
    /**
     * Squared eccentricity of that ellipsoid.
     */
    private static final double EE = 0.00669342162296594323;
    /**
     * WGS-84 equatorial radius in metres, used here as the sphere radius for distances.
     */
    private static final double EARTH_RADIUS = 6378137.0;
    /** How far from the phone a waypoint may be. */
    private static final double MAX_RANGE = 500;

    public static double[] wgs84togcj02(double lng, double lat) {
        // Outside the box, the two systems are treated as equal.
        if (outOfChina(lng, lat)) {
            return new double[]{lng, lat};
        }
        double[] d = delta(lng, lat);
        return new double[]{lng + d[0], lat + d[1]};
    }

    /**
     * The inverse of wgs84togcj02, found by iteration to well under a centimetre.
     */
    public static double[] gcj02towgs84(double lng, double lat) {
        if (outOfChina(lng, lat)) {
            return new double[]{lng, lat};
        }
        // The GCJ point is the first guess; each pass shifts the guess by the gap between the
        // target and the guess's forward transform.
        double wgsLng = lng;
        double wgsLat = lat;
        for (int i = 0; i < 5; i++) {
            double[] gcj = wgs84togcj02(wgsLng, wgsLat);
            wgsLng += lng - gcj[0];
            wgsLat += lat - gcj[1];
        }
        return new double[]{wgsLng, wgsLat};
    }

    /**
     * Great-circle distance in metres.
     */
    public static double getDistanceValue(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        // a and b are the sines of half the latitude and half the longitude differences. For
        // example, one degree of latitude gives 2 × 6378137 × asin(sin 0.5°), about 111,319 m.
        double a = Math.sin((radLat2 - radLat1) / 2);
        double b = Math.sin(Math.toRadians(lng2 - lng1) / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b));
    }

    /**
     * True when the point is within range of the phone (the first point).
     */
    public static boolean getDistance(double lng1, double lat1, double lng2, double lat2) {
        // For example, two points 0.005 degrees of latitude apart are about 557 m apart, so this
        // returns false.
        return getDistanceValue(lng1, lat1, lng2, lat2) <= MAX_RANGE;
    }

    public static boolean outOfChina(double lng, double lat) {
        // This is a bounding rectangle, not a border, so any point inside it is treated as in
        // China.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double[] delta(double lng, double lat) {
        // Both offsets are polynomial and sine series of the degrees east of 105° and north of
        // 35°.
        double x = lng - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = Math.toRadians(lat);
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // Converts the latitude offset from metres to degrees using the meridian radius of
        // curvature A(1-EE)/magic^1.5.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        // Longitude uses the prime-vertical radius A/sqrtMagic times cos(lat), which is the radius
        // of that latitude's parallel.
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        // The result is longitude first, the same order the public methods use.
        return new double[]{dLng, dLat};
    }
}
