/*
 * Carries the one app id string that the plugin reads from its third-party config to start
 * TalkingData analytics.
 */
package com.sysaria.sdk.thirdplugin;

public class LUDASHIConfig {
    private String td_appId;
    public String getTd_appId() {return td_appId;}
}
