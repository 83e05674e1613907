/*
 * Shows the start screen: it restores the saved protocol, keeps a version label updated and opens
 * the other screens from its buttons. A static Handler re-posts itself every 500 ms to rewrite the
 * label from BuildConfig and the PlayInfo firmware fields. onClick requests permissions before
 * opening ControlGpsActivity. The protocol held in MyApplication is loaded from SPUtils on create
 * and written back on destroy.
 */
package melratro.vison.com.ceshi.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fh.lib.PlayInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valdelix.baselibrary.base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

import melratro.vison.com.ceshi.BuildConfig;
import melratro.vison.com.ceshi.R;
import melratro.vison.com.ceshi.application.MyApplication;
import melratro.vison.com.ceshi.utils.SPUtils;

public class WelcomeActivity extends BaseActivity {

    TextView versionTv;

    private static final int GET_PLAY_INFO = 1031;
    /**
     * Created with the activity, so onCreate can send the first message.
     */
    private final MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        PlayInfo.decodeType = 0;
        // Sent right away, so the first refresh runs on a later pass of the main loop; the handler
        // then keeps re-posting it.
        myHandler.sendEmptyMessage(GET_PLAY_INFO);
        SPUtils spUtils = new SPUtils(this);
        // Loaded here so other screens, such as SettingActivity, see the stored choice. It is
        // saved again in onDestroy, including any change made in SettingActivity.
        MyApplication.protocol = spUtils.getProtocol();
    }

    @Override
    protected void onDestroy() {
        SPUtils spUtils = new SPUtils(this);
        spUtils.saveProtocol(MyApplication.protocol);
        super.onDestroy();

    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_start:
                // RxPermissions emits a single true only if all three permissions are granted, and
                // false otherwise. Results are observed on the main thread, where the Toast and
                // startActivity run.
                new RxPermissions(this)
                        .request(Manifest.permission.ACCESS_FINE_LOCATION
                                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                                , Manifest.permission.RECORD_AUDIO)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    // The save path is set up only after the permissions are
                                    // granted and before ControlGpsActivity opens.
                                    MyApplication.getInstance().initMainSaveFilePath();
                                    startActivity(ControlGpsActivity.class);
                                } else {
                                    Toast.makeText(getContext(), "Error! Please open permissions", Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // An error in the permission stream gets the same message as a
                                // denial.
                                Toast.makeText(getContext(), "Error! Please open permissions", Toast.LENGTH_LONG).show();
                            }
                        });
                break;
            case R.id.button_help:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.button_setting:
                startActivity(SettingActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Static, with a weak reference, so pending delayed messages do not keep the activity alive.
     * Once the activity is collected, the message is dropped and the loop ends.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<WelcomeActivity> mActivity;

        public MyHandler(WelcomeActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WelcomeActivity activity = mActivity.get();
            if (activity != null) {
                if (msg.what == GET_PLAY_INFO) {
                    if (activity.versionTv != null) {
                        // setText replaces the whole text on each tick, so the firmware line is
                        // appended once per refresh and does not pile up.
                        activity.versionTv.setText("app ver: " + BuildConfig.VERSION_NAME);
                        // The firmware line appears only once PlayInfo reports a non-empty
                        // version.
                        if (PlayInfo.firmwareVer != null && !PlayInfo.firmwareVer.isEmpty()) {
                            if (PlayInfo.deviceType != null) {
                                // The device type string picks the suffix: text containing 720
                                // gives _720P, otherwise 1080 gives _1080P, otherwise no suffix.
                                // 720 is tested first.
                                if (PlayInfo.deviceType.toString().contains("720")) {
                                    activity.versionTv.append("\nfirmware ver: " + PlayInfo.firmwareVer + "_720P");
                                } else if (PlayInfo.deviceType.toString().contains("1080")) {
                                    activity.versionTv.append("\nfirmware ver: " + PlayInfo.firmwareVer + "_1080P");
                                } else {
                                    activity.versionTv.append("\nfirmware ver: " + PlayInfo.firmwareVer);
                                }
                            } else {
                                activity.versionTv.append("\nfirmware ver: " + PlayInfo.firmwareVer);
                            }
                        }
                    }
                    // Poll the device info again to keep the version text current
                    activity.myHandler.sendEmptyMessageDelayed(GET_PLAY_INFO, 500);
                }
            }
        }
    }

}
