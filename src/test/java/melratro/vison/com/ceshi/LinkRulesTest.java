/*
 * Robolectric tests of the TCP link's framing and reconnect, and of the coordinate helpers. The
 * first test plays the aircraft side on a loopback server socket and saves its port in the link
 * preferences. It writes frames in awkward chunks, closes the socket and waits for a second dial.
 * The application subclass collects each piece the link hands to onTcpReceiveData. The second test
 * checks the GCJ-02 conversion, its inverse and the distance helpers at fixed points.
 */
package melratro.vison.com.ceshi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.valdelix.baselibrary.base.BaseApplication;
import com.ws.maplibrary.utils.CoordinateTransformUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinkRulesTest {

    /** Records the frames the link hands on, instead of routing them. */
    public static class RecordingApplication extends BaseApplication {
        final List<byte[]> frames = new ArrayList<>();

        @Override
        public void onTcpReceiveData(byte[] bytes) {
            frames.add(bytes);
        }
    }

    @Test
    @Config(application = RecordingApplication.class)
    public void readsAreSplitIntoFramesAndALostLinkIsRetried() throws Exception {
        RecordingApplication app = (RecordingApplication) RuntimeEnvironment.getApplication();
        // Byte 1 of each frame is its total length, so a is 5 bytes long and b is 4.
        byte[] a = {(byte) 0xA5, 5, 0x28, 3, 1};
        byte[] b = {(byte) 0xA5, 4, 0x1D, 0};
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            app.getSharedPreferences("link", Context.MODE_PRIVATE).edit()
                    .putString("host", "127.0.0.1").putInt("tcp_port", server.getLocalPort()).commit();
            app.setAnalysisListener((msgID, bytes) -> { });
            // No timeout is set yet, so accept waits until the app dials the host and port saved
            // above.
            try (Socket first = server.accept()) {
                OutputStream out = first.getOutputStream();
                // One and a half frames, then the rest, then a chunk that is no 0xA5 frame.
                out.write(new byte[]{a[0], a[1], a[2], a[3], a[4], b[0], b[1]});
                out.flush();
                // The pauses keep the chunks apart in the app's reads, so b arrives split after
                // its first two bytes and must be joined.
                Thread.sleep(100);
                out.write(new byte[]{b[2], b[3]});
                out.flush();
                Thread.sleep(100);
                out.write(new byte[]{(byte) 0xff, (byte) 0xfe, 0, 6, 1, 0});
            }
            // Dropped by the aircraft: the app dials again.
            server.setSoTimeout(5000);
            // With the 5 s timeout set above, accept throws and fails the test if the app has not
            // dialled again in time.
            server.accept().close();
        }
        // Drains the main looper so that any delivery posted there has run before the frames are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, app.frames.size());
        assertArrayEquals(a, app.frames.get(0));
        assertArrayEquals(b, app.frames.get(1));
        // The chunk that starts with 0xff is neither joined nor dropped: all 6 of its bytes are
        // handed on as one piece.
        assertEquals(6, app.frames.get(2).length);
    }

    @Test
    public void gcjOffsetsChinaOnlyAndRangeIsFiveHundredMetres() {
        // Arguments and results are longitude first.
        double[] gcj = CoordinateTransformUtil.wgs84togcj02(113.95, 22.54);
        double shift = CoordinateTransformUtil.getDistanceValue(113.95, 22.54, gcj[0], gcj[1]);
        // At this Shenzhen point the GCJ-02 shift is expected to be some hundreds of metres.
        assertTrue(shift > 100 && shift < 1000);
        double[] back = CoordinateTransformUtil.gcj02towgs84(gcj[0], gcj[1]);
        assertEquals(113.95, back[0], 1e-7);
        assertEquals(22.54, back[1], 1e-7);
        // Paris lies outside China, so the conversion leaves it exactly unchanged.
        assertArrayEquals(new double[]{2.2945, 48.8584}, CoordinateTransformUtil.wgs84togcj02(2.2945, 48.8584), 0);
        // One degree from (0, 0) is 6378137 m × π/180, about 111319.5 m.
        assertEquals(111319.5, CoordinateTransformUtil.getDistanceValue(0, 0, 0, 1), 1);
        // 0.0044° is about 489.8 m, inside the 500 m range; 0.0046° is about 512.1 m, outside it.
        assertTrue(CoordinateTransformUtil.getDistance(0, 0, 0, 0.0044));
        assertFalse(CoordinateTransformUtil.getDistance(0, 0, 0, 0.0046));
    }
}
