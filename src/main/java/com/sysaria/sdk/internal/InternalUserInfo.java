/*
 * Plain holder of seven strings, each null until its setter runs; channelId and channelExt sit
 * beside the uid, token and username.
 */
package com.sysaria.sdk.internal;

/**
 * The user of a channel login as the server answered it; originalJson is the whole answer.
 */
public class InternalUserInfo {
    private String uid;
    private String token;
    private String username;
    private String ext;
    private String channelExt;
    private String channelId;
    /**
     * The raw reply text kept whole, so values not copied into the other members can still be read
     * from it.
     */
    private String originalJson;

    public void setUid(String uid) {
        this.uid = uid;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public void setExt(String ext) {
        this.ext = ext;
    }
    public void setChannelExt(String channelExt) {
        this.channelExt = channelExt;
    }
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }
}
