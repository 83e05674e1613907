package com.valdelix.melratro.mode;

/**
 * Aircraft state from a 0x1D frame; units as FSDataUtil documents them.
 */
public class FlyStateDataInfo {
    public int Lat;
    public int Lon;
    public int hLat;
    public int hLon;
    public short Altitude;
    public short HomeDestance;
    public short VSpeed;
    public short FlySpeed;
    public short ATTRoll;
    public short ATTPicth;
    public float ATTYaw;
    public int Volatge;
    public GpsNumInfo gpsNumInfo = new GpsNumInfo();
    public SysStateOneInfo sysStateOneInfo = new SysStateOneInfo();
    public SysStateTwoInfo sysStateTwoInfo = new SysStateTwoInfo();

    public static class GpsNumInfo {
        public int RxGpsNum;
    }

    public static class SysStateOneInfo {
        /** 2 indoor (no GPS), 3 GPS. */
        public int FlyMode;
        public int IsMotoUnlock;
        /** 1 level step, 2 vertical step, 0 none. */
        public int MagCalState;
    }

    /** Not carried by the 0x1D body. */
    public static class SysStateTwoInfo {
    }
}
