/* Part of the stand-in for the native game core: see Core. */
package nativecore;

import com.zf.ZRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeSet;

/**
 * Records surface and frame calls but draws nothing; the surface call keeps only the sorted
 * jniManager keys.
 */
@Implements(ZRenderer.class)
public class ShadowZRenderer {
    @Implementation
    protected void nativeSurfaceCreated(Map<String, Object> jniManager) {
        Core.record("nativeSurfaceCreated", new TreeSet<String>(jniManager.keySet()));
    }

    @Implementation
    protected void nativeSurfaceChanged(int width, int height) {
        Core.record("nativeSurfaceChanged", width, height);
    }

    @Implementation
    protected void nativeDrawFrame() {
        Core.record("nativeDrawFrame");
    }
}
