/*
 * Represents an area node whose son list holds child areas. It exposes the node to an expandable
 * menu through ExpandViewEntity: the area name serves as the parent title and each child's area
 * name as a row title. Only one level of children is read by these methods.
 */
package com.obveria.oto.entity;

import com.android.widget.menu.ExpandViewEntity;

import java.io.Serializable;
import java.util.List;

public class ShopAreaEntity implements ExpandViewEntity, Serializable {
    private static final long serialVersionUID = 1L;
    private String area_id;

    private String area_name;
    private List<ShopAreaEntity> son;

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

    public List<ShopAreaEntity> getSon() {
        return son;
    }

    public void setSon(List<ShopAreaEntity> son) {
        this.son = son;
    }

    @Override
    public String getFatherTitle() {
        return area_name;
    }

    @Override
    public String getSonTitle(int son_position) {
        // son must be non-null and son_position must lie between 0 and getSonCount() minus one, or
        // the list access throws.
        return son.get(son_position).getArea_name();
    }

    @Override
    public int getSonCount() {
        // Treats a missing child list as no children: null gives 0, and a list of three areas
        // gives 3.
        return son == null ? 0 : son.size();
    }

}
