package com.zf;

import android.opengl.GLSurfaceView;

import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands the surface and every frame to the core, on the GL thread.
 */
public class ZRenderer implements GLSurfaceView.Renderer {
    /**
     * The view's named Java objects. The core gets them with the new surface and looks its
     * components up there.
     */
    public Map<String, Object> jniManager;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        nativeSurfaceCreated(jniManager);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        nativeSurfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        nativeDrawFrame();
    }

    private native void nativeSurfaceCreated(Map<String, Object> jniManager);
    private native void nativeSurfaceChanged(int width, int height);
    private native void nativeDrawFrame();
}
