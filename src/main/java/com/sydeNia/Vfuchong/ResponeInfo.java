package com.sydeNia.Vfuchong;

/**
 * Has the same four fields as DataJson, but the types are unrelated, so values move between them
 * only field by field.
 */
public class ResponeInfo {
    private String data;
    private String signcode;
    private String callback;
    private String action;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSigncode() {
        return signcode;
    }

    public void setSigncode(String signcode) {
        this.signcode = signcode;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Prints all four fields, and a null field shows as null inside the quotes.
     */
    @Override
    public String toString() {
        return "ResponeInfo{" +
                "data='" + data + '\'' +
                ", signcode='" + signcode + '\'' +
                ", callback='" + callback + '\'' +
                ", action='" + action + '\'' +
                '}';
    }
}
