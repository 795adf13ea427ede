/*
 * Top-level container pairing a head string with a body list of FirstArrangementData sections.
 * Each section in turn holds its own FirstInnerArrangementData list.
 */
package com.cyvovex.onlApplication.entity;

import java.util.List;

public class FrontDataType {
    private List<FirstArrangementData> body;
    private String head;

    public List<FirstArrangementData> getBody() {
        return body;
    }

    public String getHead() {
        return head;
    }

    public void setBody(List<FirstArrangementData> body) {
        this.body = body;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
