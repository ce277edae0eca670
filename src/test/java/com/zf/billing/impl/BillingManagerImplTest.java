package com.zf.billing.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ifree.monetize.core.Monetization;
import com.ifree.monetize.core.PurchaseResponse;
import com.zf.Launch;
import com.zf.ZView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import nativecore.Core;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerImplTest {
    private ZView view;

    private BillingManagerImpl startBilling() {
        view = Launch.start(Launch.launcherIntent()).get().view;
        shadowOf(Looper.getMainLooper()).idle();
        Core.clear();
        return (BillingManagerImpl) view.jniManager.get("billing");
    }

    @Test
    public void productsAndAPurchaseGoThroughTheStore() throws InterruptedException {
        BillingManagerImpl billing = startBilling();
        billing.registerProduct("gems", "0.99", 100, "USD");
        billing.registerProduct("hints", "1.99", 5, "USD");
        billing.requestProductsData();
        billing.purchase("gems");
        shadowOf(Looper.getMainLooper()).idle();
        Launch.waitGl(view);
        assertEquals(Arrays.asList("nativeProductDataReceived(gems, null, 100, null, USD)",
                "nativeProductDataRequestCompleted()", "nativeProductDataReceived(hints, null, 5, null, USD)",
                "nativeProductDataRequestCompleted()", "nativePurchaseRequestError(gems, )"), Core.calls);
    }

    @Test
    public void everyStoreAnswerReachesTheCore() throws Exception {
        BillingManagerImpl billing = startBilling();
        // Reaches the library the manager built through its private field "monetize". Renaming
        // that field makes this throw NoSuchFieldException.
        Field field = BillingManagerImpl.class.getDeclaredField("monetize");
        field.setAccessible(true);
        Monetization library = (Monetization) field.get(billing);
        // a paid answer, which the stand-in never gives by itself
        library.purchaseListener.onPurchaseEventReceive(
                new PurchaseResponse(PurchaseResponse.Code.PURCHASE_CONFIRMED, "gems"));
        library.restoreTransactionsListener.onTransactionsRestored(new ArrayList<PurchaseResponse>(Arrays.asList(
                new PurchaseResponse(PurchaseResponse.Code.CANCELLED, "hints"),
                new PurchaseResponse(PurchaseResponse.Code.PURCHASE_UNCONFIRMED, "bombs"))));
        // The listeners are called directly, but their core calls run on the GL thread and must be
        // waited for.
        Launch.waitGl(view);
        // The list opens with a completion no code in this test asked for. After it, CONFIRMED
        // maps to nativePurchased, CANCELLED to nativePurchaseCanceled, and UNCONFIRMED to a
        // request error with an empty text.
        assertEquals(Arrays.asList("nativeProductDataRequestCompleted()", "nativePurchased(gems)",
                "nativePurchaseCanceled(hints)", "nativePurchaseRequestError(bombs, )"), Core.calls);
    }
}
