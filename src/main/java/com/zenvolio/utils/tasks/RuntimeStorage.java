package com.zenvolio.utils.tasks;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class RuntimeStorage implements IStorage {

  /**
   * Values live only in memory for the life of this instance. Put, get and clear all lock on this map.
   */
  private final Map<String, Object> runtimeStorage = new HashMap<>();

  @Override
  public <T extends Serializable> void putValue(@NonNull String key, T value) {
    synchronized (runtimeStorage) {
      runtimeStorage.put(key, value);
    }
  }

  @Override
  public <T extends Serializable> T getValue(@NonNull String key, Class<T> typeTag) {
    synchronized (runtimeStorage) {
      // The cast is unchecked and typeTag is ignored, so a wrong type shows up as a
      // ClassCastException only where the caller uses the value.
      return (T) runtimeStorage.get(key);
    }
  }

  @Override
  public void clear() {
    synchronized (runtimeStorage) {
      runtimeStorage.clear();
    }
  }
}
