/*
 * Holds a shop category for the two-level category menu. It gives cat_name as the menu title and
 * the son list as sub-entries, the same way LiveCateEntity does, but keeps cat_img instead of
 * cat_pic.
 */
package com.obveria.oto.entity;

import com.android.widget.menu.ExpandViewEntity;
import java.io.Serializable;
import java.util.List;

/**
 * Shop category, also a node of the category menu. son holds its sub-categories.
 */
public class ShopCateEntity implements ExpandViewEntity, Serializable {
    private static final long serialVersionUID = 1L;
    private String cat_id;
    private String cat_name;
    private String cat_img;
    private List<ShopCateEntity> son;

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

    public String getCat_img() {
        return cat_img;
    }

    public void setCat_img(String cat_img) {
        this.cat_img = cat_img;
    }

    public List<ShopCateEntity> getSon() {
        return son;
    }

    public void setSon(List<ShopCateEntity> son) {
        this.son = son;
    }

    @Override
    public String getFatherTitle() {
        return cat_name;
    }

    @Override
    public String getSonTitle(int son_position) {
        // Needs son to be non-null and son_position below getSonCount, or the list call throws.
        return son.get(son_position).getCat_name();
    }

    @Override
    public int getSonCount() {
        // A null son list counts as zero children, so the entry is a leaf.
        return son == null ? 0 : son.size();
    }

}
