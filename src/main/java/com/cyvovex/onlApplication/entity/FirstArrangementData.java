/*
 * Plain data holder for one section: eighteen text, date and number fields plus elements, a list
 * of FirstInnerArrangementData entries, each with a bare getter and setter. No method validates,
 * converts or copies anything, so every reference field reads null and banner_sort reads 0 until a
 * setter fills it.
 */
package com.cyvovex.onlApplication.entity;

import java.util.Date;
import java.util.List;

public class FirstArrangementData {
    private String back_img_url;
    private String banner_flag;
    private String banner_loc;
    private String banner_name;
    /**
     * This is a primitive int, so an unset value reads 0 rather than null and cannot show that it
     * is missing. Any ordering by this field treats unset entries as 0.
     */
    private int banner_sort;
    private String banner_status;
    private String button_url;
    /**
     * Date is mutable and both accessors pass the same reference through, so changing a returned
     * Date changes this object too; the same holds for last_date.
     */
    private Date crt_date;
    private String crt_teller;
    private String css_type;
    /**
     * The setter keeps the caller's list and the getter returns that same list, so edits on either
     * side are shared. It is null when never set, so callers must check before iterating.
     */
    private List<FirstInnerArrangementData> elements;
    /**
     * Kept as text, like is_showname and top_limit. Nothing here turns these into a flag or a
     * number, so readers must parse the text and handle null themselves.
     */
    private String hase_more;
    private String id;
    private String is_showname;
    private Date last_date;
    private String last_teller;
    private String more_url;
    private String remark;
    private String top_limit;

    public String getBack_img_url() {
        return back_img_url;
    }

    public String getBanner_flag() {
        return banner_flag;
    }

    public String getBanner_loc() {
        return banner_loc;
    }

    public String getBanner_name() {
        return banner_name;
    }

    public int getBanner_sort() {
        return banner_sort;
    }

    public String getBanner_status() {
        return banner_status;
    }

    public String getButton_url() {
        return button_url;
    }

    public Date getCrt_date() {
        return crt_date;
    }

    public String getCrt_teller() {
        return crt_teller;
    }

    public String getCss_type() {
        return css_type;
    }

    public List<FirstInnerArrangementData> getElements() {
        return elements;
    }

    public String getHase_more() {
        return hase_more;
    }

    public String getId() {
        return id;
    }

    public String getIs_showname() {
        return is_showname;
    }

    public Date getLast_date() {
        return last_date;
    }

    public String getLast_teller() {
        return last_teller;
    }

    public String getMore_url() {
        return more_url;
    }

    public String getRemark() {
        return remark;
    }

    public String getTop_limit() {
        return top_limit;
    }

    public void setBack_img_url(String back_img_url) {
        this.back_img_url = back_img_url;
    }

    public void setBanner_flag(String banner_flag) {
        this.banner_flag = banner_flag;
    }

    public void setBanner_loc(String banner_loc) {
        this.banner_loc = banner_loc;
    }

    public void setBanner_name(String banner_name) {
        this.banner_name = banner_name;
    }

    public void setBanner_sort(int banner_sort) {
        this.banner_sort = banner_sort;
    }

    public void setBanner_status(String banner_status) {
        this.banner_status = banner_status;
    }

    public void setButton_url(String button_url) {
        this.button_url = button_url;
    }

    public void setCrt_date(Date crt_date) {
        this.crt_date = crt_date;
    }

    public void setCrt_teller(String crt_teller) {
        this.crt_teller = crt_teller;
    }

    public void setCss_type(String css_type) {
        this.css_type = css_type;
    }

    public void setElements(List<FirstInnerArrangementData> elements) {
        this.elements = elements;
    }

    public void setHase_more(String hase_more) {
        this.hase_more = hase_more;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_showname(String is_showname) {
        this.is_showname = is_showname;
    }

    public void setLast_date(Date last_date) {
        this.last_date = last_date;
    }

    public void setLast_teller(String last_teller) {
        this.last_teller = last_teller;
    }

    public void setMore_url(String more_url) {
        this.more_url = more_url;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTop_limit(String top_limit) {
        this.top_limit = top_limit;
    }
}
