package com.zf;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;

import com.zaldelix.ctrm.CTRMActivity;
import com.zf.pushes.ZPushes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import nativecore.Core;

/**
 * Does the launcher's part: starts CTRMActivity, lets the display draw one frame and prints what
 * the program did. Run it with the README's start command; the tests start the game through it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), CTRMActivity.class);
    }

    public static ActivityController<CTRMActivity> start(Intent intent) {
        ZActivity.main = false; // a run before this one in the same process ended without onDestroy
        Core.clear();
        // as the installer would
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        return Robolectric.buildActivity(CTRMActivity.class, intent).setup();
    }

    /** Calls the renderer as the display does: a new surface, its size, one frame. */
    public static void drawFrame(final ZView view) throws InterruptedException {
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                view.renderer.onSurfaceCreated(null, null);
                view.renderer.onSurfaceChanged(null, 800, 480);
                view.renderer.onDrawFrame(null);
            }
        });
        waitGl(view);
    }

    /** Waits until the GL thread has run what was queued, and what that queued in turn. */
    public static void waitGl(GLSurfaceView view) throws InterruptedException {
        for (int round = 0; round < 2; round++) {
            final CountDownLatch latch = new CountDownLatch(1);
            view.queueEvent(new Runnable() {
                @Override
                public void run() {
                    latch.countDown();
                }
            });
            latch.await(10, TimeUnit.SECONDS);
        }
    }

    @Test
    public void run() throws InterruptedException {
        Intent intent = launcherIntent();
        String link = System.getProperty("link");
        if (link != null && !link.isEmpty()) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
        CTRMActivity activity = start(intent).get();
        drawFrame(activity.view);
        System.out.println("view: " + activity.view.getClass().getName()
                + ", renderer: " + activity.view.renderer.getClass().getName());
        for (String name : new java.util.TreeSet<String>(activity.view.jniManager.keySet()))
            System.out.println("jniManager " + name + ": " + activity.view.jniManager.get(name).getClass().getName());
        System.out.println("ZPushes pushType=" + ZPushes.pushType + " pushId=" + ZPushes.pushId);
        for (int i = 0; i < Core.calls.size(); i++)
            System.out.println("core: " + Core.calls.get(i) + " on " + Core.threads.get(i));
    }
}
