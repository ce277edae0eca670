package com.zf.billing;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import java.util.HashMap;
import java.util.Map;

/**
 * The store front the core calls. The core registers its products; each answer goes back to the
 * core on the GL thread.
 */
public abstract class ZBillingManager {
    protected final Activity activity;
    protected final GLSurfaceView view;
    /** Product id to its description, as the core registered it. */
    protected final Map<String, ProductDescription> products = new HashMap<String, ProductDescription>();
    public boolean available;

    public static class ProductDescription {
        public String price;
        public int amount;
        public String currencyCode;
    }

    /**
     * A product whose price the game holds; priceValue is what the store gives for it.
     */
    public static class HardcodeProductDescription extends ProductDescription {
        public String priceValue;
    }

    public ZBillingManager(Activity activity, GLSurfaceView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Called by the core for each product it sells.
     */
    public void registerProduct(String productId, String price, int amount, String currencyCode) {
        HardcodeProductDescription product = new HardcodeProductDescription();
        product.price = price;
        product.amount = amount;
        product.currencyCode = currencyCode;
        products.put(productId, product);
    }

    public abstract void requestProductsData();

    public abstract void purchase(String productID);

    public abstract void restorePurchases();

    public abstract boolean showProcessingOnPurchase();

    public abstract boolean showProcessingOnProductsRequest();

    /**
     * Read by the core. Set while the view is still being built, so it is not queued on the GL
     * thread like the answers below.
     */
    protected void setIsAvailable(boolean available) {
        this.available = available;
    }

    protected void invokeProductDataReceived(final String productId, final String price, final int amount,
                                             final String priceValue, final String currencyCode) {
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                nativeProductDataReceived(productId, price, amount, priceValue, currencyCode);
            }
        });
    }

    protected void invokeProductDataRequestCompleted() {
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                nativeProductDataRequestCompleted();
            }
        });
    }

    protected void invokePurchased(final String productId) {
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                nativePurchased(productId);
            }
        });
    }

    protected void invokePurchaseRequestError(final String productId, final String error) {
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                nativePurchaseRequestError(productId, error);
            }
        });
    }

    protected void invokePurchaseCanceled(final String productId) {
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                nativePurchaseCanceled(productId);
            }
        });
    }

    private native void nativeProductDataReceived(String productId, String price, int amount, String priceValue, String currencyCode);
    private native void nativeProductDataRequestCompleted();
    private native void nativePurchased(String productId);
    private native void nativePurchaseRequestError(String productId, String error);
    private native void nativePurchaseCanceled(String productId);
}
