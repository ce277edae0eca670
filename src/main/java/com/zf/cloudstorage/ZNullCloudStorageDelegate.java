package com.zf.cloudstorage;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ZNullCloudStorageDelegate implements ZCloudStorageDelegate
{
    @Override
    public void onRefreshed( int slot, boolean successeful )
    {
        
    }
    
    @Override
    public Map<String, Object> resolveConflict( Iterator<Map.Entry<String, Object>> local, Iterator<Map.Entry<String, Object>> cloud )
    {
        // the cloud data always wins
        Map<String, Object> list = new TreeMap<String, Object>();
        while ( cloud.hasNext() )
        {
            Map.Entry< String, Object > i = cloud.next();
            list.put( i.getKey(), i.getValue() );
        }
        return list;
    }
    
    @Override
    public void cloudDataChanged()
    {
      
    }
}
