/*
 * Stand-in for the Flurry analytics agent. The versions served lack init(Context, String),
 * onStartSession(Context, String) and setLogEvents, which ZAnalytics calls. It sends nothing
 * anywhere: it keeps the session and the events it is given, so a run can be read.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static boolean logEnabled;
    private static boolean logEvents;
    /** The key given to init; null before. */
    public static String apiKey;
    public static boolean sessionActive;
    /** Each event logged, as its name, then its parameters where it has them. */
    public static final List<String> events = new CopyOnWriteArrayList<String>();

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setLogEvents(boolean enabled) {
        logEvents = enabled;
    }

    public static void setReportLocation(boolean report) {
        // no location is ever reported
    }

    public static void init(Context context, String key) {
        apiKey = key;
    }

    public static void onStartSession(Context context, String key) {
        sessionActive = true;
        log("session started");
    }

    public static void onEndSession(Context context) {
        sessionActive = false;
        log("session ended");
    }

    public static void logEvent(String eventName) {
        record(eventName);
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        record(eventName + " " + parameters);
    }

    private static void record(String event) {
        if (!logEvents) return;
        events.add(event);
        log("event " + event);
    }

    private static void log(String message) {
        if (logEnabled) Log.i(TAG, message);
    }
}
