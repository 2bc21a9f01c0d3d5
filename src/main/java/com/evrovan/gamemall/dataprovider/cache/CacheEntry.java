/*
 * Holds the record for one key in the DiskLruCache: one byte length per value slot, plus the
 * editor and sequence number fields that the cache reads and writes. setLengths parses the lengths
 * from a split journal line, and getLengths turns them back into text. Each value slot i maps to a
 * finished file and a temporary file in the cache directory, both named from the key and the slot
 * index.
 */
package com.evrovan.gamemall.dataprovider.cache;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * CacheEntry代表对象缓存的一个缓存记录
 */
final class CacheEntry {

    /**
     * 该CacheEntry对应的缓存key
     */
    final String key;
    /**
     * 该CacheEntry中各个value的字节长度
     */
    final long[] lengths;
    /**
     * 该CacheEntry所属的LruCache
     */
    final DiskLruCache cache;

    boolean readable;

    /**
     * 针对该CacheEntry的编辑器
     */
    CacheEditor currentEditor;
    /**
     * 更新序号
     */
    long sequenceNumber;

    /**
     * 构造CacheEntry
     *
     * @param key 缓存key
     */
    CacheEntry(DiskLruCache cache, String key) {
        this.cache = cache;
        this.key = key;
        // One length per value slot, so the array size always matches cache.valueCount, which
        // setLengths checks against.
        this.lengths = new long[cache.valueCount];
    }

    /**
     * 设置长度段
     *
     * @param strings 长度表以字符串表示，使用默认空格分隔
     * @throws IOException
     */
    void setLengths(String[] strings) throws IOException {
        // A journal line with the wrong number of fields is rejected before any length is
        // overwritten.
        if (strings.length != cache.valueCount) {
            throw invalidLengths(strings);
        }

        try {
            for (int i = 0; i < strings.length; i++) {
                // If a field fails to parse, earlier slots already hold their new values when the
                // IOException is raised.
                lengths[i] = Long.parseLong(strings[i]);
            }
        } catch (NumberFormatException e) {
            throw invalidLengths(strings);
        }
    }


    /**
     * Throws the IOException itself, so the call never returns normally; the error message holds
     * the whole rejected field list.
     */
    private IOException invalidLengths(String[] strings) throws IOException {
        throw new IOException("unexpected journal line: " + Arrays.toString(strings));
    }


    /**
     * File for finished value i, named key plus "." plus i; for example key "abc" and i 1 give
     * "abc.1".
     */
    public File getCleanFile(int i) {
        return new File(cache.directory, key + "." + i);
    }

    /**
     * Each length is preceded by one space, so lengths {3, 10} give " 3 10", ready to append after
     * the key on a journal line.
     */
    public String getLengths() {
        StringBuilder result = new StringBuilder();
        for (long size : lengths) {
            result.append(' ').append(size);
        }
        return result.toString();
    }

    /**
     * Temporary file for value i while it is being edited; key "abc" and i 1 give "abc.1.tmp".
     */
    public File getDirtyFile(int i) {
        return new File(cache.directory, key + "." + i + ".tmp");
    }
}
