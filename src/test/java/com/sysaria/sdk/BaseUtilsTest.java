/*
 * Checks BaseUtils URL handling. A query key with no "=" maps to an empty string, and a slash
 * inside the query does not change the file name taken from the path. It runs under Robolectric
 * because JSONObject comes from the Android framework.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;

import com.sysaria.sdk.utils.BaseUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseUtilsTest {

    @Test
    public void queryFlagsAndSlashesInTheQuery() throws Exception {
        JSONObject params = BaseUtils.parseHttpParams("http://host/page?qq=123&debug");
        assertEquals("123", params.getString("qq"));
        assertEquals("", params.getString("debug"));
        assertEquals("game.apk", BaseUtils.getFileNameFromUrl("http://host/dl/game.apk?from=a/b"));
    }
}
