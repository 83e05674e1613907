package com.valdelix.melratro;

import com.valdelix.melratro.mode.FlyStateDataInfo;
import com.valdelix.melratro.mode.FollowDataInfo;
import com.valdelix.melratro.mode.NavDataInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Payloads of the aircraft's frames, all little-endian. Positions are degrees x 1e7.
 * <pre>
 * 0x1D state body (37 bytes, read by convertFlyData):
 *   0 int Lat, 4 int Lon, 8 int hLat, 12 int hLon (home),
 *   16 short Altitude (0.1 m), 18 short HomeDestance (m), 20 short VSpeed (0.1 m/s),
 *   22 short FlySpeed (0.1 m/s), 24 short ATTRoll (deg), 26 short ATTPicth (deg),
 *   28 float ATTYaw (deg), 32 byte Volatge (0.1 V), 33 byte RxGpsNum, 34 byte FlyMode,
 *   35 byte IsMotoUnlock, 36 byte MagCalState.
 * Follow payload (20 bytes, convertFollowData):
 *   0 int Raw_Int_Latitude, 4 int Raw_Int_Longitude, 8 float BarAlt, 12 short Raw_Int_Speed
 *   (0.01 m/s), 14 short Raw_Int_Header, 16 byte RawGpsNum, 17 byte KeyState, 18-19 zero.
 * Point payload (20 bytes, convertPointData):
 *   0 int Lat, 4 int Lng, 8 short Altitudel (0.1 m), 10 short CirDist (m), 12 short Speed,
 *   14 short HoveTime (s), 16 short Head (deg), 18 byte Id, 19 byte NavType.
 * </pre>
 */
public class FSDataUtil {
    private static final int PAYLOAD_SIZE = 20;

    public static FlyStateDataInfo convertFlyData(byte[] body) {
        ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
        FlyStateDataInfo info = new FlyStateDataInfo();
        info.Lat = b.getInt();
        info.Lon = b.getInt();
        info.hLat = b.getInt();
        info.hLon = b.getInt();
        info.Altitude = b.getShort();
        info.HomeDestance = b.getShort();
        info.VSpeed = b.getShort();
        info.FlySpeed = b.getShort();
        info.ATTRoll = b.getShort();
        info.ATTPicth = b.getShort();
        info.ATTYaw = b.getFloat();
        info.Volatge = b.get() & 0xff;
        info.gpsNumInfo.RxGpsNum = b.get() & 0xff;
        info.sysStateOneInfo.FlyMode = b.get() & 0xff;
        info.sysStateOneInfo.IsMotoUnlock = b.get() & 0xff;
        info.sysStateOneInfo.MagCalState = b.get() & 0xff;
        return info;
    }

    public static byte[] convertFollowData(FollowDataInfo info) {
        return ByteBuffer.allocate(PAYLOAD_SIZE).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(info.Raw_Int_Latitude)
                .putInt(info.Raw_Int_Longitude)
                .putFloat(info.BarAlt)
                .putShort(info.Raw_Int_Speed)
                .putShort(info.Raw_Int_Header)
                .put(info.RawGpsNum)
                .put(info.KeyState)
                .array();
    }

    public static byte[] convertPointData(NavDataInfo info) {
        return ByteBuffer.allocate(PAYLOAD_SIZE).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(Math.round(info.Lat))
                .putInt(Math.round(info.Lng))
                .putShort(info.Altitudel)
                .putShort((short) info.CirDist)
                .putShort((short) info.Speed)
                .putShort((short) info.HoveTime)
                .putShort((short) info.Head)
                .put((byte) info.Id)
                .put((byte) info.NavType)
                .array();
    }
}
