/*
 * Each activity builds one ZView, and the constructor fills jniManager with named components. The
 * activity then routes its lifecycle calls, results and input through the view. Lifecycle and
 * result calls run on the caller's thread and go to every registered component of the matching
 * interface. Events, keys and sensor readings are wrapped in Runnables and queued to the GL
 * thread, so the core takes them on the thread that draws. Saved state passes through the core
 * directly, as one byte array.
 */
package com.zf;

import android.content.Intent;
import android.hardware.SensorEvent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;

import com.zf.billing.impl.BillingManagerImpl;
import com.zf.cloudstorage.ZFileStorage;
import com.zf.cloudstorage.ZNativeCloudStorageDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's GL view and the hub between Android and the core. It creates the components the
 * core calls and registers them in jniManager, forwards lifecycle and results to them, and hands
 * events, keys and sensor readings to the core on the GL thread. Subclasses set the renderer.
 */
public class ZView extends GLSurfaceView {
    /**
     * The Bundle key for the core's state; saveState writes it and restoreState reads it, so both
     * must use the same name.
     */
    private static final String STATE = "ZViewState";

    /**
     * Stays null until a subclass sets it. ZRenderer passes its own jniManager field to the core
     * when the surface is created, so that field has to point at this map before then.
     */
    public ZRenderer renderer;
    /** The named Java objects the core looks up. */
    public final Map<String, Object> jniManager = new HashMap<String, Object>();
    /**
     * These two are kept as fields as well as map entries because onStart, onStop and finishJobs
     * call them directly.
     */
    private final ZAnalytics analytics;
    private final ZFileStorage fileStorage;

    /**
     * systemInfo and preferences are built first because analytics takes both. The intent
     * interpreter is not registered here; setIntentInterpreter adds it later under its fixed key.
     */
    public ZView(FragmentActivity activity, RelativeLayout mainLayout) {
        super(activity);
        ZSystemInfo systemInfo = new ZSystemInfo(activity);
        ZPreferences preferences = new ZPreferences(activity);
        analytics = new ZAnalytics(activity, systemInfo, preferences);
        fileStorage = new ZFileStorage(this, new ZNativeCloudStorageDelegate());
        jniManager.put("systemInfo", systemInfo);
        jniManager.put("preferences", preferences);
        jniManager.put("analytics", analytics);
        jniManager.put("billing", new BillingManagerImpl(activity, this));
        jniManager.put("cloudStorage", fileStorage);
        jniManager.put("reviewRequest", new ZReviewRequest(activity, this));
    }

    /**
     * Collects every jniManager value that is an instance of type. A HashMap has no fixed order,
     * so components hear each call in no set order. An empty result means the call reaches nobody.
     */
    private <T> List<T> components(Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Object component : jniManager.values())
            if (type.isInstance(component)) found.add(type.cast(component));
        return found;
    }

    public void setIntentInterpreter(AbstractIntentInterpreter intentInterpreter) {
        // The key is fixed, so a second call replaces the interpreter set before.
        jniManager.put("intentInterpreter", intentInterpreter);
    }

    public void addEvent(final int event) {
        // queueEvent runs the Runnable on the GL thread after work queued earlier, so events reach
        // the core in the order they were added.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                nativeAddEvent(event);
            }
        });
    }

    public void onBackPressed() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                nativeBackPressed();
            }
        });
    }

    public void onMenuPressed() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                nativeMenuPressed();
            }
        });
    }

    public void onSensorChanged(SensorEvent event, final int rotation) {
        // The three axes are copied out now because Android may reuse the SensorEvent object for
        // later readings before the Runnable runs.
        final float x = event.values[0], y = event.values[1], z = event.values[2];
        queueEvent(new Runnable() {
            @Override
            public void run() {
                nativeAccelerometerChanged(x, y, z, rotation);
            }
        });
    }

    // Analytics has its own start and stop besides its ZLifecycle hooks.
    public void onStart() {
        analytics.onStart();
        for (ZLifecycle component : components(ZLifecycle.class)) component.zOnStart();
    }

    public void onStop() {
        analytics.onStop();
        for (ZLifecycle component : components(ZLifecycle.class)) component.zOnStop();
    }

    @Override
    public void onPause() {
        // GLSurfaceView pauses its GL thread here, before each component pauses.
        super.onPause();
        for (ZLifecycle component : components(ZLifecycle.class)) component.zOnPause();
    }

    @Override
    public void onResume() {
        // This mirrors onPause: the surface resumes first, then each component.
        super.onResume();
        for (ZLifecycle component : components(ZLifecycle.class)) component.zOnResume();
    }

    public void onDestroy() {
        for (ZLifecycle component : components(ZLifecycle.class)) component.zOnDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every listener gets every result. The boolean each one returns is not consulted, so one
        // listener taking a request code doesn't stop the others.
        for (ZOnActivityResultListener listener : components(ZOnActivityResultListener.class))
            listener.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ZOnActivityResultListener listener : components(ZOnActivityResultListener.class))
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void saveState(Bundle outState) {
        // This is not queued: nativeSaveState runs on the calling thread, so the bundle is filled
        // before saveState returns.
        outState.putByteArray(STATE, nativeSaveState());
    }

    public void restoreState(Bundle savedInstanceState) {
        // getByteArray gives null when the key is absent, and that null is passed straight to the
        // core.
        nativeRestoreState(savedInstanceState.getByteArray(STATE));
    }

    /**
     * Waits for the work still pending, such as save backups, before the process ends.
     */
    public void finishJobs() {
        fileStorage.flush();
    }

    /**
     * These are implemented by the core. All but the state pair are reached only through
     * queueEvent.
     */
    private native void nativeAddEvent(int event);
    private native void nativeBackPressed();
    private native void nativeMenuPressed();
    private native void nativeAccelerometerChanged(float x, float y, float z, int rotation);
    private native byte[] nativeSaveState();
    private native void nativeRestoreState(byte[] state);
}
