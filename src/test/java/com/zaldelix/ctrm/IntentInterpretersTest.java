/*
 * Checks how launch intents and new intents reach the game. Widget event extras become events
 * queued to the core, push extras set ZPushes, the interpreter maps event ids to command names and
 * back, and the local push interpreter asks the core for a notification's code.
 */
package com.zaldelix.ctrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.zf.AbstractIntentInterpreter;
import com.zf.Launch;
import com.zf.pushes.ZPushes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import nativecore.Core;

@RunWith(RobolectricTestRunner.class)
public class IntentInterpretersTest {
    @Test
    public void widgetEventsAndPushExtrasOfEveryIntentReachTheGame() throws InterruptedException {
        // With the push extras present, the push type becomes Local and requestCode becomes the
        // push id.
        ActivityController<CTRMActivity> controller = Launch.start(Launch.launcherIntent()
                .putExtra("widgetEvent", 2).putExtra("isPush", true).putExtra("requestCode", 12));
        assertEquals(ZPushes.PushType.Local.ordinal(), ZPushes.pushType);
        assertEquals(12, ZPushes.pushId);
        // An intent without push extras resets both push fields, so each intent replaces what the
        // previous one set.
        controller.newIntent(Launch.launcherIntent().putExtra("widgetEvent", 4));
        assertEquals(ZPushes.PushType.None.ordinal(), ZPushes.pushType);
        assertEquals(0, ZPushes.pushId);
        controller.newIntent(Launch.launcherIntent());
        // Id 9 has no command name, so it reaches the core as 0, just like the intent with no
        // widget event at all.
        controller.newIntent(Launch.launcherIntent().putExtra("widgetEvent", 9));
        // The events run on the GL thread, so Core.calls is read only after waiting for it.
        Launch.waitGl(controller.get().view);
        assertEquals(Arrays.asList("nativeAddEvent(2)", "nativeAddEvent(4)", "nativeAddEvent(0)", "nativeAddEvent(0)"),
                Core.calls);

        AbstractIntentInterpreter interpreter =
                (AbstractIntentInterpreter) controller.get().view.jniManager.get("intentInterpreter");
        assertEquals("SHOWACHIEVEMENTS", interpreter.getStringForId(2));
        assertEquals(4, interpreter.getIdForString("SHOWSTOREBOMBS"));
        // An unknown id gives null, and an unknown name gives 0.
        assertNull(interpreter.getStringForId(9));
        assertEquals(0, interpreter.getIdForString("SHOWNOTHING"));
    }

    @Test
    public void aLocalPushAsksTheCoreForItsRequest() {
        // Earlier tests leave records in Core.calls, so they are cleared first.
        Core.clear();
        LocalPushIntentInterpreter interpreter = new LocalPushIntentInterpreter();
        assertEquals(7, interpreter.processIntent(new Intent().putExtra("requestCode", 7)));
        // Without a requestCode extra, the interpreter asks the core with -1.
        assertEquals(-1, interpreter.processIntent(new Intent()));
        assertEquals(Arrays.asList("getCodeForNotification(7)", "getCodeForNotification(-1)"), Core.calls);
    }
}
