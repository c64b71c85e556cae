/*
 * Numbers the pages from 1 to 12 in declaration order, so getType() equals ordinal() + 1; e.g.
 * LOGIN_LAYOUT gives 2.
 */
package com.sysaria.sdk.external.dialog;

/**
 * The pages UserCenterDialog can show; getType() keys its template cache.
 */
public enum DialogTemplateType {
    USER_CENTER_LAYOUT(1),
    LOGIN_LAYOUT(2),
    REGISTER_LAYOUT(3),
    FORGET_PASSWORD_LAYOUT(4),
    CHANGE_PASSWORD_LAYOUT(5),
    BIND_PHONE(6),
    BIND_PHONE_INFO(7),
    SET_SMS_PWD(8),
    UNBIND_PHONE(9),
    GET_SMS_PWD(10),
    SWITCH_ACCOUNT(11),
    REAL_NAME_AUTH_INFO(12);

    private final int type;

    DialogTemplateType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
