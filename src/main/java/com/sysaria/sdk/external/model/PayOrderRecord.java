/*
 * Holds one payment record for PayRequesterImpl.uploadPayRecord, which posts its fields by name,
 * so renaming a field renames its JSON key.
 */
package com.sysaria.sdk.external.model;

/**
 * A channel payment record to upload.
 */
public class PayOrderRecord {
    private int packageId;
    private String orderId;
    private String loginAccount;
    /**
     * Integer rather than int, so an unset or null game id leaves the gameId key out of the posted
     * body, while packageId always goes out, as 0 when never set.
     */
    private Integer gameId;
    private String ysdkType;
    private boolean fromCheck;

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public void setGameId(Integer gameId) {
        this.gameId = gameId;
    }

    public void setYsdkType(String ysdkType) {
        this.ysdkType = ysdkType;
    }

    public void setFromCheck(boolean fromCheck) {
        this.fromCheck = fromCheck;
    }
}
