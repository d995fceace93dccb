/*
 * Serializable record of one group-buy purchase. Every field is a raw string except code_array,
 * which is a list of strings. None of the accessors converts, checks or derives a value, so each
 * field is null until its setter runs. Status-like fields such as is_pay, is_result and status are
 * kept exactly as received.
 */
package com.obveria.oto.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的团购Entity
 */
public class MyGroupEntity implements Serializable {


    /**
     * A fixed version id keeps data serialized before fields are added still readable, and fields
     * added later deserialize as null.
     */
    private static final long serialVersionUID = 1L;
    private String group_pic;
    private String group_name;
    private String group_id;
    /**
     * grab_price and now_price are stored separately, and neither is computed from the other or
     * from grab_num.
     */
    private String grab_price;
    private String grab_num;
    private String score;
    private String order_id;
    private String group_desc;
    private String group_brief;
    private String add_time;
    /**
     * is_pay and is_result are stored without interpretation, so each caller decides which string
     * counts as paid or finished.
     */
    private String is_pay;
    private String is_result;
    private String group_url;
    private String group_pass;
    private String group_end_time;
    /**
     * Serializing this entity writes the list and its strings. The field stays null unless
     * setCode_array is called.
     */
    private ArrayList<String> code_array;
    private String status;
    private String shop_id;
    private String now_price;

    public String getNow_price() {
        return now_price;
    }

    public void setNow_price(String now_price) {
        this.now_price = now_price;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this entity.
     */
    public ArrayList<String> getCode_array() {
        return code_array;
    }

    /**
     * Stores the given list reference, so later changes made by the caller are visible through
     * getCode_array.
     */
    public void setCode_array(ArrayList<String> code_array) {
        this.code_array = code_array;
    }

    public String getGroup_url() {
        return group_url;
    }

    public void setGroup_url(String group_url) {
        this.group_url = group_url;
    }

    public String getGroup_end_time() {
        return group_end_time;
    }

    public void setGroup_end_time(String group_end_time) {
        this.group_end_time = group_end_time;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getGroup_pic() {
        return group_pic;
    }

    public void setGroup_pic(String group_pic) {
        this.group_pic = group_pic;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGrab_price() {
        return grab_price;
    }

    public void setGrab_price(String grab_price) {
        this.grab_price = grab_price;
    }

    public String getGrab_num() {
        return grab_num;
    }

    public void setGrab_num(String grab_num) {
        this.grab_num = grab_num;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getIs_result() {
        return is_result;
    }

    public void setIs_result(String is_result) {
        this.is_result = is_result;
    }

    public String getGroup_brief() {
        return group_brief;
    }

    public void setGroup_brief(String group_brief) {
        this.group_brief = group_brief;
    }

    public String getGroup_desc() {
        return group_desc;
    }

    public void setGroup_desc(String group_desc) {
        this.group_desc = group_desc;
    }

    public String getGroup_pass() {
        return group_pass;
    }

    public void setGroup_pass(String group_pass) {
        this.group_pass = group_pass;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    /**
     * Returns status exactly as set, and no value is mapped to a label here.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns score as a string and does not parse it into a number.
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

}
