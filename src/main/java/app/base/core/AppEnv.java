/*
 * Holds one shared snapshot of the app's context, screen size, locale and package version, plus
 * static helpers that reach the system through that context. initCache fills the snapshot and
 * hands the same context and a folder to FileCache, so the helpers that use env.context and every
 * cache path depend on it having run first. The current activity is held only weakly, so the
 * snapshot never keeps a finished activity alive.
 */
package app.base.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * The app's environment: context, current activity, screen, locale and package facts, filled once
 * by initCache.
 */
public class AppEnv {

    /**
     * The single shared instance; the static helpers below read its context.
     */
    public static final AppEnv env = new AppEnv();

    /**
     * Set by AndroidSdk.getConfig(CONFIG_KEY_UUID), which also keeps it in the file cache.
     */
    public static String uuid;

    public Context context;
    public WeakReference<Activity> activity;

    public int screenWidth;
    public int screenHeight;
    public String language;
    public String country;
    public int versionCode;
    public String versionName;
    public String packageName;

    /**
     * Fills the fields from the context and points FileCache at files/&lt;dir&gt;/&lt;subDir&gt;.
     */
    public void initCache(Context context, String dir, String subDir) {
        // Prefers the application context so the long-lived singleton holds no activity; falls
        // back to the given context when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Screen size and locale are read once here and never refreshed, so a later rotation or
        // locale change is not reflected.
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        Locale locale = Locale.getDefault();
        this.language = locale.getLanguage();
        this.country = locale.getCountry();
        this.packageName = this.context.getPackageName();
        try {
            // On failure versionCode stays 0 and versionName null.
            PackageInfo info = this.context.getPackageManager().getPackageInfo(this.packageName, 0);
            this.versionCode = info.versionCode;
            this.versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        FileCache.instance.context = this.context;
        // The folder is not created here; writeCache makes it on the first write.
        FileCache.instance.folder = new File(new File(this.context.getFilesDir(), dir), subDir);
    }

    public static Activity currentActivity() {
        WeakReference<Activity> ref = env.activity;
        // Null when no activity was ever set or it has been collected.
        return ref != null ? ref.get() : null;
    }

    /**
     * Runs at once on the main thread, otherwise posts to it.
     */
    public static void runOnUi(Runnable runnable) {
        // On the main thread the runnable finishes before this returns; from any other thread it
        // runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Opens the store page of pkg; from goes along as the referrer.
     */
    public static void openMarket(String pkg, String from) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg + "&referrer=" + from));
        // Needed because env.context is the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        env.context.startActivity(intent);
    }

    /**
     * Aims intent at pkg and says whether an installed activity of pkg handles it; the package is
     * left set either way.
     */
    public static boolean isAppInstalled(String pkg, Intent intent) {
        // This changes the caller's intent.
        intent.setPackage(pkg);
        return !env.context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static void startIntent(Context context, String url, Intent intent) {
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // A failure to start, such as no app handling the url, is only printed.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) env.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when the service is missing, no network is active, or it is not connected.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
