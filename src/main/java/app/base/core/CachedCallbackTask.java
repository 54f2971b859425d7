/*
 * Reports an already cached file to the listener without downloading, after clearing url from the
 * cache's pending map.
 */
package app.base.core;

/**
 * Answers a cacheUrl request whose file is already cached.
 */
public class CachedCallbackTask implements Runnable {

    private final FileCache cache;
    private final String url;
    private final FileCache.CacheListener listener;
    private final int requestId;
    private final String filePath;

    public CachedCallbackTask(FileCache cache, String url, FileCache.CacheListener listener, int requestId, String filePath) {
        this.cache = cache;
        this.url = url;
        this.listener = listener;
        this.requestId = requestId;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        // Cleared before the callback, so the listener already sees the url as no longer in
        // flight.
        cache.pending.remove(url);
        listener.onSuccess(requestId, filePath);
    }
}
