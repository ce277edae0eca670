/*
 * Exercises the file-backed cloud storage registered as "cloudStorage". It backs up two slots into
 * one file on external storage and checks that the file holds none of the saved text in the clear.
 * It then restores each slot, refreshes with the result sent to the core on the GL thread, and
 * resets. Restore must give null for a missing, hand-written or foreign save. A backup must fail
 * once storage is unmounted. The null storage and null delegate are checked last.
 */
package com.zf.cloudstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.zf.Launch;
import com.zf.ZView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import nativecore.Core;

@RunWith(RobolectricTestRunner.class)
public class ZFileStorageTest {
    private ZView view;

    private ZFileStorage startStorage(String state) {
        // The state is set before launch; the second test changes it later, and backup then fails,
        // so the state is read when a backup runs.
        ShadowEnvironment.setExternalStorageState(state);
        view = Launch.start(Launch.launcherIntent()).get().view;
        return (ZFileStorage) view.jniManager.get("cloudStorage");
    }

    private static Map<String, Object> save(String key, Object value) {
        // A mutable copy, since singletonMap is immutable and the second test adds entries to the
        // result.
        return new HashMap<String, Object>(Collections.singletonMap(key, value));
    }

    private static Map<String, Object> contents(Iterator<Map.Entry<String, Object>> entries) {
        // Drains the iterator into a map so Map.equals can compare it with a HashMap regardless of
        // order.
        Map<String, Object> map = new TreeMap<String, Object>();
        while (entries.hasNext()) {
            Map.Entry<String, Object> entry = entries.next();
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }

    @Test
    public void backsUpBothSlotsEncryptedAndRestoresEach() throws Exception {
        ZFileStorage storage = startStorage(Environment.MEDIA_MOUNTED);
        File file = storage.remoteSave();
        // Before any flush the metadata is "0;" and the path. After two backups and one flush it
        // reads "1;", so the two backups make one write.
        assertEquals("0;" + file, storage.getMetaData());
        storage.backup(save("level", "forest-7"), ZCloudStorage.SLOT_PROGRESS);
        storage.backup(save("bombs", "three"), ZCloudStorage.SLOT_PURCHASES);
        storage.flush();
        assertEquals("1;" + file, storage.getMetaData());
        // ISO-8859-1 maps every byte to one char, so contains below searches the raw bytes.
        String stored = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        // None of the keys, the values, or the marker string from the foreign save may appear in
        // the file as plain text.
        for (String plain : Arrays.asList("level", "forest", "bombs", "three", "CUTTHEROPEMAGIC"))
            assertFalse(plain, stored.contains(plain));
        assertEquals(save("level", "forest-7"), contents(storage.restore(ZCloudStorage.SLOT_PROGRESS)));
        assertEquals(save("bombs", "three"), contents(storage.restore(ZCloudStorage.SLOT_PURCHASES)));

        storage.refresh(1);
        Launch.waitGl(view);
        // The last call only is checked, since launching records calls of its own.
        assertEquals("nativeOnRefreshed(1, true)", Core.calls.get(Core.calls.size() - 1));
        assertTrue(Core.threads.get(Core.calls.size() - 1).startsWith("GLThread"));

        storage.resetCloudData();
        storage.flush();
        // After a reset and flush, restore gives empty iterators, not the null a save that was
        // never written gives.
        assertTrue(contents(storage.restore(ZCloudStorage.SLOT_PROGRESS)).isEmpty());
        assertTrue(contents(storage.restore(ZCloudStorage.SLOT_PURCHASES)).isEmpty());
    }

    @Test
    public void restoresNothingFromAMissingOrForeignFileOrWithoutStorage() {
        ZFileStorage storage = startStorage(Environment.MEDIA_MOUNTED);
        // Nothing has been backed up yet, so restore gives null rather than an empty iterator.
        assertNull(storage.restore(0));
        // A map written straight into the slot, not through backup, still restores as null.
        storage.writeToSlot(0, save("level", 3));
        assertNull(storage.restore(0));
        Map<String, Object> foreign = save("CUTTHEROPEMAGIC", "????");
        foreign.put("home", new File("/")); // a class that no save holds
        storage.writeToSlot(0, foreign);
        assertNull(storage.restore(0));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        storage.backup(save("level", 4), 0);
        storage.flush();
        // The failed backup leaves no metadata at all, not a zero count.
        assertNull(storage.getMetaData());
        // Only the newest "ZCloudStorage" entry matters; earlier ones come from launch and the
        // writes above.
        ShadowLog.LogItem last = ShadowLog.getLogsForTag("ZCloudStorage").get(ShadowLog.getLogsForTag("ZCloudStorage").size() - 1);
        assertEquals("Backup failed 0", last.msg);

        assertFalse(new ZNullCloudStorage().restore(0).hasNext());
        Map<String, Object> cloud = save("level", 9);
        // With local level 1 and cloud level 9, the null delegate returns the cloud entries, so
        // the result equals the cloud map.
        assertEquals(cloud, new ZNullCloudStorageDelegate().resolveConflict(
                save("level", 1).entrySet().iterator(), cloud.entrySet().iterator()));
    }
}
