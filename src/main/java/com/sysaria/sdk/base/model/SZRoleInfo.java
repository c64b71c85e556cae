/*
 * A mutable bean the game fills for SysaRiaSDK.updateRoleInfo, which passes the same instance to
 * the sdk and to every LUDASHIPlugin. Unlike SZOrderInfo, the server id is an int.
 */
package com.sysaria.sdk.base.model;

/**
 * The game's role, filled by the game and reported through updateRoleInfo. type selects the report:
 * 1, 2 and 3 set the role type sent to the server, 4 its create type.
 */
public class SZRoleInfo {
    /**
     * An int, so an unset id reads as 0, not null.
     */
    private int roleServerId;
    /**
     * Starts at 0, which is none of the values 1 to 4 that the reporting distinguishes, so the
     * game must set it before reporting.
     */
    private int type;
    /**
     * The String fields start null and are sent as they were set.
     */
    private String roleId;
    private String roleName;
    private String serverName;
    private String roleLevel;
    private String vipLevel;
    private String partyId;
    private String partyName;
    private String coin;
    private String ce;

    public int getRoleServerId() {
        return roleServerId;
    }
    public void setRoleServerId(int roleServerId) {
        this.roleServerId = roleServerId;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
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
}
