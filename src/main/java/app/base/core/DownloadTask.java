/*
 * Fetches url with the SDK's shared HTTP client, writes the body through FileCache.writeCache,
 * then clears url from pending and reports the outcome to the listener.
 */
package app.base.core;

import com.android.client.AndroidSdk;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads url into the cache (under filePath(url, hashName)) and tells the listener, if any.
 */
public class DownloadTask implements Runnable {

    private final FileCache cache;
    private final String url;
    private final boolean hashName;
    private final FileCache.CacheListener listener;
    private final int requestId;
    private final String filePath;

    public DownloadTask(FileCache cache, String url, boolean hashName, FileCache.CacheListener listener, int requestId, String filePath) {
        this.cache = cache;
        this.url = url;
        this.hashName = hashName;
        this.listener = listener;
        this.requestId = requestId;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        boolean saved = false;
        // Try-with-resources closes the response; saved stays false on a non-2xx status, a network
        // error or a failed write.
        try (Response resp = AndroidSdk.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            saved = resp.isSuccessful() && cache.writeCache(url, resp.body().bytes(), hashName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every path, failures included, so the url never stays marked pending.
        cache.pending.remove(url);
        // PrefetchTask passes null, so prefetches end here.
        if (listener == null) {
            return;
        }
        if (saved) {
            listener.onSuccess(requestId, filePath);
        } else {
            listener.onFailure(requestId);
        }
    }
}
