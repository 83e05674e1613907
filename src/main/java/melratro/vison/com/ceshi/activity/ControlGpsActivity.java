/*
 * Drives a GPS flight-control screen. Button clicks in onClick send takeoff, landing, return,
 * waypoint and circle commands through ConvertUtils. data() decodes incoming flight-state frames
 * into on-screen telemetry, a battery gauge, calibration dialogs and a per-flight record saved
 * through FlightDao. The last decoded altitude, satellite count and plane position are kept in
 * fields that later clicks and the two sender threads read. SendGPSThread streams the phone's
 * location for follow mode and SendCycleThread repeats the circle command; each runs until its
 * stop method cancels it. MyHandler, holding the activity weakly, restores disabled buttons after
 * fixed delays, polls for firmware info and hides controls in VR mode.
 */
package melratro.vison.com.ceshi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fh.lib.Define;
import com.fh.lib.PlayInfo;
import com.photoalbum.activity.MediaActivity;
import com.valdelix.baselibrary.base.BaseFilterActivity;
import com.valdelix.baselibrary.helper.FunctionHelper;
import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.listeners.OnPhotographListener;
import com.valdelix.baselibrary.listeners.OnRecordListener;
import com.valdelix.baselibrary.listeners.OnSwitchVRModeListener;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.baselibrary.utils.SoundPoolUtil;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.melratro.FSDataUtil;
import com.valdelix.melratro.mode.FlyStateDataInfo;
import com.valdelix.melratro.mode.FollowDataInfo;
import com.ws.maplibrary.CustomMapView;
import com.ws.maplibrary.utils.CoordinateTransformUtil;
import com.ws.maplibrary.utils.SharePreferenceHelp;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import melratro.vison.com.ceshi.R;
import melratro.vison.com.ceshi.application.MyApplication;
import melratro.vison.com.ceshi.dialog.CalibrationCompleteDialog;
import melratro.vison.com.ceshi.dialog.CalibrationDialog;
import melratro.vison.com.ceshi.dialog.RefreshDialog;
import melratro.vison.com.ceshi.manager.ConvertUtils;
import melratro.vison.com.ceshi.mode.FlightBean;
import melratro.vison.com.ceshi.mode.FlightDao;

public class ControlGpsActivity extends BaseFilterActivity implements AnalysisListener, Define.CbDataInterface {
    /**
     * Message codes for MyHandler. NOTIFY_INIT_PLAY_INFO is also the msgID under which data()
     * receives flight-state bytes, and NOTIFY_HIDE_BG the msgID for hardware key bytes.
     */
    private static final int NOTIFY_INIT_PLAY_INFO = 3001;
    private static final int NOTIFY_HIDE_BG = 3002;
    private static final int NOTIFY_GUIDE_CALIBRATION_COMPLETE = 4003;

    @BindView(R.id.button_vr_gps)
    CustomButton buttonVrGps;

    @BindView(R.id.button_send)
    CustomButton sendBtn;
    @BindView(R.id.button_delete)
    CustomButton deleteBtn;
    @BindView(R.id.button_fly)
    CustomButton flyBtn;
    @BindView(R.id.button_land)
    CustomButton landBtn;
    @BindView(R.id.button_follow)
    CustomButton followBtn;
    @BindView(R.id.button_flight_line)
    CustomButton flightLineBtn;
    @BindView(R.id.button_fly_back)
    CustomButton backFlyBtn;
    @BindView(R.id.button_cycle)
    CustomButton cycleBtn;

    @BindView(R.id.custom_mapview)
    CustomMapView mapView;
    @BindView(R.id.gps_hint)
    TextView gpsHint;
    @BindView(R.id.distance_text)
    TextView distanceText;
    @BindView(R.id.height_text)
    TextView heightText;
    @BindView(R.id.hint_text)
    TextView hintText;
    @BindView(R.id.ds_text)
    TextView dsText;
    @BindView(R.id.lat_text)
    TextView latText;
    @BindView(R.id.lon_text)
    TextView lonText;
    @BindView(R.id.vs_text)
    TextView vsText;
    @BindView(R.id.power)
    TextView powerText;
    @BindView(R.id.roll_text)
    TextView rollText;
    @BindView(R.id.pitch_text)
    TextView pitchText;
    @BindView(R.id.yaw_text)
    TextView yawText;
    @BindView(R.id.power_img)
    ImageView planePower;

    @BindView(R.id.button_photo)
    CustomButton photoBtn;
    @BindView(R.id.button_video)
    CustomButton videoBtn;
    @BindView(R.id.button_media_gps)
    CustomButton mediaBtn;
    @BindView(R.id.video_time_button)
    Chronometer videoTimeButton;

    //实时的飞机参数
    private boolean isGps = false;
    /**
     * True while VR mode is open. onTouchEvent and MyHandler check it before hiding contentView,
     * so a hide message that fires after VR closes does nothing.
     */
    private boolean vrMode = false;
    private boolean isFollow = false;
    /**
     * Flipped by the video button before the recorder is asked to start or stop, then set again by
     * the recorder callbacks, so it ends up following what the recorder reports.
     */
    private boolean isrecording = false;
    /**
     * isMap marks waypoint mode and isCycle circle mode; onClick sets at most one of them, and the
     * back, delete and send buttons test isMap first, then isCycle.
     */
    private boolean isMap = false;
    private boolean isAudio = true;
    private boolean isSend = false;
    private boolean isCycle = false;
    /**
     * Last values decoded in data(). highPlane keeps the raw Altitude value (ten times the shown
     * altitude) and is passed unchanged as the height of every command, while latPlane and
     * lonPlane are degrees already divided by 10000000.
     */
    private int gpsNum;//卫星数
    private short highPlane;//高度
    private float latPlane;//纬度
    private float lonPlane;//经度
    /**
     * True while the motors report unlocked; its change back to false is what triggers saving the
     * flight record.
     */
    private boolean isLock = false;

    /**
     * Lets the hardware start-record key start recording only once until a stop key arrives.
     */
    private boolean videoFirst = true;

    /**
     * Each dialog is created only when its calibration state first appears and is set back to null
     * when dismissed, so repeated frames in the same state do not stack dialogs.
     */
    private CalibrationDialog levelCalibrationDialog;
    private CalibrationDialog verticalCalibrationDialog;
    private CalibrationCompleteDialog calibrationCompleteDialog;

    @BindView(R.id.imageBg_gps)
    ImageView imageBgGps;

    /**
     * At most one instance of each sender thread exists; the field is null when none runs, and the
     * stop methods cancel and clear it.
     */
    private SendGPSThread sendGPSThread;
    private SendCycleThread sendCycleThread;
    private SharePreferenceHelp sharePreferenceHelp;
    private final MyHandler handler = new MyHandler(this);

    private FlightDao flightDao;
    /**
     * Record of the current flight, created when the motors are first reported unlocked and
     * cleared after saving.
     */
    private FlightBean flightBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_gps);
        ButterKnife.bind(this);
        // The map view needs the activity's lifecycle forwarded to it; this call pairs with the
        // onResume, onPause, onSaveInstanceState and onDestroy forwarding below.
        mapView.onCreate(savedInstanceState);
        mapView.setAutoRotation();

        // Registers this activity as the AnalysisListener whose data() callback receives the
        // flight-state and key messages.
        MyApplication.getInstance().setAnalysisListener(this);
        sharePreferenceHelp = SharePreferenceHelp.getInstance(this);

        // If firmware info has not arrived yet, MyHandler polls every 200 ms until it does, then
        // recreates the activity when PlayInfo.decodeType is 4.
        if (PlayInfo.firmwareVer == null || PlayInfo.firmwareVer.isEmpty()) {
            handler.sendEmptyMessage(NOTIFY_INIT_PLAY_INFO);
        }
        initView();
    }

    private void initView() {
        setMJHideView(imageBgGps);

        buttonVrGps.setTag(0);

        mapView.setPointMax(256);
    }

    /**
     * Single click handler bound by ButterKnife to every listed button id; the mode flags and the
     * last telemetry fields decide what each button sends.
     */
    @OnClick({R.id.button_back_gps, R.id.button_media_gps, R.id.button_vr_gps,
            R.id.button_send, R.id.button_delete, R.id.button_fly, R.id.button_land,
            R.id.button_follow, R.id.button_flight_line, R.id.button_fly_record, R.id.button_fly_back,
            R.id.button_cycle,
            R.id.button_photo, R.id.button_video})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back_gps:
                // Back leaves waypoint mode first, then circle mode, and closes the screen only
                // when neither is active.
                if (isMap) {
                    isMap = false;
                    mapView.setVisibility(View.GONE);
                    mapView.deletePoint();
                    sendBtn.setVisibility(View.GONE);
                    deleteBtn.setVisibility(View.GONE);
                } else if (isCycle) {
                    isCycle = false;
                    mapView.setVisibility(View.GONE);
                    mapView.deletePoint();
                    sendBtn.setVisibility(View.GONE);
                    deleteBtn.setVisibility(View.GONE);
                    // Leaving circle mode also stops the repeating circle command.
                    stopSendCycle();
                } else {
                    finish();
                }
                break;
            // Circle mode clears the map and allows only one point; the map's getDistanceCycle()
            // value is later passed with the circle command.
            case R.id.button_cycle:
                isMap = false;
                isCycle = true;
                mapView.setVisibility(View.VISIBLE);
                mapView.deletePoint();
                mapView.setPointValue(0);
                mapView.setMoreAllowed(false);
                mapView.setCycle(true);
                sendBtn.setVisibility(View.VISIBLE);
                deleteBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.button_delete://移除所有航点
                if (isMap) {
                    // In waypoint mode, delete also tells the plane to drop all navigation points,
                    // then clears the map and allows adding points again.
                    ConvertUtils.getInstance().sendPoint(ConvertUtils.NT_Nav_DellAll, highPlane, 0.0f, 0.0f, 0);
                    mapView.deletePoint();
                    mapView.setPointValue(0);
                    mapView.setMoreAllowed(true);
                } else if (isCycle) {
                    mapView.deletePoint();
                    mapView.setPointValue(0);
                    mapView.setCycle(true);
                    stopSendCycle();
                }
                break;
            case R.id.button_send://发送数据
                // Sending needs GPS flight mode (FlyMode 3 in data()); otherwise a RefreshDialog
                // is shown instead.
                if (isGps) {
                    if (isMap) {
                        ArrayList<Float> tempLaArr = new ArrayList<>();
                        ArrayList<Float> tempLoArr = new ArrayList<>();
                        // Waypoints are sent only when the phone's own location is known, and
                        // adding further points is then locked.
                        if (mapView.getMyLocation() != null) {
                            mapView.setMoreAllowed(false);
                            // Points are read from shared preferences under 1-based keys. With
                            // getPointValue() of 3, the loop reads latitude1 to latitude3 and
                            // longitude1 to longitude3, using "0.0" for a missing key.
                            for (int i = 0; i < mapView.getPointValue(); i++) {
                                float latitude = Float.valueOf(sharePreferenceHelp.getStringValue("latitude"
                                        + String.valueOf(i + 1), "0.0"));
                                float longitude = Float.valueOf(sharePreferenceHelp.getStringValue("longitude"
                                        + String.valueOf(i + 1), "0.0"));
                                tempLaArr.add(i, latitude);
                                tempLoArr.add(i, longitude);
                            }
                            if (tempLaArr.size() != 0) {
                                // The point list goes out first and NT_Nav_Go after it, both with
                                // the current raw altitude.
                                ConvertUtils.getInstance().sendPointData(tempLaArr, tempLoArr, mapView.getPointValue(), highPlane);
                                ConvertUtils.getInstance().sendPoint(ConvertUtils.NT_Nav_Go, highPlane, 0.0f, 0.0f, 0);
                            }
                        }
                    } else if (isCycle) {
                        // The circle centre is the plane's current position, not the map point. It
                        // is stored in preferences because SendCycleThread reads it from there on
                        // every pass.
                        sharePreferenceHelp.setStringValue("cycleLat", String.valueOf(latPlane));
                        sharePreferenceHelp.setStringValue("cycleLon", String.valueOf(lonPlane));
                        // A second Send while the thread runs does not start another thread, but
                        // the running thread still picks up the new centre written above.
                        if (sendCycleThread == null) {
                            sendCycleThread = new SendCycleThread();
                            sendCycleThread.start();
                        }
                    }
                } else {
                    final RefreshDialog refreshDialog = new RefreshDialog(this);
                    refreshDialog.setConfirmClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshDialog.dismiss();
                        }
                    });
                    refreshDialog.show();
                }
                break;
            case R.id.button_follow://跟随开关
                if (isGps) {
                    // Follow needs a phone fix with reported accuracy of 10 m or better. Without
                    // it, follow is forced off and any running sender is stopped.
                    if (mapView.getMyLocation() == null || mapView.getMyLocation().getAccuracy() > 10) {
                        showToast("手机正在搜索GPS信号中...");
                        isFollow = false;
                        followBtn.setBackgroundResource(R.drawable.icon_follow);
                        stopSendGPS();
                        return;
                    }
                    // Toggles follow: turning it on starts the phone-position sender once, and
                    // turning it off cancels it.
                    isFollow = !isFollow;
                    if (isFollow) {
                        followBtn.setBackgroundResource(R.drawable.icon_follow_press);
                        if (sendGPSThread == null) {
                            sendGPSThread = new SendGPSThread();
                            sendGPSThread.start();
                        }
                    } else {
                        followBtn.setBackgroundResource(R.drawable.icon_follow);
                        stopSendGPS();
                    }
                } else {
                    //刷新卫星
                    final RefreshDialog refreshDialog = new RefreshDialog(this);
                    refreshDialog.setConfirmClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshDialog.dismiss();
                        }
                    });
                    refreshDialog.show();
                }
                break;
            case R.id.button_fly://起飞
                // The last argument of the takeoff command is 300 with six or more satellites and
                // 150 otherwise; for example, gpsNum 5 sends 150.
                if (gpsNum >= 6) {
                    ConvertUtils.getInstance().sendPoint(ConvertUtils.NT_TakeOff, highPlane, 0.0f, 0.0f, 300);
                } else {
                    ConvertUtils.getInstance().sendPoint(ConvertUtils.NT_TakeOff, highPlane, 0.0f, 0.0f, 150);
                }
                // Takeoff and land both stay greyed out until MyHandler's 2005 message restores
                // them 1.5 s later, which blocks repeated takeoff presses.
                flyBtn.setBackgroundResource(R.drawable.icon_go_up_press);
                flyBtn.setEnabled(false);
                ViewUtils.setEnabledByAlpha(landBtn, false);
                handler.sendEmptyMessageDelayed(2005, 1500);
                break;
            case R.id.button_land://降落
                // Land mirrors takeoff and is restored by message 2006 after 1.5 s.
                ConvertUtils.getInstance().sendPoint(ConvertUtils.NT_Land, highPlane, 0.0f, 0.0f, 0);
                landBtn.setBackgroundResource(R.drawable.icon_go_down_press);
                landBtn.setEnabled(false);
                ViewUtils.setEnabledByAlpha(flyBtn, false);
                handler.sendEmptyMessageDelayed(2006, 1500);
                break;
            case R.id.button_fly_back://返回
                // Return home needs GPS mode; its button stays disabled for 2 s until message 2008
                // arrives.
                if (isGps) {
                    ConvertUtils.getInstance().sendPoint(ConvertUtils.NT_RTH, highPlane, 0.0f, 0.0f, 0);
                    backFlyBtn.setBackgroundResource(R.drawable.icon_return_press);
                    backFlyBtn.setEnabled(false);
                    ViewUtils.setEnabledByAlpha(backFlyBtn, false);
                    handler.sendEmptyMessageDelayed(2008, 2000);
                } else {
                    //刷新卫星
                    final RefreshDialog refreshDialog = new RefreshDialog(this);
                    refreshDialog.setConfirmClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshDialog.dismiss();
                        }
                    });
                    refreshDialog.show();
                }
                break;
            case R.id.button_flight_line://航线
                // Waypoint mode leaves circle mode and stops its sender before clearing the map
                // and allowing multiple points.
                isMap = true;
                isCycle = false;
                stopSendCycle();
                mapView.setCycle(false);
                mapView.setVisibility(View.VISIBLE);
                mapView.deletePoint();
                mapView.setPointValue(0);
                mapView.setMoreAllowed(true);
                sendBtn.setVisibility(View.VISIBLE);
                deleteBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.button_fly_record://飞行记录
                startActivity(new Intent(this, PlaneRecordActivity.class));
                break;
            case R.id.button_vr_gps:
                // Opening VR schedules message 2012 to hide the controls after 3 s; closing
                // cancels that message and shows the controls again.
                FunctionHelper.switchVRMode(new OnSwitchVRModeListener() {
                    @Override
                    public void onOpen() {
                        vrMode = true;
                        buttonVrGps.setBackgroundResource(R.drawable.icon_vr_press);
                        handler.sendEmptyMessageDelayed(2012, 3000);
                    }

                    @Override
                    public void onClose() {
                        vrMode = false;
                        buttonVrGps.setBackgroundResource(R.drawable.icon_vr);
                        handler.removeMessages(2012);
                        contentView.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case R.id.button_media_gps:
                // Passes this class and the save path to MediaActivity.intent, then finishes this
                // screen.
                startActivity(MediaActivity.intent(getContext(), ControlGpsActivity.class, MyApplication.SAVE_PATH));
                finish();
                break;
            //拍照
            case R.id.button_photo:
                photograph();
                break;
            //录像
            case R.id.button_video:
                // The flag is flipped before the call, so videoRecording receives the newly wanted
                // state; the recorder callbacks then overwrite it.
                isrecording = !isrecording;
                videoRecording(isrecording);
                break;
        }
    }

    /**
     * Handles decoded messages by msgID. Flight-state bytes refresh telemetry, the flight record,
     * the battery gauge and the calibration dialogs; key bytes drive photo and video capture.
     */
    @Override
    public void data(int msgID, byte[] bytes) {
        switch (msgID) {
            case NOTIFY_INIT_PLAY_INFO://飞行状态数据
                FlyStateDataInfo flyStateDataInfo = FSDataUtil.convertFlyData(bytes);
                FlyStateDataInfo.GpsNumInfo gpsNumInfo = flyStateDataInfo.gpsNumInfo;
                FlyStateDataInfo.SysStateOneInfo sysStateOneInfo = flyStateDataInfo.sysStateOneInfo;
                FlyStateDataInfo.SysStateTwoInfo sysStateTwoInfo = flyStateDataInfo.sysStateTwoInfo;

                gpsHint.setText(gpsNumInfo.RxGpsNum + "");
                // Altitude and both speeds arrive as integers ten times the shown value, so
                // Altitude 125 shows 12.5; distance is shown as received.
                heightText.setText("Altitude:" + flyStateDataInfo.Altitude / 10.0 + "");
                distanceText.setText("Distance:" + flyStateDataInfo.HomeDestance / 1.0 + "");
                vsText.setText("speed V:" + (flyStateDataInfo.VSpeed / 10.0) + "");
                dsText.setText("speed H:" + (flyStateDataInfo.FlySpeed / 10.0) + "");
                // FlyMode 2 clears isGps and shows the indoor hint, and 3 sets it and shows the
                // GPS hint; any other mode leaves both unchanged.
                if (sysStateOneInfo.FlyMode == 2) {
                    isGps = false;
                    hintText.setText(getString(R.string.text_indoor));
                } else if (sysStateOneInfo.FlyMode == 3) {
                    isGps = true;
                    hintText.setText(getString(R.string.text_gps_mode));
                }

                float mHeight = (float) (flyStateDataInfo.Altitude / 10.0);
                float mDistance = (float) (flyStateDataInfo.HomeDestance / 1.0);
                float mSpeed = (float) (flyStateDataInfo.VSpeed / 10.0);
                // While the motors report unlocked, the record keeps the largest altitude,
                // distance and vertical speed seen. Distance is capped at 500, so a reading of 620
                // over a stored 400 stores 500.
                if (sysStateOneInfo.IsMotoUnlock == 1) {
                    isLock = true;
                    initFlightBean();
                    if (flightBean.getAltitude() < mHeight) {
                        flightBean.setAltitude(mHeight);
                    }
                    if (flightBean.getDistance() < mDistance) {
                        if (mDistance > 500) {
                            mDistance = 500;
                        }
                        flightBean.setDistance(mDistance);
                    }
                    if (flightBean.getSpeed() < mSpeed) {
                        flightBean.setSpeed(mSpeed);
                    }
                } else if (isLock) {
                    isLock = false;
                    saveFlightBean();
                }
                gpsNum = gpsNumInfo.RxGpsNum;
                highPlane = flyStateDataInfo.Altitude;
                // Position arrives as integer degrees times 10000000, so 225431234 becomes about
                // 22.543123.
                latPlane = flyStateDataInfo.Lat / 10000000f;
                lonPlane = flyStateDataInfo.Lon / 10000000f;
                latText.setText("N" + latPlane + "");
                lonText.setText("E" + lonPlane + "");
                rollText.setText("Roll:" + flyStateDataInfo.ATTRoll + "");
                pitchText.setText("Pitch:" + flyStateDataInfo.ATTPicth + "");
                yawText.setText("Yaw:" + (int) flyStateDataInfo.ATTYaw + "");

                // The plane marker is drawn only once the map has the phone location. The position
                // first goes through CoordinateTransformUtil.wgs84togcj02, with longitude passed
                // first.
                if (mapView.getMyLocation() != null) {
                    double[] gpsPoint = CoordinateTransformUtil.wgs84togcj02(lonPlane, latPlane);
                    mapView.setMarkPoint(gpsPoint[0], gpsPoint[1]);
                }

                float mBatteryVoltage = (float) (flyStateDataInfo.Volatge / 10.0);
                //电量
                float batteryPercent = (float) ((mBatteryVoltage - 6.8) * 100 / (8.4 - 6.8));
                // Bands 0.4 wide pick image levels 1 to 4; above 8.4 shows 100% at level 5, and
                // below 6.8 shows NA at level 0. Exactly 6.8 matches no branch and leaves the
                // previous text and level.
                if (mBatteryVoltage <= 8.4 && mBatteryVoltage > 8.0) {
                    powerText.setText((int) batteryPercent + "%");
                    planePower.setImageLevel(4);
                } else if (mBatteryVoltage <= 8.0 && mBatteryVoltage > 7.6) {
                    powerText.setText((int) batteryPercent + "%");
                    planePower.setImageLevel(3);
                } else if (mBatteryVoltage <= 7.6 && mBatteryVoltage > 7.2) {
                    powerText.setText((int) batteryPercent + "%");
                    planePower.setImageLevel(2);
                } else if (mBatteryVoltage <= 7.2 && mBatteryVoltage > 6.8) {
                    powerText.setText((int) batteryPercent + "%");
                    planePower.setImageLevel(1);
                } else if (mBatteryVoltage > 8.4) {
                    powerText.setText("100%");
                    planePower.setImageLevel(5);
                } else if (mBatteryVoltage < 6.8) {
                    powerText.setText("NA");
                    planePower.setImageLevel(0);
                }

                // MagCalState 1 and 2 each open their own dialog once; any other value closes
                // both. The completion dialog appears only if the state-2 dialog was open, and
                // NOTIFY_GUIDE_CALIBRATION_COMPLETE closes it 3 s later.
                if (sysStateOneInfo.MagCalState == 1) {
                    if (levelCalibrationDialog == null) {
                        levelCalibrationDialog = new CalibrationDialog(getContext(), sysStateOneInfo.MagCalState);
                        levelCalibrationDialog.show();
                    }
                } else if (sysStateOneInfo.MagCalState == 2) {
                    if (verticalCalibrationDialog == null) {
                        verticalCalibrationDialog = new CalibrationDialog(getContext(), sysStateOneInfo.MagCalState);
                        verticalCalibrationDialog.show();
                    }
                } else {
                    if (levelCalibrationDialog != null) {
                        levelCalibrationDialog.dismiss();
                        levelCalibrationDialog = null;
                    }

                    if (verticalCalibrationDialog != null) {
                        verticalCalibrationDialog.dismiss();
                        verticalCalibrationDialog = null;

                        calibrationCompleteDialog = new CalibrationCompleteDialog(getContext(), 0);
                        calibrationCompleteDialog.show();
                        handler.sendEmptyMessageDelayed(NOTIFY_GUIDE_CALIBRATION_COMPLETE, 3000);
                    }
                }

                break;
            case NOTIFY_HIDE_BG:
                // Key bytes with a first byte of 3 choose the action from the second: 0 stops
                // recording and re-arms videoFirst, 1 takes a photo, and 2 starts recording only
                // on the first 2 since the last 0.
                if (bytes[0] == 3 && bytes[1] == 0) {
                    videoFirst = true;
                    videoRecording(false);
                } else if (bytes[0] == 3 && bytes[1] == 1) {
                    photograph();
                } else if (bytes[0] == 3 && bytes[1] == 2) {
                    if (videoFirst) {
                        videoFirst = false;
                        videoRecording(true);
                    }
                }
                break;
        }
    }

    /**
     * Creates the record lazily with the current time as its date, so the date marks the first
     * unlocked frame.
     */
    private void initFlightBean() {
        if (flightBean == null) {
            flightBean = new FlightBean();
            flightBean.setDate(System.currentTimeMillis());
        }
    }

    /**
     * Saves and clears the current record, creating the DAO on first use; logs an error when no
     * record exists.
     */
    private void saveFlightBean() {
        if (flightBean != null) {
            if (flightDao == null) {
                flightDao = new FlightDao(this);
            }
            flightDao.save(flightBean);
            LogUtils.i("保存飞行记录 " + flightBean);
            flightBean = null;
        } else {
            LogUtils.e("保存飞行记录失败");
        }
    }

    /**
     * Callback by type: 0 carries the path of a generated photo or video, and 5 a hardware event
     * that posts NOTIFY_HIDE_BG to fade the background.
     */
    @Override
    public void cb_data(int type, byte[] buf, int count) {
        switch (type) {
            /**
             * 图片、视频生成回调
             */
            case 0:
                // The path is built from the whole buffer rather than count bytes. The media-scan
                // broadcast then makes the new file visible to other apps.
                String path = new String(buf, 0, buf.length);
                if (!ObjectUtils.isEmpty(path)) {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                }
                break;
            //硬件回调信息
            case 5:
                handler.sendEmptyMessage(NOTIFY_HIDE_BG);
                break;
        }

    }


    /**
     * Cancel, then drop the reference, so a later follow press creates a fresh thread; a Java
     * Thread cannot be started twice.
     */
    private void stopSendGPS() {
        if (sendGPSThread != null) {
            sendGPSThread.cancel();
            sendGPSThread = null;
        }
    }

    private void stopSendCycle() {
        if (sendCycleThread != null) {
            sendCycleThread.cancel();
            sendCycleThread = null;
        }
    }

    //发送手机位置用于跟随
    private class SendGPSThread extends Thread {
        /**
         * Cleared by cancel(); the loop checks it once per pass.
         */
        private boolean isRun = true;

        @Override
        public synchronized void run() {
            super.run();
            // On each pass, about every 10 ms, builds a 26-byte frame around the phone's position
            // and writes it through MyApplication.writeUDPCmd.
            while (isRun) {
                int lat = 0;
                int lon = 0;
                // Without a fix of 10 m accuracy or better, latitude and longitude are sent as 0.
                // Otherwise they are degrees times 10000000, so 22.5 becomes 225000000.
                if (mapView.getMyLocation() != null && mapView.getMyLocation().getAccuracy() <= 10) {
                    lat = (int) (mapView.getMyLocation().getLatitude() * 10000000);
                    lon = (int) (mapView.getMyLocation().getLongitude() * 10000000);
                }
                byte[] data = new byte[26];
                data[0] = (byte) 0xA5;
                // Byte 1 holds the frame length, 26; bytes 2 and 3 are fixed, and the encoded
                // follow data is copied in starting at byte 4.
                data[1] = (byte) data.length;
                data[2] = (byte) 0x25;
                data[3] = (byte) 0x14;

                FollowDataInfo followDataInfo = new FollowDataInfo();
                followDataInfo.RawGpsNum = 8;
                followDataInfo.KeyState = 0x04;
                followDataInfo.Raw_Int_Speed = mapView.getMyLocation() != null
                        ? (short) (mapView.getMyLocation().getSpeed() * 100) : 0;
                followDataInfo.BarAlt = 0.0f;
                followDataInfo.Raw_Int_Header = 0;
                followDataInfo.Raw_Int_Latitude = lat;
                followDataInfo.Raw_Int_Longitude = lon;

                byte[] signalBuf = FSDataUtil.convertFollowData(followDataInfo);

                System.arraycopy(signalBuf, 0, data, 4, signalBuf.length);

                // The check byte at index 24 is the XOR of bytes 2 through 23, and byte 25 closes
                // the frame.
                data[data.length - 2] = (byte) (data[2] ^ data[3] ^ data[4] ^ data[5] ^ data[6]
                        ^ data[7] ^ data[8] ^ data[9] ^ data[10] ^ data[11]
                        ^ data[12] ^ data[13] ^ data[14] ^ data[15] ^ data[16]
                        ^ data[17] ^ data[18] ^ data[19] ^ data[20] ^ data[21]
                        ^ data[22] ^ data[23]);
                data[data.length - 1] = (byte) 0x5a;
                MyApplication.getInstance().writeUDPCmd(data);
                // cancel() interrupts this sleep; the exception is caught and the loop ends at the
                // next isRun check.
                try {
                    sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void cancel() {
            isRun = false;
            interrupt();
        }
    }

    //发送环绕点
    private class SendCycleThread extends Thread {
        private float cycleLat;
        private float cycleLon;
        private boolean isRun = true;

        @Override
        public void run() {
            // Every ~20 ms, rereads the centre from preferences, so a new Send moves it without a
            // restart. It then sends NT_Circular with the current raw altitude and the map's
            // getDistanceCycle() value.
            while (isRun) {
                cycleLat = Float.valueOf(sharePreferenceHelp.getStringValue("cycleLat"));
                cycleLon = Float.valueOf(sharePreferenceHelp.getStringValue("cycleLon"));
                ConvertUtils.getInstance().sendPoint(ConvertUtils.NT_Circular, highPlane, cycleLat, cycleLon
                        , mapView.getDistanceCycle(), true);
                try {
                    sleep(20);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public boolean getRun() {
            return isRun;
        }

        public void cancel() {
            isRun = false;
            interrupt();
        }
    }

    /**
     * 设置背景图片透明度
     */
    public void hideBackGround(boolean fade) {
        // Each fade call lowers alpha by 0.03 down to 0, so starting from 1.0 it takes 34 calls to
        // vanish; fade false only makes the view visible and leaves alpha as it is.
        if (fade) {
            if (0.0f != imageBgGps.getAlpha()) {
                float value = imageBgGps.getAlpha() - 0.03f;
                if (value < 0.0f) {
                    value = 0.0f;
                }
                imageBgGps.setAlpha(value);
            }
        } else {
            imageBgGps.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Time of the last accepted photo, used by the 800 ms debounce below.
     */
    private long mPhotographLastTime;

    private void photograph() {
        long now = System.currentTimeMillis();
        // Presses within 800 ms of the last accepted one are ignored; the shutter sound plays only
        // when the photo succeeds.
        if (now - mPhotographLastTime > 800) {
            mPhotographLastTime = now;
            FunctionHelper.photograph(this, new OnPhotographListener() {
                @Override
                public void onSuccess() {
                    SoundPoolUtil.play(getContext(), R.raw.mic_photograph);
                }
            });
        }
    }


    private void videoRecording(boolean start) {
        // Starts or stops GL recording; the callbacks switch the UI so the photo and media buttons
        // are disabled while recording.
        FunctionHelper.recordByGL(this, start, false, new OnRecordListener() {
            @Override
            public void onStart() {
                isrecording = true;
                videoBtn.setTag(true);
                videoTimeButton.setVisibility(View.VISIBLE);
                videoTimeButton.setBase(SystemClock.elapsedRealtime());
                // This is computed right after setBase, so the value is 0 and the format becomes
                // "00:%s", showing for example 00:01:23 a minute later.
                int hour = (int) ((SystemClock.elapsedRealtime() - videoTimeButton.getBase()) / 1000 / 60);
                videoTimeButton.setFormat("0" + String.valueOf(hour) + ":%s");
                videoTimeButton.start();
                mediaBtn.setEnabled(false);
                ViewUtils.setEnabledByAlpha(mediaBtn, false);
                photoBtn.setEnabled(false);
                ViewUtils.setEnabledByAlpha(photoBtn, false);
            }

            @Override
            public void onStop() {
                isrecording = false;
                videoBtn.setTag(false);
                videoBtn.setBackgroundResource(R.drawable.icon_video);
                videoTimeButton.setVisibility(View.GONE);
                videoTimeButton.setBase(SystemClock.elapsedRealtime());
                videoTimeButton.stop();
                mediaBtn.setEnabled(true);
                ViewUtils.setEnabledByAlpha(mediaBtn, true);
                photoBtn.setEnabled(true);
                ViewUtils.setEnabledByAlpha(photoBtn, true);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In VR mode, each touch release shows the controls and restarts a 5 s timer (message
        // 2013) to hide them again.
        if (event.getAction() == MotionEvent.ACTION_UP && vrMode) {
            contentView.setVisibility(View.VISIBLE);
            handler.removeMessages(2013);
            handler.sendEmptyMessageDelayed(2013, 5000);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Static and holding the activity weakly, so pending delayed messages do not keep a finished
     * activity alive; messages arriving after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ControlGpsActivity> mActivity;

        public MyHandler(ControlGpsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ControlGpsActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                //隐藏背景
                case NOTIFY_HIDE_BG:
                    activity.hideBackGround(true);
                    break;
                //设置为不跟随
                case 2002:
                    activity.isFollow = false;
                    activity.followBtn.setEnabled(true);
                    activity.followBtn.setBackgroundResource(R.drawable.icon_follow);
                    break;
                //恢复按钮状态
                case 2008:
                    activity.backFlyBtn.setBackgroundResource(R.drawable.icon_return);
                    activity.backFlyBtn.setEnabled(true);
                    ViewUtils.setEnabledByAlpha(activity.backFlyBtn, true);
                    break;
                //起飞恢复按钮状态
                case 2005:
                    activity.flyBtn.setBackgroundResource(R.drawable.icon_go_up);
                    activity.flyBtn.setEnabled(true);
                    ViewUtils.setEnabledByAlpha(activity.landBtn, true);
                    break;
                //降落恢复按钮状态
                case 2006:
                    activity.landBtn.setBackgroundResource(R.drawable.icon_go_down);
                    activity.landBtn.setEnabled(true);
                    ViewUtils.setEnabledByAlpha(activity.flyBtn, true);
                    break;
                //小板版本
                case NOTIFY_INIT_PLAY_INFO:
                    // Re-posts itself every 200 ms while firmware info is missing; once it is
                    // present, decodeType 4 recreates the activity.
                    if (PlayInfo.firmwareVer == null || PlayInfo.firmwareVer.isEmpty()) {
                        activity.handler.sendEmptyMessageDelayed(NOTIFY_INIT_PLAY_INFO, 200);
                    } else {
                        activity.handler.removeMessages(NOTIFY_INIT_PLAY_INFO);
                        if (PlayInfo.decodeType == 4) {
                            activity.recreate();
                        }
                    }
                    break;
                //VR模式下隐藏控件
                case 2012:
                case 2013:
                    // Hides the controls only if VR is still on when the timer fires.
                    if (activity.vrMode) {
                        activity.contentView.setVisibility(View.GONE);
                    }
                    break;
                case NOTIFY_GUIDE_CALIBRATION_COMPLETE:
                    if (activity.calibrationCompleteDialog != null) {
                        activity.calibrationCompleteDialog.dismiss();
                    }
                    break;

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        // Stops any recording when the screen leaves the foreground.
        videoRecording(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Stops both sender threads so they do not keep writing commands after the screen is gone.
        stopSendGPS();
        stopSendCycle();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
