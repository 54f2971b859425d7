/*
 * Stand-in for the game center SDK's pair type (channel.st): two values, read with a() and b().
 * The APK signing check keeps a buffer and its file offset in it.
 */
package com.xiaomi.gamecenter.channel.st;

public class ZipEndRecord {

    private final Object first;
    private final Object second;

    public ZipEndRecord(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public Object a() {
        return first;
    }

    public Object b() {
        return second;
    }
}
