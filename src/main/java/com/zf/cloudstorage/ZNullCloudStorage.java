/*
 * Storage that keeps nothing: it reports itself unavailable and ignores every write, reset,
 * refresh and flush.
 */
package com.zf.cloudstorage;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ZNullCloudStorage extends ZCloudStorage
{
    public ZNullCloudStorage()
    {
        // A null view is harmless because refresh never queues anything, and the null delegate
        // becomes a ZNullCloudStorageDelegate.
        super( null, null );
    }
    
    @Override
    public boolean isAvailable()
    {
        return false;
    }
    
    @Override
    public String getMetaData()
    {
        return "";
    }
    
    @Override
    public void resetCloudData()
    {
        
    }

    @Override
    public void refresh( int slot )
    {
        
    }

    @Override
    public void backup( Map<String, Object> data, int slot )
    {
        
    }

    @Override
    public Iterator< Map.Entry< String, Object > > restore( int slot )
    {
        // Returns an empty iterator rather than null, unlike the base restore for a missing slot.
        return new TreeMap< String, Object >().entrySet().iterator();
    }

    @Override
    public void flush()
    {
        
    }
    
}
