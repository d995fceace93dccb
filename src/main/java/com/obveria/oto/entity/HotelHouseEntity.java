/*
 * Holds a room type with its id, name, description and nightly price. The price stays a string, so
 * any sum or comparison needs the caller to parse it and handle null or non-numeric text. goods_id
 * is the key that separates room types.
 */
package com.obveria.oto.entity;

import java.io.Serializable;

/**
 * One room type of a hotel: goods_cate is its name, goods_desc its description, goods_price the price of a night.
 */
public class HotelHouseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String goods_id;
    private String goods_cate;
    private String goods_desc;
    private String goods_price;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_cate() {
        return goods_cate;
    }

    public void setGoods_cate(String goods_cate) {
        this.goods_cate = goods_cate;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

}
