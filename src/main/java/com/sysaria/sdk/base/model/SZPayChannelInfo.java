/*
 * Declares a single int field with a getter and no setter.
 */
package com.sysaria.sdk.base.model;

/**
 * A pay plugin's channel; channelType is sent as the order's pay type (0 unless a plugin sets it).
 */
public class SZPayChannelInfo {
    private int channelType;

    public int getChannelType() {
        return channelType;
    }
}
