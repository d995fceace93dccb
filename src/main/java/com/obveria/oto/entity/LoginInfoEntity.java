/*
 * Stores a signed-in user's profile fields exactly as received, all as strings. Being
 * Serializable, the record can be cached or passed in an Intent. Nothing here checks or converts
 * the values, so every field may be null or empty. u_id and session_key are kept as plain text
 * beside the profile fields.
 */
package com.obveria.oto.entity;

import java.io.Serializable;

/**
 * The user record the backend returns after a sign-in.
 */
public class LoginInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String u_id;
    private String session_key;
    private String user_name;
    private String user_nickname;
    /**
     * pay_point is text, so any arithmetic or comparison must parse it and handle null or
     * non-numeric values.
     */
    private String pay_point;
    /**
     * sex is whatever string was received; this class does not map it to a label.
     */
    private String sex;
    private String user_address;
    private String user_tel;
    private String id_card;
    /**
     * user_pic and background are stored as strings only; nothing here loads or checks them.
     */
    private String user_pic;
    private String background;
    private String hobbies;
    private String mood;

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getSession_key() {
        return session_key;
    }

    public void setSession_key(String session_key) {
        this.session_key = session_key;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getPay_point() {
        return pay_point;
    }

    public void setPay_point(String pay_point) {
        this.pay_point = pay_point;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public String getUser_tel() {
        return user_tel;
    }

    public void setUser_tel(String user_tel) {
        this.user_tel = user_tel;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getHobbies() {
        return hobbies;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

}
