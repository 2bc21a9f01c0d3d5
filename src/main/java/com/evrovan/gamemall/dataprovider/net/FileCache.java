/*
 * Keeps download entries keyed by location and starts each one as it is opened, leaving progress,
 * finish and state callbacks to subclasses. On abort or error the default handlers delete the
 * entry's file. release cancels and joins an entry but leaves it in the map, where only
 * removeEntry drops it.
 */
package com.evrovan.gamemall.dataprovider.net;

import android.content.Context;

import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class FileCache
{
  /**
   * Maps each location to its CacheEntry; a second open for the same location replaces the earlier
   * mapping.
   */
  private final Map entries = Collections.synchronizedMap(new HashMap());

  HttpPolicy store = HttpPolicy.create(null);
  private volatile boolean closed = false;

  static final int[] retryDelays = { 15, 30, 60 };

  public FileCache(Context ctx)
  {
  }

  public CacheEntry open(String location, String path)
    throws FileNotFoundException
  {
    CacheEntry entry = createEntry(location, path);
    // The entry is registered before start, so lookups by location made once it runs can find it.
    this.entries.put(location, entry);
    entry.start();

    return entry;
  }

  void closeStore() {
    if ((!this.closed) && (this.store != null)) {
      this.store.close();
      // A fresh policy replaces the closed one, so later users of store still get an instance.
      this.store = HttpPolicy.create(null);
    }
  }

  public void release(CacheEntry entry) {
    if (entry != null) {
      entry.cancelAndJoin();
    }
  }

  public void releaseByKey(String location)
  {
    CacheEntry entry = (CacheEntry)this.entries.get(location);
    release(entry);
  }

  protected CacheEntry createEntry(String location, String path)
    throws FileNotFoundException
  {
    return new CacheEntry(this, location, path);
  }

  public abstract void onProgress(String location, int percent);

  public void deleteOnAbort(String location) {
    CacheEntry entry = (CacheEntry)this.entries.get(location);
    // The location must have been opened here, since otherwise get yields null.
    entry.getFile().delete();
  }

  public void deleteOnError(String location, int code, String message)
  {
    CacheEntry entry = (CacheEntry)this.entries.get(location);
    entry.getFile().delete();
  }

  public abstract void onFinished(String location);

  public boolean isReady()
  {
    return true;
  }

  public abstract void onStateChange(String key, int state, String data);

  public CacheEntry get(String location) {
    return (CacheEntry)this.entries.get(location);
  }

  protected void removeEntry(String location)
  {
    this.entries.remove(location);
  }
}
