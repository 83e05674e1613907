package com.valdelix.melratro.mode;

/**
 * One navigation command or waypoint.
 */
public class NavDataInfo {
    public int NavType;
    public int Id;
    /** Degrees x 1e7. */
    public float Lat;
    public float Lng;
    /** Tenths of a metre; the take-off height for NT_TakeOff. */
    public short Altitudel;
    public int Speed;
    public int CirDist;
    public int HoveTime;
    public int Head;
}
