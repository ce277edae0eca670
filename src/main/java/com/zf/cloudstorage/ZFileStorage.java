/*
 * Keeps every save slot in one AES-encrypted file on external storage. writeToSlot reads the other
 * slots back, serializes all SLOTS maps in slot order in memory, and encrypts them through crypt
 * into a temporary file that is renamed over the save. readFromSlot decrypts the whole file,
 * deserializes it through a class allow-list and skips forward to the requested slot. Both use the
 * same key and file location, so they must stay in step.
 */
package com.zf.cloudstorage;

import android.opengl.GLSurfaceView;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ZFileStorage extends ZCloudStorage
{
  private String TAG = "ZFileStorage";
  // the classes a save is made of: maps of strings (read without a class lookup), numbers, booleans and bytes
  private static final List<String> SAVE_CLASSES = Arrays.asList( "java.util.HashMap", "java.util.TreeMap",
      "java.util.LinkedHashMap", "java.lang.Number", "java.lang.Boolean", "java.lang.Byte", "java.lang.Character",
      "java.lang.Short", "java.lang.Integer", "java.lang.Long", "java.lang.Float", "java.lang.Double", "[B" );
  public ZFileStorage( final GLSurfaceView view, final ZCloudStorageDelegate d )
  {
    super( view, d );
  }

  @Override
  public boolean isAvailable()
  {
    // Always true, even when external storage is unmounted; writes then return false and reads
    // return null.
    return true;
  }
  
  @Override
  public String getMetaData()
  {
    File file = remoteSave();
    if ( file == null )
      return null;
    // An existing file gives "1;" followed by its path, and a missing one gives "0;" and the path.
    // Null means storage is not mounted.
    return (file.exists() ? "1" : "0") + ";" + file.toString();
  }
  
  public File remoteSave()
  {
    final boolean mounted = 
          Environment.getExternalStorageState()
                     .equals( Environment.MEDIA_MOUNTED );
    if ( !mounted )
      return null;
    final File folderSavePath  = new File(Environment.getExternalStorageDirectory(), "ZaldeLix/Cut the Rope Magic");
    // mkdirs runs on every call. If the folder can't be made, the following write or read fails
    // and returns false or null.
    folderSavePath.mkdirs();
    return new File( folderSavePath, "ctrm.zsf" );
  }
  
  // 32-byte AES key for the save file; placeholder value
  byte key[] = new byte[32];
  {
    for ( int i = 0; i < key.length; i++ )
      key[i] = 0;
  }
  
  @Override
  protected boolean writeToSlot( final int slot, final Map<String, Object> data )
  {
    final File file = remoteSave();
    if ( file == null )
      return false;
    BufferedOutputStream buffered = null;
    try
    {
      final Object[] allobjects = new Object[SLOTS];
      // Indexed by slot number. A slot outside 0..SLOTS-1 throws here, and the write returns
      // false.
      allobjects[slot] = data;
      
      // keep the other slots as they are stored now
      for ( int i = 0; i < SLOTS; i++ )
      {
        if ( i != slot )
          allobjects[i] = readFromSlot( i );
        
        // A missing file or unreadable slot becomes an empty map, so the file always holds exactly
        // SLOTS objects, which the skipping in readFromSlot depends on.
        if ( allobjects[i] == null )
          allobjects[i] = new TreeMap<String, Object>();
      }
      
      final ByteArrayOutputStream byteos = new ByteArrayOutputStream();
      final ObjectOutputStream os = new ObjectOutputStream( byteos );
      
      for ( Object item : allobjects )
        os.writeObject( item );
      
      ByteArrayInputStream bais = new ByteArrayInputStream( byteos.toByteArray() );
      // written beside the save and put in its place once whole, so a failed write keeps the old one
      final File temp = new File( file.getPath() + ".tmp" );
      buffered = new BufferedOutputStream( new FileOutputStream( temp ) );
      
      // The algorithm name and key must match readFromSlot, or later reads fail and return null.
      Cipher cipher = Cipher.getInstance( "AES" );
      Key keyspec = new SecretKeySpec( key, "AES" );
      
      cipher.init( Cipher.ENCRYPT_MODE, keyspec );
      crypt( bais, buffered, cipher );
      
      // The file stream is closed before the rename so all encrypted bytes are written; the rename
      // result is the write's result.
      os.close();
      bais.close();
      buffered.close();
      return temp.renameTo( file );
      
    }
    catch ( Exception e )
    {
      e.printStackTrace();
      return false;
    }
    finally
    {
      close( buffered );
    }
  }
  
  @Override
  protected Map<String, Object> readFromSlot( final int slot )
  {
    final File file = remoteSave();
    if ( file == null )
      return null;
    BufferedInputStream buffered = null;
    try
    {
      // A missing file throws FileNotFoundException here, which is caught below and returns null.
      buffered = new BufferedInputStream( new FileInputStream( file ) );
      final ByteArrayOutputStream byteos = new ByteArrayOutputStream(); 
      
      Cipher cipher = Cipher.getInstance( "AES" );
      Key keyspec = new SecretKeySpec( key, "AES" );
      cipher.init( Cipher.DECRYPT_MODE, keyspec );
      // The whole file is decrypted into memory first. A wrong key or a damaged file throws here,
      // and the read returns null.
      crypt( buffered, byteos, cipher );
      
      final ByteArrayInputStream ck = new ByteArrayInputStream( byteos.toByteArray() );
      final ObjectInputStream ischeck = new ObjectInputStream( ck )
      {
        // any other class in the file is refused before it is read
        @Override
        protected Class<?> resolveClass( final ObjectStreamClass desc ) throws IOException, ClassNotFoundException
        {
          if ( !SAVE_CLASSES.contains( desc.getName() ) )
            throw new InvalidClassException( desc.getName(), "not a save class" );
          return super.resolveClass( desc );
        }
      };
     
      // Closing the file streams now is fine, since the decrypted bytes already sit in ck.
      buffered.close();
      byteos.close();
      
      // skip the slots stored before the requested one
      for ( int i = slot; i != 0; --i )
        ischeck.readObject();
      
      // Slot 1, for example, skips one object (slot 0) and returns the second. A non-map object in
      // that position fails the cast, and the read returns null.
      final Map<String, Object> result = (Map<String, Object>)ischeck.readObject();
      ischeck.close();
      return result;
      
      
    }
    catch ( Exception e )
    {
      e.printStackTrace();
      return null;
    }
    finally
    {
      close( buffered );
    }
  }

  /**
   * Null streams are ignored and a failing close is only printed, so the finally blocks never
   * throw.
   */
  private static void close( final Closeable stream )
  {
    try
    {
      if ( stream != null )
        stream.close();
    }
    catch ( IOException e )
    {
      e.printStackTrace();
    }
  }

  /**
   * Feeds the input through the cipher one block at a time with update and ends with doFinal. With
   * AES's 16-byte block and 40 input bytes, two reads of 16 go through update. The third read
   * returns 8 and ends the loop, and doFinal processes those 8 bytes.
   */
  public static void crypt(InputStream in, OutputStream out, Cipher cipher) throws IOException, GeneralSecurityException {
      int blockSize = cipher.getBlockSize();
      byte[] buffer = new byte[blockSize];
      int outputSize = cipher.getOutputSize(blockSize);
      byte[] outBuffer = new byte[outputSize];
      int inLength = 0;
      boolean more = true;

      while (more) {
          inLength = in.read(buffer);
          if (inLength == blockSize) {
              int outLength = cipher.update(buffer, 0, blockSize, outBuffer);
              out.write(outBuffer, 0, outLength);
          } else {
              more = false;
          }
      }
      // When input ends on a block boundary, say 32 bytes, the last read returns -1 and doFinal
      // runs with no further input.
      if (inLength > 0) {
          outBuffer = cipher.doFinal(buffer, 0, inLength);
      } else {
          outBuffer = cipher.doFinal();
      }
      out.write(outBuffer);
  }

  @Override
  public void refresh( final int index )
  {
    // Needs a non-null view; the callback runs on the GL thread without reading the file.
    view.queueEvent( new Runnable() {
        public void run()
        {
          delegate.onRefreshed( index, true );
        }});
  }

}
