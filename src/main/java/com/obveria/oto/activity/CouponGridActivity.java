/*
 * Shows a filterable, paged list of coupons, drawn as a grid that sits as the header of a
 * pull-to-refresh list. On creation the category and area menus are requested from cache, and each
 * handler falls back to an HTTP request when the cache misses. The first coupon page is read from
 * cache after a location is obtained; a cache miss asks the list to start a pull refresh. Pull
 * refreshes fetch pages over HTTP through the same NetworkHandler. Menu selections rewrite the
 * shared cate, area and order strings, and closing the menu reloads with them.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.android.widget.gridview.NoScrollGridView;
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
import com.obveria.oto.adapter.CouponGridAdapter;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.CouponEntity;
import com.obveria.oto.entity.ShopAreaEntity;
import com.obveria.oto.entity.ShopCateEntity;
import com.obveria.oto.entity.ShopSortEntity;
import com.obveria.oto.utils.LocationUtil;
import com.obveria.oto.utils.TabMenuUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 优惠券列表
 * 
 */
public class CouponGridActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private Context context = this;
	private NoScrollGridView gridview;
	private CouponGridAdapter adapter;
	/**
	 * Backs the grid adapter and is changed in place, so the adapter sees every clear and addAll
	 * without being rebuilt.
	 */
	private ArrayList<CouponEntity> list = new ArrayList<CouponEntity>();
	/**
	 * "0" is the starting value for each filter and stays the request value until the user picks
	 * an item from the matching tab.
	 */
	private String cate = "0";
	private String area = "0";
	private String order = "0";
	/**
	 * Flattened menu data, indexed by the positions that the tab callbacks report.
	 */
	private List<ShopCateEntity> cates = new ArrayList<ShopCateEntity>();
	private List<ShopAreaEntity> address = new ArrayList<ShopAreaEntity>();
	private List<ShopSortEntity> sorts = new ArrayList<ShopSortEntity>();

	private PullToRefreshListView coupon_list_refresh_listview;
	private ListView listview;

	/**
	 * Holds the paging state; NetworkHandler reads its current page to decide between replacing
	 * and appending.
	 */
	private UtilPage pageUtil = new UtilPage();
	private NetworkHandler hand = new NetworkHandler();
	private TabAddressHandrler addressHand = new TabAddressHandrler();
	private TabCateHandrler cateHand = new TabCateHandrler();

	private ExpandView<ShopSortEntity> typeSort;
	private ExpandView<ShopAreaEntity> typeAddress;
	private ExpandView<ShopCateEntity> typeCate;

	public ExpandTabView shop_head_tab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitvity_coupon_grid);
		initView();
		initInfo();
		initLis();
		AppAction.getInstance().getCouponCate(context, DataFormType.CACHE,
				cateHand);
		AppAction.getInstance().getShopAddress(context, DataFormType.CACHE,
				addressHand);
		getDate();
	}

	private void initView() {
		shop_head_tab = (ExpandTabView) findViewById(R.id.shop_head_tab);
		coupon_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.coupon_list_refresh_listview);
		listview = coupon_list_refresh_listview.getRefreshableView();
		// Turns on scroll loading, so reaching the end of the list can trigger onPullUpToRefresh
		// for the next page.
		coupon_list_refresh_listview.setScrollLoadEnabled(true);
		gridview = (NoScrollGridView) LayoutInflater.from(context).inflate(
				R.layout.widget_coupon_head, null);
		// Android's ListView expects header views before setAdapter, so the grid is added here,
		// before initInfo sets the adapter.
		listview.addHeaderView(gridview);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.coupon_list);
		adapter = new CouponGridAdapter(context, list);
		gridview.setAdapter(adapter);
		// The list itself has no rows of its own; the grid header carries every coupon.
		listview.setAdapter(null);
		typeSort = new ExpandView<ShopSortEntity>(context, "排序",
				R.drawable.tab_cate_img);
		// The ids "0", "address" and "num" become the order parameter of the coupon request.
		sorts.add(new ShopSortEntity("0", "默认排序"));
		sorts.add(new ShopSortEntity("address", "距离最近"));
		sorts.add(new ShopSortEntity("num", "剩余数量"));
		typeSort.setData(sorts);
		typeAddress = new ExpandView<ShopAreaEntity>(context, "区域",
				R.drawable.tab_cate_img);
		typeCate = new ExpandView<ShopCateEntity>(context, "分类",
				R.drawable.tab_cate_img);
		// The tab order here fixes the view index used by the select callbacks: 0 is category, 1
		// is area, 2 is sort.
		shop_head_tab.setData(typeCate, typeAddress, typeSort);
	}

	private void initLis() {
		gridview.setOnItemClickListener(this);
		coupon_list_refresh_listview.setOnRefreshListener(this);
		setHeadBtnClick(R.drawable.head_seach_btn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentSearch = new Intent(context,
						CouponSearchActivity.class);
				startActivity(intentSearch);
			}
		});
		shop_head_tab
				.setOnSelectLis(new ExpandTabView.onSelectListerer() {

					@Override
					public void onSonSelect(int view, int fatherPos, int sonPos) {
						// Only category and area have a second level; sort is handled solely in
						// onFatherSelect.
						switch (view) {
						case 0:
							cate = cates.get(fatherPos).getSon().get(sonPos)
									.getCat_id();
							break;
						case 1:
							area = address.get(fatherPos).getSon().get(sonPos)
									.getArea_id();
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

					@Override
					public void onFinish() {
						// Resets the end-of-data flag, which an earlier empty page may have set,
						// so the new filter can page again.
						coupon_list_refresh_listview.setHasMoreData(true);
						getDate();
					}
				});
	}

	/**
	 * Asks for the first page from cache; if the location lookup fails nothing is requested and
	 * the list stays as it is.
	 */
	private void getDate() {
		LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {

			@Override
			public void OnSuccess(double lng, double lat, String address) {
				AppAction.getInstance().getCouponList(context,
						DataFormType.CACHE, "", cate, area, lng, lat, order,
						pageUtil.getFirstPage(),
						O2OApplication.UserPF.readCity_id(), hand);
			}

			@Override
			public void OnFail() {
			}
		}, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intentDetail = new Intent(context, CouponDetailActivity.class);
		// Grid positions map straight onto list because the grid's own adapter wraps that list.
		intentDetail.putExtra("coupon", list.get(position));
		startActivity(intentDetail);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull down restarts at the first page over HTTP.
		getListFromHttp(pageUtil.getFirstPage(), true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getListFromHttp(pageUtil.getNextPage(), false);
	}

	private void getListFromHttp(final int page, boolean refresh) {
		LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {

			@Override
			public void OnSuccess(double lng, double lat, String address) {
				AppAction.getInstance().getCouponList(context,
						DataFormType.HTTP, "", cate, area, lng, lat, order,
						page, O2OApplication.UserPF.readCity_id(), hand);
			}

			@Override
			public void OnFail() {
				// Without a location no request is sent, so both refresh indicators are ended here
				// to keep the list from spinning.
				coupon_list_refresh_listview.onPullDownRefreshComplete();
				coupon_list_refresh_listview.onPullUpRefreshComplete();
			}
		}, refresh);
	}

	private void setLastUpdateTime(Date data) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		coupon_list_refresh_listview.setLastUpdatedLabel(dateFormat
				.format(data));
	}

	private class NetworkHandler extends HttpResponseHandler implements
			OnGetPageCacheLis {

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			// The label shows when the cached data was stored, formatted as HH:mm:ss, for example
			// 14:05:09.
			setLastUpdateTime(new Date(updataTime));
			List<CouponEntity> l = FastJsonUtils.getObjectsList(
					baseJson.getObj(), CouponEntity.class);
			// A cache hit replaces the whole list rather than appending to it.
			list.clear();
			list.addAll(l);
			adapter.notifyDataSetInvalidated();
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// No usable cache, so a pull refresh is started instead.
			coupon_list_refresh_listview.doPullRefreshing(true, 100);
		}

		@Override
		public int getPage() {
			// Reports the page being requested to the caching layer.
			return pageUtil.getCurrentPage();
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			setLastUpdateTime(new Date());
			List<CouponEntity> l = FastJsonUtils.getObjectsList(
					baseJson.getObj(), CouponEntity.class);
			// Both indicators are ended, since either a pull down or a pull up may have sent this
			// request.
			coupon_list_refresh_listview.onPullDownRefreshComplete();
			coupon_list_refresh_listview.onPullUpRefreshComplete();
			// When pageUtil reports page 1 the earlier rows are dropped, so a refresh shows only
			// the new results; other pages are appended below.
			if (pageUtil.getCurrentPage() == 1) {
				list.clear();
				adapter.notifyDataSetInvalidated();
			}
			// skipSuccess runs only when rows arrived, so an empty or null page leaves the paging
			// state unchanged and only turns off further loading.
			if (l != null && l.size() != 0) {
				list.addAll(l);
				adapter.notifyDataSetChanged();
				pageUtil.skipSuccess();
			} else {
				coupon_list_refresh_listview.setHasMoreData(false);
			}
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			// Shows the error text from the response as a toast; the rows already loaded stay on
			// screen.
			ToastUtil.Show(context, e);
			coupon_list_refresh_listview.onPullDownRefreshComplete();
			coupon_list_refresh_listview.onPullUpRefreshComplete();
		}
	}

	/**
	 * Fills the area menu. The cache and HTTP paths both flatten the rows with
	 * TabMenuUtil.getAreaList and replace the address list, and a cache miss resends the request
	 * over HTTP to this same handler.
	 */
	private class TabAddressHandrler extends HttpResponseHandler implements
			OnGetCacheLis {

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			List<ShopAreaEntity> s = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopAreaEntity.class);
			address.clear();
			address.addAll(TabMenuUtil.getAreaList(s));
			typeAddress.setData(address);
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			AppAction.getInstance().getShopAddress(context, DataFormType.HTTP,
					addressHand);
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<ShopAreaEntity> s = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopAreaEntity.class);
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

	/**
	 * Fills the category menu the same way as the area handler, using getCateList, the cates list
	 * and the category tab.
	 */
	private class TabCateHandrler extends HttpResponseHandler implements
			OnGetCacheLis {

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			List<ShopCateEntity> s = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopCateEntity.class);
			cates.clear();
			cates.addAll(TabMenuUtil.getCateList(s));
			typeCate.setData(cates);
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			AppAction.getInstance().getCouponCate(context, DataFormType.HTTP,
					cateHand);
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<ShopCateEntity> s = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopCateEntity.class);
			cates.clear();
			cates.addAll(TabMenuUtil.getCateList(s));
			typeCate.setData(cates);
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			ToastUtil.Show(context, e);
		}
	}

}
