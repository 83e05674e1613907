package com.fh.lib;

/**
 * Stand-in for the camera module SDK's decoder (the module and its video link are a device, not
 * rebuilt): whoever plays the module hands decoded frames and callbacks in here, and they reach
 * the registered screen.
 */
public class CameraSdk {

    public interface FrameListener {
        void onFrame(int[] argb, int width, int height);
    }

    private static FrameListener frameListener;
    private static Define.CbDataInterface callback;

    public static synchronized void register(FrameListener listener, Define.CbDataInterface cb) {
        frameListener = listener;
        callback = cb;
    }

    public static synchronized void unregister(FrameListener listener) {
        if (frameListener == listener) {
            frameListener = null;
            callback = null;
        }
    }

    /** A decoded frame, ARGB_8888 pixels row by row. */
    public static synchronized void deliverFrame(int[] argb, int width, int height) {
        if (frameListener != null) {
            frameListener.onFrame(argb, width, height);
        }
    }

    public static synchronized void deliverCallback(int type, byte[] buf) {
        if (callback != null) {
            callback.cb_data(type, buf, buf.length);
        }
    }
}
