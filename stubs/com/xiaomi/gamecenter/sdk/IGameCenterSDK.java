/*
 * Stand-in for the Game Center app's service interface (a binder service of the Xiaomi Game Center
 * app, which can't be had here). Only the anti-addiction query is called.
 */
package com.xiaomi.gamecenter.sdk;

import android.os.RemoteException;

public interface IGameCenterSDK {

    /**
     * The user's anti-addiction info as JSON: "userInfo", "deviceInfo" and "gameInfo" objects,
     * absent while logged out.
     */
    String userAntiInfo() throws RemoteException;
}
