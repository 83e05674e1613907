package com.valdelix.baselibrary.egl.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.egl.util.TextureRotationUtils;
import com.valdelix.baselibrary.egl.util.Zoom;
import com.valdelix.baselibrary.model.DataPacket;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GL video renderer: it keeps the state RendererManager sets and the last frame,
 * writes that frame as a JPEG on callTakePicture and hands each frame as a Bitmap to its listener
 * while gain is on. On screen it only clears the surface.
 */
public class SurfaceRenderer implements GLSurfaceView.Renderer {

    public interface onBitmapListener {
        void onBitmap(Bitmap bitmap);
    }

    private volatile Bitmap frame;
    private volatile boolean frameChange;
    private volatile boolean gainBitmap;
    private volatile onBitmapListener bitmapListener;
    private boolean vr;
    private FilterType filterType = FilterType.SOURCE;
    private Zoom zoom = Zoom.CENTER_INVARIANT;
    private float zoomScale = 1.f;
    private float translationX;
    private float translationY;
    private float[] vertexArray = TextureRotationUtils.CubeVertices;
    private float[] texCoordArray = TextureRotationUtils.TextureVertices;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public void switchVR(boolean open) {
        vr = open;
    }

    public boolean isVR() {
        return vr;
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    public void setZoomScale(Zoom zoom, float scale, boolean animate) {
        this.zoom = zoom;
        zoomScale = scale;
    }

    public Zoom getZoom() {
        return zoom;
    }

    public float getZoomScale() {
        return zoomScale;
    }

    public void setTranslation(float transX, float transY, boolean animate) {
        translationX = transX;
        translationY = transY;
    }

    public float getTranslationX() {
        return translationX;
    }

    public float getTranslationY() {
        return translationY;
    }

    public boolean isPreview() {
        return frame != null;
    }

    public void setVertexArray(float[] array) {
        vertexArray = array;
    }

    public float[] getVertexArray() {
        return vertexArray;
    }

    public void setTexCoordArray(float[] array) {
        texCoordArray = array;
    }

    public float[] getTexCoordArray() {
        return texCoordArray;
    }

    public void setFrameBuffer(DataPacket dataPacket, int width, int height) {
        Bitmap last = frame;
        frameChange = last == null || last.getWidth() != width || last.getHeight() != height;
        Bitmap bitmap = Bitmap.createBitmap(dataPacket.getPixels(), width, height, Bitmap.Config.ARGB_8888);
        frame = bitmap;
        onBitmapListener listener = bitmapListener;
        if (gainBitmap && listener != null) {
            listener.onBitmap(bitmap);
        }
    }

    public boolean isFrameChange() {
        return frameChange;
    }

    public void setOnBitmapListener(onBitmapListener listener) {
        bitmapListener = listener;
    }

    public void setGainBitmap(boolean gain) {
        gainBitmap = gain;
    }

    public void callTakePicture(File file) {
        Bitmap bitmap = frame;
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtils.e("picture: " + e);
        }
    }

    public void release() {
        frame = null;
        bitmapListener = null;
    }
}
