/* Part of the stand-in for the native game core: see Core. */
package nativecore;

import com.zf.ZView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(ZView.class)
public class ShadowZView extends ShadowGLSurfaceView {
    @Implementation
    protected void nativeAddEvent(int event) {
        Core.record("nativeAddEvent", event);
    }

    @Implementation
    protected void nativeBackPressed() {
        Core.record("nativeBackPressed");
    }

    @Implementation
    protected void nativeMenuPressed() {
        Core.record("nativeMenuPressed");
    }

    @Implementation
    protected void nativeAccelerometerChanged(float x, float y, float z, int rotation) {
        Core.record("nativeAccelerometerChanged", x, y, z, rotation);
    }

    /**
     * This gives back the bytes last passed to nativeRestoreState, an empty array before any, not
     * the game's saved state.
     */
    @Implementation
    protected byte[] nativeSaveState() {
        Core.record("nativeSaveState");
        return Core.state;
    }

    @Implementation
    protected void nativeRestoreState(byte[] state) {
        Core.record("nativeRestoreState", state);
        Core.state = state;
    }
}
