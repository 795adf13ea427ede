/*
 * Plain data holder for one item in FirstArrangementData's elements list: dates, text fields and
 * one int, each with a bare getter and setter. Nothing is validated, converted or copied, so
 * reference fields read null and sort reads 0 until set.
 */
package com.cyvovex.onlApplication.entity;

import java.util.Date;

public class FirstInnerArrangementData {
    /**
     * begin_date and end_date are independent. Nothing here ensures that begin_date comes before
     * end_date or that either is non-null, so any time-window check is up to the reader.
     */
    private Date begin_date;
    /**
     * Date is mutable and the accessors hand out the stored reference, so modifying a returned
     * Date alters this object; this applies to all four Date fields.
     */
    private Date crt_date;
    private String crt_teller;
    private String element_flag;
    private String element_name;
    private String element_status;
    private String element_subtitle;
    private Date end_date;
    private String icon_center;
    private String icon_url;
    private String id;
    /**
     * This is a String, not a boolean, and its text passes through untouched, so callers decide
     * how to read it.
     */
    private String is_login;
    private Date last_date;
    private String last_teller;
    /**
     * link_type and link_url are stored side by side with no check that they agree; interpreting
     * them is left to callers.
     */
    private String link_type;
    private String link_url;
    /**
     * This is a primitive int, so an unset value reads 0 and cannot be told apart from an explicit
     * 0.
     */
    private int sort;
    private String system_type;

    public Date getBegin_date() {
        return begin_date;
    }

    public Date getCrt_date() {
        return crt_date;
    }

    public String getCrt_teller() {
        return crt_teller;
    }

    public String getElement_flag() {
        return element_flag;
    }

    public String getElement_name() {
        return element_name;
    }

    public String getElement_status() {
        return element_status;
    }

    public String getElement_subtitle() {
        return element_subtitle;
    }

    public Date getEnd_date() {
        return end_date;
    }

    public String getIcon_center() {
        return icon_center;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getId() {
        return id;
    }

    public String getIs_login() {
        return is_login;
    }

    public Date getLast_date() {
        return last_date;
    }

    public String getLast_teller() {
        return last_teller;
    }

    public String getLink_type() {
        return link_type;
    }

    public String getLink_url() {
        return link_url;
    }

    public int getSort() {
        return sort;
    }

    public String getSystem_type() {
        return system_type;
    }

    public void setBegin_date(Date begin_date) {
        this.begin_date = begin_date;
    }

    public void setCrt_date(Date crt_date) {
        this.crt_date = crt_date;
    }

    public void setCrt_teller(String crt_teller) {
        this.crt_teller = crt_teller;
    }

    public void setElement_flag(String element_flag) {
        this.element_flag = element_flag;
    }

    public void setElement_name(String element_name) {
        this.element_name = element_name;
    }

    public void setElement_status(String element_status) {
        this.element_status = element_status;
    }

    public void setElement_subtitle(String element_subtitle) {
        this.element_subtitle = element_subtitle;
    }

    public void setEnd_date(Date end_date) {
        this.end_date = end_date;
    }

    public void setIcon_center(String icon_center) {
        this.icon_center = icon_center;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_login(String is_login) {
        this.is_login = is_login;
    }

    public void setLast_date(Date last_date) {
        this.last_date = last_date;
    }

    public void setLast_teller(String last_teller) {
        this.last_teller = last_teller;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSystem_type(String system_type) {
        this.system_type = system_type;
    }
}
