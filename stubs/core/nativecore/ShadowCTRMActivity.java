/* Part of the stand-in for the native game core: see Core. */
package nativecore;

import com.zaldelix.ctrm.CTRMActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(CTRMActivity.class)
public class ShadowCTRMActivity extends ShadowActivity {
    @Implementation
    protected void takeBonus() {
        Core.record("takeBonus");
    }
}
