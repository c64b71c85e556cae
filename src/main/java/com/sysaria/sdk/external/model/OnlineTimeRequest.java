package com.sysaria.sdk.external.model;

/**
 * The online-time report of this device.
 */
public class OnlineTimeRequest extends DeviceInfo {
}
