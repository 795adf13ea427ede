package com.cyvovex.onlApplication.entity;

/**
 * The gateway's reply envelope: a result code ("0000" is success), a message and the payload.
 * Filled by Gson through Retrofit.
 */
public class BaseResponse<T> {
    /**
     * Gson writes the fields directly, so there are no setters. A key missing from the reply
     * leaves its field null.
     */
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
