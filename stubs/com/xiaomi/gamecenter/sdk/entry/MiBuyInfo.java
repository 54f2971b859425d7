/*
 * Stand-in for the game center SDK's order description handed to MiCommplatform.miUniPay.
 */
package com.xiaomi.gamecenter.sdk.entry;

/**
 * Only setters here; the game center SDK's MiBuyInfo also has getters.
 */
public class MiBuyInfo {

    private String cpUserInfo;
    private String cpOrderId;
    private String productCode;
    private int count;

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
