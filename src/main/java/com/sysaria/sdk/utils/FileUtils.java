/*
 * One helper that picks B, KB, MB or GB by comparing the size against powers of 1024.
 */
package com.sysaria.sdk.utils;

import java.text.DecimalFormat;

public class FileUtils {

    /**
     * 字节数转为带单位的文本：512 得 "512B"，1536 得 "1.50KB"，依次为 KB、MB、GB
     */
    public static String FormatFileSizeSuffix(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // The bounds are strict, so exactly 1024 gives "1.00KB"; the two decimals use the default
        // locale's separator.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
