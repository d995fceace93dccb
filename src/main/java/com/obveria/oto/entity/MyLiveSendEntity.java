/*
 * Holds the form values of one classified post so the edit screen can refill its fields. Each id
 * sits beside its display name (area_id with area_name, son_cate_id with cate_name). The setters
 * change one without the other, so they must be kept in step.
 */
package com.obveria.oto.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One of my own classified posts, loaded back into the post form for editing. message_pic holds the picture URLs.
 */
public class MyLiveSendEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String message_name;
    /**
     * May be null when the post had no pictures in the data; check before iterating.
     */
    private List<String> message_pic;
    private String area_id;
    private String area_name;
    private String c_id;
    private String son_cate_id;
    private String cate_name;
    private String m_desc;
    /**
     * price stays text, so the form can show it as given; parse it before any calculation.
     */
    private String price;
    private String contact;
    /**
     * contact and tel are free strings with no format check here.
     */
    private String tel;

    public String getMessage_name() {
        return message_name;
    }

    public void setMessage_name(String message_name) {
        this.message_name = message_name;
    }

    public List<String> getMessage_pic() {
        return message_pic;
    }

    public void setMessage_pic(List<String> message_pic) {
        this.message_pic = message_pic;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getSon_cate_id() {
        return son_cate_id;
    }

    public void setSon_cate_id(String son_cate_id) {
        this.son_cate_id = son_cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getM_desc() {
        return m_desc;
    }

    public void setM_desc(String m_desc) {
        this.m_desc = m_desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

}
