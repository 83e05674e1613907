package com.valdelix.baselibrary.helper;

import android.app.Activity;

import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.egl.encoder.VideoEncoder;
import com.valdelix.baselibrary.egl.manager.RendererManager;
import com.valdelix.baselibrary.listeners.OnPhotographListener;
import com.valdelix.baselibrary.listeners.OnRecordListener;
import com.valdelix.baselibrary.listeners.OnSwitchVRModeListener;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Photo, video and VR functions of the video screen. Files go to BaseApplication.SAVE_PATH.
 */
public class FunctionHelper {

    private static VideoEncoder encoder;
    // The renderer VR was opened on; a new renderer starts with VR closed.
    private static RendererManager vrRenderer;

    /**
     * Saves the frame on screen as a picture; onSuccess only when the file was written.
     */
    public static void photograph(Activity activity, OnPhotographListener listener) {
        File file = newFile("IMG_", ".jpg");
        RendererManager.getInstance().onTakePicture(file);
        if (file.exists()) {
            listener.onSuccess();
        } else {
            LogUtils.e("no frame to photograph");
        }
    }

    /**
     * Starts or stops recording the frames on screen. A start while recording and a stop while
     * idle change nothing.
     */
    public static void recordByGL(Activity activity, boolean start, boolean recordAudio, OnRecordListener listener) {
        if (start && encoder == null) {
            try {
                encoder = new VideoEncoder(newFile("VID_", ".mp4"));
            } catch (IOException e) {
                LogUtils.e("record: " + e);
                return;
            }
            RendererManager.getInstance().setOnBitmapListener(encoder);
            RendererManager.getInstance().setGainBitmap(true);
            listener.onStart();
        } else if (!start && encoder != null) {
            RendererManager.getInstance().setGainBitmap(false);
            encoder.release();
            encoder = null;
            listener.onStop();
        }
    }

    public static void switchVRMode(OnSwitchVRModeListener listener) {
        RendererManager renderer = RendererManager.getInstance();
        boolean open = vrRenderer != renderer;
        vrRenderer = open ? renderer : null;
        renderer.switchVR(open);
        if (open) {
            listener.onOpen();
        } else {
            listener.onClose();
        }
    }

    private static File newFile(String prefix, String suffix) {
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(BaseApplication.SAVE_PATH, prefix + stamp + suffix);
    }
}
