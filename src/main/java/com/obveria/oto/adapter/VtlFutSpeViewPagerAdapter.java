/*
 * Supplies an indicator view pager with one page per supplied GridView and one tab view per page.
 * The page count follows the list size, and each page is the caller's GridView instance itself.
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

public class VtlFutSpeViewPagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter{

    private List<GridView> array;
    private Context context;

    public VtlFutSpeViewPagerAdapter(Context context,List<GridView> array) {
        this.array = array;
        this.context = context;
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // Every tab is inflated from the same layout, and position is not used, so all tabs look
        // the same. A recycled tab view is returned as is.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tab_index_cate, container, false);
        }
        return convertView;
    }

    @Override
    public View getViewForPage(int position, View convertView, ViewGroup container) {
        // Returns the same GridView object for a position every time and ignores convertView.
        return array.get(position);
    }
}
