/*
 * Delegate that ignores refresh and change notices and resolves conflicts from the cloud side
 * alone.
 */
package com.zf.cloudstorage;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ZNullCloudStorageDelegate implements ZCloudStorageDelegate
{
    @Override
    public void onRefreshed( int slot, boolean successful )
    {
        
    }
    
    @Override
    public Map<String, Object> resolveConflict( Iterator<Map.Entry<String, Object>> local, Iterator<Map.Entry<String, Object>> cloud )
    {
        // the cloud data always wins
        Map<String, Object> resolved = new TreeMap<String, Object>();
        // The local entries are never read. The TreeMap keeps cloud keys sorted, and a repeated
        // key keeps its last value.
        while ( cloud.hasNext() )
        {
            Map.Entry< String, Object > entry = cloud.next();
            resolved.put( entry.getKey(), entry.getValue() );
        }
        return resolved;
    }
    
    @Override
    public void cloudDataChanged()
    {
      
    }
}
