/*
 * Declares only a setter, so the stored order JSON has no getter in this class.
 */
package com.sysaria.sdk.base.model;

/**
 * Result of a channel payment: the order JSON the payment was made with.
 */
public class SZOrderResultInfo {
    private String orderInfoJson;

    public void setOrderInfoJson(String orderInfoJson) {
        this.orderInfoJson = orderInfoJson;
    }
}
