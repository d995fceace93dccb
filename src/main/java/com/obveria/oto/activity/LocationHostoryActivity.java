/*
 * Shows the device's current address from LocationUtil, above a list of saved locations passed in
 * through the "locations" extra. Tapping the current address just closes the screen without
 * setting a result. Tapping a saved entry returns its latitude, longitude and name with RESULT_OK.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.oto.R;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.Location;
import com.obveria.oto.entity.LocationCacheEntity;
import com.obveria.oto.utils.LocationUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationHostoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private Context context = LocationHostoryActivity.this;

	private TextView location_now_textview;
	private ListView location_listview;
	private List<Location> list = new ArrayList<>();
	private ArrayAdapter<Location> adapter;
	private LocationCacheEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_hostory);
		location_now_textview = (TextView) findViewById(R.id.location_now_textview);
		location_listview = (ListView) findViewById(R.id.location_listview);
		location_listview.setOnItemClickListener(this);
		bindExit();
		this.setHeadName("切换位置");
		LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {

			@Override
			public void OnSuccess(double lng, double lat, String address) {
				location_now_textview.setText(address);
				location_now_textview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LocationHostoryActivity.this.finish();
					}
				});
			}

			@Override
			public void OnFail() {
			}
		}, false);

		entity = (LocationCacheEntity) getIntent().getSerializableExtra("locations");
		// With no extra or a null location list, no adapter is set and the list stays empty.
		if (entity != null) {
			List<Location> lists = entity.getLocations();
			if (lists != null) {
				list.addAll(lists);
				adapter = new ArrayAdapter<Location>(context, R.layout.item_location_textview, list);
				location_listview.setAdapter(adapter);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// position indexes list, which is the adapter's own backing list, so it always points at
		// the tapped entry.
		intent.putExtra("lat", list.get(position).getLat());
		intent.putExtra("lng", list.get(position).getLng());
		intent.putExtra("address", list.get(position).getName());
		setResult(RESULT_OK, intent);
		finish();
	}

}
