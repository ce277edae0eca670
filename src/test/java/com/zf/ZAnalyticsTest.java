package com.zf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.flurry.android.FlurryAgent;
import com.zaldelix.ctrm.CTRMActivity;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class ZAnalyticsTest {
    /**
     * The cast fails with ClassCastException if another type is registered under "analytics".
     */
    private static ZAnalytics analytics(ActivityController<CTRMActivity> controller) {
        return (ZAnalytics) controller.get().view.jniManager.get("analytics");
    }

    @Test
    public void theFlurrySessionFollowsTheGameAndCarriesTheAppFacts() throws JSONException {
        ActivityController<CTRMActivity> controller = Launch.start(Launch.launcherIntent());
        assertTrue(FlurryAgent.sessionActive);
        // The exact string handed to FlurryAgent.init is asserted, not read from any configuration
        // here.
        assertEquals("FLURRY_API_KEY", FlurryAgent.apiKey);
        // Pausing alone is not asserted, so only the full pause and stop is known to end the
        // session.
        controller.pause().stop();
        assertFalse(FlurryAgent.sessionActive);
        // superprops is read after stop, so these values must outlive the Flurry session.
        assertEquals("com.zaldelix.ctrm", analytics(controller).superprops.getString("package"));
        assertEquals("1.0", analytics(controller).superprops.getString("version"));
    }

    @Test
    public void eventsFollowTheLibsMaskAndEcommerceNeedsAllItsFields() {
        ZAnalytics analytics = analytics(Launch.start(Launch.launcherIntent()));
        FlurryAgent.events.clear();
        analytics.logEvent("before init", 1);
        analytics.initEnum(1, 2, 4, 8, 16, 32, 64);
        analytics.logEvent("mixpanel only", 2);
        analytics.logEvent("level", 3);
        Map<String, String> sale = new TreeMap<String, String>();
        sale.put("id", "gems");
        sale.put("price", "0.99");
        sale.put("currency", "USD");
        analytics.logEvent("ecommerce", sale, 32);
        sale.remove("currency");
        analytics.logEvent("ecommerce", sale, 33);
        // Of five calls only 3 and the missing-currency 33 reach Flurry. The map is printed when
        // it is logged, so the missing currency shows that the first ecommerce call, made with all
        // three fields, never reached Flurry.
        assertEquals(Arrays.asList("level", "ecommerce {id=gems, price=0.99}"), FlurryAgent.events);
        List<String> logged = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) logged.add(item.msg);
        // Both lines must be logged under "Analytics": one names the complete sale, and one
        // rejects a sale without currency.
        assertTrue(logged.contains("Ecommerce event (gems, 0.99, USD)"));
        assertTrue(logged.contains("Wrong ecommerce event params"));
    }
}
