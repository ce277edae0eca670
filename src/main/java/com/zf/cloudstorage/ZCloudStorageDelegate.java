/*
 * Callbacks through which cloud save storage reports refreshed slots and changed data, and asks
 * how to merge conflicting saves.
 */
package com.zf.cloudstorage;

import java.util.Iterator;
import java.util.Map;

public interface ZCloudStorageDelegate
{
    void onRefreshed( int slot, boolean successful );

    /**
     * Returns the save that replaces both sides.
     */
    Map<String, Object> resolveConflict( Iterator<Map.Entry<String, Object>> local, Iterator<Map.Entry<String, Object>> cloud );

    void cloudDataChanged();
}
