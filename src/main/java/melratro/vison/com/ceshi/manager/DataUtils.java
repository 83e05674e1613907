/*
 * Decodes two kinds of incoming packets into numbered callbacks on an AnalysisListener. visonGps
 * takes its frame type from byte 3 and forwards fixed slices from byte 4. vFsGps takes its type
 * from byte 2 and forwards either bytes 3 and 4 or the body between a 4-byte header and a 2-byte
 * tail. Null input or a frame too short for its type produces no callback.
 */
package melratro.vison.com.ceshi.manager;

import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.utils.ObjectUtils;

public class DataUtils {

    private static boolean isNewMode;

        private static class SingleHolder {
            private static DataUtils instance = new DataUtils();
        }

        public static DataUtils getInstance() {
            return SingleHolder.instance;
        }

         private DataUtils() {

        }

        /**
         * 视频在线相关指令
         * @param bytes
         */
         public static void visonGps(AnalysisListener analysisListener,byte[] bytes){
            if(analysisListener==null)
                return;
            // Every case reads byte 4, so five bytes is the minimum; the Record, gps and Main
            // cases check their longer lengths themselves.
            if(bytes==null || bytes.length < 5)
                return;
            // The cases expect the two-digit uppercase hex of byte 3, so 0x03 matches "03";
            // unlisted types produce no callback.
            String typeFrame = ObjectUtils.bytesToHexString(new byte[]{bytes[3]}).toUpperCase();
            switch (typeFrame) {
                case "06": //	ACK
                    analysisListener.data(211,new byte[]{bytes[4]});//模式结果
                    break;
                case "05": //	Gimbal
                    analysisListener.data(2014,new byte[]{bytes[4]});
                    break;
                case "02": //	Record
                    if(bytes.length < 6)
                        break;
                    analysisListener.data(210,new byte[]{bytes[4],bytes[5]});//录像结果
                    break;
                case "01": //	SDCard
                    analysisListener.data(209,new byte[]{bytes[4]});
                    break;
                case "03": //	gps
                    if(bytes.length < 8)
                        break;
                    analysisListener.data(1001,new byte[]{bytes[4],bytes[5],bytes[6],bytes[7]});//GPS结果
                    break;
                case "00":  //Main
                    // Main reads indexes 4 to 26, hence 27 bytes, and emits nine callbacks in this
                    // fixed order.
                    if(bytes.length < 27)
                        break;
                    analysisListener.data(215,new byte[]{bytes[4],bytes[5]});
                    analysisListener.data(216,new byte[]{bytes[6],bytes[7]});
                    analysisListener.data(214,new byte[]{bytes[8],bytes[9],bytes[10],bytes[11],bytes[12],bytes[13],bytes[14],bytes[15]});
                    analysisListener.data(212,new byte[]{bytes[16]});
                    analysisListener.data(219,new byte[]{bytes[17],bytes[18]});
                    analysisListener.data(193,new byte[]{bytes[19],bytes[20]});
                    analysisListener.data(192,new byte[]{bytes[21],bytes[22]});
                    analysisListener.data(218,new byte[]{bytes[23],bytes[24]});
                    analysisListener.data(217,new byte[]{bytes[25],bytes[26]});
                    break;
            }
        }


    public static void vFsGps(AnalysisListener analysisListener,byte[] bytes){
        if(analysisListener==null)
            return;
        if(bytes==null || bytes.length < 6)
            return;
        //去除消息头
        int count = bytes.length - 4 -2;
        byte[] body = new byte[count];
        System.arraycopy(bytes, 4, body, 0, count);
        String typeFrame = ObjectUtils.bytesToHexString(new byte[]{bytes[2]}).toUpperCase();
        switch (typeFrame) {
            case "28":
                // This type forwards bytes 3 and 4 straight from the frame, not from body.
                analysisListener.data(3002,new byte[]{bytes[3],bytes[4]});
                break;
            case "1D":
                analysisListener.data(3001,body);
                break;
            default:
                break;
        }
    }
}
