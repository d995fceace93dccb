/*
 * Feeds an indicator view pager with a list of ready-made GridView pages, one per entry. Each tab
 * is the same tab_index_cate layout, and each page is the GridView at that position.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.indicator.view.indicator.IndicatorViewPager;
import com.obveria.oto.R;

import java.util.List;

public class IndexCateViewPagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter{
	private List<GridView> array;
	private Context context;
	public IndexCateViewPagerAdapter(Context context, List<GridView> array){
		this.array=array;
		this.context=context;
	}
	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public View getViewForTab(int position, View convertView, ViewGroup container) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tab_index_cate, container, false);
		}
		return convertView;
	}

	@Override
	public View getViewForPage(int position, View convertView, ViewGroup container) {
		// The prebuilt GridView is returned as is, and convertView is ignored.
		return array.get(position);
	}

}
