/*
 * Holds one lazily built Picasso for the app, with a shared LRU memory cache, an OkHttp3
 * downloader with a 64 MB disk cache, and a video request handler. getPicasso and with build it on
 * first use, and initAsync builds it early on the thread pool. clearCache does nothing until the
 * first build.
 */
package com.ixberel.media17.picasso;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.modules.common.utils.ThreadPool;
import com.ixberel.media17.modules.loadimage.LoadImageUtils;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

@Deprecated
public class Media17Picasso {

    private static Picasso picasso;
    private static LruCache memoryCache;

    public static void clearCache() {
        if (memoryCache != null)
            memoryCache.clear();
    }

    public static Picasso getPicasso() {
        initialize();
        return picasso;
    }

    public static Picasso with() {
        return getPicasso();
    }

    public static void initAsync() {
        ThreadPool.getExecutor().execute(() -> initialize());
    }

    /**
     * Synchronized so that a getPicasso call racing initAsync waits for the one build instead of
     * making a second instance.
     */
    private static synchronized void initialize() {
        if (picasso == null) {
            // The size is in megabytes, so 20 becomes 20*1024*1024 = 20971520 bytes, and the log
            // line below reports the same MB value.
            int cacheSize = LoadImageUtils.INSTANCE.getMaxCacheSize();
            if (memoryCache == null)
                memoryCache = new LruCache(cacheSize * 1024 * 1024);

            Picasso.Builder builder = new Picasso.Builder(Story17Application.getGlobalApplication());

            builder.downloader(new OkHttp3Downloader(Story17Application.getGlobalApplication(),
                    (long) 64 * 1024 * 1024));

            builder.memoryCache(memoryCache);
            builder.addRequestHandler(new VideoRequestHandler());
            picasso = builder.build();
            LogDog.instance.info("Image Cache Size=" + cacheSize + " MB");
        }
    }
}
