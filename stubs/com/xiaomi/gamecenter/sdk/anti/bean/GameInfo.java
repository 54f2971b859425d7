/*
 * Stand-in for the anti-addiction SDK's game bean: the game as the Game Center service
 * describes it.
 */
package com.xiaomi.gamecenter.sdk.anti.bean;

public class GameInfo {

    private final String appId;
    private final String pkg;
    private final boolean isForceRealName;
    private final boolean isSingleSDK;

    public GameInfo(String appId, String pkg, boolean isForceRealName, boolean isSingleSDK) {
        this.appId = appId;
        this.pkg = pkg;
        this.isForceRealName = isForceRealName;
        this.isSingleSDK = isSingleSDK;
    }

    /**
     * @return whether the game uses the single (offline) SDK
     */
    public boolean d() {
        return isSingleSDK;
    }
}
