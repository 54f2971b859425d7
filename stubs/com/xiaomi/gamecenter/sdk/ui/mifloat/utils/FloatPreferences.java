/*
 * Stand-in for the game center SDK's float-window preferences: the float's last position and the
 * "don't ask again" flag of the hide prompt, kept in SharedPreferences.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class FloatPreferences {

    private static final String NAME = "mifloat";
    private static final String KEY_X = "x";
    private static final String KEY_Y = "y";
    private static final String KEY_SKIP_HIDE_CONFIRM = "skip_hide_confirm";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void savePosition(Context context, MiFloatPosition position) {
        prefs(context).edit().putInt(KEY_X, position.getX()).putInt(KEY_Y, position.getY()).apply();
    }

    /** The saved position, or null if none was saved. */
    public static MiFloatPosition getPosition(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains(KEY_X)) {
            return null;
        }
        MiFloatPosition position = new MiFloatPosition();
        position.setX(prefs.getInt(KEY_X, 0));
        position.setY(prefs.getInt(KEY_Y, 0));
        return position;
    }

    public static boolean isSkipHideConfirm(Context context) {
        return prefs(context).getBoolean(KEY_SKIP_HIDE_CONFIRM, false);
    }

    public static void setSkipHideConfirm(Context context) {
        prefs(context).edit().putBoolean(KEY_SKIP_HIDE_CONFIRM, true).apply();
    }
}
