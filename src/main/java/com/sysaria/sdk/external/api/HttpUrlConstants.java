/*
 * Global mutable registry of backend endpoints. The four bases start empty and the endpoint fields
 * start null. After resetUrl, each endpoint is a base plus a fixed path: account and password
 * calls on COMM_BASE_URL, reports on COMM_BOSS_URL, and payment on COMM_PAY_URL.
 */
package com.sysaria.sdk.external.api;

/**
 * The backend's addresses. The four base URLs come from the common config; resetUrl derives every
 * endpoint from them, so it must run after they are assigned.
 */
public class HttpUrlConstants {
    /**
     * Empty rather than null, so resetUrl run before the bases are assigned yields bare paths like
     * "/account/login" instead of "null/account/login".
     */
    public static String COMM_BASE_URL = "";
    public static String COMM_PAY_URL = "";
    public static String COMM_BOSS_URL = "";
    /**
     * resetUrl derives no endpoint from this base.
     */
    public static String COMM_H5_URL = "";

    /** Server (package) config. */
    public static String SERVER_CONFIG_URL;
    public static String ACCOUNT_LOGIN_URL;
    public static String ACCOUNT_REGISTER_URL;
    /** Login with a channel or third-platform account. */
    public static String CHANNEL_LOGIN_URL;
    public static String ACCOUNT_INFO_URL;
    public static String CHANGE_PASSWORD_URL;
    /** Sends the SMS code for a password reset to the account's bound phone. */
    public static String RESET_PASSWORD_CODE_URL;
    public static String RESET_PASSWORD_URL;
    public static String BIND_PHONE_CODE_URL;
    public static String BIND_PHONE_URL;
    public static String UNBIND_PHONE_CODE_URL;
    public static String UNBIND_PHONE_URL;

    public static String INIT_REPORT_URL;
    public static String INSTALL_REPORT_URL;
    public static String ROLE_REPORT_URL;
    public static String ONLINE_TIME_URL;

    public static String PAY_CONFIG_URL;
    public static String CREATE_ORDER_URL;
    /** Uploads a channel payment record. */
    public static String PAY_RECORD_URL;
    /** Google Pay reports a purchase here when no order handed it a notify URL. */
    public static String PAY_NOTIFY_URL;

    /**
     * Plain concatenation with no separator handling, so a base ending in a slash gives a doubled
     * slash before each path. The endpoints are snapshots, so this must run again whenever a base
     * changes.
     */
    public static void resetUrl() {
        SERVER_CONFIG_URL = COMM_BASE_URL + "/server/config";
        ACCOUNT_LOGIN_URL = COMM_BASE_URL + "/account/login";
        ACCOUNT_REGISTER_URL = COMM_BASE_URL + "/account/register";
        CHANNEL_LOGIN_URL = COMM_BASE_URL + "/account/channelLogin";
        ACCOUNT_INFO_URL = COMM_BASE_URL + "/account/info";
        CHANGE_PASSWORD_URL = COMM_BASE_URL + "/password/change";
        RESET_PASSWORD_CODE_URL = COMM_BASE_URL + "/password/resetCode";
        RESET_PASSWORD_URL = COMM_BASE_URL + "/password/reset";
        BIND_PHONE_CODE_URL = COMM_BASE_URL + "/phone/bindCode";
        BIND_PHONE_URL = COMM_BASE_URL + "/phone/bind";
        UNBIND_PHONE_CODE_URL = COMM_BASE_URL + "/phone/unbindCode";
        UNBIND_PHONE_URL = COMM_BASE_URL + "/phone/unbind";

        // Reporting endpoints are built on COMM_BOSS_URL, not the account base.
        INIT_REPORT_URL = COMM_BOSS_URL + "/init";
        INSTALL_REPORT_URL = COMM_BOSS_URL + "/install";
        ROLE_REPORT_URL = COMM_BOSS_URL + "/role";
        ONLINE_TIME_URL = COMM_BOSS_URL + "/online";

        // Payment endpoints are built on COMM_PAY_URL.
        PAY_CONFIG_URL = COMM_PAY_URL + "/config";
        CREATE_ORDER_URL = COMM_PAY_URL + "/order/create";
        PAY_RECORD_URL = COMM_PAY_URL + "/order/record";
        PAY_NOTIFY_URL = COMM_PAY_URL + "/notify";
    }
}
