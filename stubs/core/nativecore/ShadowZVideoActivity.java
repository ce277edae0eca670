/* Part of the stand-in for the native game core: see Core. */
package nativecore;

import com.zf.ZVideoActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZVideoActivity.class)
public class ShadowZVideoActivity {
    @Implementation
    public static void nativePlaybackFinished() {
        Core.record("nativePlaybackFinished");
    }
}
