/*
 * Drives the game activity through Robolectric, launched as the launcher launches it, and checks
 * the Android side. The checks cover the view and renderer setup, the fonts, the analytics screen
 * view, bonus links, the single-instance rule, the lifecycle and exit, keys and the accelerometer,
 * activity results, saved state, the warning about finishing activities, and immersive mode.
 * Core.calls holds each native call and Core.threads the thread it ran on, so the assertions check
 * both what reached the core and that queued calls ran on the GL thread.
 */
package com.zf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.Tracker;
import com.ifree.monetize.core.Monetization;
import com.zaldelix.ctrm.CTRMActivity;
import com.zaldelix.ctrm.CTRMRenderer;
import com.zf.cloudstorage.ZFileStorage;
import com.zf.font.ZFontConfigs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import nativecore.Core;

/** The game screen, started as the launcher starts it (jobs 1-3, 6-11 and 18). */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * Only these bits are compared, by masking the decor's visibility, so other flags the system
     * sets don't break the checks.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    /** Stops System.exit and notes its status and the save backup at that moment. */
    @DoNotInstrument
    private static class ExitTrap extends SecurityManager {
        /**
         * Holds the exit status, then the first entry of the slot 0 backup, in the order checkExit
         * saw them.
         */
        final List<Object> atExit = new ArrayList<Object>();
        final ZFileStorage storage;

        ExitTrap(ZFileStorage storage) {
            this.storage = storage;
        }

        /**
         * Permits everything else, so installing this manager blocks nothing but the exit.
         */
        @Override
        public void checkPermission(java.security.Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            atExit.add(status);
            // The backup is read inside checkExit, so the assertion shows it was written before
            // the process would have ended.
            atExit.add(storage.restore(0).next().toString());
            // Throwing stops System.exit; the exception comes back out of controller.destroy.
            throw new SecurityException("exit " + status);
        }
    }

    private static Intent bonusLink(String host) {
        // A VIEW intent whose data is a ctrm link with the given host. In the tests below, only
        // the host "bonus" gives the bonus.
        return Launch.launcherIntent().setAction(Intent.ACTION_VIEW).setData(Uri.parse("ctrm://" + host));
    }

    @Test
    public void startsWithItsViewInPlace() {
        CTRMActivity activity = Launch.start(Launch.launcherIntent()).get();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
        assertSame(activity.view, layout.getChildAt(0));
        assertTrue(activity.view.renderer instanceof CTRMRenderer);
        // The renderer is also registered as a component and shares the view's map, so the core
        // gets the very map holding the components.
        assertSame(activity.view.renderer, activity.view.jniManager.get("renderer"));
        assertSame(activity.view.jniManager, activity.view.renderer.jniManager);
        assertEquals(IMMERSIVE, activity.getWindow().getDecorView().getSystemUiVisibility() & IMMERSIVE);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
    }

    @Test
    public void redefinesTheBigAndSmallFonts() {
        // The configs map is static, so it is cleared to make sure these sets come from this
        // launch.
        ZFontConfigs.configs.clear();
        Launch.start(Launch.launcherIntent());
        ZFontConfigs.ZFontConfig[] big = ZFontConfigs.configs.get(ZFontConfigs.FONT.BIG).variants;
        ZFontConfigs.ZFontConfig[] small = ZFontConfigs.configs.get(ZFontConfigs.FONT.SMALL).variants;
        assertEquals(65.5f, big[2].size, 0);
        // The stroke width is set by generateStrokePaint. The letter paint's text size equals size
        // because textPaint reads size, which therefore has to be set before the paints are
        // generated.
        assertEquals(6.5f, big[2].strokePaint.getStrokeWidth(), 0);
        assertEquals(65.5f, big[2].letterPaint.getTextSize(), 0);
        assertEquals(17.5f, small[0].size, 0);
        // The smallest variant of the small font is drawn without an outline.
        assertEquals(null, small[0].strokePaint);
    }

    @Test
    public void sendsTheScreenViewWithTheManifestTrackingId() throws Exception {
        CTRMActivity activity = Launch.start(Launch.launcherIntent()).get();
        // The tracker is private, so it is read by reflection.
        Field field = CTRMActivity.class.getDeclaredField("gaTracker");
        field.setAccessible(true);
        Tracker tracker = (Tracker) field.get(activity);
        // "&tid" is the tracking id taken from the manifest meta-data, and "&cd" is the screen
        // name sent with the view.
        assertEquals("UA-00000000-0", tracker.get("&tid"));
        assertEquals("CTRMActivity", tracker.get("&cd"));
    }

    @Test
    public void aBonusLinkTakesTheBonusOnceAfterTheNextFrame() throws InterruptedException {
        ActivityController<CTRMActivity> controller = Launch.start(bonusLink("bonus"));
        ZView view = controller.get().view;
        // Two frames are drawn, yet the bonus is taken only once, and on the GL thread.
        Launch.drawFrame(view);
        Launch.drawFrame(view);
        assertEquals(1, Collections.frequency(Core.calls, "takeBonus()"));
        assertTrue(Core.threads.get(Core.calls.indexOf("takeBonus()")).startsWith("GLThread"));

        // A link with any other host gives nothing.
        controller.pause().stop().newIntent(bonusLink("other")).start().resume();
        Launch.drawFrame(view);
        assertEquals(1, Collections.frequency(Core.calls, "takeBonus()"));

        // A fresh bonus link gives the bonus again.
        controller.pause().stop().newIntent(bonusLink("bonus")).start().resume();
        Launch.drawFrame(view);
        assertEquals(2, Collections.frequency(Core.calls, "takeBonus()"));

        // Coming back without a new intent must not reuse the old link.
        controller.pause().stop().start().resume(); // back to the foreground with the same link
        Launch.drawFrame(view);
        assertEquals(2, Collections.frequency(Core.calls, "takeBonus()"));
    }

    @Test
    public void aSecondInstanceFinishesItself() {
        CTRMActivity first = Launch.start(Launch.launcherIntent()).get();
        // A second launch while the first instance runs finishes at once and never builds its
        // view.
        CTRMActivity second = Robolectric.buildActivity(CTRMActivity.class, Launch.launcherIntent()).setup().get();
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());
        assertEquals(null, second.view);
    }

    @Test
    public void lifecycleReachesTheComponentsAndDestroyFlushesBeforeExit() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ActivityController<CTRMActivity> controller = Launch.start(Launch.launcherIntent());
        ZView view = controller.get().view;
        // The store library is private, so it is read by reflection: it starts with the activity
        // and stops on pause and stop.
        Field field = com.zf.billing.impl.BillingManagerImpl.class.getDeclaredField("monetize");
        field.setAccessible(true);
        Monetization library = (Monetization) field.get(view.jniManager.get("billing"));
        assertTrue(library.started);
        controller.pause().stop();
        assertFalse(library.started);

        final ZFileStorage storage = (ZFileStorage) view.jniManager.get("cloudStorage");
        // Puts a save in slot 0 so the trap can see whether destroy writes it out before exiting.
        storage.backup(new java.util.HashMap<String, Object>(Collections.singletonMap("level", (Object) 7)), 0);
        ExitTrap trap = new ExitTrap(storage);
        // The trap is installed only around destroy and removed in finally, so later tests can
        // exit normally.
        System.setSecurityManager(trap);
        try {
            controller.destroy();
        } catch (RuntimeException expected) {
            // the exit, stopped
        } finally {
            System.setSecurityManager(null);
        }
        // Exit status 0 was seen after the backup held level 7, which shows destroy flushed the
        // storage before exiting.
        assertEquals(Arrays.<Object>asList(0, "level=7"), trap.atExit);
        // Destroy also drops the store library and clears the static main flag.
        assertEquals(null, field.get(view.jniManager.get("billing")));
        assertFalse(ZActivity.main);
    }

    @Test
    public void keysAndAccelerometerReachTheCore() throws InterruptedException {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ActivityController<CTRMActivity> controller = Launch.start(Launch.launcherIntent());
        CTRMActivity activity = controller.get();
        // Calls made during launch are cleared so only the input below is counted.
        Core.clear();
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
        // Back, menu and search keys are all handled and the search request is refused, but only
        // back and menu reach the core.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH)));
        assertFalse(activity.onSearchRequested());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {1f, 2f, 9.5f}).build());
        // After pause, sensor readings no longer reach the core, so only the first reading, with
        // rotation 0, appears.
        controller.pause();
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, 0f}).build());
        Launch.waitGl(activity.view);
        assertEquals(Arrays.asList("nativeBackPressed()", "nativeMenuPressed()",
                "nativeAccelerometerChanged(1.0, 2.0, 9.5, 0)"), Core.calls);
        // The accelerometer call, the third in the list, ran on the GL thread.
        assertTrue(Core.threads.get(2).startsWith("GLThread"));
    }

    @Test
    public void resultsReachTheCoreAndEveryListener() throws InterruptedException {
        CTRMActivity activity = Launch.start(Launch.launcherIntent()).get();
        final List<String> heard = new ArrayList<String>();
        // The listener goes into jniManager under its own key, and ZView finds it by type.
        activity.view.jniManager.put("listener", new ZOnActivityResultListener() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                heard.add("result " + requestCode);
                return true;
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                heard.add("permissions " + requestCode);
            }
        });
        Core.clear();
        // Request code 0 marks the end of video playback, so only this result also reaches the
        // core, and it does so on the GL thread.
        activity.onActivityResult(0, 0, null);
        activity.onActivityResult(5, 0, null);
        activity.onRequestPermissionsResult(3, new String[] {"p"}, new int[] {0});
        Launch.waitGl(activity.view);
        // The listener hears both results and the permission answer, in the order they were sent.
        assertEquals(Arrays.asList("result 0", "result 5", "permissions 3"), heard);
        assertEquals(Collections.singletonList("nativePlaybackFinished()"), Core.calls);
        assertTrue(Core.threads.get(0).startsWith("GLThread"));
    }

    @Test
    public void savedStateGoesOutAndComesBack() {
        ActivityController<CTRMActivity> controller = Launch.start(Launch.launcherIntent());
        Bundle saved = new Bundle();
        saved.putByteArray("ZViewState", new byte[] {4, 2});
        // The saved bytes go to the core; the bundle without the key adds no call of its own.
        controller.get().onRestoreInstanceState(saved);
        controller.get().onRestoreInstanceState(new Bundle());
        Bundle out = new Bundle();
        controller.saveInstanceState(out);
        assertArrayEquals(new byte[] {4, 2}, out.getByteArray("ZViewState"));
        // The list starts at the second recorded call, which skips the one made first.
        assertEquals(Arrays.asList("nativeRestoreState([4, 2])", "nativeSaveState()"), Core.calls.subList(1, 3));
    }

    @Test
    public void warnsAboutDontKeepActivitiesInTheDeviceLanguage() {
        // This setting finishes every activity as soon as it leaves the screen, which is what the
        // warning is about.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.ALWAYS_FINISH_ACTIVITIES, 1);
        // pt and he are included because ZSystemInfo turns pt into br and maps Hebrew's iw back to
        // he.
        String[][] expected = {{"ru", "Внимание"}, {"sv", "Warning"}, {"pt", "Aviso"}, {"he", "אזהרה"}};
        for (String[] language : expected) {
            // Locale may report Hebrew as iw; the title shows that the mapping still picks the
            // Hebrew text.
            Locale.setDefault(new Locale(language[0]));
            Launch.start(Launch.launcherIntent());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(language[1], shadowOf(dialog).getTitle());
        }
        // The message of the last dialog, the Hebrew one, is in that language too.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("בטל"));
    }

    @Test
    public void immersiveModeComesBackOnFocusAndAfterADialog() {
        CTRMActivity activity = Launch.start(Launch.launcherIntent()).get();
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        // Regaining focus brings the immersive flags back at once.
        activity.onWindowFocusChanged(true);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
        decor.setSystemUiVisibility(0);
        activity.onDialogDismiss();
        // After a dialog closes, the flags stay off for at least 400 ms and are back by 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        assertEquals(0, decor.getSystemUiVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
    }
}
