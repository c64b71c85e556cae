/*
 * Gathers network facts for the SDK: the device's first non-loopback IPv4 address, the first
 * non-loopback hardware address, and the active connection type. The first two walk the interfaces
 * in the order the JVM enumerates them and return the first match. Any exception during that walk
 * is printed and turned into an empty string, so callers never see the failure. The connection
 * type comes from ConnectivityManager and collapses to three fixed strings.
 */
package com.sysaria.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络信息工具
 */
public class NetUtils {

    /**
     * 本机第一个非回环 IPv4 地址，没有时为 ""
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces and their addresses are visited in enumeration order, so on a device with
            // several adapters that order decides the result; IPv6 addresses are passed over
            // rather than returned.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a SocketException from the interface query, ends the search
            // and falls through to the empty result.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 第一个非回环网卡的 MAC 地址（如 "0a:1b:2c:3d:4e:5f"），没有时为 ""
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Loopback interfaces and those reporting no hardware address (null or a
                // zero-length array) are skipped, so the result comes from the first adapter that
                // has one.
                if (ni.isLoopback() || mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // The Formatter treats a negative byte as unsigned, so each byte gives exactly
                    // two lowercase hex digits, e.g. byte -96 becomes "a0".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * "WIFI"、"MOBILE"（其他连接也算移动网络），无网络时为 "NONE"
     */
    public static String getNetWorkTypeStr(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is handled the same way as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any connected type other than Wi-Fi, Ethernet for example, is reported as "MOBILE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
