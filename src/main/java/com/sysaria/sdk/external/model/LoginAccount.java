/*
 * Holds the profile part of the login reply: most fields have setters only, phone has both a
 * getter and a setter, and realName and idCardNo have getters only.
 */
package com.sysaria.sdk.external.model;

/**
 * The logged-in user's profile from the login reply.
 */
public class LoginAccount {
    private String nickname;
    private String identityId;
    private String phone;
    /**
     * adult and age are 0 when the reply leaves them out.
     */
    private int adult;
    private int age;
    /** The login reply sets neither the real name nor the id card number. */
    private String realName;
    private String idCardNo;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }
}
