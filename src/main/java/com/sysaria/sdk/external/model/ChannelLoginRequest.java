/*
 * Adds the channel, server, uid, token and ext fields to the DeviceInfo fields; it has setters
 * only, so its values are never read back through this class.
 */
package com.sysaria.sdk.external.model;

/**
 * Login with the uid and token of a channel or third-platform account.
 */
public class ChannelLoginRequest extends DeviceInfo {
    private String channel;
    /**
     * An int here, while CreateRoleRequest keeps serverId as text; 0 when unset.
     */
    private int serverId;
    private String uid;
    private String ext;
    private String token;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
