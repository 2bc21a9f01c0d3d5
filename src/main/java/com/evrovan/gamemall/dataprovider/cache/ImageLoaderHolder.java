/*
 * Holds a single Volley ImageLoader whose image cache is kept on disk in an ImageDiskCache. init
 * must run first: it creates the disk cache and then the loader, with this object passed in as the
 * loader's cache. Volley then calls getBitmap and putBitmap, which turn each URL into a key and
 * forward it to the disk cache.
 */
package com.evrovan.gamemall.dataprovider.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;
import com.evrovan.gamemall.dataprovider.request.RequestQueueHolder;

/**
 * 图片加载帮助类，同时也实现 ImageCache。另外，本类中的缓存提供的是磁盘缓存类别，并不是内存缓存
 */
public class ImageLoaderHolder implements ImageLoader.ImageCache {
    /**
     * Created by getInstance on the first call; diskCache and imageLoader stay null until init
     * runs.
     */
    private static ImageLoaderHolder instance;
    private ImageLoader imageLoader;
    private ImageDiskCache diskCache;

    public static ImageLoaderHolder getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHolder();
        }
        return instance;
    }

    /**
     * The key is the decimal text of the URL's hash code; for example the URL "a" has hash code 97
     * and gives the key "97".
     */
    private String toKey(String url) {
        return String.valueOf(url.hashCode());
    }

    @Override
    public Bitmap getBitmap(String url) {
        try {
            return diskCache.getBitmap(toKey(url));
        } catch (NullPointerException e) {
            throw new IllegalStateException("Disk Cache Not initialized");
        }
    }

    /**
     * 初始化磁盘缓存，该方法必须在使用图片加载之前使用，建议在Application中初始化。
     *
     * @param context            上下文
     * @param cacheDir           缓存目录名称
     * @param maxSize            最大缓存大小
     * @param compressFormat     缓存图片格式
     * @param compressQuality    缓存图片质量，0-100中选
     */
    public void init(Context context, String cacheDir, int maxSize,
                     Bitmap.CompressFormat compressFormat, int compressQuality) {
        // The disk cache is set before the ImageLoader is built, so it is ready before Volley can
        // use this object as its cache.
        diskCache = new ImageDiskCache(context, cacheDir, maxSize, compressFormat, compressQuality);
        imageLoader = new ImageLoader(RequestQueueHolder.getRequestQueue(), this);

    }

    /**
     * 缓存图片
     */
    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        try {
            diskCache.put(toKey(url), bitmap);
        } catch (NullPointerException e) {
            throw new IllegalStateException("Disk Cache Not initialized");
        }
    }

    /**
     * Returns null until init has run.
     */
    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
