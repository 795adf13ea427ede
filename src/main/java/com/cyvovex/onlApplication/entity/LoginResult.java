/*
 * Holds five String values from a login result with plain getters and setters. expireDate is kept
 * as text and never parsed here.
 */
package com.cyvovex.onlApplication.entity;

public class LoginResult {
    /**
     * The field name is capitalised, so the setter's lower-case parameter does not shadow it and
     * the assignment needs no this.
     */
    private String Authorization;
    private String expireDate;
    private String phone;
    private String realname_leve;
    private String user_id;

    public String getAuthorization() {
        return Authorization;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getPhone() {
        return phone;
    }

    public String getRealname_leve() {
        return realname_leve;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAuthorization(String authorization) {
        Authorization = authorization;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealname_leve(String realname_leve) {
        this.realname_leve = realname_leve;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
