/*
 * Supplies ExoPlayer data sources that serve media from a disk cache under the app's cache
 * directory, fetch misses over HTTP and write what they fetch back into that cache. The
 * constructor builds one upstream factory with a bandwidth meter and the app-name user agent. Each
 * createDataSource call wraps a fresh upstream source in a CacheDataSource over the shared
 * SimpleCache for cachefilename.
 */
package helper;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.welnetix.icent.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CacheDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final DefaultDataSourceFactory defaultDatasourceFactory;
    private final long maxFileSize, maxCacheSize;
    private String cachefilename;
    /**
     * Static and keyed by absolute folder path. Entries are only added, never removed.
     */
    private static final Map<String, SimpleCache> caches = new HashMap<>();

    /**
     * Synchronized so that two threads cannot both miss and create a second cache for one folder.
     * maxCacheSize matters only on the first call for a folder, and later calls get the existing
     * cache with its original limit.
     */
    private static synchronized SimpleCache getCache(File dir, long maxCacheSize) {
        String key = dir.getAbsolutePath();
        SimpleCache cache = caches.get(key);
        if (cache == null) {
            cache = new SimpleCache(dir, new LeastRecentlyUsedCacheEvictor(maxCacheSize));
            caches.put(key, cache);
        }
        return cache;
    }

    public CacheDataSourceFactory(Context context, long maxCacheSize, long maxFileSize, String cachefilename) {
        super();
        this.context = context;
        this.maxCacheSize = maxCacheSize;
        this.maxFileSize = maxFileSize;
        this.cachefilename=cachefilename;
        String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        defaultDatasourceFactory = new  DefaultDataSourceFactory( this.context,
                bandwidthMeter, new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
    }

    @Override
    public DataSource createDataSource() {
        // SimpleCache allows only one instance per folder at a time, so one instance per
        // cache folder is kept and shared by every call with the same cachefilename.
        SimpleCache simpleCache = getCache(new File(context.getCacheDir(), cachefilename), maxCacheSize);
        // Cached data is written in pieces of at most maxFileSize bytes. FLAG_BLOCK_ON_CACHE waits
        // while another reader holds the same cached range, and FLAG_IGNORE_CACHE_ON_ERROR reads
        // straight from upstream after a cache error.
        return new CacheDataSource(simpleCache, defaultDatasourceFactory.createDataSource(),
                new FileDataSource(), new CacheDataSink(simpleCache, maxFileSize),
                CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
    }
}
