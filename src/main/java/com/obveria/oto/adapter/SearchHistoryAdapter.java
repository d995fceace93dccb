/*
 * ArrayAdapter for saved search words that handles row taps itself. getView sets each row's text
 * and attaches a click listener that captures that row's position and word. setOnItemClick
 * supplies the receiver, which is read at tap time, so it can be set after the list is shown.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.oto.R;

import java.util.List;

/**
 * 搜索历史适配器: the saved search words. A tap on a row goes to the onItemClickLis (not to the
 * list's own item listener), with the row's position and word.
 */
public class SearchHistoryAdapter extends ArrayAdapter<String> {

	private onItemClickLis listener;

	public SearchHistoryAdapter(Context context, List<String> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_search_history, null);
			holder.item_search_history_textview = (TextView) convertView
					.findViewById(R.id.item_search_history_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String word = getItem(position);
		holder.item_search_history_textview.setText(word);
		// Set again on every bind, so a recycled row reports its current position and word, not
		// the ones it had before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no receiver set, taps are ignored.
				if (listener != null) {
					listener.OnItemClick(position, word);
				}
			}
		});
		return convertView;
	}

	public void setOnItemClick(onItemClickLis lis) {
		listener = lis;
	}

	public interface onItemClickLis {
		public void OnItemClick(int position, String str);
	}

	private class ViewHolder {
		private TextView item_search_history_textview;
	}
}
