/*
 * Holds one shared static flag; it starts false and nothing here changes it.
 */
package com.xiaomi.gamecenter.sdk.anti;

public class MiAntiConstants {

    /**
     * Set once the Game Center service's anti state changed and the SDK carries on the
     * anti-addiction itself.
     */
    public static boolean b = false;
}
