/*
 * Holds a table-booking category that appears in the category menu as a plain entry.
 */
package com.obveria.oto.entity;

import com.android.widget.menu.ExpandViewEntity;
import java.io.Serializable;

/**
 * Category of the table booking list, a menu entry without sub-categories.
 */
public class PlaceCateEntity implements ExpandViewEntity, Serializable {
    private static final long serialVersionUID = 1L;
    private String cat_id;
    private String cat_name;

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

    @Override
    public String getFatherTitle() {
        return cat_name;
    }

    @Override
    public String getSonTitle(int son_position) {
        // Never has children, so this is null and getSonCount is 0.
        return null;
    }

    @Override
    public int getSonCount() {
        return 0;
    }

}
