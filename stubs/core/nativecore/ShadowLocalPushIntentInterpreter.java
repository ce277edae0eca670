/* Part of the stand-in for the native game core: see Core. It gives a notification's code back as its request. */
package nativecore;

import com.zaldelix.ctrm.LocalPushIntentInterpreter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocalPushIntentInterpreter.class)
public class ShadowLocalPushIntentInterpreter {
    @Implementation
    public int getCodeForNotification(int notificationCode) {
        Core.record("getCodeForNotification", notificationCode);
        return notificationCode;
    }
}
