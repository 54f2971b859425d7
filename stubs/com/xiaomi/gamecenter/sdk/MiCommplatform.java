/*
 * Stand-in for the game center SDK's platform entry (Xiaomi sign-in, billing and exit dialog), which
 * needs the Game Center app and its servers. Sign-in signs in a local account; billing takes no money
 * and answers unpaid (-18003); the exit answers 10001 (the player confirmed). Only a test's own call to
 * the static setters changes an answer. Answers are posted to the main thread, as the SDK's screens
 * answer once they close.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {

    private static final MiCommplatform instance = new MiCommplatform();

    private static boolean loginFails = false;
    private static int payCode = -18003;
    private static int exitCode = 10001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MiAccountInfo account;

    public static MiCommplatform getInstance() {
        return instance;
    }

    /** For tests: sign-in fails (and signs the local account out) while set. */
    public static void setLoginFails(boolean fails) {
        loginFails = fails;
    }

    /** For tests: the code billing answers; 0 means paid. */
    public static void setPayCode(int code) {
        payCode = code;
    }

    /** For tests: the code the exit dialog answers. */
    public static void setExitCode(int code) {
        exitCode = code;
    }

    /** The signed-in account, or null before a sign-in. */
    public MiAccountInfo getMiAccountInfo() {
        return account;
    }

    /** The player agreed to the privacy policy: the stand-in collects nothing, so there is nothing to start. */
    public void onUserAgreed(Activity activity) {
    }

    /** Signs in the local account: its uid is made once and kept in the app's preferences. */
    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        if (loginFails) {
            account = null;
        } else {
            SharedPreferences sp = activity.getSharedPreferences("mi_local_account", Context.MODE_PRIVATE);
            String uid = sp.getString("uid", null);
            if (uid == null) {
                uid = String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
                sp.edit().putString("uid", uid).apply();
            }
            account = new MiAccountInfo(uid, "Local player");
        }
        final MiAccountInfo answer = account;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(answer != null ? 0 : -1, answer);
            }
        });
    }

    /**
     * The order in info and the activity are ignored and no screen opens, whereas the real billing
     * opens a payment screen for the given order; the answer is the code that was set when this
     * was called.
     */
    public void miUniPay(Activity activity, MiBuyInfo info, final OnPayProcessListener listener) {
        final int code = payCode;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        final int code = exitCode;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onExit(code);
            }
        });
    }
}
