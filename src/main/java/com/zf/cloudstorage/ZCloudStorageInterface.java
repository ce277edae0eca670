/*
 * Contract for saves kept as string-keyed maps in numbered slots, with backup, restore, refresh
 * and flushing of pending writes.
 */
package com.zf.cloudstorage;

import java.util.Iterator;
import java.util.Map;

public interface ZCloudStorageInterface
{
    String getMetaData();
    void backup( final Map<String, Object> data, final int slot );
    void resetCloudData();
    void refresh( final int slot );
    Iterator< Map.Entry< String, Object > > restore( final int slot );
    boolean isAvailable();
    void flush();
    
    
}
