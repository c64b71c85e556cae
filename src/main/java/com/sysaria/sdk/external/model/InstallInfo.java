package com.sysaria.sdk.external.model;

/**
 * The first-install report.
 */
public class InstallInfo extends DeviceInfo {
}
