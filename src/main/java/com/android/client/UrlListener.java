package com.android.client;

/**
 * Answers AndroidSdk.cacheUrl(requestId, url): the cached file's path, or the failure.
 */
public interface UrlListener {

    void onFailure(int requestId);

    void onSuccess(int requestId, String path);
}
