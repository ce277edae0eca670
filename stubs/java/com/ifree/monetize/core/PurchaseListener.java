/* Part of the stand-in for the i-Free Monetization billing library: see Monetization. */
package com.ifree.monetize.core;

public interface PurchaseListener {
    void onPurchaseEventReceive(PurchaseResponse purchase);
}
