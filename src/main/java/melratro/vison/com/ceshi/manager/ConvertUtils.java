/*
 * Builds 30-byte navigation command frames and sends them through MyApplication's writers. Each
 * frame has a fixed header, a FSDataUtil-encoded NavDataInfo from offset 8, an XOR checksum at 28
 * and 0x5A at 29. sendPoint sends one command over TCP or UDP. sendPointData sends one numbered
 * frame per waypoint over TCP. The singleton holds no state.
 */
package melratro.vison.com.ceshi.manager;

import com.valdelix.melratro.FSDataUtil;
import com.valdelix.melratro.mode.NavDataInfo;

import java.util.ArrayList;

import melratro.vison.com.ceshi.application.MyApplication;

public class ConvertUtils {
    private static final class SingletonHolder {
        private static ConvertUtils instance = new ConvertUtils();
    }

    public static ConvertUtils getInstance() {
        return SingletonHolder.instance;
    }

    private ConvertUtils() {

    }

    public static short byte2Short(byte[] b)
    {
        // Big-endian: masking with 0xff stops sign extension, so {0x01, 0xF4} gives 500 and {0xFF,
        // 0xFF} gives -1; b needs at least two elements.
        return (short) (((b[0] & 0xff) << 8) | (b[1] & 0xff));
    }

    /**
     * Values written to NavDataInfo.NavType; sendPoint checks only NT_TakeOff and NT_Circular, and
     * sendPointData always uses NT_WayPoint.
     */
    public static int NT_WayPoint = 1; ///< 航点
    public static int NT_TakeOff = 2;  ///< 起飞
    public static int NT_Land = 3;     ///< 降落
    public static int NT_RTH = 4;
    public static int NT_Single = 5;   ///< Home点上漂停
    public static int NT_Circular = 6; ///< 环绕
    public static int NT_UNLOCKMOTO = 7; ////解锁
    public static int NT_Nav_STOP = 8; ///停止导航
    public static   int NT_Nav_Go = 9; ///启动航线
    public static   int NT_Nav_DellAll = 10; ///删除所有航点

    /**
     * @param type     模式 NT_TakeOff NT_Circular
     * @param altitude 高度  NT_Circular调用
     * @param lat      纬度  NT_Circular调用
     * @param lng      经度  NT_Circular调用
     * @param circular 环绕半径  NT_Circular调用   起飞高度  NT_TakeOff调用
     */
    public void sendPoint(int type, short altitude, float lat, float lng, int circular) {
        sendPoint(type, altitude, lat, lng, circular, false);
    }

    /**
     *  @param type     模式 NT_TakeOff NT_Circular
     *  @param circular 环绕半径  NT_Circular调用   起飞高度  NT_TakeOff调用
     */
    public void sendPoint(int type,short altitude,float lat,float lng,int circular,boolean isUDP) {

        // A new array is all zeros, so payload bytes not written and byte 28 start at zero.
        byte[] bytes = new byte[30];

        bytes[0] = (byte) 0xA5;
        bytes[1] = (byte) 0x1E;
        bytes[2] = (byte) 0x22;
        bytes[3] = (byte) 0x18;

        bytes[4] = (byte) 0x00;

        bytes[5] = (byte) 0x01;
        bytes[6] = (byte) 0x01;
        bytes[7] = (byte) 0x00;

        NavDataInfo navDataInfo = new NavDataInfo();
        navDataInfo.NavType = type;

        // For take-off only circular is used, as the altitude. Types other than take-off and
        // circling send just NavType.
        if(type == NT_TakeOff)
           navDataInfo.Altitudel = (short) circular;
        //环绕
        if(type == NT_Circular) {
            navDataInfo.Id = 0;
            navDataInfo.CirDist = circular;
            navDataInfo.Speed = 20;
            // Scales altitude by 10 and coordinates by 1e7: altitude 12 becomes 120 and latitude
            // 22.5 becomes 225000000. An altitude above 3276 wraps in the short cast.
            navDataInfo.Altitudel = (short) (altitude * 10);
            navDataInfo.Lat = lat * 1e7f;
            navDataInfo.Lng = lng * 1e7f;
        }

        byte[ ] info = FSDataUtil.convertPointData(navDataInfo);

        System.arraycopy(info, 0, bytes, 8, info.length);

        // 异或校验
        bytes[28] = (byte) (bytes[2] ^ bytes[3] ^ bytes[4] ^ bytes[5] ^ bytes[6] ^
                bytes[7] ^ bytes[8] ^ bytes[9] ^ bytes[10] ^ bytes[11] ^ bytes[12] ^
                bytes[13] ^ bytes[14] ^ bytes[15] ^ bytes[16] ^ bytes[17] ^ bytes[18] ^
                bytes[19] ^ bytes[20] ^ bytes[21] ^ bytes[22] ^ bytes[23] ^ bytes[24] ^
                bytes[25] ^ bytes[26] ^ bytes[27] ^ bytes[28]);


        // The checksum covers bytes 2 to 27, since byte 28 is still zero when read. In sendPoint
        // the header part is 0x22 ^ 0x18 = 0x3A, because bytes 5 and 6 cancel and byte 4 is zero.
        bytes[29] = (byte) 0x5A;

        if(isUDP)
            MyApplication.getInstance().writeUDPCmd(bytes);
        else
            MyApplication.getInstance().writeTCPCmd(bytes);
    }

    public void sendPointData(ArrayList<Float> lats, ArrayList<Float> lngs, int pointCount,short height) {
        // pointCount, not the list sizes, bounds the loop, so both lists need that many entries.
        // The index and total are single bytes and wrap above 255.
        for (int i = 0; i < pointCount; i++) {
            byte[] bytes = new byte[30];
            bytes[0] = (byte) 0xA5;
            bytes[1] = (byte) 0x1E;
            bytes[2] = (byte) 0x22;
            bytes[3] = (byte) 0x18;

            bytes[4] = (byte) i; //第几个航点
            bytes[5] = (byte) 0x01;
            bytes[6] = (byte) pointCount; //航点总数
            bytes[7] = (byte) 0x00;

            NavDataInfo navDataInfo = new NavDataInfo();
            navDataInfo.NavType = NT_WayPoint;
            navDataInfo.Id = i;
            navDataInfo.Speed = 40; //航点的移动速度
            // Same scaling as sendPoint: height 30 becomes 300.
            navDataInfo.Altitudel = (short) (height * 10); //飞行高度
            navDataInfo.HoveTime = 0; //悬停时间 0
            navDataInfo.Head = 0; //航向角
            navDataInfo.Lng = lngs.get(i) *1e7f;
            navDataInfo.Lat = lats.get(i) *1e7f;

            byte[] info = FSDataUtil.convertPointData(navDataInfo);

            System.arraycopy(info, 0, bytes, 8, info.length);

            // 异或校验
            bytes[28] = (byte) (bytes[2] ^ bytes[3] ^ bytes[4] ^ bytes[5] ^ bytes[6] ^
                    bytes[7] ^ bytes[8] ^ bytes[9] ^ bytes[10] ^ bytes[11] ^ bytes[12] ^
                    bytes[13] ^ bytes[14] ^ bytes[15] ^ bytes[16] ^ bytes[17] ^ bytes[18] ^
                    bytes[19] ^ bytes[20] ^ bytes[21] ^ bytes[22] ^ bytes[23] ^ bytes[24] ^
                    bytes[25] ^ bytes[26] ^ bytes[27] ^ bytes[28]);


            bytes[29] = (byte) 0x5A;

            MyApplication.getInstance().writeTCPCmd(bytes);
        }
    }
}
