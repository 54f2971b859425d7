/*
 * Stand-in for the anti-addiction SDK's user bean: the signed-in user as the Game Center service
 * describes them.
 */
package com.xiaomi.gamecenter.sdk.anti.bean;

public class UserInfo {

    private final String fuid;
    private final String openId;
    private final String openSession;
    private String pi;
    private boolean isAdult;
    private boolean isVisitor;

    public UserInfo(String fuid, String openId, String openSession) {
        this.fuid = fuid;
        this.openId = openId;
        this.openSession = openSession;
    }

    public void a(String pi) {
        this.pi = pi;
    }

    public void b(boolean isAdult) {
        this.isAdult = isAdult;
    }

    public void a(boolean isVisitor) {
        this.isVisitor = isVisitor;
    }

    /**
     * @return whether the user is adult
     */
    public boolean e() {
        return isAdult;
    }
}
