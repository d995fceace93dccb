/*
 * Supplies item_review_dish as the row layout to the stock ArrayAdapter, whose default getView
 * fills it from each DishEntity's toString.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.obveria.oto.R;
import com.obveria.oto.entity.DishEntity;

import java.util.List;

/**
 * 
 *（点评菜品适配器）
 */

public class ReviewDishAdapter extends ArrayAdapter<DishEntity>{

	public ReviewDishAdapter(Context context,List<DishEntity> objects) {
		super(context, R.layout.item_review_dish, objects);
	}

}
