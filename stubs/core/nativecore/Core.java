/*
 * Stand-in for the native game core, which is not rebuilt here. The Robolectric shadows in this
 * folder, listed in robolectric.properties, stand for the native methods of the project's
 * classes: each records its call here with its arguments and the thread it came on, so a run can
 * be read. Any other native method returns its default. The core keeps no game: it keeps only the
 * saved state it was last given and gives it back when asked.
 */
package nativecore;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Core {
    /** Each call as name(arguments), in the order it came. */
    public static final List<String> calls = new CopyOnWriteArrayList<String>();
    /** The name of the thread each call came on, at the same index. */
    public static final List<String> threads = new CopyOnWriteArrayList<String>();
    static byte[] state = new byte[0];

    static synchronized void record(String name, Object... arguments) {
        String list = Arrays.deepToString(arguments);
        calls.add(name + "(" + list.substring(1, list.length() - 1) + ")");
        threads.add(Thread.currentThread().getName());
    }

    public static synchronized void clear() {
        calls.clear();
        threads.clear();
    }
}
