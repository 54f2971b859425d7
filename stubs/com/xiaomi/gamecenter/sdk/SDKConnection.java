/*
 * Stand-in for the game center SDK's connection to the Game Center app's service, which can't be
 * had here. With no service set it gives null (not connected); only a test's own call sets one.
 */
package com.xiaomi.gamecenter.sdk;

public class SDKConnection {

    private static IGameCenterSDK service;

    public static void setService(IGameCenterSDK gameCenterService) {
        service = gameCenterService;
    }

    /**
     * @param connect whether to connect if not connected; there is nothing to connect to here
     * @return the connected service, or null
     */
    public static IGameCenterSDK b(boolean connect) {
        return service;
    }
}
