/*
 * A mutable bean that SysaRiaSDK.pay hands to the sdk as the same instance. Every field is a
 * String that starts null and is set by plain setters with no checks, so any validation happens
 * wherever the order is read.
 */
package com.sysaria.sdk.base.model;

/**
 * An order the game fills and hands to pay. itemPrice must be numeric text; PayPlugin replaces
 * itemJson with the server's order before a channel plugin pays it.
 */
public class SZOrderInfo {
    private String itemId;
    private String itemName;
    /**
     * Stored only as text. Nothing here parses it, so a bad value fails only where it is read.
     */
    private String itemPrice;
    private String itemOrderId;
    /**
     * Overwritten in place during payment. An instance reused for a second order no longer holds
     * the game's original item JSON.
     */
    private String itemJson;
    /**
     * The role fields mirror SZRoleInfo's, but the server id here is a String while SZRoleInfo's
     * roleServerId is an int.
     */
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String roleLevel;
    private String vipLevel;
    private String partyId;
    private String partyName;
    /**
     * coin, ce and the levels are kept as text like the other fields, not as numbers.
     */
    private String coin;
    private String ce;
    private String extraParams;

    public String getItemId() {
        return itemId;
    }
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
    public String getItemName() {
        return itemName;
    }
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
    public String getItemPrice() {
        return itemPrice;
    }
    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }
    public String getItemOrderId() {
        return itemOrderId;
    }
    public void setItemOrderId(String itemOrderId) {
        this.itemOrderId = itemOrderId;
    }
    public String getItemJson() {
        return itemJson;
    }
    public void setItemJson(String itemJson) {
        // Called by the game and again by the pay flow, so the last write wins.
        this.itemJson = itemJson;
    }
    public String getRoleId() {
        return roleId;
    }
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
    public String getRoleName() {
        return roleName;
    }
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
    public String getServerId() {
        return serverId;
    }
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
    public String getServerName() {
        return serverName;
    }
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
    public String getRoleLevel() {
        return roleLevel;
    }
    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
    public String getVipLevel() {
        return vipLevel;
    }
    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
    public String getPartyId() {
        return partyId;
    }
    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }
    public String getPartyName() {
        return partyName;
    }
    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }
    public String getCoin() {
        return coin;
    }
    public void setCoin(String coin) {
        this.coin = coin;
    }
    public String getCe() {
        return ce;
    }
    public void setCe(String ce) {
        this.ce = ce;
    }
    public String getExtraParams() {
        return extraParams;
    }
    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }
}
