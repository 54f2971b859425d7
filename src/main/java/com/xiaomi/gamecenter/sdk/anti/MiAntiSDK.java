/*
 * Stores the user, device and game info and the mode flag passed in through static setters, and
 * drives a repeating heartbeat on the main thread. Starting posts the heartbeat; each run
 * reschedules itself, then runs a check against the shared listener's state, and g() removes the
 * queued run so the loop stops. All state is static, so every caller in the process shares it.
 */
package com.xiaomi.gamecenter.sdk.anti;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.anti.bean.DeviceInfo;
import com.xiaomi.gamecenter.sdk.anti.bean.GameInfo;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;

/**
 * Keeps the user, device and game info the Game Center service gives, and runs the
 * anti-addiction itself once the service's anti state changes.
 */
public class MiAntiSDK {

    static GameInfo gameInfo;
    static DeviceInfo deviceInfo;
    static UserInfo userInfo;
    static boolean isSingleSDK;
    /**
     * Package whose anti-addiction the SDK runs itself.
     */
    static String packageName;
    /**
     * Receives the app's anti states; each heartbeat ends the game once its state forbids play.
     */
    static final AppAntiStateChangeListener listener = new AppAntiStateChangeListener();
    /**
     * Bound to the main looper, so every heartbeat and its check run on the main thread.
     */
    static final Handler handler = new Handler(Looper.getMainLooper());
    static final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            // Re-armed before the check, so g() (run when play has to end) removes it.
            handler.postDelayed(this, AntiStateMonitor.LOOP_INTERVAL_MS);
            // A fresh check task for each run, always given the same listener.
            new AntiStateCheckTask(listener).run();
        }
    };

    public static void a(GameInfo info) {
        gameInfo = info;
    }

    public static void a(DeviceInfo info) {
        deviceInfo = info;
    }

    public static void a(UserInfo info) {
        userInfo = info;
    }

    public static void a(boolean singleSDK) {
        isSingleSDK = singleSDK;
    }

    /**
     * The SDK takes over the anti-addiction of pkg from the Game Center service.
     */
    public static void c(String pkg) {
        Logger.b("MiAntiSDK", "sdk takes over anti of " + pkg);
        packageName = pkg;
    }

    /**
     * Starts the SDK's heartbeat for pkg: a check now, then every five minutes.
     */
    public static void a(String pkg) {
        Logger.b("MiAntiSDK", "start heartbeat of " + pkg);
        // Removing first means repeated starts leave a single heartbeat, not several parallel
        // loops.
        handler.removeCallbacks(heartbeat);
        handler.post(heartbeat);
    }

    /**
     * Runs before anti-addiction ends the process: stops the heartbeat.
     */
    public static void g() {
        Logger.c("MiAntiSDK", "no play time left, ending the game");
        // Removes the run the last heartbeat queued, so no further check follows.
        handler.removeCallbacks(heartbeat);
    }
}
