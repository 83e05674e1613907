/*
 * Checks the flight screen's side of the aircraft link. State frames sent by the aircraft fill the
 * text views, the battery display and the map marker; Vison-framed TCP bytes go to the analysis
 * listener by message id; and the take-off, landing, return-home and compass-calibration flows
 * send commands, lock buttons or show dialogs. Each step waits through FlightTestBase.state or
 * until, because frames arrive on the link's own threads.
 */
package melratro.vison.com.ceshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.ws.maplibrary.utils.CoordinateTransformUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melratro.vison.com.ceshi.application.MyApplication;

public class FlightLinkTest extends FlightTestBase {

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void stateFrameFillsTheScreen() throws Exception {
        phoneAt(22.54, 113.95);
        openFlightScreen();
        // state waits until height_text shows this frame's altitude; the other values from the
        // same frame are then checked directly.
        state("sats=9 mode=3 alt=12.5 dist=40 vs=1.5 hs=3 lat=22.5431234 lon=113.9512345 roll=2 pitch=-3 yaw=90.7 volt=8.2",
                () -> text(R.id.height_text).equals("Altitude:12.5"));
        assertEquals("9", text(R.id.gps_hint));
        assertEquals("Distance:40.0", text(R.id.distance_text));
        assertEquals("speed V:1.5", text(R.id.vs_text));
        assertEquals("speed H:3.0", text(R.id.ds_text));
        assertEquals("GPS mode", text(R.id.hint_text));
        // Coordinates are sent with seven decimals and shown as an integer of 1e-7 degrees divided
        // back in float, e.g. 225431234 / 10000000f, so the expected text carries the same float
        // rounding.
        assertEquals("N" + 225431234 / 10000000f, text(R.id.lat_text));
        assertEquals("E" + 1139512345 / 10000000f, text(R.id.lon_text));
        assertEquals("Roll:2", text(R.id.roll_text));
        assertEquals("Pitch:-3", text(R.id.pitch_text));
        // 90.7 shows as Yaw:90, so the yaw is cut to an integer, not rounded.
        assertEquals("Yaw:90", text(R.id.yaw_text));
        // Voltage 8.2 shows as 87% with battery level 4; the 6.5 sent below shows NA with level 0.
        assertEquals("87%", text(R.id.power));
        assertEquals(4, ((ImageView) view(R.id.power_img)).getDrawable().getLevel());
        // The plane's marker stands where AMap shows it: in GCJ-02.
        double[] gcj = CoordinateTransformUtil.wgs84togcj02(1139512345 / 10000000f, 225431234 / 10000000f);
        LatLng plane = amap().markers.get(0).getPosition();
        assertEquals(gcj[1], plane.latitude, 1e-9);
        assertEquals(gcj[0], plane.longitude, 1e-9);

        state("mode=2 volt=6.5", () -> text(R.id.power).equals("NA"));
        assertEquals(0, ((ImageView) view(R.id.power_img)).getDrawable().getLevel());
        assertEquals("Indoor mode", text(R.id.hint_text));
    }

    @Test
    public void visonFramesReachTheIdsTheyName() throws Exception {
        final List<String> got = new ArrayList<>();
        // The listener records each dispatched message as "id:hex payload".
        MyApplication.getInstance().setAnalysisListener(new AnalysisListener() {
            @Override
            public void data(int msgID, byte[] bytes) {
                got.add(msgID + ":" + ObjectUtils.bytesToHexString(bytes));
            }
        });
        MyApplication app = MyApplication.getInstance();
        // Each frame starts ff fe, and its last byte is not part of the payload. Type 0x02 arrives
        // as 210, 0x03 as 1001 and 0x06 as 211. The third frame, a 0x03 one byte shorter than the
        // second, and the fifth, with its header bytes swapped, reach no listener, so three
        // entries remain.
        app.onTcpReceiveData(new byte[]{(byte) 0xff, (byte) 0xfe, 0, 0x02, 1, 0, 0});
        app.onTcpReceiveData(new byte[]{(byte) 0xff, (byte) 0xfe, 0, 0x03, 1, 2, 3, 4, 0});
        app.onTcpReceiveData(new byte[]{(byte) 0xff, (byte) 0xfe, 0, 0x03, 1, 2, 3});
        app.onTcpReceiveData(new byte[]{(byte) 0xff, (byte) 0xfe, 0, 0x06, 9, 0});
        app.onTcpReceiveData(new byte[]{(byte) 0xfe, (byte) 0xff, 0, 0x06, 9, 0});
        assertEquals(Arrays.asList("210:0100", "1001:01020304", "211:09"), got);
    }

    @Test
    public void takeOffAndLandSendCommandsAndHoldTheButtons() throws Exception {
        openFlightScreen();
        click(R.id.button_fly);
        // With no satellites reported, take-off sends alt=150; after sats=6 the same click sends
        // alt=300.
        assertTrue(next().startsWith("tcp NT_TakeOff point=0/1 lat=0.0000000 lng=0.0000000 alt=150 "));
        assertFalse(view(R.id.button_fly).isEnabled());
        assertFalse(view(R.id.button_land).isEnabled());
        // Both buttons come back enabled within 1500 ms of main-looper time.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(view(R.id.button_fly).isEnabled());
        assertTrue(view(R.id.button_land).isEnabled());

        state("sats=6", () -> text(R.id.gps_hint).equals("6"));
        click(R.id.button_fly);
        assertTrue(next().contains("NT_TakeOff point=0/1 lat=0.0000000 lng=0.0000000 alt=300 "));
        // Idling ends the hold from the second take-off before landing; otherwise the land button
        // would still be disabled.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1500));

        click(R.id.button_land);
        assertTrue(next().startsWith("tcp NT_Land "));
        assertFalse(view(R.id.button_fly).isEnabled());
        assertFalse(view(R.id.button_land).isEnabled());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(view(R.id.button_fly).isEnabled());
    }

    @Test
    public void returnHomeNeedsGpsMode() throws Exception {
        openFlightScreen();
        // Without GPS mode, return home shows a dialog instead of sending a command, and its
        // confirm button dismisses it.
        click(R.id.button_fly_back);
        Dialog refresh = ShadowDialog.getLatestDialog();
        assertTrue(refresh.isShowing());
        refresh.findViewById(R.id.confirm_btn).performClick();
        assertFalse(refresh.isShowing());

        state("mode=3", () -> text(R.id.hint_text).equals("GPS mode"));
        click(R.id.button_fly_back);
        // matches must fit the whole received line, so the command has to end with "checksum ok".
        assertTrue(next().matches("tcp NT_RTH .* checksum ok"));
        assertFalse(view(R.id.button_fly_back).isEnabled());
    }

    @Test
    public void compassCalibrationDialogsFollowTheState() throws Exception {
        openFlightScreen();
        // Each mag value replaces the shown dialog; the test notices the switch by waiting for a
        // different latest dialog.
        state("mag=1", () -> ShadowDialog.getLatestDialog() != null);
        Dialog level = ShadowDialog.getLatestDialog();
        assertEquals("Compass calibration: level", ((TextView) level.findViewById(R.id.tv_title)).getText().toString());
        state("mag=2", () -> ShadowDialog.getLatestDialog() != level);
        Dialog vertical = ShadowDialog.getLatestDialog();
        assertEquals("Compass calibration: vertical", ((TextView) vertical.findViewById(R.id.tv_title)).getText().toString());
        state("mag=0", () -> ShadowDialog.getLatestDialog() != vertical);
        // mag=0 dismisses both calibration dialogs and shows a completion message that closes
        // itself within 3000 ms of looper time.
        assertFalse(level.isShowing());
        assertFalse(vertical.isShowing());
        Dialog complete = ShadowDialog.getLatestDialog();
        assertEquals("Compass calibration complete", ((TextView) complete.findViewById(R.id.tv_message)).getText().toString());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(complete.isShowing());
    }
}
