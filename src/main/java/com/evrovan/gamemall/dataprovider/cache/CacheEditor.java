package com.evrovan.gamemall.dataprovider.cache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Edits the values of a single cache entry.
 */
public final class CacheEditor {
	final CacheEntry entry;
	final DiskLruCache cache;
	final boolean[] written;
	boolean hasErrors;
	private boolean closed;

	CacheEditor(DiskLruCache c, CacheEntry e) {
		cache = c;
		entry = e;
		// written stays null for an entry that is already readable. newOutputStream then never marks
		// an index.
		written = e.readable ? null : new boolean[c.valueCount];
	}

	public OutputStream newOutputStream(int index) {
		synchronized (cache) {
			// Only the editor currently registered on the entry may open streams.
			if (entry.currentEditor != this) {
				throw new IllegalStateException();
			}
			if (!entry.readable) {
				written[index] = true;
			}
			File dirtyFile = entry.getDirtyFile(index);
			FileOutputStream outputStream;
			try {
				// If opening fails, the cache directory is recreated and the open is tried once
				// more.
				outputStream = new FileOutputStream(dirtyFile);
			} catch (FileNotFoundException e) {
				// Attempt to recreate the cache directory.
				cache.directory.mkdirs();
				try {
					outputStream = new FileOutputStream(dirtyFile);
				} catch (FileNotFoundException e2) {
					// We are unable to recover. Silently eat the writes.
					return DiskLruCache.NULL_OUTPUT_STREAM;
				}
			}
			return new FaultHidingOutputStream(this, outputStream);
		}
	}
	
	public void commit() throws IOException {
		// When hasErrors is set, the edit is completed as failed and the entry is removed.
		// Otherwise it is completed as successful.
		if (hasErrors) {
			cache.completeEdit(this, false);
			cache.remove(entry.key); // The previous entry is stale.
		} else {
			cache.completeEdit(this, true);
		}
		closed = true;
	}

	public void abort() throws IOException {
		// Completes the edit as failed.
		cache.completeEdit(this, false);
	}
}
