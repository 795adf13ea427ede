package com.cyvovex.onlApplication.entity;

import java.io.Serializable;

/**
 * The page address handed to the web view screens as the "deliverData" extra.
 */
public class DeliverData implements Serializable {
    /**
     * Serializable so it can travel as an Intent extra; it stays null until setLinkUrl is called.
     */
    private String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
