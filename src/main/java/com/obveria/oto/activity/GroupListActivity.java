/*
 * Shows a paged list of group-deal shops filtered by three tab menus (category, area, sort) and
 * reloads it whenever a tab selection finishes. The filter state lives in cate, area and order:
 * the tab callbacks set them and every list request reads them. Every list request waits for a
 * LocationUtil fix first. The first page is read from cache through NetworkHandler, and a cache
 * miss starts a pull-down refresh that fetches from HTTP. Pull-up fetches the next page. The
 * category and area menus also load from cache and fall back to HTTP when the cache fails.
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
import com.obveria.oto.adapter.GroupAdapter;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseActivity;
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

public class GroupListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {

	private Context context = this;
	public ExpandTabView group_head_tab;
	private PullToRefreshListView refresh_listview;
	private ListView listview;
	private GroupAdapter adapter;
	private ImageView window_head_right_two;

	/**
	 * Backing list shared with GroupAdapter; the handlers change it in place and then notify the
	 * adapter, so it must not be replaced by another list object.
	 */
	private ArrayList<ShopItemEntity> list = new ArrayList<ShopItemEntity>();

	/**
	 * Filter ids sent with every list request; "0" is the starting value for all three and matches
	 * the id of the default sort entry.
	 */
	private String cate = "0";
	private String area = "0";
	private String order = "0";

	/**
	 * cates and address are filled by the tab handlers, and the select callbacks index into them
	 * by menu position, so their order must match what the menus show.
	 */
	private List<ShopCateEntity> cates = new ArrayList<ShopCateEntity>();
	private List<ShopAreaEntity> address = new ArrayList<ShopAreaEntity>();
	private List<ShopSortEntity> sorts = new ArrayList<ShopSortEntity>();

	private ExpandView<ShopAreaEntity> typeAddress;
	private ExpandView<ShopCateEntity> typeCate;
	private ExpandView<ShopSortEntity> typeSort;

	/**
	 * Paging helper: getFirstPage and getNextPage choose the requested page, and NetworkHandler
	 * reads getCurrentPage and calls skipSuccess after a non-empty page.
	 */
	private UtilPage pageUtil = new UtilPage();

	private NetworkHandler hand = new NetworkHandler();
	private TabAddressHandrler addressHand = new TabAddressHandrler();
	private TabCateHandrler cateHand = new TabCateHandrler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_list);
		initView();
		initInfo();
		initLis();
		// Both menu loads start from cache; each handler's onGetCacheFail repeats the request over
		// HTTP with the same handler.
		AppAction.getInstance().getGroupCate(context, DataFormType.CACHE,
				cateHand);
		AppAction.getInstance().getShopAddress(context, DataFormType.CACHE,
				addressHand);
		// Runs after initView and initInfo because the response handlers use adapter and
		// refresh_listview.
		getDate();
	}

	private void initView() {
		window_head_right_two = (ImageView) findViewById(R.id.window_head_right_image_two);
		group_head_tab = (ExpandTabView) findViewById(R.id.group_head_tab);
		refresh_listview = (PullToRefreshListView) findViewById(R.id.group_list_refresh_listview);
		// Enables the scroll-to-bottom load that calls onPullUpToRefresh.
		refresh_listview.setScrollLoadEnabled(true);
		listview = refresh_listview.getRefreshableView();

	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.group_list);
		window_head_right_two.setImageResource(R.drawable.head_map_btn);
		setHeadBtnClick(R.drawable.head_seach_btn, this);
		adapter = new GroupAdapter(context, list);
		listview.setAdapter(adapter);
		// Sort options are fixed here rather than loaded; the id of the chosen entry becomes the
		// order parameter.
		typeSort = new ExpandView<ShopSortEntity>(context, "排序",
				R.drawable.tab_cate_img);
		sorts.add(new ShopSortEntity("0", "默认排序"));
		sorts.add(new ShopSortEntity("time", "最新发布"));
		sorts.add(new ShopSortEntity("address", "最近距离"));
		sorts.add(new ShopSortEntity("now_price_h", "价格升序"));
		sorts.add(new ShopSortEntity("now_price_d", "价格降序"));
		sorts.add(new ShopSortEntity("score", "评价"));
		typeSort.setData(sorts);
		typeAddress = new ExpandView<ShopAreaEntity>(context, "区域",
				R.drawable.tab_cate_img);
		typeCate = new ExpandView<ShopCateEntity>(context, "分类",
				R.drawable.tab_cate_img);
		// The argument order fixes the tab indexes the select listener switches on: 0 category, 1
		// area, 2 sort.
		group_head_tab.setData(typeCate, typeAddress, typeSort);
	}

	private void initLis() {
		window_head_right_two.setOnClickListener(this);
		refresh_listview.setOnRefreshListener(this);
		listview.setOnItemClickListener(this);
		group_head_tab.setOnSelectLis(new ExpandTabView.onSelectListerer() {

			@Override
			public void onSonSelect(int view, int fatherPos, int sonPos) {
				// Sort has a single level, so index 2 is handled only in onFatherSelect.
				switch (view) {
				case 0:// cate
					cate = cates.get(fatherPos).getSon().get(sonPos).getCat_id();
					break;
				case 1:// area
					area = address.get(fatherPos).getSon().get(sonPos).getArea_id();
					break;
				default:
					break;
				}

			}

			@Override
			public void onFatherSelect(int view, int fatherPos) {
				switch (view) {
				case 0:// cate
					cate = cates.get(fatherPos).getCat_id();
					break;
				case 1:// area
					area = address.get(fatherPos).getArea_id();
					break;
				case 2:// sort
					order = sorts.get(fatherPos).getId();
					break;
				default:
					break;
				}
			}

			@Override
			public void onFinish() {		
				// Reloads the first page with the filters just chosen, going through the cache
				// path.
				getDate();
			}
		});
	}

	/**
	 * 按当前位置加载第一页（优先读取缓存）
	 */
	private void getDate() {
		// A cache miss reaches NetworkHandler.onGetCacheFail, which starts a pull-down refresh and
		// so an HTTP load; if the location fails, OnFail does nothing and no request is sent.
		LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {

			@Override
			public void OnSuccess(double lng, double lat, String address) {
				AppAction.getInstance().getGroupList(context,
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intentDetail = new Intent(context, GroupDetailActivity.class);
		// The tapped ShopItemEntity is passed whole as the "group" extra.
		intentDetail.putExtra("group", list.get(position));
		startActivity(intentDetail);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always asks HTTP for the first page, so NetworkHandler clears the old rows on
		// success.
		getListFromHttp(pageUtil.getFirstPage(), true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getListFromHttp(pageUtil.getNextPage(), false);
	}

	/**
	 * Loads the given page over HTTP; refresh is only forwarded to getLocation. If the location
	 * fails, both indicators are ended so the list does not stay in the loading state.
	 */
	private void getListFromHttp(final int page, boolean refresh) {
		LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {

			@Override
			public void OnSuccess(double lng, double lat, String address) {
				AppAction.getInstance().getGroupList(context,
						DataFormType.HTTP, "", cate, area, order, page, lng,
						lat, O2OApplication.UserPF.readCity_id(), hand);
			}

			@Override
			public void OnFail() {
				refresh_listview.onPullDownRefreshComplete();
				refresh_listview.onPullUpRefreshComplete();
			}
		}, refresh);
	}

	private void setLastUpdateTime(Date data) {
		// Label shows only the time of day, e.g. a response at 14:05:09 gives "14:05:09".
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_right_image_one:
			Intent intentSearch = new Intent(context,
					GroupSearchShopActivity.class);
			startActivity(intentSearch);
			break;
		case R.id.window_head_right_image_two:
			Intent intentMap = new Intent(context, MapActivity.class);
			// The map screen receives the same filters as the list, plus the loaded items split by
			// ListUtils with size 10.
			intentMap.putExtra("cate", cate);
			intentMap.putExtra("area", area);
			intentMap.putExtra("order", order);
			intentMap.putExtra("LIST", ListUtils.split(list, 10));
			startActivity(intentMap);
			break;
		default:
			break;
		}

	}

	/**
	 * Fills the category menu: the cache and HTTP successes both parse the JSON object into
	 * ShopCateEntity, pass it through TabMenuUtil.getCateList, and replace cates in place before
	 * handing it to typeCate.
	 */
	private class TabCateHandrler extends HttpResponseHandler implements
			OnGetCacheLis {

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			List<ShopCateEntity> s = FastJsonUtils
					.getObjectsList(baseJson.getObj(), ShopCateEntity.class);
			cates.clear();
			cates.addAll(TabMenuUtil.getCateList(s));
			typeCate.setData(cates);
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// Retries over HTTP with this same handler, whose onResponeseSucess then fills the
			// menu.
			AppAction.getInstance().getGroupCate(context, DataFormType.HTTP,
					cateHand);
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<ShopCateEntity> s = FastJsonUtils
					.getObjectsList(baseJson.getObj(), ShopCateEntity.class);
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

	/**
	 * Fills the area menu with the same cache-then-HTTP flow as TabCateHandrler, using
	 * TabMenuUtil.getAreaList and the address list.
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
			AppAction.getInstance().getShopAddress(context,
					DataFormType.HTTP, addressHand);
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
	 * Receives list pages from both the cache path and the HTTP path.
	 */
	private class NetworkHandler extends HttpResponseHandler implements
			OnGetPageCacheLis {

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			// A cache hit replaces the whole list and labels it with the cache entry's own time.
			setLastUpdateTime(new Date(updataTime));
			List<ShopItemEntity> l = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopItemEntity.class);
			list.clear();
			list.addAll(l);
			adapter.notifyDataSetInvalidated();
			adapter.notifyDataSetChanged();
		}

		@Override
		public long getCacheValidTimeLong() {
			return 1;
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// Starts a pull-down refresh from code, which runs onPullDownToRefresh and loads the
			// first page over HTTP.
			refresh_listview.doPullRefreshing(true, 100);
		}

		@Override
		public int getPage() {
			// Tells the page cache which page this response belongs to.
			return pageUtil.getCurrentPage();
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			setLastUpdateTime(new Date());
			List<ShopItemEntity> l = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopItemEntity.class);
			// Both indicators are ended because the same handler serves pull-down and pull-up.
			refresh_listview.onPullDownRefreshComplete();
			refresh_listview.onPullUpRefreshComplete();
			// On the first page the old rows are dropped, so a refresh replaces the list instead
			// of appending. Example: page 1 returns 10 items, so the list is cleared, the 10 items
			// are added and skipSuccess runs.
			if (pageUtil.getCurrentPage() == 1) {
				list.clear();
				adapter.notifyDataSetInvalidated();
			}
			// A null or empty page marks the end of the data; the page counter is not advanced and
			// the existing rows stay.
			if (l == null || l.size() == 0) {
				refresh_listview.setHasMoreData(false);
			} else {
				list.addAll(l);
				adapter.notifyDataSetChanged();
				pageUtil.skipSuccess();
			}
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			// Shows the error text and ends both indicators; the rows already loaded are kept.
			super.onResponeseFail(reason, e);
			ToastUtil.Show(context, e);
			refresh_listview.onPullDownRefreshComplete();
			refresh_listview.onPullUpRefreshComplete();
		}

	}

}
