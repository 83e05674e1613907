/*
 * Drives the flight screen's camera path. Frames pushed through CameraSdk reach the shared
 * RendererManager singleton, and the tests check the background image, the photo and video files
 * under BaseApplication.SAVE_PATH, the shutter sound, VR mode, the media browser, SDK callbacks
 * and the firmware poll. Fields of RendererManager and SoundPoolUtil are read by reflection. Each
 * test first opens the screen through FlightTestBase, so the aircraft link is up before frames or
 * keys arrive.
 */
package melratro.vison.com.ceshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fh.lib.CameraSdk;
import com.fh.lib.PlayInfo;
import com.photoalbum.activity.MediaActivity;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.egl.manager.RendererManager;
import com.valdelix.baselibrary.egl.render.SurfaceRenderer;
import com.valdelix.baselibrary.egl.util.Zoom;
import com.valdelix.baselibrary.utils.SoundPoolUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import melratro.vison.com.ceshi.activity.ControlGpsActivity;

public class CameraTest extends FlightTestBase {

    /**
     * Reads the renderer object held in the singleton's mSurfaceRender field; getDeclaredField
     * throws NoSuchFieldException if that field is renamed.
     */
    private static SurfaceRenderer renderer() throws Exception {
        Field field = RendererManager.class.getDeclaredField("mSurfaceRender");
        field.setAccessible(true);
        return (SurfaceRenderer) field.get(RendererManager.getInstance());
    }

    /** The camera module hands on one decoded frame; waits until the renderer holds it. */
    private static void frame() throws Exception {
        // A 16x9 frame of 144 zero pixels; the first test checks that width 16 reaches
        // PlayInfo.frameWidth.
        CameraSdk.deliverFrame(new int[16 * 9], 16, 9);
        until(() -> RendererManager.getInstance().isPreview());
    }

    private static File[] saved(String prefix) {
        // listFiles returns null when the directory does not exist, so the callers' length checks
        // would throw NullPointerException rather than fail an assertion.
        return new File(BaseApplication.SAVE_PATH).listFiles((dir, name) -> name.startsWith(prefix));
    }

    @Test
    public void framesReachTheRendererAndItsStatePassesThrough() throws Exception {
        openFlightScreen();
        // The background image covers the view until a frame has arrived and the main looper has
        // run; only after frame() and idle is it GONE.
        assertEquals(View.VISIBLE, view(R.id.imageBg_gps).getVisibility());
        frame();
        assertEquals(16, PlayInfo.frameWidth);
        idle();
        assertEquals(View.GONE, view(R.id.imageBg_gps).getVisibility());
        RendererManager manager = RendererManager.getInstance();
        // The zoom scale is read back at once, but the filter type is polled with until rather
        // than asserted a single time.
        manager.setZoomScale(Zoom.CENTER_INVARIANT, 2f, false);
        assertEquals(2f, manager.getZoomScale(), 0);
        manager.setFilterType(FilterType.SOURCE);
        until(() -> manager.getFilterType() == FilterType.SOURCE);
        manager.switchVR(true);
        assertTrue(renderer().isVR());
    }

    @Test
    public void releaseWithFramesQueuedLeavesTheGlThreadRunning() throws Exception {
        openFlightScreen();
        Field field = RendererManager.class.getDeclaredField("mSurfaceView");
        field.setAccessible(true);
        GLSurfaceView surfaceView = (GLSurfaceView) field.get(RendererManager.getInstance());
        // This first queued event blocks the GL thread on the latch, so the frame, the filter
        // change and release all queue up behind it.
        CountDownLatch hold = new CountDownLatch(1);
        surfaceView.queueEvent(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        CameraSdk.deliverFrame(new int[16 * 9], 16, 9);
        RendererManager.getInstance().setFilterType(FilterType.SOURCE);
        // release runs while those events are still pending on the GL thread.
        RendererManager.getInstance().release();
        hold.countDown();
        // A call after release must not throw; an exception here fails the test.
        RendererManager.getInstance().setGainBitmap(false);
        CountDownLatch after = new CountDownLatch(1);
        // If the GL thread had stopped, this event would never run, and await would return false
        // after 5 s.
        surfaceView.queueEvent(after::countDown);
        assertTrue(after.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void photoSavesTheShownFrameWithTheShutterSound() throws Exception {
        openFlightScreen();
        frame();
        click(R.id.button_photo);
        // A second press on the same shown frame must not add a second IMG_ file.
        click(R.id.button_photo);
        assertEquals(1, saved("IMG_").length);
        assertTrue(saved("IMG_")[0].length() > 0);
        Field pool = SoundPoolUtil.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        SoundPool soundPool = (SoundPool) pool.get(null);
        // notifyResourceLoaded fires the pool's load-complete listener; the play is then checked
        // by the sound's resource id.
        shadowOf(soundPool).notifyResourceLoaded(R.raw.mic_photograph, true);
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.mic_photograph));
    }

    @Test
    public void recordTogglesAndLeavesAFile() throws Exception {
        openFlightScreen();
        frame();
        // While recording, the timer is shown and the media and photo buttons are disabled;
        // stopping reverses all three.
        click(R.id.button_video);
        assertEquals(View.VISIBLE, view(R.id.video_time_button).getVisibility());
        assertFalse(view(R.id.button_media_gps).isEnabled());
        assertFalse(view(R.id.button_photo).isEnabled());
        frame();
        click(R.id.button_video);
        assertEquals(View.GONE, view(R.id.video_time_button).getVisibility());
        assertTrue(view(R.id.button_media_gps).isEnabled());
        assertTrue(view(R.id.button_photo).isEnabled());
        assertEquals(1, saved("VID_").length);

        click(R.id.button_video);
        assertEquals(View.VISIBLE, view(R.id.video_time_button).getVisibility());
        // Pausing the activity in the middle of a recording stops it without a click and leaves a
        // second VID_ file.
        controller.pause();
        assertEquals(View.GONE, view(R.id.video_time_button).getVisibility());
        assertEquals(2, saved("VID_").length);
        // After resume, a click starts recording again.
        controller.resume();
        click(R.id.button_video);
        assertEquals(View.VISIBLE, view(R.id.video_time_button).getVisibility());
    }

    @Test
    public void remoteKeysTakePhotosAndRecord() throws Exception {
        openFlightScreen();
        frame();
        // Keys come from the aircraft over the link on another thread, so every effect is polled
        // with until rather than checked after a single idle.
        aircraft.command("key photo");
        until(() -> saved("IMG_").length == 1);
        aircraft.command("key record");
        until(() -> view(R.id.video_time_button).getVisibility() == View.VISIBLE);
        aircraft.command("key stop");
        until(() -> view(R.id.video_time_button).getVisibility() == View.GONE);
        assertEquals(1, saved("VID_").length);
    }

    @Test
    public void vrHidesTheControlsUntilATouch() throws Exception {
        openFlightScreen();
        // The background image's parent is the controls layer that VR mode hides.
        View controls = (View) view(R.id.imageBg_gps).getParent();
        click(R.id.button_vr_gps);
        assertTrue(renderer().isVR());
        assertEquals(R.drawable.icon_vr_press, backgroundRes(view(R.id.button_vr_gps)));
        // After 3000 ms of main-looper time with no touch, the controls are gone.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.GONE, controls.getVisibility());
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at (10, 10) passed straight to onTouchEvent shows the controls again; after
        // 5000 ms more they hide again.
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, controls.getVisibility());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(View.GONE, controls.getVisibility());
        // Leaving VR swaps the icon back and leaves the controls visible, with no hide timer left
        // running.
        click(R.id.button_vr_gps);
        assertFalse(renderer().isVR());
        assertEquals(R.drawable.icon_vr, backgroundRes(view(R.id.button_vr_gps)));
        assertEquals(View.VISIBLE, controls.getVisibility());
    }

    @Test
    public void mediaBrowserListsTheSavedFilesAndGoesBack() throws Exception {
        openFlightScreen();
        frame();
        click(R.id.button_photo);
        click(R.id.button_media_gps);
        // Opening the media browser finishes the flight screen; the browser is built from the
        // recorded intent.
        assertTrue(activity.isFinishing());
        Intent media = shadowOf(activity).getNextStartedActivity();
        Activity browser = Robolectric.buildActivity(MediaActivity.class, media).setup().get();
        // The browser's content view holds the ListView as its first child, with one row per saved
        // file.
        ListView list = (ListView) ((android.view.ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains(saved("IMG_")[0].getName()));
        // Back starts ControlGpsActivity again and finishes the browser.
        browser.onBackPressed();
        assertEquals(ControlGpsActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void sdkCallbacksScanNewFilesAndFadeTheBackground() throws Exception {
        openFlightScreen();
        File file = new File(BaseApplication.SAVE_PATH, "IMG_1.jpg");
        // Callback code 0 carries a file path as bytes in the platform's default charset; the
        // screen answers with a media-scan broadcast for that file.
        CameraSdk.deliverCallback(0, file.getPath().getBytes());
        Intent scan = shadowOf(activity).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
        // After two code-5 callbacks and an idle, the background image's alpha is 0.94.
        CameraSdk.deliverCallback(5, new byte[1]);
        CameraSdk.deliverCallback(5, new byte[1]);
        idle();
        assertEquals(0.94f, view(R.id.imageBg_gps).getAlpha(), 0.001f);
    }

    @Test
    public void firmwarePollRecreatesTheScreenForDecodeType4() throws Exception {
        openFlightScreen();
        // PlayInfo fields are static; stopAircraft resets them, so later tests start with
        // decodeType 0 and no firmware version.
        PlayInfo.decodeType = 4;
        PlayInfo.firmwareVer = "V3.2";
        // Within 200 ms of looper time the firmware poll sees decodeType 4 and recreates the
        // screen, so the controller then holds a new instance.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isDestroyed());
        assertNotSame(activity, controller.get());
    }
}
