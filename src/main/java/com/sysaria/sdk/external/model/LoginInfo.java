/*
 * Adds the order fields to DeviceInfo: the item, price, pay type, buying role and an extra-params
 * string, all with setters only. Money and levels are text, so a price of 6 goes out as "6";
 * payType is the only int and is 0 when unset.
 */
package com.sysaria.sdk.external.model;

/**
 * The create-order request: the item, its price and the role that buys it.
 */
public class LoginInfo extends DeviceInfo {
    private String price;
    private String channel;
    private String orderId;
    private String uid;
    private int payType;
    private String itemName;
    private String itemId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String roleLevel;
    private String vipLevel;
    private String partyId;
    private String partyName;
    private String coin;
    private String ce;
    /**
     * One text field for whatever extra data the caller packs in.
     */
    private String extraParams;

    /**
     * The game id as a number; stored as DeviceInfo's text.
     */
    public void setGameId(Integer gameId) {
        // Calls DeviceInfo's String setter: 1024 becomes "1024", and a null Integer becomes the
        // text "null" through String.valueOf(Object).
        setGameId(String.valueOf(gameId));
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setCe(String ce) {
        this.ce = ce;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }
}
