/* Part of the stand-in for the native game core: see Core. */
package nativecore;

import com.zf.ZReviewRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZReviewRequest.class)
public class ShadowZReviewRequest {
    @Implementation
    protected void pressedYes() {
        Core.record("pressedYes");
    }

    @Implementation
    protected void pressedRemindMeLater() {
        Core.record("pressedRemindMeLater");
    }

    @Implementation
    protected void pressedDontAsk() {
        Core.record("pressedDontAsk");
    }
}
