/*
 * Holds one group-buy package shown on a shop's detail page: its id, title, category, picture, and
 * original and current prices. All of these are strings with no computation between them.
 */
package com.obveria.oto.entity;

import java.io.Serializable;

/**
 * 首页详情套餐
 */
public class ShopDetailGoodEntity implements Serializable {
    private String group_id;
    private String group_name;// 套餐标题
    /**
     * Both prices stay as text, so any comparison or discount between before_prive and now_price
     * needs parsing by the caller.
     */
    private String before_prive;// 原价
    private String now_price;// 现价
    private String group_cate;// 团购商品分类
    private String group_pic;


    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getBefore_prive() {
        return before_prive;
    }

    public void setBefore_prive(String before_prive) {
        this.before_prive = before_prive;
    }

    public String getNow_price() {
        return now_price;
    }

    public void setNow_price(String now_price) {
        this.now_price = now_price;
    }

    public String getGroup_cate() {
        return group_cate;
    }

    public void setGroup_cate(String group_cate) {
        this.group_cate = group_cate;
    }

    public String getGroup_pic() {
        return group_pic;
    }

    public void setGroup_pic(String group_pic) {
        this.group_pic = group_pic;
    }

}
