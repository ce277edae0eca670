/*
 * Stand-in for the i-Free Monetization billing library, which can't be had. No store stands
 * behind it: it knows no prices and takes no payment, so every purchase request comes back
 * FAILED. Like the library, it starts itself and answers on the main thread.
 */
package com.ifree.monetize.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Monetization {
    private final Handler main = new Handler(Looper.getMainLooper());
    public final PurchaseListener purchaseListener;
    public IRestoreTransactionsListener restoreTransactionsListener;
    /** Between onStart and onStop. */
    public boolean started;

    public Monetization(Activity activity, PurchaseListener purchaseListener, final LibraryInitListener initListener) {
        this.purchaseListener = purchaseListener;
        initListener.onLibraryInitStarted();
        main.post(new Runnable() {
            @Override
            public void run() {
                initListener.onLibraryInitialised();
            }
        });
    }

    public static void setDebuggable(boolean debuggable) {
        // nothing to debug
    }

    public void setRestoreTransactionListener(IRestoreTransactionsListener listener) {
        restoreTransactionsListener = listener;
    }

    /**
     * The price of a tariff group; null, as no store tells one.
     */
    public String getPriceTariffGroup(String tariffGroup) {
        return null;
    }

    public void monetizeMethod(final String tariffGroup) {
        main.post(new Runnable() {
            @Override
            public void run() {
                purchaseListener.onPurchaseEventReceive(new PurchaseResponse(PurchaseResponse.Code.FAILED, tariffGroup));
            }
        });
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // asks for no permission
    }

    public void onStart() {
        started = true;
    }

    public void onStop() {
        started = false;
    }
}
