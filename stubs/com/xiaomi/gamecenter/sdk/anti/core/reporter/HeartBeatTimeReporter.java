/*
 * Stand-in for the anti-addiction SDK's play-time heartbeat reporter. Only its flag is used.
 */
package com.xiaomi.gamecenter.sdk.anti.core.reporter;

public class HeartBeatTimeReporter {

    /**
     * Set once the Game Center service's anti state changed and the SDK's own heartbeat reports
     * the play time.
     */
    public static boolean h;
}
