/*
 * Shows a paged list of hotels filtered by area and sort order, with pull-to-refresh and
 * scroll-to-load. On start it asks AppAction for the area menu and for the first page of hotels,
 * both from the cache first. TabAddressHandrler receives the area menu and NetworkHandler receives
 * the hotel pages. When the cache has nothing, the area handler asks for the areas over HTTP and
 * the hotel handler starts a pull refresh. Every hotel request first waits for a location from
 * LocationUtil, then sends longitude, latitude, the stored city id and the current area and order.
 * The list, address and sorts collections are shared by the handlers, the adapter and the tab
 * callbacks, so their indices must match what the tabs show.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.obveria.oto.adapter.HotelListAdapter;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.ShopAreaEntity;
import com.obveria.oto.entity.ShopItemEntity;
import com.obveria.oto.entity.ShopSortEntity;
import com.obveria.oto.utils.LocationUtil;
import com.obveria.oto.utils.TabMenuUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 宾馆列表
 * 
 */
public class HotelListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private Context context = this;

	/**
	 * Page size handed to ListUtils.split when the map opens. It starts at 10 and is replaced by
	 * the size of each first page the server returns, so a first page of 8 hotels makes it 8;
	 * being static, the value carries over to later instances.
	 */
	public static int PAGE_COUNT = 10;

	/**
	 * Backing data of the adapter: replaced on a cache hit or a first-page response, appended to
	 * for later pages.
	 */
	private ArrayList<ShopItemEntity> list = new ArrayList<ShopItemEntity>();
	private HotelListAdapter adapter;

	private PullToRefreshListView hotel_list_refresh_listview;
	private ListView listview;
	private ImageView map_img;

	private NetworkHandler hand = new NetworkHandler();

	private TabAddressHandrler addressHand = new TabAddressHandrler();

	public ExpandTabView hotel_head_tab;

	private UtilPage pageUtil = new UtilPage();

	private ExpandView<ShopAreaEntity> typeAddress;

	private ExpandView<ShopSortEntity> typeSort;

	/**
	 * Area id sent with every hotel request; it stays "0" until the user picks an entry in tab 0.
	 */
	private String area = "0";// 区域

	/**
	 * Sort key sent with every request; the default "0" equals the id of the first entry in sorts,
	 * and picking another entry replaces it with that entry's id, such as "distance".
	 */
	private String order = "0";// 排序

	/**
	 * Area tree shown in the area tab; the select callbacks index into it with the positions the
	 * tab reports, so it must stay the same list object given to typeAddress.
	 */
	private List<ShopAreaEntity> address = new ArrayList<ShopAreaEntity>();

	private List<ShopSortEntity> sorts = new ArrayList<ShopSortEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_list);
		initView();
		initInfo();
		initLis();
		// Area menu is read from the cache first; TabAddressHandrler falls back to HTTP by itself.
		AppAction.getInstance().getShopAddress(context, DataFormType.CACHE, addressHand);
		getDate();
	}

	private void initView() {
		map_img = (ImageView) findViewById(R.id.window_head_right_image_two);
		hotel_head_tab = (ExpandTabView) findViewById(R.id.hotel_head_tab);
		hotel_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.hotel_list_refresh_listview);
		listview = hotel_list_refresh_listview.getRefreshableView();
		listview.setDivider(getResources().getDrawable(R.drawable.default_line));
		// Lets scrolling to the end load more rows, which is handled in onPullUpToRefresh.
		hotel_list_refresh_listview.setScrollLoadEnabled(true);
	}

	private void initInfo() {
		bindExit();
		setHeadBtnClick(R.drawable.head_seach_btn, this);
		setHeadName(R.string.order_hotel_list);
		map_img.setImageResource(R.drawable.head_map_btn);

		// The order of these entries is the order of positions reported for tab 1, so position 2
		// maps to "score".
		typeSort = new ExpandView<>(context, "排序", R.drawable.tab_cate_img);
		sorts.add(new ShopSortEntity("0", "默认排序"));
		sorts.add(new ShopSortEntity("distance", "距离最近"));
		sorts.add(new ShopSortEntity("score", "评分最高"));
		sorts.add(new ShopSortEntity("add_time", "最新发布"));
		typeSort.setData(sorts);

		// Starts empty; TabAddressHandrler fills it once the areas arrive.
		typeAddress = new ExpandView<>(context, "区域", R.drawable.tab_cate_img);

		// Argument order fixes the tab indices used in the select callbacks: 0 is area, 1 is sort.
		hotel_head_tab.setData(typeAddress, typeSort);

		adapter = new HotelListAdapter(context, list);
		listview.setAdapter(adapter);
	}

	private void initLis() {
		map_img.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		hotel_list_refresh_listview.setOnRefreshListener(this);
		hotel_head_tab.setOnSelectLis(new ExpandTabView.onSelectListerer() {

			@Override
			public void onSonSelect(int view, int fatherPos, int sonPos) {
				// Only sub-items of the area tab are handled; a sub-selection in any other tab
				// changes nothing.
				switch (view) {
				case 0:
					area = address.get(fatherPos).getSon().get(sonPos).getArea_id();
					break;
				}
			}

			@Override
			public void onFatherSelect(int view, int fatherPos) {
				switch (view) {
				case 0:
					// Picking a top-level area uses that area's own id instead of a child's.
					area = address.get(fatherPos).getArea_id();
					break;
				case 1:
					order = sorts.get(fatherPos).getId();
					break;
				}
			}

			@Override
			public void onFinish() {
				// Re-requests the first page with the new area and order, reading the cache first.
				getDate();
			}
		});
	}

	/**
	 * Initial load: gets a location, then asks for the first page with DataFormType.CACHE; if no
	 * location is found, nothing is requested.
	 */
	private void getDate() {
		LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {

			@Override
			public void OnSuccess(double lng, double lat, String address) {
				AppAction.getInstance().getHotelOrderList(context, DataFormType.CACHE, "", area, order,
						pageUtil.getFirstPage(), lng, lat, O2OApplication.UserPF.readCity_id(), hand);
			}

			@Override
			public void OnFail() {

			}
		}, false);

	}

	/**
	 * 事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 地图
		case R.id.window_head_right_image_two:
			Intent intentMap = new Intent(context, MapActivity.class);
			intentMap.putExtra("area", area);
			intentMap.putExtra("order", order);
			// Hands the map the current filters and the loaded hotels, split by ListUtils using
			// PAGE_COUNT.
			intentMap.putExtra("LIST", ListUtils.split(list, PAGE_COUNT));
			startActivity(intentMap);
			break;
		// 搜索
		case R.id.window_head_right_image_one:
			Intent intentSearch = new Intent(context, HotelSearchShopActivity.class);
			startActivity(intentSearch);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intentDetail = new Intent(context, HotelDetailActivity.class);
		// Position is used directly as an index into list, the adapter's data.
		intentDetail.putExtra("shop", list.get(position));
		startActivity(intentDetail);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always reloads the first page over HTTP, passing refresh as true on to
		// LocationUtil.
		getListFromHttp(pageUtil.getFirstPage(), true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// skipSuccess is only called after a non-empty page arrives.
		getListFromHttp(pageUtil.getNextPage(), false);
	}

	/**
	 * Same flow as getDate but always over HTTP and for the given page; page is final so the
	 * location callback can use it.
	 */
	private void getListFromHttp(final int page, boolean refresh) {
		LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {

			@Override
			public void OnSuccess(double lng, double lat, String address) {
				Log.d("slg", "OnSuccess------------------");
				AppAction.getInstance().getHotelOrderList(context, DataFormType.HTTP, "", area, order,
						page, lng, lat, O2OApplication.UserPF.readCity_id(), hand);
			}

			@Override
			public void OnFail() {
				Log.d("slg", "OnFail------------------");
				// Without a location no request is sent and no response will end the refresh, so
				// both refresh states are ended here.
				hotel_list_refresh_listview.onPullDownRefreshComplete();
				hotel_list_refresh_listview.onPullUpRefreshComplete();
			}
		}, refresh);
	}

	private void setLastUpdateTime(Date data) {
		// Shows the time of day only, e.g. 14:05:09.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		hotel_list_refresh_listview.setLastUpdatedLabel((dateFormat.format(data)));
	}

	/**
	 * Receives hotel pages from both the cache and HTTP; getPage tells the cache layer which page
	 * is read, taken from pageUtil.
	 */
	private class NetworkHandler extends HttpResponseHandler implements OnGetPageCacheLis {

		@Override
		public int getPage() {
			return pageUtil.getCurrentPage();
		}

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			// Label shows when the cached data was stored, not the current time.
			setLastUpdateTime(new Date(updataTime));
			List<ShopItemEntity> l = FastJsonUtils.getObjectsList(baseJson.getObj(), ShopItemEntity.class);
			list.clear();
			list.addAll(l);
			adapter.notifyDataSetInvalidated();
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// On a cache miss it starts a pull-down refresh, the path that loads the first page
			// over HTTP.
			hotel_list_refresh_listview.doPullRefreshing(true, 100);
		}

		@Override
		public void onResponeseSucess(int code, final BaseJsonEntity baseJson) {
			Log.d("slg", "onResponeseSucess------------------------");
			setLastUpdateTime(new Date());
			final List<ShopItemEntity> l = FastJsonUtils.getObjectsList(baseJson.getObj(), ShopItemEntity.class);
			// Both states are ended because this handler serves pull-down and pull-up alike.
			hotel_list_refresh_listview.onPullDownRefreshComplete();
			hotel_list_refresh_listview.onPullUpRefreshComplete();
			// On page 1 the list is replaced rather than appended, and PAGE_COUNT takes that
			// page's size: 10 items gives 10.
			if (pageUtil.getCurrentPage() == 1) {
				if (l != null) {
					PAGE_COUNT = l.size();
				}
				list.clear();
				adapter.notifyDataSetInvalidated();
			}
			// A null or empty page appends nothing and tells the list there is no more data.
			if (l != null && l.size() != 0) {
				list.addAll(l);
				adapter.notifyDataSetChanged();
				pageUtil.skipSuccess();
			} else {
				hotel_list_refresh_listview.setHasMoreData(false);
			}
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			// Shows the server's message and ends both refresh states so the list can be pulled
			// again.
			super.onResponeseFail(reason, e);
			ToastUtil.Show(context, e);
			hotel_list_refresh_listview.onPullDownRefreshComplete();
			hotel_list_refresh_listview.onPullUpRefreshComplete();
		}
	}

	/**
	 * Loads the area menu from the cache, then over HTTP on a miss, with this same handler
	 * receiving the HTTP result.
	 */
	private class TabAddressHandrler extends HttpResponseHandler implements OnGetCacheLis {

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			List<ShopAreaEntity> s = FastJsonUtils.getObjectsList(baseJson.getObj(), ShopAreaEntity.class);
			address.clear();
			// TabMenuUtil.getAreaList reshapes the parsed list before it is shown; address is
			// filled in place so the select callbacks see the same list.
			address.addAll(TabMenuUtil.getAreaList(s));
			typeAddress.setData(address);
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// Falls back to the network with this handler, so onResponeseSucess fills the tab.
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
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			ToastUtil.Show(context, e);
		}
	}

}
