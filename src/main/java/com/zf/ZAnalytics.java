/*
 * Sends analytics events to Flurry and keeps app details in a JSON object. The constructor turns
 * on Flurry logging, turns off location reporting and fills superprops. onStart and onStop open
 * and close a Flurry session on the application context. initEnum stores one bit mask per
 * analytics library. The event methods test the caller's libs mask against these bits, and only
 * the Flurry and Google bits change what the shown code does. The remaining methods and the
 * ZLifecycle hooks only log or do nothing.
 */
package com.zf;

import android.app.Activity;
import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.zf.utils.ZLog;
import com.zf.utils.ZUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ZAnalytics implements ZLifecycle {
    protected String TAG = "Analytics";
    public void onStart() {
        // Uses the application context stored by the constructor, so a session can be started
        // without holding the activity.
        FlurryAgent.init(app, "FLURRY_API_KEY");
        FlurryAgent.onStartSession(app, "FLURRY_API_KEY");
    }

    public void onStop() {
        // End Flurry session
        FlurryAgent.onEndSession(app);
    }

    @Override
    public void zOnResume() {
    }

    @Override
    public void zOnPause() {
    }

    @Override
    public void zOnStop() {
    }

    @Override
    public void zOnStart() {
    }

    @Override
    public void zOnDestroy() {
    }

    /**
     * Bit masks set by initEnum; they stay 0 until it runs, which makes every libs test fail.
     */
    protected int FLURRY;
    protected int MIXPANEL;
    protected int PIXAPI;
    protected int APPSFLYER;
    protected int FACEBOOK;
    protected int GOOGLE;
    protected int WIZZO;
    protected Activity activity;
    protected Context app;
    /**
     * Filled once in the constructor; a JSONException there is only printed, leaving the object
     * partly filled.
     */
    protected JSONObject superprops = new JSONObject();
    protected ZPreferences prefs;
    private ThreadPoolExecutor longFunctionsExecutor = ZUtils.executor(1, 1);

    public ZAnalytics(Activity activity, ZSystemInfo systemInfo, ZPreferences prefs) {
        this.activity = activity;
        app = activity.getApplicationContext();
        this.prefs = prefs;
        FlurryAgent.setLogEnabled(true);
        FlurryAgent.setLogEvents(true);
        FlurryAgent.setReportLocation(false);
        try {
            superprops.put("app", "Cut the Rope Magic");
            superprops.put("package", systemInfo.getPackageName());
            superprops.put("version", systemInfo.getAppVersion());
            superprops.put("market", "google");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a string option from the shared preferences given to the constructor.
     */
    String getOption(String key) {
        return prefs.getStringForKey(key);
    }

    public void initEnum(int flurryenum, int mixpanelenum, int pixapienum, int appsflyer, int facebook, int google, int wizzo) {
        FLURRY = flurryenum;
        MIXPANEL = mixpanelenum;
        PIXAPI = pixapienum;
        APPSFLYER = appsflyer;
        FACEBOOK = facebook;
        GOOGLE = google;
        WIZZO = wizzo;
    }

    public void logEvent(String eventName, int libs) {
        ZLog.i(TAG, "Event fired: " + eventName);
        // Example: with FLURRY = 1 and libs = 3, 1 & 3 = 1, so Flurry gets the event; with libs =
        // 2 the result is 0 and nothing is sent.
        if ((FLURRY & libs) >= 1) FlurryAgent.logEvent(eventName);
    }

    public void logEvent(String eventName, Map<String, String> values, int libs) {
        ZLog.i(TAG, "Event logged (with params): " + eventName);
        if ((FLURRY & libs) >= 1) FlurryAgent.logEvent(eventName, values);
        // ecommerce support
        if ((GOOGLE & libs) >= 1) {
            if (eventName.equals("ecommerce")) {
                String id = values.get("id");
                String price = values.get("price");
                String currency = values.get("currency");
                if (id != null && price != null && currency != null) {
                    logEcommerceEvent(id, price, currency);
                    ZLog.i(TAG, "Ecommerce event (" + id + ", " + price + ", " + currency + ")");
                } else {
                    ZLog.i(TAG, "Wrong ecommerce event params");
                }
            }
        }
    }

    /**
     * Does nothing in this class; logEvent calls it with the three ecommerce values.
     */
    public void logEcommerceEvent(String itemId, String price, String currency) {
    }

    public void logEvent(String eventName, String eventValue, int libs) {
        ZLog.i(TAG, "Event logged: " + eventName + " " + eventValue);
    }

    public void setCurrencyCode(String currencyCode, int libs) {
        ZLog.i(TAG, "Currency set: " + currencyCode);
    }

    public void logPurchase(double value, String currency, String information, int libs) {
        ZLog.i(TAG, "Purchase logged: " + value + " " + currency);
    }

    public void trackPayment(Map<String, String> params, Map<String, String> payment) {
    }

    public void setProperty(String property, String value) {
        ZLog.i(TAG, "Property set: " + property + " = " + value);
    }

    public void incrementProperty(String property, int amount) {
        ZLog.i(TAG, "Property incremented: " + property + " += " + amount);
    }

    private final AtomicReference<Map<String, String>> conversionDataAtomic =
            new AtomicReference<Map<String, String>>();

    private Map<String, String> conversionData;

    public Iterator<Map.Entry<String, String>> getConversionData() {
        Map<String, String> cd = null;
        return (null == cd) ? null : cd.entrySet().iterator();
    }
}
