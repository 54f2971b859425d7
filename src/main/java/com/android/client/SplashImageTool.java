/*
 * Shows a full-screen splash image over an activity and fades it out after a delay. autoSplash
 * records the activity weakly together with the durations and callback, switches the window to
 * immersive full screen, and adds an ImageView loaded from the splash.jpg asset and sized to the
 * real display. Its finally block always starts a one-shot timer, which posts removeRunnable to
 * the UI thread; that fades the image, removes it from its parent, then calls the dismiss
 * listener. All state lives in the one instance from the Singleton enum, so a second autoSplash
 * call replaces the activity, image and callback used by any timer still pending.
 */
package com.android.client;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class SplashImageTool {
    private long splashLastDuration = 2000L;//闪屏停留时间,默认2秒
    private long splashAnimationDuration = 500L;//闪屏渐变退出效果持续默认时间，默认500ms

    /**
     * Held weakly so the pending timer does not keep a finished activity alive; if the activity is
     * gone when the timer fires, nothing is posted and the callback is not called.
     */
    private WeakReference<Activity> activityRef = null;
    private ImageView splashImage = null;

    /**
     * When setup failed before splashImage was assigned, or the image was already removed, this
     * does nothing, so dismissCallback is not called.
     */
    private final Runnable removeRunnable = new Runnable() {
        @Override
        public void run() {
            if (splashImage != null) {
                splashImage.animate()
                        .alpha(0f)
                        .setDuration(splashAnimationDuration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                super.onAnimationEnd(animator);
                                // Cleanup runs in onAnimationEnd, so the image stays in place,
                                // fully transparent, until the fade ends, and the listener is told
                                // only after the view has left the hierarchy.
                                splashImage.setVisibility(View.GONE);
                                ((ViewGroup) splashImage.getParent()).removeView(splashImage);
                                splashImage = null;//置空释放

                                //通知闪屏状态变化
                                if (dismissCallback != null) {
                                    dismissCallback.onDismiss();
                                }
                            }
                        });
            }
        }
    };

    public interface SplashImageListener {
        void onDismiss();
    }

    //闪屏状态变化监听器
    private SplashImageListener dismissCallback = null;

    public static SplashImageTool getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    private SplashImageTool() {
    }

    //返回设备宽高
    private Point getRealScreenEndPoint(Application application) {
        WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        // getRealSize gives the full physical display size, including the areas normally taken by
        // the status and navigation bars, matching the layout flags set in autoSplash.
        display.getRealSize(point);
        return point;
    }

    //启动定时器关闭闪屏
    private void startHideSplash() {
        // Each call creates its own Timer thread. The task runs once after splashLastDuration
        // milliseconds and then ends the thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                //由于timer线程和主线程分离，想要显示视图或对视图进行任何操作，必须在主线程中运行
                Activity activity = activityRef.get();
                if (activity != null) {
                    activity.runOnUiThread(removeRunnable);
                }
            }
        }, splashLastDuration);
    }

    public void autoSplash(final Activity activity, long duration, long animDuration, SplashImageListener callback) {
        activityRef = new WeakReference<>(activity);
        splashLastDuration = duration;
        splashAnimationDuration = animDuration;
        dismissCallback = callback;
        try {
            // A missing splash.jpg asset throws here and skips every window change below, but the
            // finally block still schedules the timer.
            InputStream imageStream = activityRef.get().getAssets().open("splash.jpg");
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
            imageStream.close();

            // 适配底部固定导航栏手机隐藏: 隐藏底部固定导航栏、隐藏状态栏、仅显示底部固定导航栏时点任意处或者侧滑均显示底部导航栏和状态栏、仅显示安全区域
            activityRef.get().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            // 设置沉浸式状态栏和底部固定导航栏
            // Setting bar colors needs API 21 or higher; both bars become fully transparent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activityRef.get().getWindow().setStatusBarColor(Color.TRANSPARENT);
                activityRef.get().getWindow().setNavigationBarColor(Color.TRANSPARENT);
            }
            //设置使用全屏区域
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams params = activityRef.get().getWindow().getAttributes();
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activityRef.get().getWindow().setAttributes(params);
            }
            //隐藏ActionBar操作栏
            ActionBar actionBar = activityRef.get().getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }

            splashImage = new ImageView(activityRef.get());
            splashImage.setImageBitmap(bitmap);
            // FIT_XY stretches the bitmap to exactly the screen size without keeping its aspect
            // ratio.
            splashImage.setScaleType(ImageView.ScaleType.FIT_XY);
            Point point = getRealScreenEndPoint(activityRef.get().getApplication());
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(point.x, point.y);
            activityRef.get().addContentView(splashImage, layoutParams);
        } catch (Throwable t) {
            Log.e("SplashImageTool", "show splash error: ", t);
        } finally {
            //启动定时器关闭闪屏
            startHideSplash();
        }
    }

    public enum Singleton {
        INSTANCE;

        private final SplashImageTool instance;

        /**
         * The enum constant is created once, on first use of Singleton, so every getInstance call
         * returns the same tool.
         */
        Singleton() {
            instance = new SplashImageTool();
        }

        private SplashImageTool getInstance() {
            return instance;
        }
    }
}
