package com.valdelix.baselibrary.egl.encoder;

import android.graphics.Bitmap;

import com.valdelix.baselibrary.egl.render.SurfaceRenderer;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the video encoder (no codec here): each frame handed to it is appended to the file
 * as a JPEG, so the file is a plain motion-JPEG stream with no audio.
 */
public class VideoEncoder implements SurfaceRenderer.onBitmapListener {
    private OutputStream out;

    public VideoEncoder(File file) throws IOException {
        out = new BufferedOutputStream(new FileOutputStream(file));
    }

    @Override
    public synchronized void onBitmap(Bitmap bitmap) {
        if (out != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }

    public synchronized void release() {
        try {
            out.close();
        } catch (IOException e) {
            LogUtils.e("encoder: " + e);
        }
        out = null;
    }
}
