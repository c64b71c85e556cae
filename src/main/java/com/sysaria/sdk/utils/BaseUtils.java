/*
 * Static helpers for reading streams and files, hashing with MD5, parsing URLs, XML and integers,
 * and turning XOR-masked hex text back into bytes. decode XORs data in place with a repeating key
 * and then passes the result to win. win reads each pair of characters as one hex byte, so the
 * unmasked bytes must be ASCII hex digits. Most helpers catch their own exceptions, print the
 * stack trace and return null, an empty string or 0. fileToBytes instead declares IOException.
 */
package com.sysaria.sdk.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BaseUtils {
    public static final String DB2_KEY = "YOUR_DB2_KEY";

    /**
     * Line breaks are dropped, because readLine strips them and nothing is appended between lines,
     * so "a\nb" becomes "ab". Uses the platform default charset. On a read error it returns
     * whatever was read so far.
     */
    public static String convertStreamToString(InputStream is) {
        /*
         * To convert the InputStream to String we use the
         * BufferedReader.readLine() method. We iterate until the BufferedReader
         * return null which means there's no more data to read. Each line will
         * appended to a StringBuilder and returned as String.
         */
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Overwrites data in place and cycles through key, so with a 3-byte key the fourth byte uses
     * key[0] again. Returns a new array half as long, built by win. If data is not empty and key
     * is empty, the first XOR throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] decode(byte[] data, byte[] key) {
        int j = 0;
        int i = 0;

        while (i < data.length) {
            data[i] = ((byte) (data[i] ^ key[j]));
            j++;
            if (j == key.length) {
                j = 0;
            }
            i++;
        }
        return win(data);
    }

    /**
     * Reads the whole file in 1024-byte chunks. The stream is closed even when a read fails, and
     * the IOException then reaches the caller.
     */
    public static byte[] fileToBytes(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    public static String getFileNameFromUrl(String url) {
        int index = url.lastIndexOf('?');
        String filename = null;

        try {
            if (index > 1) {
                filename = url.substring(url.lastIndexOf('/', index) + 1, index);
            } else {
                filename = url.substring(url.lastIndexOf('/') + 1);
            }
            filename = URLDecoder.decode(filename, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filename;
    }

    /**
     * Each value becomes the char 32 higher, so {33, 66} gives "Ab".
     */
    public static String int2Str(int[] values) {
        StringBuilder builder = new StringBuilder();

        int i = 0;
        while (i < values.length) {
            builder.append((char) (values[i] + 32));
            i++;
        }
        return builder.toString();
    }

    /**
     * Writes each digest byte as two hex digits, high nibble first, so 0x0a gives "0a" and the
     * 16-byte digest gives 32 lowercase characters.
     */
    public static String md5Bytes(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] md5Bytes = md.digest(data);
            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < md5Bytes.length; i++) {
                int val = md5Bytes[i] & 0xff;
                hexValue.append(Integer.toHexString((val & 0xf0) >>> 4));
                hexValue.append(Integer.toHexString(val & 15));
            }
            return hexValue.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null or empty input returns null instead of a hash.
     */
    public static String md5Str(String istr) {
        if (!TextUtils.isEmpty(istr)) {
            try {
                return md5Bytes(istr.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null for an empty url or one without '?'. Each &-separated pair after the first '?'
     * becomes a key. Values are not URL-decoded, a pair without '=' maps to "", and a repeated key
     * keeps its last value, so "a?x=1&y&x=2" gives {"x":"2","y":""}.
     */
    public static JSONObject parseHttpParams(String url) {
        if (!TextUtils.isEmpty(url)) {
            int index = url.indexOf("?");
            if (index > -1) {
                JSONObject obj = new JSONObject();
                String params = url.substring(index + 1);
                String[] paramArray = params.split("&");
                for (int i = 0; i < paramArray.length; i++) {
                    String param = paramArray[i];
                    String[] kv = param.split("=");
                    try {
                        obj.putOpt(kv[0], kv.length > 1 ? kv[1] : "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return obj;
            }
        }
        return null;
    }

    /**
     * Null, empty, non-numeric and out-of-range text all give 0, so a real 0 can't be told apart
     * from a failure.
     */
    public static int parseInt(String intStr) {
        if (!TextUtils.isEmpty(intStr)) {
            try {
                return Integer.parseInt(intStr);
            } catch (NumberFormatException e) {
            }
        }
        return 0;
    }

    /**
     * Walks the whole document and keeps the text of the last element named tag, so
     * "<a><t>1</t><t>2</t></a>" with tag "t" gives "2". Returns "" when the tag is absent, and on
     * a parse error returns what was found before it. tag must not be null.
     */
    public static String parseXmlByTag(String xml, String tag) {
        if (TextUtils.isEmpty(xml)) return "";
        String ret = "";
        try {
            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            xmlPullParser.setInput(new ByteArrayInputStream(xml.getBytes()), "utf-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (tag.equals(xmlPullParser.getName())) {
                        ret = xmlPullParser.nextText();
                    }
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Skips WLength bytes, then reads exactly FLength bytes. Returns null on IOException, and when
     * the file ends before FLength bytes are read.
     */
    public static byte[] readFile(String apkPath, int WLength, int FLength) {
        byte[] apkData = null;
        try {
            InputStream localInputStream = new FileInputStream(apkPath);
            try {
                apkData = new byte[FLength];
                localInputStream.skip(WLength);
                new DataInputStream(localInputStream).readFully(apkData);
            } finally {
                localInputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            apkData = null;
        }
        return apkData;
    }

    /**
     * Reads hexBytes as ASCII hex text, two characters per output byte, so "1f" becomes 0x1f. An
     * odd trailing character is dropped, and a pair that isn't hex makes Integer.decode throw
     * NumberFormatException.
     */
    public static byte[] win(byte[] hexBytes) {
        int i = hexBytes.length / 2;
        byte[] result = new byte[i];
        int j = 0;
        while (j < i) {
            String str = "" + (char) hexBytes[(j * 2)] + (char) hexBytes[(j * 2 + 1)];
            result[j] = ((byte) (Integer.decode("0x" + str)
                    .intValue() & 0xFF));
            j++;
        }
        return result;
    }

    /**
     * Streams the file through the digest in 1024-byte chunks instead of loading it whole, and
     * formats the result the same way as md5Bytes. Any failure, including a missing file, returns
     * null.
     */
    public static String md5File(File file) {
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            FileInputStream in = new FileInputStream(file);
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");
                while ((len = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            StringBuffer hexValue = new StringBuffer();
            byte[] md5Bytes = digest.digest();
            for (int i = 0; i < md5Bytes.length; i++) {
                int val = md5Bytes[i] & 0xff;
                hexValue.append(Integer.toHexString((val & 0xf0) >>> 4));
                hexValue.append(Integer.toHexString(val & 15));
            }
            return hexValue.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
