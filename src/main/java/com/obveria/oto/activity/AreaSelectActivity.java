/*
 * Lets the user drill down through a tree of shop areas and returns the chosen leaf area as the
 * "area" result extra. The list starts from an "area" intent extra when one is present. Otherwise
 * it is read from cache, and TabAddressHandrler falls back to HTTP when the cache fails. cates is
 * the one list the adapter shows, and each level replaces its contents in place.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.data.cache.DataFormType;
import com.obveria.data.cache.OnGetCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.LiveSelectAreaAdapter;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.ShopAreaEntity;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private Context context = this;
	
	/**=================控件==============**/
	private ListView live_cate_listview;
	/**=================适配器============**/
	private LiveSelectAreaAdapter adapter;
	//操作
	private TabAddressHandrler hand = new TabAddressHandrler();
	//地址信息
	private ArrayList<ShopAreaEntity> cates = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_cate_list);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		live_cate_listview = (ListView)findViewById(R.id.live_cate_listview);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.area_select);
		adapter = new LiveSelectAreaAdapter(context, cates);
		live_cate_listview.setAdapter(adapter);
		@SuppressWarnings("unchecked")
		ArrayList<ShopAreaEntity> lists = (ArrayList<ShopAreaEntity>)getIntent().getSerializableExtra("area");
		// A missing extra starts a cache read whose callbacks land in hand; HTTP is requested only
		// if the cache fails.
		if (lists == null) 
			AppAction.getInstance().getShopAddress(context, DataFormType.CACHE,hand);
		else
			cates.addAll(lists);
	}

	private void initLis() {
		live_cate_listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShopAreaEntity area = cates.get(position);
		// An area with children replaces the list with them. One whose son list is null or empty
		// is the final choice and goes back with RESULT_OK.
		if (area.getSon() != null && area.getSon().size() > 0) {
			// The list is emptied and the adapter told, then refilled with the children and
			// notified again so the new level is drawn.
			cates.clear();
			adapter.notifyDataSetInvalidated();
			cates.addAll(area.getSon());
			adapter.notifyDataSetChanged();
		}else {
			Intent data = new Intent();
			data.putExtra("area", area);
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	/**
	 * Serves both sources: cache and HTTP successes both go to initData, and a cache failure at
	 * once requests the same data over HTTP with this same handler.
	 */
	private class TabAddressHandrler extends HttpResponseHandler implements OnGetCacheLis{

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			initData(baseJson);
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			AppAction.getInstance().getShopAddress(context, DataFormType.HTTP, hand);
		}
		
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			initData(baseJson);
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			ToastUtil.Show(context, e);
		}
	}
	
	private void initData(BaseJsonEntity baseJson) {
		List<ShopAreaEntity> areas = FastJsonUtils.getObjectsList(baseJson.getObj(), ShopAreaEntity.class);
		// A null or empty result leaves the current list as it is rather than blanking it.
		if (areas != null && areas.size() > 0){
			cates.clear();
			adapter.notifyDataSetInvalidated();
			cates.addAll(areas);
			adapter.notifyDataSetChanged();
		}
	}
}
