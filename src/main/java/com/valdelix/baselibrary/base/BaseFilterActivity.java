package com.valdelix.baselibrary.base;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fh.lib.CameraSdk;
import com.fh.lib.Define;
import com.valdelix.baselibrary.egl.manager.RendererManager;
import com.valdelix.baselibrary.egl.render.SurfaceRenderer;
import com.valdelix.baselibrary.model.DataPacket;

/**
 * Puts the camera's video under the activity's layout. Frames decoded by the camera SDK go to the
 * renderer; an activity that implements Define.CbDataInterface also gets the SDK's callbacks.
 */
public class BaseFilterActivity extends BaseActivity implements CameraSdk.FrameListener {

    /**
     * The activity's own layout, drawn over the video.
     */
    protected View contentView;
    private volatile View mjHideView;

    @Override
    public void setContentView(int layoutResID) {
        FrameLayout root = new FrameLayout(this);
        GLSurfaceView surfaceView = new GLSurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView = getLayoutInflater().inflate(layoutResID, root, false);
        root.addView(contentView);
        super.setContentView(root);
        RendererManager.getInstance().init(surfaceView, new SurfaceRenderer());
        CameraSdk.register(this, this instanceof Define.CbDataInterface ? (Define.CbDataInterface) this : null);
    }

    /**
     * The view covers the video until the first frame is shown.
     */
    public void setMJHideView(View view) {
        mjHideView = view;
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFrame(int[] argb, int width, int height) {
        RendererManager.getInstance().setFrameBuffer(new DataPacket(argb, width, height));
        final View hideView = mjHideView;
        if (hideView != null) {
            mjHideView = null;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        CameraSdk.unregister(this);
        RendererManager.getInstance().release();
        super.onDestroy();
    }
}
