/*
 * Holds one slide of the index slider with its type, picture, description and target id.
 */
package com.obveria.oto.entity;

import java.io.Serializable;

/**
 * One slide of the index slider. type tells the target: 1 group, 2 coupon, 3 place, 4 hotel,
 * 5 web page (top_desc is its URL), 6 takeout shop; goods_id is the target id.
 */
public class SilderImageEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Defaults to 0, which matches none of the listed targets, so a slide whose type was never set
     * falls through every branch.
     */
    private int type;
    private String top_pic;
    /**
     * top_desc holds text for most types but the page address for type 5, so read it according to
     * type.
     */
    private String top_desc;
    private String goods_id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTop_pic() {
        return top_pic;
    }

    public void setTop_pic(String top_pic) {
        this.top_pic = top_pic;
    }

    public String getTop_desc() {
        return top_desc;
    }

    public void setTop_desc(String top_desc) {
        this.top_desc = top_desc;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

}
