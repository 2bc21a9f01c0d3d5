/*
 * Stores and reads bitmaps on a DiskLruCache, one compressed image per key under value index 0. A
 * failed open leaves diskCache null, after which getBitmap returns null and put does nothing.
 */
package com.evrovan.gamemall.dataprovider.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evrovan.gamemall.common.AppLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片磁盘缓存: bitmaps kept on a DiskLruCache, one compressed image per key.
 */
public class ImageDiskCache {
    private static final String TAG = ImageDiskCache.class.getSimpleName();
    /**
     * A different value makes DiskLruCache.open reject the existing journal and delete the
     * directory's contents.
     */
    private static final int APP_VERSION = 1;
    private static final int VALUE_COUNT = 1;
    private static final int IO_BUFFER_SIZE = 8 * 1024;

    private DiskLruCache diskCache;
    private final Bitmap.CompressFormat compressFormat;
    private final int compressQuality;

    /**
     * @param cacheDir the directory of the images
     * @param maxSize  the most bytes the images may take
     */
    public ImageDiskCache(Context context, String cacheDir, int maxSize,
                          Bitmap.CompressFormat compressFormat, int quality) {
        this.compressFormat = compressFormat;
        this.compressQuality = quality;
        try {
            diskCache = DiskLruCache.open(new File(cacheDir), APP_VERSION, VALUE_COUNT, maxSize);
        } catch (IOException e) {
            AppLog.error(TAG, "open disk cache failed: " + e);
        }
    }

    /**
     * The cached image, or null when there is none.
     */
    public Bitmap getBitmap(String key) {
        if (diskCache == null) {
            return null;
        }
        CacheSnapshot snapshot = null;
        try {
            // Null when the key is absent, not yet committed, or one of its files has gone.
            snapshot = diskCache.get(key);
            if (snapshot == null) {
                return null;
            }
            // The result can still be null if the stored bytes don't decode as an image.
            return BitmapFactory.decodeStream(new BufferedInputStream(snapshot.getInputStream(0), IO_BUFFER_SIZE));
        } catch (IOException e) {
            AppLog.error(TAG, "read " + key + " failed: " + e);
            return null;
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
    }

    public void put(String key, Bitmap bitmap) {
        if (diskCache == null) {
            return;
        }
        CacheEditor editor = null;
        try {
            // Null while another edit of the same key is open; this put is then dropped.
            editor = diskCache.edit(key);
            if (editor == null) {
                return;
            }
            OutputStream out = new BufferedOutputStream(editor.newOutputStream(0), IO_BUFFER_SIZE);
            boolean written;
            try {
                written = bitmap.compress(compressFormat, compressQuality, out);
            } finally {
                // Closed before commit so the buffered bytes reach the file whose length the cache
                // then records.
                out.close();
            }
            if (written) {
                editor.commit();
                // flush trims the cache back under maxSize by evicting least recently used
                // entries, then writes out the journal.
                diskCache.flush();
            } else {
                editor.abort();
            }
        } catch (IOException e) {
            AppLog.error(TAG, "write " + key + " failed: " + e);
            // editor is still null if edit itself threw; an error from the abort is ignored.
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
