/*
 * Robolectric tests of the flight screen's map modes, run against the aircraft held by the test
 * base. Each test sets the phone's position and opens the flight screen, usually putting the
 * aircraft in GPS mode first. It then drives the screen with button clicks and taps on the AMap
 * stub, and reads back the aircraft's decoded frames in order, picking numbers out of them with
 * field. Taps are given in WGS-84 and converted to GCJ-02 first, and the checks show that stored
 * and sent positions are WGS-84 again. The last two tests check which map engine shows the phone
 * and in which datum.
 */
package melratro.vison.com.ceshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.ws.maplibrary.CustomMapView;
import com.ws.maplibrary.utils.CoordinateTransformUtil;
import com.ws.maplibrary.utils.SharePreferenceHelp;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

public class MapModesTest extends FlightTestBase {
    private static final double LAT = 22.54;
    private static final double LON = 113.95;

    /** A tap on AMap at a WGS-84 point, given in GCJ-02 as AMap reports it. */
    private void tap(double lat, double lon) {
        // wgs84togcj02 takes longitude first and returns [lon, lat], so the LatLng is built from
        // gcj[1] and gcj[0].
        double[] gcj = CoordinateTransformUtil.wgs84togcj02(lon, lat);
        amap().tap(new LatLng(gcj[1], gcj[0]));
        idle();
    }

    private static double field(String line, String key) {
        // The leading space lets the key match only at the start of a word of the decoded line. A
        // missing key fails the test with the line as the message.
        Matcher m = Pattern.compile(" " + key + "=(\\S+)").matcher(line);
        assertTrue(line, m.find());
        return Double.parseDouble(m.group(1));
    }

    private void assertStreamStops() throws Exception {
        // The pause lets frames already sent arrive before they are cleared. Silence for the next
        // 300 ms then shows that repeated sending has stopped.
        Thread.sleep(100);
        aircraft.clearReceived();
        assertNull(aircraft.next(300));
    }

    private void gpsMode() throws Exception {
        // Mode 3 is GPS in the aircraft's state frame. The aircraft position set here, not the
        // tapped point, later shows up as the orbit centre.
        state("mode=3 sats=8 lat=22.5405 lon=113.9505 alt=3",
                () -> ((TextView) view(R.id.hint_text)).getText().toString().equals("GPS mode"));
    }

    @Test
    public void routeTakesPointsSendsAndDeletesThem() throws Exception {
        phoneAt(LAT, LON);
        openFlightScreen();
        gpsMode();
        click(R.id.button_flight_line);
        assertEquals(View.VISIBLE, view(R.id.custom_mapview).getVisibility());
        AMap map = amap();
        // Counted after entering route mode, so the later checks concern only the tapped points.
        int before = map.markers.size();
        tap(LAT + 0.001, LON);
        tap(LAT, LON + 0.001);
        assertEquals(before + 2, map.markers.size());
        // The latest polyline joins both tapped points.
        assertEquals(2, map.polylines.get(map.polylines.size() - 1).points.size());
        SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(activity);
        // Stored values are WGS-84 again and match the taps to 1e-7; the key numbers start at 1.
        assertEquals(LAT + 0.001, Double.parseDouble(prefs.getStringValue("latitude1")), 1e-7);
        assertEquals(LON + 0.001, Double.parseDouble(prefs.getStringValue("longitude2")), 1e-7);

        click(R.id.button_send);
        String first = next();
        // point=0/2 is index 0 of 2 points, sent over TCP.
        assertTrue(first.startsWith("tcp NT_WayPoint point=0/2 "));
        // Sent positions are WGS-84 too, and the looser 1e-5 allows for the GCJ-02 round trip. The
        // first point goes out with altitude 300.
        assertEquals(LAT + 0.001, field(first, "lat"), 1e-5);
        assertEquals(LON, field(first, "lng"), 1e-5);
        assertEquals(300, field(first, "alt"), 0);
        String second = next();
        assertTrue(second.startsWith("tcp NT_WayPoint point=1/2 "));
        assertEquals(LON + 0.001, field(second, "lng"), 1e-5);
        // NT_Nav_Go follows the points.
        assertTrue(next().startsWith("tcp NT_Nav_Go "));

        click(R.id.button_delete);
        // Deleting sends NT_Nav_DellAll and removes the route's markers.
        assertTrue(next().startsWith("tcp NT_Nav_DellAll "));
        assertEquals(before, map.markers.size());
        // 0.01° of latitude is about 1.1 km from the phone, beyond the 500 m range, so the tap
        // gives a toast and adds no marker.
        tap(LAT + 0.01, LON);
        assertEquals("\u65e0\u6548\u5750\u6807\u70b9", ShadowToast.getTextOfLatestToast());
        assertEquals(before, map.markers.size());
    }

    @Test
    public void orbitTakesACentreInRangeAndStreamsUntilDeletedOrLeft() throws Exception {
        phoneAt(LAT, LON);
        openFlightScreen();
        gpsMode();
        click(R.id.button_cycle);
        AMap map = amap();
        int before = map.markers.size();
        // 0.00002° is about 2.2 m from the phone, under the 5 m lower bound named in the toast, so
        // no centre is placed.
        tap(LAT + 0.00002, LON);
        assertEquals("环绕半径范围为5m-30m", ShadowToast.getTextOfLatestToast());
        assertEquals(before, map.markers.size());
        tap(LAT + 0.0001, LON);
        // 0.0001° is about 11.1 m from the phone at LAT, LON, and the radius kept is 11.
        assertEquals(11, ((CustomMapView) view(R.id.custom_mapview)).getDistanceCycle());
        assertEquals(before + 1, map.markers.size());

        click(R.id.button_send);
        // Orbit frames go over UDP and carry the aircraft position reported in gpsMode, plus the
        // radius.
        String orbit = next();
        assertTrue(orbit.startsWith("udp NT_Circular "));
        assertEquals(22.5405, field(orbit, "lat"), 1e-5);
        assertEquals(113.9505, field(orbit, "lng"), 1e-5);
        assertEquals(11, field(orbit, "radius"), 0);
        // A second frame without another click shows that the orbit is streamed.
        assertTrue(next().startsWith("udp NT_Circular "));
        click(R.id.button_delete);
        // The stream stops on delete, on going back and on destroying the activity, and send
        // restarts it each time.
        assertStreamStops();
        click(R.id.button_send);
        assertTrue(next().startsWith("udp NT_Circular "));
        click(R.id.button_back_gps);
        assertStreamStops();
        click(R.id.button_cycle);
        // Send works again after orbit mode is re-entered, without a new tap.
        click(R.id.button_send);
        assertTrue(next().startsWith("udp NT_Circular "));
        controller.pause().stop().destroy();
        assertStreamStops();
    }

    @Test
    public void followNeedsAFixThenStreamsThePhonePosition() throws Exception {
        // No phoneAt here, so there is no fix: the first click only gives a toast and sends
        // nothing.
        openFlightScreen();
        gpsMode();
        click(R.id.button_follow);
        assertEquals("手机正在搜索GPS信号中...", ShadowToast.getTextOfLatestToast());
        assertNull(aircraft.next(100));

        Location fix = phoneAt(48.8584, 2.2945);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Delivers the Paris fix as a location-manager update.
        shadowOf(lm).simulateLocation(fix);
        idle();
        click(R.id.button_follow);
        // The follow frame carries the phone's WGS-84 position unchanged to 7 decimals.
        assertTrue(next().matches("udp follow lat=48.8584000 lon=2.2945000 speed=0 gps=8 key=4 checksum ok"));
        // A second click stops the stream.
        click(R.id.button_follow);
        assertStreamStops();

        click(R.id.button_follow);
        assertTrue(next().startsWith("udp follow "));
        // The same fix is sent again with 50 m accuracy and a timestamp one second later, so it
        // counts as a newer, coarser fix.
        fix.setAccuracy(50);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);
        idle();
        click(R.id.button_follow);
        // After that update, the click leaves the button on its idle icon and no more follow
        // frames come.
        assertEquals(R.drawable.icon_follow, backgroundRes(view(R.id.button_follow)));
        assertStreamStops();
    }

    @Test
    public void backLeavesEachModeBeforeClosing() throws Exception {
        phoneAt(LAT, LON);
        openFlightScreen();
        click(R.id.button_flight_line);
        click(R.id.button_back_gps);
        assertEquals(View.GONE, view(R.id.custom_mapview).getVisibility());
        assertEquals(View.GONE, view(R.id.button_send).getVisibility());
        click(R.id.button_flight_line);
        click(R.id.button_cycle);
        // Picking orbit while in route mode switches modes rather than stacking them, so one back
        // leaves map mode and the activity stays open.
        click(R.id.button_back_gps);
        assertEquals(View.GONE, view(R.id.custom_mapview).getVisibility());
        assertFalse(activity.isFinishing());
        click(R.id.button_cycle);
        click(R.id.button_flight_line);
        click(R.id.button_back_gps);
        // The first back leaves map mode and the second closes the screen.
        click(R.id.button_back_gps);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chinaGetsAMapInGcjAndTheCameraFollowsTheCompass() throws Exception {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before the screen opens, so it is already present when the screen
        // starts.
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sm).addSensor(rotation);
        phoneAt(LAT, LON);
        openFlightScreen();
        // The AMap location is the phone's position converted to GCJ-02.
        Location shown = amap().getMyLocation();
        double[] gcj = CoordinateTransformUtil.wgs84togcj02(LON, LAT);
        assertEquals(gcj[1], shown.getLatitude(), 1e-9);
        assertEquals(gcj[0], shown.getLongitude(), 1e-9);

        turnPhone(sm, rotation, 20);
        // The bearing follows the heading plus 90 in these cases: 20 gives 110 and 40 gives 130.
        // The 7° turn to 27 leaves it at 110.
        assertEquals(110, amap().getCameraPosition().bearing, 0.01);
        turnPhone(sm, rotation, 27);
        assertEquals(110, amap().getCameraPosition().bearing, 0.01);
        turnPhone(sm, rotation, 40);
        assertEquals(130, amap().getCameraPosition().bearing, 0.01);
    }

    /** A rotation about the vertical axis that puts the phone's heading at the given degrees. */
    private static void turnPhone(SensorManager sm, Sensor rotation, double degrees) {
        // A rotation by θ about z is the quaternion (0, 0, sin θ/2, cos θ/2). θ is negated because
        // a positive rotation about z turns the device anticlockwise, while a heading grows
        // clockwise.
        double half = Math.toRadians(-degrees) / 2;
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(new float[]{0, 0, (float) Math.sin(half), (float) Math.cos(half)}).build());
        idle();
    }

    @Test
    @Config(qualifiers = "en")
    public void elsewhereGetsGoogleInWgs() throws Exception {
        Location phone = phoneAt(48.8584, 2.2945);
        openFlightScreen();
        // When Google is in use, the custom map view's first child is the Google MapView.
        View engine = ((ViewGroup) view(R.id.custom_mapview)).getChildAt(0);
        final GoogleMap[] google = new GoogleMap[1];
        ((MapView) engine).getMapAsync(map -> google[0] = map);
        // The map callback runs on this idle. The Google map then shows the phone's WGS-84
        // position exactly.
        idle();
        assertEquals(phone.getLatitude(), google[0].getMyLocation().getLatitude(), 0);
        assertEquals(phone.getLongitude(), google[0].getMyLocation().getLongitude(), 0);
    }
}
