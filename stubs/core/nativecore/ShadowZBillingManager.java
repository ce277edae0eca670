/* Part of the stand-in for the native game core: see Core. */
package nativecore;

import com.zf.billing.ZBillingManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each method only records its name and arguments in Core, in place of the game's native code.
 */
@Implements(ZBillingManager.class)
public class ShadowZBillingManager {
    @Implementation
    protected void nativeProductDataReceived(String productId, String price, int amount, String priceValue, String currencyCode) {
        Core.record("nativeProductDataReceived", productId, price, amount, priceValue, currencyCode);
    }

    @Implementation
    protected void nativeProductDataRequestCompleted() {
        Core.record("nativeProductDataRequestCompleted");
    }

    @Implementation
    protected void nativePurchased(String productId) {
        Core.record("nativePurchased", productId);
    }

    @Implementation
    protected void nativePurchaseRequestError(String productId, String error) {
        Core.record("nativePurchaseRequestError", productId, error);
    }

    @Implementation
    protected void nativePurchaseCanceled(String productId) {
        Core.record("nativePurchaseCanceled", productId);
    }
}
