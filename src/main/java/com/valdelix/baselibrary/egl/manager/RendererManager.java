/*
 * Keeps one process-wide manager that connects a GLSurfaceView to a SurfaceRenderer and forwards
 * view settings and decoded frames to that renderer. init has to run first. It selects OpenGL ES
 * 2, installs the renderer in draw-on-request mode and publishes the view's context to
 * ParamsManager. Until then the getters return fixed defaults and most setters return early.
 * Filter and frame changes are passed to the GL thread with queueEvent and then followed by
 * requestRender. release shuts down the renderer, drops the view and clears the singleton.
 */
package com.valdelix.baselibrary.egl.manager;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.fh.lib.PlayInfo;
import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.egl.render.SurfaceRenderer;
import com.valdelix.baselibrary.egl.util.TextureRotationUtils;
import com.valdelix.baselibrary.egl.util.Zoom;
import com.valdelix.baselibrary.model.DataPacket;

import java.io.File;

public class RendererManager {

    private static RendererManager mInstance = null;

    private SurfaceRenderer mSurfaceRender;

    private GLSurfaceView mSurfaceView;

    private String TAG = RendererManager.class.getSimpleName();

    private RendererManager() {
    }

    /**
     * Builds the manager on the first call, and again on the first call after release has cleared
     * mInstance.
     */
    public static RendererManager getInstance() {
        if (mInstance == null) {
            mInstance = new RendererManager();
        }
        return mInstance;
    }

    private Context mContext;

    public void init(GLSurfaceView surfaceView, SurfaceRenderer surfaceRenderer) {
        mSurfaceView = surfaceView;
        mSurfaceRender = surfaceRenderer;
        mSurfaceView.setEGLContextClientVersion(2);
        mSurfaceView.setRenderer(mSurfaceRender);
        // In this mode the view redraws only when requestRender is called, which is why every
        // queued task below ends with that call.
        mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // ParamsManager.context is static, so the view's context becomes visible to code outside
        // this class from this point on.
        ParamsManager.context = mContext = mSurfaceView.getContext();
    }

    public void switchVR(boolean open) {
        if (mSurfaceRender == null) return;
        mSurfaceRender.switchVR(open);
    }

    /**
     * Starts as true. While it is false, setFrameBuffer drops each incoming packet before storing
     * it or queueing any GL work.
     */
    private boolean isStartRender = true;

    public void setStartRender(boolean startRender) {
        isStartRender = startRender;
    }

    private FilterType mFilterType;

    public void setFilterType(FilterType filterType) {
        // The field is stored even when no renderer exists, but only the queued task reads it. If
        // several calls are queued, each task applies whichever filter was set last.
        mFilterType = filterType;
        if (mSurfaceRender == null) return;
        mSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // A task still queued when release ran has no view left to draw on.
                GLSurfaceView surfaceView = mSurfaceView;
                if (surfaceView == null) return;
                mSurfaceRender.setFilterType(mFilterType);
                surfaceView.requestRender();
            }
        });
    }

    /**
     * With no renderer this reports SOURCE, whatever the last call to setFilterType stored.
     */
    public FilterType getFilterType() {
        if (mSurfaceRender != null) return mSurfaceRender.getFilterType();
        return FilterType.SOURCE;
    }

    public void setZoomScale(Zoom zoom, float scaleF, boolean animate) {
        if (mSurfaceRender == null) return;
        mSurfaceRender.setZoomScale(zoom, scaleF, animate);
    }

    public Zoom getZoom() {
        // These fallbacks describe a neutral view: CENTER_INVARIANT zoom, scale 1 and no
        // translation.
        if (mSurfaceRender == null) return Zoom.CENTER_INVARIANT;
        return mSurfaceRender.getZoom();
    }

    public float getZoomScale() {
        if (mSurfaceRender == null) return 1.f;
        return mSurfaceRender.getZoomScale();
    }

    public float getTranslationX() {
        if (mSurfaceRender == null) return 0f;
        return mSurfaceRender.getTranslationX();
    }

    public float getTranslationY() {
        if (mSurfaceRender == null) return 0f;
        return mSurfaceRender.getTranslationY();
    }

    public boolean isPreview() {
        if (mSurfaceRender == null) return false;
        return mSurfaceRender.isPreview();
    }

    public void setTranslation(float transX, float transY, boolean animate) {
        if (mSurfaceRender == null) return;
        mSurfaceRender.setTranslation(transX, transY, animate);
    }

    public void setTexCoordArray(float[] array) {
        if (mSurfaceRender == null) return;
        mSurfaceRender.setTexCoordArray(array);
    }

    public void setVertexArray(float[] array) {
        if (mSurfaceRender == null) return;
        mSurfaceRender.setVertexArray(array);
    }

    public float[] getVertexArray() {
        // Without a renderer the getters below return the static arrays from TextureRotationUtils
        // themselves.
        if (mSurfaceRender == null) return TextureRotationUtils.CubeVertices;
        return mSurfaceRender.getVertexArray();
    }

    public float[] getTexCoordArray() {
        if (mSurfaceRender == null) return TextureRotationUtils.TextureVertices;
        return mSurfaceRender.getTexCoordArray();
    }

    public void onTakePicture(File storePic) {
        if (mSurfaceRender == null) return;
        mSurfaceRender.callTakePicture(storePic);
    }

    private DataPacket mDataPacket;

    public void setFrameBuffer(DataPacket dataPacket) {
        if (mSurfaceRender == null) return;
        if (!isStartRender || dataPacket == null) return;
        mDataPacket = dataPacket;
        // The frame size goes into PlayInfo at once, on the caller's thread, before the GL thread
        // receives the packet.
        setFrameSize(mDataPacket.getWidth(), mDataPacket.getHeight());
        // The task reads the field once when it runs, so if several packets arrive first, each
        // queued task draws the newest one, with that packet's own size.
        mSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                GLSurfaceView surfaceView = mSurfaceView;
                if (surfaceView == null) return;
                DataPacket packet = mDataPacket;
                mSurfaceRender.setFrameBuffer(packet, packet.getWidth(), packet.getHeight());
                surfaceView.requestRender();
            }
        });
    }

    public void setFrameSize(int frameWidth, int frameHeight) {
        PlayInfo.frameWidth = frameWidth;
        PlayInfo.frameHeight = frameHeight;
    }

    public void setOnBitmapListener(SurfaceRenderer.onBitmapListener onBitmapListener) {
        if (mSurfaceRender == null) return;
        mSurfaceRender.setOnBitmapListener(onBitmapListener);
    }

    public void setGainBitmap(boolean gain) {
        if (mSurfaceRender == null) return;
        mSurfaceRender.setGainBitmap(gain);
    }

    public boolean isFrameChange() {
        // With no renderer this reports true, so callers treat the frame as changed.
        if (mSurfaceRender == null) return true;
        return mSurfaceRender.isFrameChange();
    }

    /**
     * The renderer is released but mSurfaceRender keeps its reference. Because mInstance is
     * cleared, the next getInstance returns a new manager, which has no view or renderer until
     * init runs again.
     */
    public void release() {
        if (mSurfaceRender != null) {
            mSurfaceRender.release();
        }
        if (mSurfaceView != null) mSurfaceView = null;
        mInstance = null;
    }

}
