/*
 * Connects the ZBillingManager base to the Monetization library. The constructor builds a
 * Monetization instance wired to three listeners. Once the library reports it is initialised,
 * dataRequest reads each product's price from its tariff group and hands it to the base-class
 * callbacks. purchase passes a product id to the library, and the outcome arrives in
 * purchaseListener, where it becomes a purchased, error or cancelled callback. Restored
 * transactions are replayed through that same listener, start and stop are forwarded to the
 * library, and zOnDestroy drops the instance.
 */
package com.zf.billing.impl;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ifree.monetize.core.IRestoreTransactionsListener;
import com.ifree.monetize.core.LibraryInitListener;
import com.ifree.monetize.core.Monetization;
import com.ifree.monetize.core.PurchaseListener;
import com.ifree.monetize.core.PurchaseResponse;
import com.zf.ZLifecycle;
import com.zf.ZOnActivityResultListener;
import com.zf.billing.ZBillingManager;
import com.zf.utils.ZLog;

import java.util.ArrayList;
import java.util.Map;

public class BillingManagerImpl extends ZBillingManager implements ZOnActivityResultListener, ZLifecycle {

    private static String TAG = BillingManagerImpl.class.getName();
    /**
     * Null after zOnDestroy. Every method that uses it checks for null first, and
     * requestProductsData builds a new one in that case.
     */
    private Monetization monetize;

    /**
     * Only onLibraryInitialised acts: it runs dataRequest, so prices are read as soon as the
     * library is ready, without waiting for requestProductsData.
     */
    private LibraryInitListener libraryInitListener = new LibraryInitListener() {
        @Override
        public void onLibraryInitStarted() {
            //For information purposes only
        }

        @Override
        public void onLibraryInitialised() {
            dataRequest();
        }

        @Override
        public void onLibraryReleased() {
            //For information purposes only
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Permission results reach the library only while an instance exists; after zOnDestroy
        // they are dropped.
        if (monetize != null) {
            monetize.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private PurchaseListener purchaseListener = new PurchaseListener() {
        @Override
        public void onPurchaseEventReceive(PurchaseResponse purchase) {
            ZLog.d(TAG, "onPurchaseEventReceive in client activity: " + purchase);
            // Each code becomes one base-class callback keyed by the tariff group name. A
            // confirmed purchase first reports the product request as completed and then the
            // purchase. Unconfirmed and failed both become a purchase error with an empty message.
            // Any code not listed is only logged.
            switch (purchase.getCode()) {
                case PURCHASE_CONFIRMED:
                    ZLog.d(TAG, "PURCHASE_CONFIRMED");
                    invokeProductDataRequestCompleted();
                    invokePurchased(purchase.getTariffGroupName());
                    break;
                case PURCHASE_UNCONFIRMED:
                case FAILED:
                    ZLog.d(TAG, "FAILED or PURCHASE_UNCONFIRMED");
                    invokePurchaseRequestError(purchase.getTariffGroupName(), "");
                    break;
                case CANCELLED:
                    ZLog.d(TAG, "CANCELLED");
                    invokePurchaseCanceled(purchase.getTariffGroupName());
                    break;
            }
        }
    };

    private IRestoreTransactionsListener restoreTransactionsListener = new IRestoreTransactionsListener() {
        @Override
        public void onTransactionsRestored(ArrayList<PurchaseResponse> transactions) {
            ZLog.d(TAG, "restoreTransactionsListener");
            // Each restored transaction goes through purchaseListener, so a confirmed one is
            // reported with invokePurchased just like a new purchase. An empty list reports
            // nothing.
            for (PurchaseResponse purchase : transactions) {
                purchaseListener.onPurchaseEventReceive(purchase);
            }
        }
    };

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return true; //true means that the activity is processed
    }

    public BillingManagerImpl(Activity activity, GLSurfaceView view) {
        super(activity, view);
        ZLog.d(TAG, "BillingManagerImpl");
        // Debug mode is switched off before the instance is built, and the restore listener is set
        // right after. The manager is marked available at once, without waiting for
        // onLibraryInitialised.
        Monetization.setDebuggable(false);
        this.monetize = new Monetization(activity, purchaseListener, libraryInitListener);
        monetize.setRestoreTransactionListener(restoreTransactionsListener);
        setIsAvailable(true);
    }

    @Override
    public void requestProductsData() {
        // After zOnDestroy the instance is rebuilt with the same listeners as in the constructor,
        // and prices are requested immediately.
        if (monetize == null) {
            ZLog.d(TAG, "monetize == null requestProductsData");
            Monetization.setDebuggable(false);
            monetize = new Monetization(activity, purchaseListener, libraryInitListener);
            monetize.setRestoreTransactionListener(restoreTransactionsListener);
            setIsAvailable(true);
            dataRequest();
        } else {
            dataRequest();
        }
    }

    public void dataRequest() {
        ZLog.d(TAG, "monetize dataRequest");
        // For every entry of the base products map, the price comes from the tariff group named by
        // the product id and is stored in priceValue before it is reported. Each value is cast to
        // HardcodeProductDescription, so any other description type throws ClassCastException.
        for (Map.Entry<String, ProductDescription> entry : products.entrySet()) {
            String productId = entry.getKey();
            HardcodeProductDescription description = (HardcodeProductDescription) entry.getValue();

            // With an empty id or no library instance, priceValue keeps whatever it held before,
            // and the product is still reported below with that value.
            if (!TextUtils.isEmpty(productId) && monetize != null) {
                description.priceValue = monetize.getPriceTariffGroup(productId);
                ZLog.e(TAG + " dataRequest", "Price:" + description.price + " amount:" + description.amount
                        + " tariffGroup:" + monetize.getPriceTariffGroup(productId) + " priceValue:" + description.priceValue
                        + " currentCode:" + description.currencyCode + " productID:" + productId);
            } else {
                ZLog.e(TAG + " dataRequest", "product id error");
            }

            ZLog.d(TAG, "invokeProductDataReceived");
            invokeProductDataReceived(productId, description.priceValue, description.amount, description.priceValue, description.currencyCode);
            invokeProductDataRequestCompleted();

        }
    }

    @Override
    public void purchase(String productID) {
        ZLog.d(TAG, "purchase!!!!!");
        // The result is not returned here; it arrives later in purchaseListener. While monetize is
        // null the call does nothing, and no callback follows.
        if (monetize != null) {
            monetize.monetizeMethod(productID);
        }
    }

    @Override
    public void restorePurchases() {
        ZLog.d(TAG, "restorePurchases");
    }

    @Override
    public boolean showProcessingOnPurchase() {
        ZLog.d(TAG, "showProcessingOnPurchase");
        return false;
    }

    @Override
    public boolean showProcessingOnProductsRequest() {
        ZLog.d(TAG, "showProcessingOnProductsRequest");
        return false;
    }

    @Override
    public void zOnDestroy() {
        // Later calls skip the library until requestProductsData creates a new instance.
        monetize = null;
    }

    @Override
    public void zOnResume() {

    }

    @Override
    public void zOnPause() {
    }

    @Override
    public void zOnStop() {
        ZLog.d(TAG, "zOnStop");
        if (monetize != null) {
            ZLog.d(TAG, "zOnStop monetize");
            monetize.onStop();
        }
    }

    @Override
    public void zOnStart() {
        if (monetize != null) {
            ZLog.d(TAG, "zOnStart monetize");
            monetize.onStart();
        }
    }
}
