/*
 * Shared setup for the flight-screen tests. Before each test an Aircraft is started, its host and
 * ports are written to the "link" preferences, permissions are granted and the save path is set
 * up; after each test the aircraft is closed and the PlayInfo statics are reset. Subclasses call
 * openFlightScreen, then drive the aircraft with state or its command method and wait with until,
 * which idles the main looper between polls so work posted from the link threads runs.
 */
package melratro.vison.com.ceshi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import aircraft.Aircraft;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.fh.lib.PlayInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import melratro.vison.com.ceshi.activity.ControlGpsActivity;
import melratro.vison.com.ceshi.application.MyApplication;

/**
 * The flight screen with its link pointed at the aircraft stand-in, started in-process on free
 * ports.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FlightTestBase {
    protected Aircraft aircraft;
    protected ActivityController<ControlGpsActivity> controller;
    protected ControlGpsActivity activity;

    @Before
    public void startAircraft() throws Exception {
        // Ports of 0 let the system choose free ports; tcpPort and udpPort report the ports
        // actually bound.
        aircraft = new Aircraft(0, 0, System.out);
        Application app = RuntimeEnvironment.getApplication();
        // commit rather than apply, so the values are written before the screen reads them.
        app.getSharedPreferences("link", Context.MODE_PRIVATE).edit().putString("host", "127.0.0.1")
                .putInt("tcp_port", aircraft.tcpPort()).putInt("udp_port", aircraft.udpPort()).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        MyApplication.getInstance().initMainSaveFilePath();
    }

    @After
    public void stopAircraft() throws Exception {
        aircraft.close();
        // PlayInfo fields are static and outlive each test, so they are reset here; the idle then
        // runs any main-looper work still queued.
        PlayInfo.firmwareVer = null;
        PlayInfo.decodeType = 0;
        idle();
    }

    /** A phone fix accurate to 5 m, known before the screen opens. */
    protected static Location phoneAt(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        return location;
    }

    protected void openFlightScreen() throws Exception {
        controller = Robolectric.buildActivity(ControlGpsActivity.class).setup();
        activity = controller.get();
        // Waits up to 5 s for the screen's link to connect to the aircraft; a timeout fails the
        // test.
        assertTrue(aircraft.awaitClient(5000));
    }

    /** Sends a state frame from the aircraft and waits until the screen has taken it. */
    protected void state(String values, BooleanSupplier taken) throws Exception {
        aircraft.command("state " + values);
        until(taken);
    }

    protected static void until(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times with 10 ms between checks, about 5 s in all, idling the main
        // looper each time; the final assert fails if the condition never became true.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    protected static int backgroundRes(View view) {
        // Gives the resource id the background drawable was created from, so a test can tell which
        // icon is set.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    protected AMap amap() {
        // Takes the map container's first child to be a TextureMapView; any other child throws
        // ClassCastException.
        return ((TextureMapView) ((ViewGroup) view(R.id.custom_mapview)).getChildAt(0)).getMap();
    }

    protected String next() throws InterruptedException {
        return aircraft.next(5000);
    }
}
