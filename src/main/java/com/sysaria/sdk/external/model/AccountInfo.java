package com.sysaria.sdk.external.model;

/**
 * Request for an account's info.
 */
public class AccountInfo {
}
