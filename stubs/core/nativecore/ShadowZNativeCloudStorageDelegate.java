/* Part of the stand-in for the native game core: see Core. */
package nativecore;

import com.zf.cloudstorage.ZNativeCloudStorageDelegate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Refresh and change reports are only recorded in Core, in place of native code.
 */
@Implements(ZNativeCloudStorageDelegate.class)
public class ShadowZNativeCloudStorageDelegate {
    @Implementation
    protected static void nativeOnRefreshed(int slot, boolean successful) {
        Core.record("nativeOnRefreshed", slot, successful);
    }

    @Implementation
    protected static void nativeCloudDataChanged() {
        Core.record("nativeCloudDataChanged");
    }
}
