/*
 * Keeps a static handle to itself, sets the photo album's locale at startup, and routes each
 * incoming TCP packet to a DataUtils parser with the inherited analysisListener. getInstance()
 * returns null until onCreate has run.
 */
package melratro.vison.com.ceshi.application;

import com.photoalbum.entity.Setting;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.utils.ObjectUtils;

import java.util.Locale;

import melratro.vison.com.ceshi.manager.DataUtils;
import melratro.vison.com.ceshi.mode.ProtocolEnum;

public class MyApplication extends BaseApplication {

    public static MyApplication instance;
    public static ProtocolEnum protocol = ProtocolEnum.LanGuang;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initAlbum();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onTcpReceiveData(byte[] bytes) {
        super.onTcpReceiveData(bytes);
        String val=  ObjectUtils.bytesToHexString(bytes);
        // A packet whose hex text starts with "fffe" goes to visonGps and one starting with "a5"
        // goes to vFsGps. The two prefixes cannot both match, and any other packet gets only the
        // superclass handling.
        if(val.startsWith("fffe")){
            DataUtils.visonGps(analysisListener,bytes);
        }

        if(val.startsWith("a5")){
            DataUtils.vFsGps(analysisListener,bytes);
        }
    }

    /**
     * 初始化相册
     */
    private void initAlbum() {
        // 设置语言
        Setting.getInstance().locale(Locale.getDefault());
    }
}
