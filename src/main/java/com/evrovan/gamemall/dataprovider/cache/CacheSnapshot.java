/*
 * A read-only view of one cache entry, holding one open InputStream per value slot. Callers read
 * the value streams by index and then call close, which closes all of them together.
 */
package com.evrovan.gamemall.dataprovider.cache;

import java.io.Closeable;
import java.io.InputStream;

/**
 * 缓存的快照，用于读缓存的时候使用
 */
public final class CacheSnapshot implements Closeable {

    private final String key;
    private final long sequenceNumber;
    private final InputStream[] ins;
    private final long[] lengths;
    final DiskLruCache cache;

    CacheSnapshot(DiskLruCache cache, String key, long sequenceNumber,
                  InputStream[] ins, long[] lengths) {
        this.cache = cache;
        this.key = key;
        this.sequenceNumber = sequenceNumber;
        this.ins = ins;
        this.lengths = lengths;
    }

    /**
     * 获取第i个输入流
     *
     * @param i 输入流的索引
     * @return 输入流
     */
    public InputStream getInputStream(int i) {
        // i must be below the number of streams given to the constructor, or the array access
        // throws.
        return ins[i];
    }


    /**
     * 关闭快照，以充分利用资源，注意，不要在再获取输入流
     */
    @Override
    public void close() {
        // Each stream is closed quietly, so one failing close does not stop the rest from being
        // closed.
        for (InputStream in : ins) {
            CacheUtils.closeQuietly(in);
        }
    }
}
