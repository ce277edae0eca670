/*
 * Forwards each delegate callback unchanged to a static native method, so refresh results,
 * conflict resolution and change notices are handled in native code. The native library must be
 * loaded before any callback, or the JVM throws UnsatisfiedLinkError.
 */
package com.zf.cloudstorage;

import java.util.Iterator;
import java.util.Map;

public class ZNativeCloudStorageDelegate implements ZCloudStorageDelegate
{
    @Override
    public void onRefreshed( int slot, boolean successful )
    {
        nativeOnRefreshed( slot, successful );
    }
    
    private static native void nativeOnRefreshed( int slot, boolean successful );
    
    @Override
    public Map<String, Object> resolveConflict( Iterator<Map.Entry<String, Object>> local, Iterator<Map.Entry<String, Object>> cloud )
    {
      return nativeResolveConflict( local, cloud );
    }
    
    private static native Map<String, Object> nativeResolveConflict( Iterator<Map.Entry<String, Object>> local, Iterator<Map.Entry<String, Object>> cloud );
    
    @Override
    public void cloudDataChanged()
    {
      nativeCloudDataChanged();
    }
    
    private static native void nativeCloudDataChanged();
    
    
}
