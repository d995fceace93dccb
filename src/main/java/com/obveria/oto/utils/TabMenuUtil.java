/*
 * Turns the backend's area and category lists into the entries that the filter menus show. Each
 * builder makes a fresh list led by an "all" entry. For the two-level trees, each parent is
 * replaced by a new entry whose sub-list starts with its own "all" entry; newArea and newCate
 * build these added entries. The backend's sub-entries are added by reference, not copied.
 */
package com.obveria.oto.utils;

import com.obveria.oto.entity.PlaceCateEntity;
import com.obveria.oto.entity.ShopAreaEntity;
import com.obveria.oto.entity.ShopCateEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the filter menus of the lists from the backend's area and category trees. Each menu
 * starts with an "all" entry of id "0" (the lists' "no filter" value), and each entry with
 * sub-entries starts its sub-list with an "all" entry carrying the parent's id, so picking it
 * filters by the parent.
 */
public class TabMenuUtil {

	/** Id that means "no filter" to the backend. */
	private static final String ALL_ID = "0";

	/**
	 * Area menu: "全部区域", then each area with its sub-areas after a "全部" entry.
	 */
	public static List<ShopAreaEntity> getAreaList(List<ShopAreaEntity> areas) {
		List<ShopAreaEntity> list = new ArrayList<ShopAreaEntity>();
		list.add(newArea(ALL_ID, "全部区域", null));
		// With no data the menu still holds its "all" entry, so the returned list is never empty.
		if (areas == null) {
			return list;
		}
		for (ShopAreaEntity area : areas) {
			List<ShopAreaEntity> son = null;
			// A null or empty son list leaves the new entry with a null son, not a list holding
			// only "全部".
			if (area.getSon() != null && area.getSon().size() > 0) {
				son = new ArrayList<ShopAreaEntity>();
				// The "全部" entry reuses the parent's id, so choosing it filters by the whole
				// parent area.
				son.add(newArea(area.getArea_id(), "全部", null));
				son.addAll(area.getSon());
			}
			// A new entry is added instead of area itself, so the backend's object keeps its own
			// son list.
			list.add(newArea(area.getArea_id(), area.getArea_name(), son));
		}
		return list;
	}

	/**
	 * Category menu: "全部分类", then each category with its sub-categories after a "全部" entry.
	 */
	public static List<ShopCateEntity> getCateList(List<ShopCateEntity> cates) {
		List<ShopCateEntity> list = new ArrayList<ShopCateEntity>();
		list.add(newCate(ALL_ID, "全部分类", null, null));
		if (cates == null) {
			return list;
		}
		for (ShopCateEntity cate : cates) {
			List<ShopCateEntity> son = null;
			if (cate.getSon() != null && cate.getSon().size() > 0) {
				son = new ArrayList<ShopCateEntity>();
				// The category's image is copied to its "全部" entry as well.
				son.add(newCate(cate.getCat_id(), "全部", cate.getCat_img(), null));
				son.addAll(cate.getSon());
			}
			list.add(newCate(cate.getCat_id(), cate.getCat_name(), cate.getCat_img(), son));
		}
		return list;
	}

	/**
	 * Table booking category menu (one level): "全部分类", then the categories.
	 */
	public static List<PlaceCateEntity> getPlaceList(List<PlaceCateEntity> cates) {
		List<PlaceCateEntity> list = new ArrayList<PlaceCateEntity>();
		PlaceCateEntity all = new PlaceCateEntity();
		all.setCat_id(ALL_ID);
		all.setCat_name("全部分类");
		list.add(all);
		if (cates != null) {
			list.addAll(cates);
		}
		return list;
	}

	private static ShopAreaEntity newArea(String id, String name, List<ShopAreaEntity> son) {
		ShopAreaEntity area = new ShopAreaEntity();
		area.setArea_id(id);
		area.setArea_name(name);
		area.setSon(son);
		return area;
	}

	private static ShopCateEntity newCate(String id, String name, String img, List<ShopCateEntity> son) {
		ShopCateEntity cate = new ShopCateEntity();
		cate.setCat_id(id);
		cate.setCat_name(name);
		cate.setCat_img(img);
		cate.setSon(son);
		return cate;
	}
}
