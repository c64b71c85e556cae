/*
 * Adds the account and role fields to the DeviceInfo fields for a role report. Every value, levels
 * and coin included, is kept as text, so level 12 goes out as "12", and a field left unset stays
 * null. The class has setters only.
 */
package com.sysaria.sdk.external.model;

/**
 * Role report: the role created or updated by the game, for the account.
 */
public class CreateRoleRequest extends DeviceInfo {
    /**
     * Links the role to the account that it belongs to.
     */
    private String accountId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String roleLevel;
    private String vipLevel;
    private String ce;
    private String coin;
    private String partyId;
    private String partyName;
    private String roleType;
    /**
     * roleType and createType are free text; nothing in this class limits their values.
     */
    private String createType;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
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

    public void setCe(String ce) {
        this.ce = ce;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setCreateType(String createType) {
        this.createType = createType;
    }
}
