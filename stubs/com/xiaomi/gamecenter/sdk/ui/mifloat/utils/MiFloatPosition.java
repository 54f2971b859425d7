/*
 * Stand-in for the game center SDK's float position: the float's x and y in its root layout, in
 * pixels.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

public class MiFloatPosition {

    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
