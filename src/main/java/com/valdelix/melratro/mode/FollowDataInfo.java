package com.valdelix.melratro.mode;

/**
 * The phone's position for follow mode.
 */
public class FollowDataInfo {
    public int Raw_Int_Latitude;
    public int Raw_Int_Longitude;
    public float BarAlt;
    public short Raw_Int_Speed;
    public short Raw_Int_Header;
    public byte RawGpsNum;
    public byte KeyState;
}
