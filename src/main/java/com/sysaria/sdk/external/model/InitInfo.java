package com.sysaria.sdk.external.model;

/**
 * The SDK init report.
 */
public class InitInfo extends DeviceInfo {
}
