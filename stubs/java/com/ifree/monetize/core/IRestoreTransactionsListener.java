/* Part of the stand-in for the i-Free Monetization billing library: see Monetization. */
package com.ifree.monetize.core;

import java.util.ArrayList;

public interface IRestoreTransactionsListener {
    void onTransactionsRestored(ArrayList<PurchaseResponse> transactions);
}
