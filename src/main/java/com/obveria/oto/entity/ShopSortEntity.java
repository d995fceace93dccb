/*
 * Holds a sort choice of the sort menu as a flat entry: getSonCount is always 0 and getSonTitle
 * always null.
 */
package com.obveria.oto.entity;

import com.android.widget.menu.ExpandViewEntity;
import java.io.Serializable;

/**
 * An entry of the sort menu: id is sent to the backend as the order, name is shown.
 */
public class ShopSortEntity implements ExpandViewEntity, Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;

    /**
     * The constructor is the only one, so each entry is built with both its order id and its
     * label.
     */
    public ShopSortEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getFatherTitle() {
        return name;
    }

    @Override
    public String getSonTitle(int son_position) {
        return null;
    }

    @Override
    public int getSonCount() {
        return 0;
    }

}
