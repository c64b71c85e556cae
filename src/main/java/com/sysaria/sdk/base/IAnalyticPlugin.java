/*
 * Extends IPlugin, so an analytics plugin is also created, inited and exited with the others.
 */
package com.sysaria.sdk.base;

import java.util.Map;

/**
 * A plugin that reports the SDK's events; data may be null.
 */
public interface IAnalyticPlugin extends IPlugin {

    void trackEvent(String eventId, Map<String, Object> data);
}
