/*
 * Shows a paged list of places to order from, filtered by three head tabs (category, area, sort),
 * with a map button and a search button. onCreate asks AppAction for the category and area menus
 * from cache and, once a location fix arrives, for the first page of places. A cache miss on a
 * menu falls back to an HTTP request, while a cache miss on the list starts a pull refresh. Tab
 * picks overwrite the cate, area and order strings, and closing the tab reloads with them.
 * NetworkHandler fills the shared list that the adapter shows, and pageUtil moves on only after a
 * non-empty page.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.trinea.android.common.util.ListUtils;
import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.android.widget.menu.ExpandTabView;
import com.android.widget.menu.ExpandView;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.data.cache.DataFormType;
import com.obveria.data.cache.OnGetCacheLis;
import com.obveria.data.cache.OnGetPageCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.IndexShopAdapter;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.PlaceCateEntity;
import com.obveria.oto.entity.ShopAreaEntity;
import com.obveria.oto.entity.ShopItemEntity;
import com.obveria.oto.entity.ShopSortEntity;
import com.obveria.oto.utils.LocationUtil;
import com.obveria.oto.utils.TabMenuUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlaceOrederListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Static and reset to the size of each first page received from HTTP, so a first page of 10
	 * items sets it to 10; onClick passes it to ListUtils.split when handing the list to
	 * MapActivity.
	 */
	public static int PAGE_COUNT = 10;

	private IndexShopAdapter adapter;

	private ImageView map_img;
	private ListView listview;
	/**
	 * Kept so the inner handler classes and anonymous listeners can pass the activity to
	 * AppAction, ToastUtil and Intent.
	 */
	private Context context = this;
	public ExpandTabView shop_head_tab;
	private ExpandView<PlaceCateEntity> typeCate;
	private ExpandView<ShopAreaEntity> typeAddress;
	private ExpandView<ShopSortEntity> typeSort;
	private PullToRefreshListView shop_list_refresh_listview;

	/**
	 * The adapter is built on this same instance, so the handlers clear and refill it in place and
	 * then notify the adapter instead of replacing it.
	 */
	private ArrayList<ShopItemEntity> list = new ArrayList<ShopItemEntity>();
	private NetworkHandler hand = new NetworkHandler();
	private TabAddressHandrler addressHand = new TabAddressHandrler();
	private TabCateHandrler cateHand = new TabCateHandrler();
	private UtilPage pageUtil = new UtilPage();

	/**
	 * Filter ids start as "0", the same id as the default sort entry; tab picks overwrite them and
	 * every list request and the map intent carry them.
	 */
	private String cate = "0";
	private String area = "0";
	private String order = "0";
	
	private List<PlaceCateEntity> cates = new ArrayList<PlaceCateEntity>();
	private List<ShopAreaEntity> address = new ArrayList<ShopAreaEntity>();
	/**
	 * Built once in initInfo, unlike cates and address, which the tab handlers fill from cache or
	 * HTTP.
	 */
	private List<ShopSortEntity> sorts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_list);
		// initView must run first because initInfo and initLis use the views it looks up.
		initView();
		initInfo();
		initLis();
		AppAction.getInstance().getPlaceCate(context, DataFormType.CACHE, cateHand);
		AppAction.getInstance().getShopAddress(context, DataFormType.CACHE, addressHand);
		getDate();
	}

	/**
	 * Loads the first page through the cache path; if no location is found, nothing is requested
	 * and the list keeps what it shows.
	 */
	private void getDate() {
		LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {

			@Override
			public void OnSuccess(double longitude, double latitude, String address) {
				AppAction.getInstance().getPlaceOrderList(context, DataFormType.CACHE, "", cate, area, order,
						pageUtil.getFirstPage(), longitude, latitude, O2OApplication.UserPF.readCity_id(),
						hand);
			}

			@Override
			public void OnFail() {
			}
		}, false);
	}

	protected void initView() {
		map_img = (ImageView) findViewById(R.id.window_head_right_image_two);
		
		shop_head_tab = (ExpandTabView) findViewById(R.id.shop_head_tab);
		shop_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.shop_list_refresh_listview);
		// The inner ListView gets the divider, adapter and item listener; the wrapper handles pull
		// and scroll loading.
		listview = shop_list_refresh_listview.getRefreshableView();
		listview.setDivider(getResources().getDrawable(R.drawable.default_line));
		shop_list_refresh_listview.setScrollLoadEnabled(true);
	}

	protected void initInfo() {
		bindExit();
		setHeadBtnClick(R.drawable.head_seach_btn, this);
		setHeadName(R.string.order_place_list);
		map_img.setImageResource(R.drawable.head_map_btn);

		// The sort menu is fixed here, while the area and category menus start empty and get data
		// later from TabAddressHandrler and TabCateHandrler.
		typeSort = new ExpandView<ShopSortEntity>(context, "排序", R.drawable.tab_cate_img);
		sorts = new ArrayList<ShopSortEntity>();
		sorts.add(new ShopSortEntity("0", "默认排序"));
		sorts.add(new ShopSortEntity("distance", "距离最近"));
		sorts.add(new ShopSortEntity("score", "评分最高"));
		sorts.add(new ShopSortEntity("add_time", "最新发布"));
		typeSort.setData(sorts);

		typeAddress = new ExpandView<ShopAreaEntity>(context, "区域", R.drawable.tab_cate_img);
		typeCate = new ExpandView<PlaceCateEntity>(context, "分类", R.drawable.tab_cate_img);

		// The argument order sets the tab indexes 0 category, 1 area and 2 sort that the switch
		// statements in initLis rely on.
		shop_head_tab.setData(typeCate, typeAddress, typeSort);

		adapter = new IndexShopAdapter(context, list, 0);
		listview.setAdapter(adapter);

	}

	protected void initLis() {

		map_img.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		shop_list_refresh_listview.setOnRefreshListener(this);

		shop_head_tab.setOnSelectLis(new ExpandTabView.onSelectListerer() {

			@Override
			public void onSonSelect(int view, int fatherPos, int sonPos) {
				// Only the area tab is handled at the second level, e.g. fatherPos 2 and sonPos 0
				// give the area_id of the first child of the third area.
				switch (view) {
				case 1:
					area = address.get(fatherPos).getSon().get(sonPos).getArea_id();
					break;

				default:
					break;
				}
			}

			@Override
			public void onFatherSelect(int view, int fatherPos) {
				switch (view) {
				case 0:
					cate = cates.get(fatherPos).getCat_id();
					break;
				case 1:
					area = address.get(fatherPos).getArea_id();
					break;
				case 2:
					order = sorts.get(fatherPos).getId();
					break;

				default:
					break;
				}
			}

			// The reload goes through getDate, so after a filter change the cache is asked first,
			// and a miss leads to an HTTP pull refresh.
			@Override
			public void onFinish() {
				getDate();
			}
		});

	}

	@Override
	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.window_head_right_image_two:
			i = new Intent(context, MapActivity.class);
			i.putExtra("cate", cate);
			i.putExtra("area", area);
			i.putExtra("order", order);

			i.putExtra("LIST", (Serializable) ListUtils.split(list, PAGE_COUNT));
			startActivity(i);
			break;
		case R.id.window_head_right_image_one:
			i = new Intent(context, PlaceSearchShopActivity.class);
			startActivity(i);
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull down asks for the first page and pull up for the next one; the refresh flag goes to
		// LocationUtil.getLocation.
		getListFromHttp(pageUtil.getFirstPage(), true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getListFromHttp(pageUtil.getNextPage(), false);
	}

	/**
	 * page is final so the location callback can read it. refresh is passed straight through to
	 * LocationUtil.getLocation.
	 */
	private void getListFromHttp(final int page, boolean refresh) {
		LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {

			@Override
			public void OnSuccess(double longitude, double latitude, String address) {
				AppAction.getInstance().getPlaceOrderList(context, DataFormType.HTTP, "", cate, area, order, page,
						longitude, latitude, O2OApplication.UserPF.readCity_id(), hand);
			}

			@Override
			public void OnFail() {
				// Both completions are called because the call does not track which gesture
				// started it, and the spinner must stop either way.
				shop_list_refresh_listview.onPullDownRefreshComplete();
				shop_list_refresh_listview.onPullUpRefreshComplete();
			}
		}, refresh);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i;
		i = new Intent(context, PlaceOrderDetail.class);
		// The position indexes list directly, which matches the adapter because both share the
		// same list.
		i.putExtra("shop", list.get(position));
		startActivity(i);
	}

	/**
	 * Handles both the cache and HTTP answers for the place list; getPage reports pageUtil's
	 * current page to the cache layer.
	 */
	private class NetworkHandler extends HttpResponseHandler implements OnGetPageCacheLis {

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			// A cache hit replaces the whole list and shows the cache's own timestamp rather than
			// the current time.
			setLastUpdateTime(new Date(updataTime));
			List<ShopItemEntity> l = FastJsonUtils.getObjectsList(baseJson.getObj(), ShopItemEntity.class);
			list.clear();
			list.addAll(l);
			adapter.notifyDataSetInvalidated();
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// A cache miss starts a pull-down refresh with a 100 delay, which leads to
			// onPullDownToRefresh and an HTTP load.
			shop_list_refresh_listview.doPullRefreshing(true, 100);
		}

		@Override
		public int getPage() {
			return pageUtil.getCurrentPage();
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {

			setLastUpdateTime(new Date());
			List<ShopItemEntity> l = FastJsonUtils.getObjectsList(baseJson.getObj(), ShopItemEntity.class);

			// The spinners are stopped before the list is touched, so they also stop when the page
			// comes back empty.
			shop_list_refresh_listview.onPullDownRefreshComplete();
			shop_list_refresh_listview.onPullUpRefreshComplete();

			// On the first page, old items are cleared so a refresh or filter change replaces the
			// list instead of appending to it.
			if (pageUtil.getCurrentPage() == 1) {
				PAGE_COUNT = l.size();
				list.clear();
				adapter.notifyDataSetInvalidated();
			}

			// An empty page turns off scroll loading and leaves pageUtil as it is; skipSuccess
			// runs only after a page that added items.
			if (l == null || l.size() == 0) {
				shop_list_refresh_listview.setHasMoreData(false);
			} else {
				list.addAll(l);
				adapter.notifyDataSetChanged();
				pageUtil.skipSuccess();
			}
		}

		@Override
		public void onResponeseFail(Throwable error, String content) {
			// The response content is shown as a toast, and both spinners are stopped so the list
			// can be pulled again.
			super.onResponeseFail(error, content);
			ToastUtil.Show(context, content);
			shop_list_refresh_listview.onPullDownRefreshComplete();
			shop_list_refresh_listview.onPullUpRefreshComplete();

		}
	}

	// ==============================区域事件==============================
	private class TabAddressHandrler extends HttpResponseHandler implements OnGetCacheLis {

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			// Cache and HTTP success do the same work: the flat areas go through
			// TabMenuUtil.getAreaList, and address is refilled in place because onFatherSelect and
			// onSonSelect index into it.
			List<ShopAreaEntity> s = FastJsonUtils.getObjectsList(baseJson.getObj(), ShopAreaEntity.class);

			address.clear();
			address.addAll(TabMenuUtil.getAreaList(s));

			typeAddress.setData(address);
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// On a cache miss the same handler is reused for HTTP, so the answer arrives in
			// onResponeseSucess below.
			AppAction.getInstance().getShopAddress(context, DataFormType.HTTP, addressHand);

		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<ShopAreaEntity> s = FastJsonUtils.getObjectsList(baseJson.getObj(), ShopAreaEntity.class);

			address.clear();
			address.addAll(TabMenuUtil.getAreaList(s));
			typeAddress.setData(address);
		}

		@Override
		public void onResponeseFail(Throwable error, String content) {
			super.onResponeseFail(error, content);
			ToastUtil.Show(context, content);
		}
	}

	// ==============================分类事件==============================
	private class TabCateHandrler extends HttpResponseHandler implements OnGetCacheLis {

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			// Categories pass through TabMenuUtil.getPlaceList, and cates is refilled in place for
			// onFatherSelect to index.
			List<PlaceCateEntity> s = FastJsonUtils.getObjectsList(baseJson.getObj(), PlaceCateEntity.class);

			cates.clear();
			cates.addAll(TabMenuUtil.getPlaceList(s));

			typeCate.setData(cates);
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// On a cache miss the same handler is reused for HTTP, so the answer arrives in
			// onResponeseSucess below.
			AppAction.getInstance().getPlaceCate(context, DataFormType.HTTP, cateHand);

		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<PlaceCateEntity> s = FastJsonUtils.getObjectsList(baseJson.getObj(), PlaceCateEntity.class);

			cates.clear();
			cates.addAll(TabMenuUtil.getPlaceList(s));
			typeCate.setData(cates);
		}

		@Override
		public void onResponeseFail(Throwable error, String content) {
			super.onResponeseFail(error, content);
			ToastUtil.Show(context, content);
		}
	}

	private void setLastUpdateTime(Date data) {
		// Only the time of day in 24-hour form is shown, e.g. 14:05:09, with no date.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		shop_list_refresh_listview.setLastUpdatedLabel(format.format(data));
	}

}
