// Replacement for the filter-menu library's ExpandView, written for this app's calls.
package com.android.widget.menu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down of one filter tab: a list of entries and, beside it, the sub-entries of the
 * chosen entry. Picks are passed to the ExpandTabView that shows it.
 */
public class ExpandView<T extends ExpandViewEntity> extends LinearLayout {
	final String title;
	final int iconRes;
	ExpandTabView tabView;
	int tabIndex;
	private List<T> data = new ArrayList<T>();
	private int father = -1;
	private final TitleAdapter fatherAdapter = new TitleAdapter(true);
	private final TitleAdapter sonAdapter = new TitleAdapter(false);
	private final ListView sonList;

	public ExpandView(Context context, AttributeSet attrs) {
		this(context, "", 0);
	}

	public ExpandView(Context context, String title, int iconRes) {
		super(context);
		this.title = title;
		this.iconRes = iconRes;
		setBackgroundColor(Color.WHITE);
		setClickable(true); // taps beside the lists must not close the menu
		ListView fatherList = new ListView(context);
		fatherList.setAdapter(fatherAdapter);
		fatherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				father = position;
				boolean hasSons = data.get(position).getSonCount() > 0;
				sonList.setVisibility(hasSons ? VISIBLE : GONE);
				fatherAdapter.notifyDataSetChanged();
				sonAdapter.notifyDataSetChanged();
				tabView.onFatherPicked(tabIndex, position, data.get(position).getFatherTitle(), !hasSons);
			}
		});
		sonList = new ListView(context);
		sonList.setBackgroundColor(Color.parseColor("#F4F4F4"));
		sonList.setAdapter(sonAdapter);
		sonList.setVisibility(GONE);
		sonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tabView.onSonPicked(tabIndex, father, position, data.get(father).getSonTitle(position));
			}
		});
		addView(fatherList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(sonList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	/** Shows these entries; the list is kept, so call again after changing it. */
	public void setData(List<T> list) {
		data = list;
		father = -1;
		sonList.setVisibility(GONE);
		fatherAdapter.notifyDataSetChanged();
		sonAdapter.notifyDataSetChanged();
	}

	/** Rows of entry titles (fathers) or of the chosen entry's sub-entry titles (sons). */
	private class TitleAdapter extends BaseAdapter {
		private final boolean fathers;

		TitleAdapter(boolean fathers) {
			this.fathers = fathers;
		}

		@Override
		public int getCount() {
			if (fathers) {
				return data.size();
			}
			return father < 0 || father >= data.size() ? 0 : data.get(father).getSonCount();
		}

		@Override
		public Object getItem(int position) {
			return fathers ? data.get(position).getFatherTitle() : data.get(father).getSonTitle(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView row = (TextView) convertView;
			if (row == null) {
				row = new TextView(parent.getContext());
				int pad = (int) (12 * getResources().getDisplayMetrics().density);
				row.setPadding(pad, pad, pad, pad);
				row.setGravity(Gravity.CENTER_VERTICAL);
			}
			row.setText((String) getItem(position));
			boolean chosen = fathers && position == father;
			row.setTextColor(chosen ? Color.parseColor("#FF6600") : Color.DKGRAY);
			row.setBackgroundColor(chosen ? Color.parseColor("#F4F4F4") : Color.TRANSPARENT);
			return row;
		}
	}
}
