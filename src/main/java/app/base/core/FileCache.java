/*
 * Stores and reads files in one folder, naming each by the given name or by its MD5 hex when
 * hashName is set. Downloads run on taskExecutor's pool, and pending, a concurrent map, marks urls
 * whose task has not finished; DownloadTask and CachedCallbackTask clear it when they end. context
 * and folder come from AppEnv.initCache.
 */
package app.base.core;

import android.content.Context;

import app.support.io.Hashes;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's file store: one folder (set by AppEnv.initCache) holding the config copy, the UUID and
 * cached downloads. A name is used as it is, or hashed (Hashes.hash) when it is a url.
 */
public class FileCache {

    public static final FileCache instance = new FileCache();

    public static final TaskExecutor taskExecutor = new TaskExecutor();

    public Context context;
    public File folder;

    /**
     * Urls whose cache task has not finished yet.
     */
    public final ConcurrentHashMap<String, Boolean> pending = new ConcurrentHashMap<>();

    public interface CacheListener {
        void onFailure(int requestId);

        void onSuccess(int requestId, String path);
    }

    public static class TaskExecutor {
        /**
         * A cached pool creates threads as needed and reuses idle ones, so many downloads can run
         * at once.
         */
        public final ExecutorService executor = Executors.newCachedThreadPool();
    }

    public String filePath(String name, boolean hashName) {
        return new File(folder, hashName ? Hashes.hash(name) : name).getPath();
    }

    /**
     * The file's text, or null when it cannot be read; remove deletes it once read.
     */
    public String readCache(String name, boolean hashName, boolean remove) {
        File file = new File(filePath(name, hashName));
        try {
            // A missing or unreadable file lands in the catch and yields null.
            String s = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            if (remove) {
                // Deleted only after a successful read.
                file.delete();
            }
            return s;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean writeCache(String name, byte[] data, boolean hashName) {
        File file = new File(filePath(name, hashName));
        // Creates the folder on first use; an existing file is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
