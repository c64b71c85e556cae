/*
 * Lists are returned by reference, so callers add plugins straight into pluginList and
 * payPluginList. Replacing a name list through its setter does not touch pluginList, so whoever
 * fills both must keep them index-aligned.
 */
package com.sysaria.sdk.config;

import com.sysaria.sdk.base.IPayPlugin;
import com.sysaria.sdk.base.IPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * The plugins the settings name. pluginNameList (raw names such as "LUDASHI"), pluginClassNameList
 * and pluginList stay index-aligned; payPluginNameList holds simple class names ("LUDASHIPlugin").
 * SZBaseConfigHelper fills the name lists, SZSDKHelper the plugin lists.
 */
public class SZSDKConfig {
    private List<String> payPluginNameList = new ArrayList<>();
    private List<String> pluginNameList = new ArrayList<>();
    private List<String> pluginClassNameList = new ArrayList<>();
    /**
     * Final, unlike the name lists, so references handed out by getPluginList stay live for the
     * life of the config.
     */
    private final List<IPlugin> pluginList = new ArrayList<>();
    private final List<IPayPlugin> payPluginList = new ArrayList<>();

    public List<String> getPayPluginNameList() {
        return payPluginNameList;
    }
    public List<String> getPluginNameList() {
        return pluginNameList;
    }
    public List<String> getPluginClassNameList() {
        return pluginClassNameList;
    }
    public List<IPlugin> getPluginList() {
        return pluginList;
    }
    public List<IPayPlugin> getPayPluginList() {
        return payPluginList;
    }

    /**
     * Index of the raw name in pluginNameList, usable on getPluginList; -1 when absent.
     */
    public int getPluginIndexByName(String pluginName) {
        // An exact, case-sensitive equals match. With names ["LUDASHI", "X"], "LUDASHI" gives 0
        // and "ludashi" gives -1. For duplicate names the first index wins.
        return pluginNameList.indexOf(pluginName);
    }

    public void setPayPluginNameList(List<String> payPluginNameList) {
        this.payPluginNameList = payPluginNameList;
    }
    public void setPluginNameList(List<String> pluginNameList) {
        this.pluginNameList = pluginNameList;
    }
    public void setPluginClassNameList(List<String> pluginClassNameList) {
        this.pluginClassNameList = pluginClassNameList;
    }
}
