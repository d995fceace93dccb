/*
 * Shows a pull-to-refresh list of shops, filtered by category, area and sort order chosen from a
 * three-tab header menu. On view creation it asks for the category and area tab data and the first
 * page of shops, all from cache. The tab handlers fall back to HTTP when their cache read fails.
 * Every shop request first gets a location, then calls getShopList with the current cate, area and
 * order strings, the coordinates and the city id; NetworkHandler receives the result and rewrites
 * the shared list behind the adapter. Paging lives in pageUtil: pull-down asks for the first page,
 * pull-up for the next, and only a non-empty response calls skipSuccess.
 */
package com.obveria.oto.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.obveria.oto.activity.IndexSearchShopActivity;
import com.obveria.oto.activity.MapActivity;
import com.obveria.oto.activity.ShopDeatilActivity;
import com.obveria.oto.adapter.IndexShopAdapter;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseFragment;
import com.obveria.oto.entity.ShopAreaEntity;
import com.obveria.oto.entity.ShopCateEntity;
import com.obveria.oto.entity.ShopItemEntity;
import com.obveria.oto.entity.ShopSortEntity;
import com.obveria.oto.utils.LocationUtil;
import com.obveria.oto.utils.TabMenuUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShopFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private Context context = null;

	/**
	 * One shared instance, handed out by getInstance; the public constructor can still create
	 * others.
	 */
	private static ShopFragment shopFragment = null;

	// 内容
	private ListView listview;
	private IndexShopAdapter adapter;
	/**
	 * Backs the adapter and is only refilled by NetworkHandler; onItemClick and the map intent
	 * read it, so positions match the rows shown.
	 */
	private ArrayList<ShopItemEntity> list = new ArrayList<ShopItemEntity>();
	private PullToRefreshListView shop_list_refresh_listview;

	private NetworkHandler hand = new NetworkHandler();
	private TabAddressHandrler addressHand = new TabAddressHandrler();
	private TabCateHandrler cateHand = new TabCateHandrler();

	public UtilPage pageUtil = new UtilPage();

	/**
	 * Filter values sent with every getShopList call; "0" is the starting value, and setCate(null)
	 * restores it for cate.
	 */
	private String cate = "0";
	private String area = "0";
	private String order = "0";

	/**
	 * Filled by the tab handlers and indexed by fatherPos and sonPos in the select listener, so
	 * the order must match what was passed to the ExpandViews.
	 */
	private List<ShopCateEntity> cates = new ArrayList<ShopCateEntity>();
	private List<ShopAreaEntity> address = new ArrayList<ShopAreaEntity>();
	private List<ShopSortEntity> sorts = new ArrayList<ShopSortEntity>();

	private ExpandView<ShopAreaEntity> typeAddress;
	private ExpandView<ShopCateEntity> typeCate;
	private ExpandView<ShopSortEntity> typeSort;

	/**
	 * Static and overwritten with the size of each page-1 response; onClick passes it to
	 * ListUtils.split for the map screen.
	 */
	public static int PAGE_COUNT = 10;

	public ExpandTabView shop_head_tab;

	public ShopFragment() {
	}

	public static ShopFragment getInstance() {
		if (null == shopFragment) {
			synchronized (ShopFragment.class) {
				if (null == shopFragment) {
					shopFragment = new ShopFragment();
				}
			}
		}
		return shopFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set first, because initInfo builds the ExpandViews and the adapter with it.
		context = getActivity();
		View view = inflater.inflate(R.layout.fragment_shop, null);
		// initView must run before initInfo and initLis, which use shop_head_tab and listview.
		initView(view);
		initInfo(view);
		initLis(view);
		AppAction.getInstance().getShopCate(context, DataFormType.CACHE,
				cateHand);
		AppAction.getInstance().getShopAddress(context, DataFormType.CACHE,
				addressHand);
		// Loads the first page of shops from cache; NetworkHandler decides what happens on a miss.
		getDate();
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A null entity resets cate to "0" but leaves the tab text as it was; either way the list
	 * reloads from cache.
	 */
	public void setCate(ShopCateEntity entity) {
		if (null == entity) {
			this.cate = "0";
		} else {
			this.cate = entity.getCat_id();
			shop_head_tab.setTabText(0, entity.getCat_name());
		}
		getDate();
	}

	/**
	 * Passes false as the second location argument, which getListFromHttp passes as forceRefresh;
	 * if the location fails, no request is sent and nothing changes.
	 */
	public void getDate() {
		LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {

			@Override
			public void OnSuccess(double lng, double lat, String address) {
				AppAction.getInstance().getShopList(context,
						DataFormType.CACHE, "", cate, area, order,
						pageUtil.getFirstPage(), lng, lat,
						O2OApplication.UserPF.readCity_id(), hand);
			}

			@Override
			public void OnFail() {
			}
		}, false);
	}

	@Override
	protected void initView(View view) {
		shop_head_tab = (ExpandTabView) view.findViewById(R.id.shop_head_tab);
		shop_list_refresh_listview = (PullToRefreshListView) view
				.findViewById(R.id.shop_list_refresh_listview);
		listview = shop_list_refresh_listview.getRefreshableView();
		listview.setDivider(getResources().getDrawable(R.drawable.default_line));
		// Enables the pull-up gesture that drives onPullUpToRefresh.
		shop_list_refresh_listview.setScrollLoadEnabled(true);
	}

	@Override
	protected void initInfo(View view) {
		setHeadBtnClick(view, R.drawable.head_seach_btn, this);
		setHeadLeftBtnClick(view, R.drawable.head_map_btn, this);
		setHeadName(view, R.string.shop_list);

		// Sort ids are sent as the order parameter; choosing a row in tab 2 copies its id into
		// order.
		typeSort = new ExpandView<ShopSortEntity>(context, "排序",
				R.drawable.tab_cate_img);
		sorts.clear();
		sorts.add(new ShopSortEntity("0", "默认排序"));
		sorts.add(new ShopSortEntity("distance", "距离最近"));
		sorts.add(new ShopSortEntity("score", "销量最高"));
		sorts.add(new ShopSortEntity("time", "最新加入"));
		typeSort.setData(sorts);
		typeAddress = new ExpandView<ShopAreaEntity>(context, "区域",
				R.drawable.tab_cate_img);
		typeCate = new ExpandView<ShopCateEntity>(context, "分类",
				R.drawable.tab_cate_img);

		// The tab order (category, area, sort) gives the tabIndex values 0, 1 and 2 used in the
		// select listener.
		shop_head_tab.setData(typeCate, typeAddress, typeSort);

		adapter = new IndexShopAdapter(context, list, 0);
		listview.setAdapter(adapter);

	}

	@Override
	protected void initLis(View view) {
		listview.setOnItemClickListener(this);
		shop_list_refresh_listview.setOnRefreshListener(this);
		// The select callbacks only update cate, area or order; the list reloads once, in
		// onFinish. A sub-item select is handled only for tabs 0 and 1.
		shop_head_tab.setOnSelectLis(new ExpandTabView.onSelectListerer() {

			@Override
			public void onSonSelect(int tabIndex, int fatherPos, int sonPos) {
				switch (tabIndex) {
				case 0:
					ShopFragment.this.cate = cates.get(fatherPos).getSon()
							.get(sonPos).getCat_id();
					break;
				case 1:
					ShopFragment.this.area = address.get(fatherPos).getSon()
							.get(sonPos).getArea_id();
					break;
				default:
					break;
				}
			}

			@Override
			public void onFatherSelect(int tabIndex, int fatherPos) {
				switch (tabIndex) {
				case 0:
					ShopFragment.this.cate = cates.get(fatherPos).getCat_id();
					break;
				case 1:
					ShopFragment.this.area = address.get(fatherPos).getArea_id();
					break;
				case 2:
					ShopFragment.this.order = sorts.get(fatherPos).getId();
					break;
				default:
					break;
				}

			}

			@Override
			public void onFinish() {
				getDate();
			}
		});

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.window_head_left_image:
			intent = new Intent(context, MapActivity.class);
			intent.putExtra("cate", cate);
			intent.putExtra("area", area);
			intent.putExtra("order", order);
			// The map screen gets the same filters plus the loaded shops, split by PAGE_COUNT.
			intent.putExtra("LIST", ListUtils.split(list, PAGE_COUNT));
			startActivity(intent);
			break;
		case R.id.window_head_right_image_one:
			intent = new Intent(context, IndexSearchShopActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context, ShopDeatilActivity.class);
		intent.putExtra("shop", list.get(position));
		// Request code 55; onActivityResult only calls super, so the result is not used here.
		startActivityForResult(intent, 55);
	}

	// 下拉刷新

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getListFromHttp(pageUtil.getFirstPage(), true);

	}

	// 上啦加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getListFromHttp(pageUtil.getNextPage(), false);
	}

	/**
	 * Runs the same request as getDate but with DataFormType.HTTP and the given page, so the
	 * network is queried instead of cache.
	 */
	public void getListFromHttp(final int page, boolean forceRefresh) {
		LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {

			@Override
			public void OnSuccess(double lng, double lat, String address) {
				AppAction.getInstance().getShopList(context,
						DataFormType.HTTP, "", cate, area, order, page, lng,
						lat, O2OApplication.UserPF.readCity_id(), hand);
			}

			@Override
			public void OnFail() {
				// Ends both refresh indicators when no location is available, since no response
				// will arrive to end them.
				shop_list_refresh_listview.onPullDownRefreshComplete();
				shop_list_refresh_listview.onPullUpRefreshComplete();
			}
		}, forceRefresh);
	}

	// 刷新时间
	private void setLastUpdateTime(Date date) {
		// Shown as hours, minutes and seconds, e.g. 14:05:09.
		SimpleDateFormat dataFormat = new SimpleDateFormat("HH:mm:ss");
		String text = dataFormat.format(date);
		shop_list_refresh_listview.setLastUpdatedLabel(text);
	}

	// 商家列表回调
	private class NetworkHandler extends HttpResponseHandler implements
			OnGetPageCacheLis {

		/**
		 * Loads cached shops: the label shows the cache time, the list is replaced wholesale and
		 * more data is assumed.
		 */
		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			setLastUpdateTime(new Date(updataTime));
			List<ShopItemEntity> items = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopItemEntity.class);
			shop_list_refresh_listview.setHasMoreData(true);
			list.clear();
			list.addAll(items);
			adapter.notifyDataSetInvalidated();
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// With no usable cache, starts a pull refresh on the list view.
			shop_list_refresh_listview.doPullRefreshing(true, 100);

		}

		/**
		 * Tells the cache layer which page is being asked for.
		 */
		@Override
		public int getPage() {
			return pageUtil.getCurrentPage();
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			// Network data is stamped with the current time, not a cache time.
			setLastUpdateTime(new Date());
			List<ShopItemEntity> items = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopItemEntity.class);
			shop_list_refresh_listview.onPullDownRefreshComplete();
			shop_list_refresh_listview.onPullUpRefreshComplete();
			// On page 1 the old rows are dropped and the page size is recorded. For example, 8
			// items set PAGE_COUNT to 8, clear the list, append the 8, and skipSuccess advances
			// the page.
			if (pageUtil.getCurrentPage() == 1) {
				if (null != items) {
					PAGE_COUNT = items.size();
				}
				list.clear();
				adapter.notifyDataSetInvalidated();
			}
			// An empty or null page stops further pull-up loading and leaves the page number as it
			// was; on page 1 this leaves the list empty.
			if (null == items || items.size() == 0) {
				shop_list_refresh_listview.setHasMoreData(false);
			} else {
				list.addAll(items);
				adapter.notifyDataSetChanged();
				pageUtil.skipSuccess();
			}
		}

		@Override
		public void onResponeseFail(Throwable reason, String message) {
			// Shows the failure message and ends both refresh indicators, so neither gesture stays
			// stuck.
			super.onResponeseFail(reason, message);
			ToastUtil.Show(context, message);
			shop_list_refresh_listview.onPullDownRefreshComplete();
			shop_list_refresh_listview.onPullUpRefreshComplete();
		}
	}

	// 区域列表回调
	private class TabAddressHandrler extends HttpResponseHandler implements
			OnGetCacheLis {

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			List<ShopAreaEntity> entities = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopAreaEntity.class);
			// Builds the area tab from cached data through TabMenuUtil, replacing earlier entries.
			address.clear();
			address.addAll(TabMenuUtil.getAreaList(entities));
			typeAddress.setData(address);
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// On a cache miss, requests areas over HTTP with the same handler, so the reply comes
			// back to onResponeseSucess below.
			AppAction.getInstance().getShopAddress(context, DataFormType.HTTP,
					addressHand);
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<ShopAreaEntity> entities = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopAreaEntity.class);
			// The network reply rebuilds the area tab the same way as the cache path.
			address.clear();
			address.addAll(TabMenuUtil.getAreaList(entities));
			typeAddress.setData(address);
		}

		@Override
		public void onResponeseFail(Throwable reason, String message) {
			super.onResponeseFail(reason, message);
			// Only shows the message; the area tab keeps whatever data it had.
			ToastUtil.Show(context, message);
		}
	}

	// 分类列表回调
	private class TabCateHandrler extends HttpResponseHandler implements
			OnGetCacheLis {

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			List<ShopCateEntity> entities = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopCateEntity.class);
			// Builds the category tab from cached data through TabMenuUtil, replacing earlier
			// entries.
			cates.clear();
			cates.addAll(TabMenuUtil.getCateList(entities));
			typeCate.setData(cates);
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// On a cache miss, requests categories over HTTP with the same handler.
			AppAction.getInstance().getShopCate(context, DataFormType.HTTP,
					cateHand);
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<ShopCateEntity> entities = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopCateEntity.class);
			// The network reply rebuilds the category tab the same way as the cache path.
			cates.clear();
			cates.addAll(TabMenuUtil.getCateList(entities));
			typeCate.setData(cates);
		}

		@Override
		public void onResponeseFail(Throwable reason, String message) {
			super.onResponeseFail(reason, message);
			// Only shows the message; the category tab keeps its previous data.
			ToastUtil.Show(context, message);
		}
	}
}
