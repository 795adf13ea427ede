/*
 * Plain mutable holder for four strings, apdu, callback, action and title, each reached through
 * its own getter and setter.
 */
package com.sydeNia.Vfuchong;

public class DataInfo {
    private String apdu;
    private String callback;
    private String action;
    private String title;

    public String getApdu() {
        return apdu;
    }

    public void setApdu(String apdu) {
        this.apdu = apdu;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The text is labelled ApduData and lists only apdu, callback and action, each wrapped in
     * single quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "ApduData{" +
                "apdu='" + apdu + '\'' +
                ", callback='" + callback + '\'' +
                ", action='" + action + '\'' +
                '}';
    }
}
