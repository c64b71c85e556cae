package com.tendcloud.tenddata;

import android.content.Context;

/**
 * Stand-in for TalkingData game analytics: remembers the app id it was started with.
 */
public class TalkingDataGA {
    private static String appId;

    public static void init(Context context, String appId, String channelId) {
        // The context and channelId are ignored here, while TalkingData starts its SDK and records
        // the channel.
        TalkingDataGA.appId = appId;
    }

    /**
     * Test hook: the app id init was given (null before init).
     */
    public static String getAppId() {
        return appId;
    }
}
