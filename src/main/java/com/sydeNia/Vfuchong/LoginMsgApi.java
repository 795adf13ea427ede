/*
 * Supplies the phone, session key and base URL for WebActivity's start address.
 */
package com.sydeNia.Vfuchong;

public interface LoginMsgApi {

    public String getPhone();

    public String getSessionKey();

    public String getUrl();

}
