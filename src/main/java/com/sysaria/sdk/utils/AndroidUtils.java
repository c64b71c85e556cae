/*
 * Checks phone, account and password input against fixed patterns and reads this app's version
 * from PackageManager. Every check returns false for null. The version readers fall back to "" or
 * 0 when the package lookup fails.
 */
package com.sysaria.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验与应用信息工具
 */
public class AndroidUtils {

    /**
     * 大陆手机号：11位数字，1开头，第二位3-9
     */
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 注册/找回密码账号：6-20位字母或数字（生成的账号如 AD12345678）
     */
    private static final Pattern USERNAME = Pattern.compile("^[A-Za-z0-9]{6,20}$");
    /**
     * 登录账号：4-20位字母、数字或下划线，比注册规则宽，账号是否存在由服务器判断
     */
    private static final Pattern LOGIN_USERNAME = Pattern.compile("^[A-Za-z0-9_]{4,20}$");
    /**
     * 密码：6-20位字母或数字（生成的密码如 AB123456）
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,20}$");

    /**
     * "13812345678" matches; "12812345678" fails on its second digit and "1381234567" on its
     * length.
     */
    public static boolean checkChinaPhoneValid(String phone) {
        return phone != null && CHINA_PHONE.matcher(phone).matches();
    }

    /**
     * Wider than checkUsernameValid: "ab_1" passes here, as four characters with an underscore
     * allowed, but fails registration, which needs six letters or digits.
     */
    public static boolean checkLoginUsernameValid(String username) {
        return username != null && LOGIN_USERNAME.matcher(username).matches();
    }

    public static boolean checkUsernameValid(String username) {
        return username != null && USERNAME.matcher(username).matches();
    }

    public static boolean checkPasswordValid(String password) {
        // Same rule as registration usernames: "abc123" passes, while "abc12!" and "abc12" fail.
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * 应用的 versionName，取不到时为 ""
     */
    public static String getVersionCName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 应用的 versionCode，取不到时为 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the stack trace goes to standard error and both version readers
            // take their fallback.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 首字母大写，其余不变："ludashi" 得 "Ludashi"，"SZ" 不变
     */
    public static String toUpperCaseFirstOne(String s) {
        // TextUtils.isEmpty covers null too, so null comes back as null and "" as "".
        if (TextUtils.isEmpty(s) || Character.isUpperCase(s.charAt(0))) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
