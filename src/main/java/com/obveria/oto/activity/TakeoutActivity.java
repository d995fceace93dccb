/*
 * Shows a pull-to-refresh list of takeout shops, filtered by the category, area and sort order
 * picked in a three-tab menu. Each refresh first gets the device location through LocationUtil,
 * then asks for one page of shops with the current filter strings and coordinates. NetworkHandler
 * puts the results into the shared list and moves UtilPage forward. The area and category menus
 * are read from cache first, and the request is repeated over HTTP when the cache listener reports
 * a failure. Addresses found during refreshes are kept in an ACache history of at most 10 entries;
 * the position label opens that history, and a location picked there reloads the first page at
 * that point.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;
import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.android.widget.menu.ExpandTabView;
import com.android.widget.menu.ExpandView;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.data.cache.DataFormType;
import com.obveria.data.cache.OnGetCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.TakeoutShopAdapter;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.Location;
import com.obveria.oto.entity.LocationCacheEntity;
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

import org.afinal.simplecache.ACache;

public class TakeoutActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

	// ----View----
	private ExpandTabView takeout_head_tab;
	private TextView takeout_position_textview;
	private PullToRefreshListView takeout_list_refresh_listview;
	private ListView listview;
	/**
	 * Cache key that save writes the location history under and read fetches it from.
	 */
	public static final String KEY = "LOCATION_KEY";
	
	private TakeoutShopAdapter adapter;
	private ImageView window_head_right_two;
	// ----Util----
	private Context context = this;
	/**
	 * Filter values sent with every list request; each starts as "0", and the tab menu listener
	 * changes them before the refresh started in onFinish.
	 */
	private String cate = "0";
	private String area = "0";
	private String order = "0";
	/**
	 * cates and address are filled in place by the tab handlers, and the menu listener indexes
	 * into them by position.
	 */
	private List<ShopCateEntity> cates = new ArrayList<>();
	private List<ShopAreaEntity> address = new ArrayList<>();
	private List<ShopSortEntity> sorts = new ArrayList<>();
	/**
	 * Pages move forward only through skipSuccess, which runs only when a response holds at least
	 * one shop.
	 */
	private UtilPage pageUtil = new UtilPage();
	private NetworkHandler hand = new NetworkHandler();
	private TabAddressHandrler addressHand = new TabAddressHandrler();
	private TabCateHandrler cateHand = new TabCateHandrler();
	/**
	 * The same list instance backs the adapter, is indexed by item clicks and is passed to the map
	 * screen, so it is changed in place and never replaced.
	 */
	private ArrayList<ShopItemEntity> list=new ArrayList<>();
	private ExpandView<ShopAreaEntity> typeAddress;
	private ExpandView<ShopSortEntity> typeSort;
	private ExpandView<ShopCateEntity> typeCate;
	private ACache mCache;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeout_list);
		initView();
		initInfo();
		initLis();
		// mCache is set before the refresh on the last line starts, because a successful location
		// fix calls save, which reads the cache.
		mCache=ACache.get(this);
		// Both menus ask for CACHE data first; the handlers' onGetCacheFail sends the same request
		// again with HTTP.
		AppAction.getInstance().getShopAddress(context, DataFormType.CACHE,
				addressHand);
		AppAction.getInstance().getTakeoutCate(context, DataFormType.CACHE,
				cateHand);
		// Goes into onPullDownToRefresh, so the first load takes the same location path as a
		// manual pull.
		takeout_list_refresh_listview.doPullRefreshing(true, 100);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			// 77 is the request code used when the location history screen is started in onClick;
			// missing coordinates fall back to 0.
			if(requestCode==77){
				double lng=data.getDoubleExtra("lng", 0);
				double lat=data.getDoubleExtra("lat", 0);
				takeout_position_textview.setText(data.getStringExtra("address"));
				// Loads the first page at the picked coordinates without LocationUtil, so this
				// location is not added to the history.
				AppAction.getInstance().getTakeoutList(
						context
						, "", cate,area, order,lng, lat,pageUtil.getFirstPage(),O2OApplication.UserPF.readCity_id(), hand);
			}
		}
	}
	private void setLastUpdateTime(Date data) {
		// Shows only the wall-clock time, for example 14:05:09, with no date.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		takeout_list_refresh_listview.setLastUpdatedLabel(dateFormat
				.format(data));
	}

	/**
	 * page is the page number to request. refresh is passed through to LocationUtil and is true for
	 * pull-down, false for pull-up.
	 */
	private void getDate(final int page, final boolean refresh) {
		// The shop request is sent only after the location succeeds; on failure both refresh
		// indicators are stopped so the list does not stay in its loading state.
		LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {
			@Override
			public void OnSuccess(final double lng, final double lat,final  String address) {
				AppAction.getInstance().getTakeoutList(
						context, "", cate,area, order,lng, lat,page,O2OApplication.UserPF.readCity_id(), hand);
				takeout_position_textview.setText(address);
				Location location=new Location();
				location.setLat(lat);
				location.setLng(lng);
				location.setName(address);
				// Null or empty addresses are not stored in the history.
				if(address!=null&&!address.equals("")){
					save(location);
				}
			}
			@Override
			public void OnFail() {
				takeout_list_refresh_listview.onPullDownRefreshComplete();
				takeout_list_refresh_listview.onPullUpRefreshComplete();
			}
		}, refresh);
	}

	// --------------------------------init--------------------------------
	private void initView() {
		window_head_right_two=(ImageView) findViewById(R.id.window_head_right_image_two);
		takeout_head_tab = (ExpandTabView) findViewById(R.id.takeout_head_tab);
		takeout_position_textview = (TextView) findViewById(R.id.takeout_position_textview);
		takeout_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.takeout_list_refresh_listview);
		listview = takeout_list_refresh_listview.getRefreshableView();
		// With scroll loading on, reaching the bottom of the list calls onPullUpToRefresh.
		takeout_list_refresh_listview.setScrollLoadEnabled(true);
		takeout_list_refresh_listview.setPullRefreshEnabled(true);
		listview.setDividerHeight(0);
	}
	private void initInfo() {
		bindExit();
		window_head_right_two.setImageResource(R.drawable.head_map_btn);
		setHeadBtnClick(R.drawable.head_seach_btn, this);
		setHeadName(R.string.takeout_list);
		adapter = new TakeoutShopAdapter(context, list);
		listview.setAdapter(adapter);
		typeSort = new ExpandView<>(context, "排序", R.drawable.tab_cate_img);
		// Each sort id becomes the order filter; the "0" entry matches the starting value of
		// order.
		sorts.add(new ShopSortEntity("0", "默认排序"));
		sorts.add(new ShopSortEntity("score", "评分最高"));
		sorts.add(new ShopSortEntity("num", "销量最高"));
		sorts.add(new ShopSortEntity("add_time", "最新加入"));
		typeSort.setData(sorts);
		typeAddress = new ExpandView<>(context, "区域", R.drawable.tab_cate_img);
		
		typeCate = new ExpandView<>(context, "分类",
				R.drawable.tab_cate_img);
		// The order here sets the view indices the listener switches on: 0 for category, 1 for
		// area, 2 for sort.
		takeout_head_tab.setData(typeCate, typeAddress, typeSort);

	}

	@SuppressWarnings("deprecation")
	private void initLis() {
		takeout_list_refresh_listview.setOnRefreshListener(this);
		listview.setOnItemClickListener(this);
		window_head_right_two.setOnClickListener(this);
		takeout_position_textview.setOnClickListener(this);
		takeout_head_tab
				.setOnSelectLis(new ExpandTabView.onSelectListerer() {

					@Override
					public void onSonSelect(int view, int fatherPos, int sonPos) {
						// Only category and area have sub-entries. fatherPos picks the parent and
						// sonPos its child; for example, fatherPos 2 and sonPos 0 take the first
						// child of the third category.
						switch (view) {
						case 0:
							cate = cates.get(fatherPos).getSon().get(sonPos)
									.getCat_id();
							break;
						case 1:
							area = address.get(fatherPos).getSon().get(sonPos)
									.getArea_id();
							break;

						}
					}

					@Override
					public void onFinish() {
						// Finishing a selection starts a pull-down refresh, so the new filters
						// load from the first page.
						takeout_list_refresh_listview.doPullRefreshing(true,
								100);
					}

					@Override
					public void onFatherSelect(int view, int fatherPos) {
						switch (view) {
						case 0:
							cate = cates.get(fatherPos)
									.getCat_id();
							break;
						case 1:
							area = address.get(fatherPos).getArea_id();
							break;
						case 2:
							order = sorts.get(fatherPos).getId();
							break;
						}
					}
				});
	}
	// -------------------------------Lis--------------------------------------------
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.takeout_position_textview:
			Intent intent=new Intent(context, LocationHostoryActivity.class);
			// The history can be null when nothing has been saved yet; the result comes back in
			// onActivityResult under code 77.
			LocationCacheEntity loc=read();
			intent.putExtra("locations", loc);
			startActivityForResult(intent,77);
			break;
		case R.id.window_head_right_image_two:
			Intent intentMap=new Intent(context,MapActivity.class);
			intentMap.putExtra("cate", cate);
			intentMap.putExtra("area", area);
			intentMap.putExtra("order", order);
			// Hands over the current filters and the loaded shops, passed through ListUtils.split
			// with size 10, so the map screen works with the same query.
			intentMap.putExtra("LIST", ListUtils.split(list, 10));
			startActivity(intentMap);
			break;
		case R.id.window_head_right_image_one:
			Intent intentSearch = new Intent(context,
					TakeoutSearchShopActivity.class);
			startActivity(intentSearch);
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getDate(pageUtil.getFirstPage(), true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// getNextPage gives the page to ask for; the counter is committed only by skipSuccess in
		// NetworkHandler.
		getDate(pageUtil.getNextPage(), false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent IntentDish = new Intent(context, TakeoutDishActivity.class);
		IntentDish.putExtra("shop", list.get(position));
		startActivity(IntentDish);
	}

	private class NetworkHandler extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			// Both indicators are stopped whichever direction started the load.
			takeout_list_refresh_listview.onPullDownRefreshComplete();
			takeout_list_refresh_listview.onPullUpRefreshComplete();
			List<ShopItemEntity> l = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopItemEntity.class);
			// While the current page is 1, the old items are cleared before appending, so a
			// first-page load replaces the list instead of adding to it.
			if (pageUtil.getCurrentPage() == 1) {
				list.clear();
				adapter.notifyDataSetInvalidated();
			}
			// An empty or unparsed page turns off further pull-up loading and leaves the page
			// counter where it is.
			if (l == null || l.size() == 0) {
				takeout_list_refresh_listview.setHasMoreData(false);
			} else {
				list.addAll(l);
				adapter.notifyDataSetChanged();
				pageUtil.skipSuccess();
			}
		}
		@Override
		public void onResponeseFail(Throwable reason, String e) {
			ToastUtil.Show(context, e);
			super.onResponeseFail(reason, e);
			takeout_list_refresh_listview.onPullDownRefreshComplete();
			takeout_list_refresh_listview.onPullUpRefreshComplete();
		}
	}

	private class TabAddressHandrler extends HttpResponseHandler implements
			OnGetCacheLis {
		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			// Only the area cache updates the last-updated label, using the time stored with the
			// cache.
			setLastUpdateTime(new Date(updataTime));
			List<ShopAreaEntity> s = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopAreaEntity.class);
			address.clear();
			// TabMenuUtil.getAreaList turns the parsed entries into the menu's form; address is
			// refilled in place because typeAddress and the listener both use it.
			address.addAll(TabMenuUtil.getAreaList(s));
			typeAddress.setData(address);
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// Any cache failure, whether or not stale data exists, repeats the request over HTTP
			// with this same handler, whose onResponeseSucess then fills the menu.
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

	private class TabCateHandrler extends HttpResponseHandler implements
			OnGetCacheLis {
		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			// Fills the same cates list that typeCate shows and the listener indexes, both from
			// cache and from HTTP.
			List<ShopCateEntity> s = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopCateEntity.class);
			cates.clear();
			cates.addAll(TabMenuUtil.getCateList(s));
			typeCate.setData(cates);
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			AppAction.getInstance().getTakeoutCate(context, DataFormType.HTTP,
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
	public void save(Location bean){
		// Reads the history, creates the entity and list when they are missing, adds bean only if
		// contains finds no equal entry, trims the list to the last 10 and writes it back; for
		// example, 11 entries keep subList(1, 11).
		LocationCacheEntity entity=read();
		List<Location> ls=null;
		if(entity==null){
			entity=new LocationCacheEntity();
		}else{
			ls=entity.getLocations();
		}
		if(ls==null){
			ls=new ArrayList<Location>();
		}
		if(ls!=null){
			if(!ls.contains(bean)){
				ls.add(bean);
				int size=ls.size();
				// keep only the 10 most recent locations
				if(size>10){
					// The entries are copied first because subList is a view of ls, and clearing
					// ls before copying would empty that view.
					List<Location> lss=new ArrayList<Location>();
					lss.addAll(ls);
					ls.clear();
					ls.addAll(lss.subList(size-10, size));
				}
				entity.setLocations(ls);
				mCache.put(KEY, entity);
			}
		}
	}
	public LocationCacheEntity read(){
		// Returns null when nothing has been stored under KEY yet, a case save handles by building
		// a new entity.
		return (LocationCacheEntity)mCache.getAsObject(KEY);
	}
}
