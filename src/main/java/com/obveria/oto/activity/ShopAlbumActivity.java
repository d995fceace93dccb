/*
 * Shows a shop's pictures, passed in by the caller, in a grid and opens a full-size pager when one
 * is tapped. onCreate inflates the layout and finds the grid. initInfo then copies the intent's
 * list into the field list. The adapter and the click handler both read that list, so grid
 * positions and the pager's URL order match one to one.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.album.ImagePagerActivity;
import com.obveria.oto.R;
import com.obveria.oto.adapter.ShopAlbumAdapter;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.PicEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家相册: the shop's pictures in a grid (extra "SHOP_ALBUM", a list of PicEntity); a tap shows
 * them full size from the tapped one.
 */
public class ShopAlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private Context context = this;
	private GridView shop_album_gridview;
	private ShopAlbumAdapter adapter;
	/**
	 * Owned by this screen and shared with the adapter. It starts empty, so a missing extra still
	 * gives a valid, empty grid.
	 */
	private List<PicEntity> list = new ArrayList<PicEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_album);
		initView();
		initInfo();
	}

	private void initView() {
		shop_album_gridview = (GridView) findViewById(R.id.shop_album_gridview);
	}

	@SuppressWarnings("unchecked")
	private void initInfo() {
		bindExit();
		setHeadName("商家相册");
		// The cast is unchecked because the extra comes back as a Serializable. A null extra
		// leaves the list empty.
		List<PicEntity> pics = (List<PicEntity>) getIntent().getSerializableExtra("SHOP_ALBUM");
		if (pics != null) {
			list.addAll(pics);
		}
		adapter = new ShopAlbumAdapter(context, list);
		shop_album_gridview.setAdapter(adapter);
		shop_album_gridview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The URL list is rebuilt from the whole album on every tap, in grid order, so position
		// selects the tapped picture. For example, tapping the third cell passes position 2.
		ArrayList<String> urls = new ArrayList<String>();
		for (PicEntity pic : list) {
			urls.add(pic.getPic());
		}
		Intent intent = new Intent(context, ImagePagerActivity.class);
		Bundle bundle = new Bundle();
		// The pager is opened with deletion turned off.
		bundle.putBoolean("canDelete", false);
		bundle.putStringArrayList("dataList", urls);
		bundle.putInt("position", position);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
