/*
 * Plain holder of a package's pay settings: setters fill the package id, the szPay flag and the
 * payH5 number, and isSzPay reads the flag back, false until it is set.
 */
package com.sysaria.sdk.external.model;

/**
 * The package's pay config: whether the SDK's own platform pays.
 */
public class PayConfig {
    private String packageId;
    private boolean szPay;
    private int payH5;

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public boolean isSzPay() {
        return szPay;
    }

    public void setSzPay(boolean szPay) {
        this.szPay = szPay;
    }

    public void setPayH5(int payH5) {
        this.payH5 = payH5;
    }
}
