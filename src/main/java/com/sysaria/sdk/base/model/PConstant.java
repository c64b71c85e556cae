package com.sysaria.sdk.base.model;

/**
 * 常量类
 */
public class PConstant {
}
