/*
 * Holds a category id and a display name, both plain strings.
 */
package com.obveria.oto.entity;

import java.io.Serializable;

/**
 * Takeout dish category of a shop; count is the number of its dishes in the cart (local only).
 */
public class DishCate implements Serializable {
    private static final long serialVersionUID = 1L;
    private String cat_id;
    private String cat_name;
    /**
     * Starts at 0 and changes only through setCount, which stores any value unchecked.
     */
    private int count;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
