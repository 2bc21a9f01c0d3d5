/*
 * The cleanup runs while holding the cache's own monitor, so it cannot interleave with other work
 * synchronized on that cache. A null journal skips it entirely.
 */
package com.evrovan.gamemall.dataprovider.cache;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Trims the cache and rebuilds the journal when needed.
 */
class CacheCleanupCallable implements Callable {
	final DiskLruCache cache;

	CacheCleanupCallable(DiskLruCache c) {
		cache = c;
	}

	public Void cleanupCache() throws IOException {
		synchronized (cache) {
			if (cache.journal == null) {
				return null;
			}
			cache.trimToSize();
			if (cache.shouldRebuildJournal()) {
				cache.rebuildJournal();
				// The redundant-operation count starts again from zero for the newly rebuilt
				// journal.
				cache.redundantOpCount = 0;
			}
		}
		return null;
	}

	@Override
	public Object call() throws IOException {
		return cleanupCache();
	}
}
