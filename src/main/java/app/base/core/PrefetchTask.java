/*
 * A DownloadTask with no listener and request id 0, so it only fills the cache.
 */
package app.base.core;

/**
 * A download nobody waits for: cacheUrl(url) has already returned the path.
 */
public class PrefetchTask extends DownloadTask {

    public PrefetchTask(FileCache cache, String url, boolean hashName) {
        super(cache, url, hashName, null, 0, cache.filePath(url, hashName));
    }
}
