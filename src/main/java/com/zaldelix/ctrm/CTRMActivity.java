/*
 * Hosts the game, whose core is the native "ctrm" library loaded when the class initializes.
 * onCreate builds an analytics tracker and onStart reports a screen view with it. When a launch or
 * new intent has a data host of "bonus", onStart raises a flag. The renderer calls nativeDrawn
 * after each frame, and nativeDrawn clears the flag and queues the native takeBonus on the view.
 */
package com.zaldelix.ctrm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zenvolio.utils.ManifestHelper;
import com.zf.ZActivity;
import com.zf.ZView;

public class CTRMActivity extends ZActivity
{
    private Tracker gaTracker;
    private static final String META_GA_ID = "com.zaldelix.ctrm.GA_ID";

    /**
     * Volatile because onStart writes it while nativeDrawn reads it, and nativeDrawn is called
     * from the renderer's onDrawFrame, possibly on another thread.
     */
    private volatile boolean shouldTakeBonus = false;

    static
    {
        // the game core
        System.loadLibrary("ctrm");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initialize Google Analytics tracker
        final String gaId = ManifestHelper.getStringMetaData(getApplicationContext(), META_GA_ID, "");
        final GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        gaTracker = analytics.newTracker(gaId);
    }

    @Override
    protected void setUpIntentInterpreter()
    {
        // use the widget intent interpreter for both the view and the activity
        setIntentInterpreter(null);
        // One instance serves both, so the view and the activity map widget event ids the same
        // way.
        WidgetIntentInterpreter interpreter = new WidgetIntentInterpreter();
        view.setIntentInterpreter(interpreter);
        setIntentInterpreter(interpreter);
    }

    @Override
    protected ZView createView(RelativeLayout layout)
    {
        return new CTRMView(this, layout);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Intent intent = getIntent();
        if (intent != null)
        {
            Uri data = intent.getData();
            if (data != null)
            {
                String host = data.getHost();
                // Only a data URI whose host is exactly "bonus" sets the flag, once: the link is
                // taken from the intent. The bonus itself is granted after the next drawn frame.
                if (host != null && host.equals("bonus"))
                {
                    shouldTakeBonus = true;
                    intent.setData(null);
                }
            }
        }

        // Track screen view
        gaTracker.setScreenName("CTRMActivity");
        gaTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Without this, getIntent in onStart would keep returning the intent that first launched
        // the activity, and a bonus link arriving later would be missed.
        setIntent(intent);
    }

    public void nativeDrawn()
    {
        if (shouldTakeBonus)
        {
            // Cleared before queueing so later frames do not queue takeBonus again.
            shouldTakeBonus = false;
            view.queueEvent(new Runnable()
            {
                @Override
                public void run()
                {
                    takeBonus();
                }
            });
        }
    }

    private native void takeBonus();
}
