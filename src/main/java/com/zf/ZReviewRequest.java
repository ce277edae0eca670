/*
 * Shows a three-button review prompt and reports the user's choice to native code.
 * showReviewRequest builds the dialog on the activity's UI thread, since dialogs must be created
 * there. Each button handler queues its native call with GLSurfaceView.queueEvent, so the native
 * methods run on the GL rendering thread rather than the UI thread. The dark Holo theme is used
 * where the platform offers it, and the base style on older versions.
 */
package com.zf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Build;

public class ZReviewRequest {
    private Activity activity;
    private GLSurfaceView view;

    public ZReviewRequest(Activity activity, GLSurfaceView view) {
        this.activity = activity;
        this.view = view;
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private static AlertDialog.Builder newAlertDialogBuilder(Activity activity) {
        // THEME_HOLO_DARK and this constructor exist only from API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK);
        } else {
            // just use base style on API < 11
            return new AlertDialog.Builder(activity);
        }
    }

    /**
     * May be called from any thread; all text comes from the caller, and the dialog is shown by
     * the posted Runnable.
     */
    public void showReviewRequest(final String title, final String message, final String remindLater, final String yes, final String dontAsk) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                newAlertDialogBuilder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Yes reports both pressedYes and pressedDontAsk, in that order,
                                // in one queued event.
                                view.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        pressedYes();
                                        pressedDontAsk();
                                    }
                                });
                            }
                        }).setNeutralButton(remindLater, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                view.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Remind later reports only its own choice.
                                        pressedRemindMeLater();
                                    }
                                });
                            }
                        }).setNegativeButton(dontAsk, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                view.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        pressedDontAsk();
                                    }
                                });
                            }
                        }).show();
            }
        });
    }

    /**
     * Implemented in native code; each is called only from the queued events above, so always on
     * the view's GL thread.
     */
    private native void pressedYes();
    private native void pressedRemindMeLater();
    private native void pressedDontAsk();
}
