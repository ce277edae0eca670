/*
 * Key-value store for Serializable values, read back typed by a class tag, and emptied by clear.
 */
package com.zenvolio.utils.tasks;

import android.support.annotation.NonNull;

import java.io.Serializable;

public interface IStorage {

  <T extends Serializable> void putValue(@NonNull String key, T value);

  <T extends Serializable> T getValue(@NonNull String key, Class<T> typeTag );

  void clear();

}
