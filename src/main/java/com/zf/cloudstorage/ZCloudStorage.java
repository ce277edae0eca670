/*
 * Base for saves kept as string-keyed maps in numbered slots. backup adds a marker entry to the
 * map and queues the write on a background executor. restore reads a slot on the calling thread
 * and returns its entries only if that marker is present. Subclasses supply writeToSlot and
 * readFromSlot; the defaults here store nothing, so backups log a failure and restore returns
 * null.
 */
package com.zf.cloudstorage;

import android.opengl.GLSurfaceView;

import com.zf.utils.ZLog;
import com.zf.utils.ZUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class ZCloudStorage implements ZCloudStorageInterface
{
  private static final String TAG = "ZCloudStorage";
  
  /**
   * Slot indices; SLOTS is their count and sizes the slot array that ZFileStorage writes.
   */
  public final static int SLOT_PROGRESS   = 0;
  public final static int SLOT_PURCHASES  = 1;
  public final static int SLOTS           = 2;
  
  protected final GLSurfaceView view;
  protected ThreadPoolExecutor exe = ZUtils.executor ( 1, 59 );
  protected ZCloudStorageDelegate delegate;
  
  public ZCloudStorage( final GLSurfaceView view, final ZCloudStorageDelegate d )
  {
    this.view = view;
    setDelegate( d );
  }

  public void setDelegate( final ZCloudStorageDelegate d )
  {
    this.delegate = d;
    // A null delegate is replaced by a ZNullCloudStorageDelegate, so delegate is not null after
    // setDelegate.
    if (delegate != null)
      return;
    this.delegate = new ZNullCloudStorageDelegate ();
  }

  public ZCloudStorageDelegate getDelegate()
  {
    return delegate;
  }
  
  @Override
  public String getMetaData()
  {
    return null;
  }

  @Override
  public void backup( final Map<String, Object> save, final int slot )
  {
    ZLog.i( TAG, "Backup called "+slot );
    exe .execute( new Runnable() {
            public void run() {
              ZLog.i( TAG, "Real backup called"+slot );
              // The marker goes into the caller's map itself, not a copy, and this happens on the
              // executor thread.
              save.put( "CUTTHEROPEMAGIC", "????" );
              if ( writeToSlot( slot, save ))
                  ZLog.i( TAG, "Backup done "+slot );
              else
                  ZLog.i( TAG, "Backup failed "+slot );
            }
          });
  }

  @Override
  public void resetCloudData()
  {
    Map<String, Object> empty = new TreeMap<String, Object> ();
    backup( empty, SLOT_PROGRESS  );
    backup( empty, SLOT_PURCHASES );
  }

  @Override
  public Iterator< Map.Entry< String, Object > > restore( final int slot )
  {
    ZLog.i( TAG, "Restore called "+slot );
    Map<String, Object> save = readFromSlot( slot );
    if ( save != null )
    {
        // The entries are copied so the marker can be removed without touching the map
        // readFromSlot returned. A slot without the marker, or with a different marker value,
        // yields null, just like a missing slot.
        Map<String, Object> restored = new HashMap<String, Object> (save);
        String savekey = "CUTTHEROPEMAGIC";
        if( restored.containsKey( savekey ) && restored.get( savekey ).equals( "????" ))
        {
            ZLog.i( TAG, "Restore done "+slot );
            restored.remove( savekey );
            return restored.entrySet().iterator();
        }
        ZLog.i( TAG, "Restore broken "+slot );
    }
    return null;
  }

  protected boolean writeToSlot( final int slot, final Map<String, Object> save )
  {
    return false;
  }
  protected Map<String, Object> readFromSlot( final int slot )
  {
    return null;    
  }

  @Override
  public void flush()
  {
      try
      {
          while( true )
          {
              // Polls every 500 ms until every task handed to the executor has finished. An
              // interrupt ends the wait early and is only printed.
              if( exe.getTaskCount() == exe.getCompletedTaskCount() )
                  break;
              Thread.sleep( 500 );
          }
      }
      catch( Exception e )
      {
          e.printStackTrace();
      }
  }

  @Override
  public boolean isAvailable()
  {
    return false;
  }

  @Override
  public abstract void refresh( int slot ) ;
  
}
