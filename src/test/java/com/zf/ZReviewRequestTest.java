/*
 * Drives the review-request helper once for each of the three dialog buttons. Each time, the
 * request is made from a thread other than the main one. The test checks the dialog's title,
 * message and button texts, and that every choice reaches the core on the GL thread.
 */
package com.zf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import nativecore.Core;

@RunWith(RobolectricTestRunner.class)
public class ZReviewRequestTest {
    @Test
    public void eachChoiceReachesTheCoreOnTheGlThread() throws InterruptedException {
        ZView view = Launch.start(Launch.launcherIntent()).get().view;
        final ZReviewRequest review = (ZReviewRequest) view.jniManager.get("reviewRequest");
        // Launching may record core calls, so they are dropped before counting the choices.
        Core.clear();
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
        for (int button : buttons) {
            Thread core = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The button texts go in as neutral, positive and negative, which the
                    // assertions below rely on.
                    review.showReviewRequest("Rate us", "Like the game?", "Later", "Yes", "Never");
                }
            });
            core.start();
            // The request thread must finish before the looper is idled, or the dialog may not be
            // posted yet.
            core.join();
            // Runs what the request left on the main looper, so the latest dialog is the one just
            // asked for.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Rate us", shadowOf(dialog).getTitle());
            assertEquals("Like the game?", shadowOf(dialog).getMessage());
            assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
            assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
            assertEquals("Never", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The core call is made on the GL thread, so it is waited for before the next round
            // starts.
            Launch.waitGl(view);
        }
        // Three clicks give four recorded calls, so one choice sends two.
        assertEquals(Arrays.asList("pressedYes()", "pressedDontAsk()", "pressedRemindMeLater()", "pressedDontAsk()"),
                Core.calls);
        for (String thread : Core.threads) assertTrue(thread.startsWith("GLThread"));
    }
}
