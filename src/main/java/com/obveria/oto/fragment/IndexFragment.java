/*
 * Builds the app's home screen: a pull-to-refresh shop list whose header holds an image slider, a
 * type grid and paged category grids. Data comes back from AppAction through two handlers.
 * PostData receives the head data (slides, categories, types), parses it in setDataChange and
 * requests the first shop-list page, while PostListData fills or appends to shopLists. On first
 * display both are read from cache, and a cache miss starts a pull-down refresh that fetches over
 * HTTP. The lists are created once and shared with their adapters, so each update clears and
 * refills them in place before notifying; a broadcast receiver toggles the message badge or
 * reloads the page.
 */
package com.obveria.oto.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;
import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.indicator.view.indicator.Indicator;
import com.indicator.view.indicator.IndicatorViewPager;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.readystatesoftware.viewbadger.BadgeView;
import com.obveria.data.cache.DataFormType;
import com.obveria.data.cache.OnGetCacheLis;
import com.obveria.data.cache.OnGetPageCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.activity.CouponDetailActivity;
import com.obveria.oto.activity.CouponGridActivity;
import com.obveria.oto.activity.EventListActivity;
import com.obveria.oto.activity.GroupDetailActivity;
import com.obveria.oto.activity.GroupListActivity;
import com.obveria.oto.activity.HotelDetailActivity;
import com.obveria.oto.activity.HotelListActivity;
import com.obveria.oto.activity.IndexSearchShopActivity;
import com.obveria.oto.activity.MainActivity;
import com.obveria.oto.activity.NoticeActivity;
import com.obveria.oto.activity.PlaceOrderDetail;
import com.obveria.oto.activity.PlaceOrederListActivity;
import com.obveria.oto.activity.SelectCityActivity;
import com.obveria.oto.activity.ShopDeatilActivity;
import com.obveria.oto.activity.TakeoutActivity;
import com.obveria.oto.activity.TakeoutDishActivity;
import com.obveria.oto.activity.VegetableFruitActivity;
import com.obveria.oto.activity.WebViewActivity;
import com.obveria.oto.activity.YuwendaojiaActivityIndex;
import com.obveria.oto.adapter.IndexCateAdapter;
import com.obveria.oto.adapter.IndexCateViewPagerAdapter;
import com.obveria.oto.adapter.IndexShopAdapter;
import com.obveria.oto.adapter.IndexTypeAdapter;
import com.obveria.oto.app.MyReceiver;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseFragment;
import com.obveria.oto.entity.ShopCateEntity;
import com.obveria.oto.entity.ShopItemEntity;
import com.obveria.oto.entity.SilderImageEntity;
import com.obveria.oto.entity.TypeEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class IndexFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<ListView>, BaseSliderView.OnSliderClickListener, View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Intent action names the receiver is registered for; a NEW_MESSAGE intent carries a boolean
	 * extra "have" that decides whether the badge is shown or hidden.
	 */
	public static final String NEW_MESSAGE = "NEW_MESSAGE";
	public static final String REFRESH = "REFRESH";
	/**
	 * Lazily created shared instance handed out by getInstance.
	 */
	private static IndexFragment indexFragment = null;

	private SliderLayout index_slider_img;
	private LinearLayout head_layout;

	private PullToRefreshListView index_list_refresh_listview;

	private IndexTypeAdapter typeAdapter;
	private IndexCateViewPagerAdapter cateViewPagerAdapter;
	private ListView listview;

	private List<SilderImageEntity> silderLists;
	private List<TypeEntity> typeLists;
	private List<ShopCateEntity> cateLists;
	private List<ShopItemEntity> shopLists;

	private IndexShopAdapter adapter;

	private GridView index_type_gridview;
	private CheckBox index_logo_img;
	private TextView index_search_textview;
	private ImageView index_message_img;

	private BadgeView newMsgBadege;

	private IndicatorViewPager index_more_indicator_viewPager;

	private ArrayList<GridView> gridViewarray;

	private UtilPage pageUtil;

	private PostData postData;
	private PostListData postListData;

	private Context context;

	private String city_id = "";

	/**
	 * Filled once by setDataChange from the category named 美容 and passed to the 家政 screen; stays
	 * empty if no such category has arrived.
	 */
	private String Manicure_catid = "";// 美容的分类ID

	/**
	 * Only REFRESH and NEW_MESSAGE are registered, so the else branch handles REFRESH: it empties
	 * the shop list at once and reloads head data over HTTP, whose success then requests the first
	 * list page.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(NEW_MESSAGE)) {
				boolean isHave = intent.getBooleanExtra("have", false);
				if (isHave)
					newMsgBadege.show();
				else {
					// Hiding the badge also clears the flag held in MyReceiver.
					MyReceiver.newMessage = false;
					newMsgBadege.hide();
				}
			} else {
				pageUtil.getFirstPage();
				shopLists.clear();
				adapter.notifyDataSetChanged();
				AppAction.getInstance().getIndexData(context,
						DataFormType.HTTP,
						O2OApplication.UserPF.readCity_id(), postData);
			}
		}
	};

	// 获取首页fragment实例
	public static IndexFragment getInstance() {
		// Double-checked lock: the outer null test skips locking once the instance exists, and the
		// inner one stops two threads that both saw null from each creating one.
		if (indexFragment == null) {
			synchronized (IndexFragment.class) {
				if (indexFragment == null) {
					indexFragment = new IndexFragment();
				}
			}
		}
		return indexFragment;
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_index, null);
		context = getActivity();

		// The order matters: initView adds head_layout and sizes index_slider_img, so initHead
		// must run first; the receiver is registered last because its callback uses pageUtil,
		// shopLists and adapter, which initInfo creates.
		initHead(inflater);
		initView(view);
		initInfo(view);
		initLis(view);
		registerBoradcastReceiver();

		return view;
	}

	private void initHead(LayoutInflater inflater) {
		head_layout = (LinearLayout) inflater.inflate(
				R.layout.fragment_main_head, null);
		index_slider_img = (SliderLayout) head_layout
				.findViewById(R.id.index_slider_img);
		index_type_gridview = (GridView) head_layout
				.findViewById(R.id.index_type_gridview);
		index_type_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		ViewPager index_more_viewpager = (ViewPager) head_layout
				.findViewById(R.id.index_more_viewpager);
		Indicator index_more_indicator = (Indicator) head_layout
				.findViewById(R.id.index_more_indicator);
		index_more_indicator_viewPager = new IndicatorViewPager(
				index_more_indicator, index_more_viewpager);
		// This reference is replaced in initView by the view found in the fragment layout, so the
		// click listener set in initLis goes to that one.
		index_search_textview = (TextView) head_layout
				.findViewById(R.id.index_search_textview);
	}

	@Override
	protected void initView(View view) {
		index_search_textview = (TextView) view
				.findViewById(R.id.index_search_textview);
		index_message_img = (ImageView) view
				.findViewById(R.id.index_message_img);
		index_list_refresh_listview = (PullToRefreshListView) view
				.findViewById(R.id.index_list_refresh_listview);
		listview = index_list_refresh_listview.getRefreshableView();
		index_logo_img = (CheckBox) view.findViewById(R.id.window_head_left_check);

		// Scroll loading at the list's end calls onPullUpToRefresh, which fetches the next page.
		index_list_refresh_listview.setScrollLoadEnabled(true);
		listview.setDivider(getResources().getDrawable(R.drawable.default_line));

		int width = ScreenUtils.getScreenWidth(getActivity());// 获取屏幕宽度
		RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// For a 1080 px wide screen the slider becomes 1080 px wide and 540 px tall.
		linearParams.height = width / 2;// 控件的高设成屏幕宽度的一半
		index_slider_img.setLayoutParams(linearParams); // 使设置好的布局参数应用到轮播控件上

		// The header is added before initInfo sets the adapter, which makes list position 0 the
		// header; onItemClick skips it.
		listview.addHeaderView(head_layout);

		newMsgBadege = new BadgeView(context, index_message_img);
		// The badge is a square whose side is 9 dp converted to pixels for this screen.
		int big = (int) ScreenUtils.dpToPx(context, 9);
		newMsgBadege.setWidth(big);
		newMsgBadege.setHeight(big);
		newMsgBadege.setBadgeBackgroundColor(getResources().getColor(
				R.color.default_white_color));
	}

	@Override
	protected void initInfo(View view) {
		index_logo_img.setText(BaseApplication.BASE_SHAREPREFERENCE.readChooseCity());
		pageUtil = new UtilPage();
		// These lists are given to adapters below and never replaced, only cleared and refilled,
		// so the adapters keep seeing current data.
		shopLists = new ArrayList<ShopItemEntity>();
		silderLists = new ArrayList<SilderImageEntity>();
		cateLists = new ArrayList<ShopCateEntity>();
		gridViewarray = new ArrayList<GridView>();
		typeLists = new ArrayList<TypeEntity>();
		typeAdapter = new IndexTypeAdapter(context, typeLists, 0);
		index_type_gridview.setAdapter(typeAdapter);
		cateViewPagerAdapter = new IndexCateViewPagerAdapter(context,
				gridViewarray);
		index_more_indicator_viewPager.setAdapter(cateViewPagerAdapter);
		adapter = new IndexShopAdapter(context, shopLists, 0);
		listview.setAdapter(adapter);

		// Both handlers must exist before the cached read below, since PostData's cache success
		// goes on to read the shop list through postListData.
		postData = new PostData();
		postListData = new PostListData();
		// 从缓存获取首页数据
		AppAction.getInstance().getIndexData(context, DataFormType.CACHE,
				O2OApplication.UserPF.readCity_id(), postData);
	}

	@Override
	protected void initLis(View view) {
		listview.setOnItemClickListener(this);
		index_search_textview.setOnClickListener(this);
		index_list_refresh_listview.setOnRefreshListener(this);
		index_message_img.setOnClickListener(this);
		index_logo_img.setOnClickListener(this);
		index_type_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						// Each cate_type string maps to one list screen; the entry comes from
						// typeLists, which setDataChange fills in the grid's order.
						String cate = typeLists.get(position).getCate_type();
						if (cate.equals("group"))
							intent.setClass(context, GroupListActivity.class);
						else if (cate.equals("takeout"))
							intent.setClass(context, TakeoutActivity.class);
						else if (cate.equals("spike"))
							intent.setClass(context, CouponGridActivity.class);
						else if (cate.equals("seat"))
							intent.setClass(context,
									PlaceOrederListActivity.class);
						else if (cate.equals("hotel"))
							intent.setClass(context, HotelListActivity.class);
						else if (cate.equals("activity"))
							intent.setClass(context, EventListActivity.class);
						startActivity(intent);
					}
				});
	}

	// 下拉刷新回调方法
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The result of getFirstPage is unused here; it is called on pageUtil before head data is
		// fetched over HTTP, and the first list page is requested only once that fetch succeeds in
		// PostData.
		pageUtil.getFirstPage();
		AppAction.getInstance()
				.getIndexData(context,
						DataFormType.HTTP, O2OApplication.UserPF.readCity_id(),
						postData);
	}

	// 上拉加载更多回调方法
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// getNextPage supplies the page number; PostListData appends the rows, or stops further
		// loading when the page comes back empty.
		AppAction.getInstance().getIndexList(context, DataFormType.HTTP,
				pageUtil.getNextPage(),
				O2OApplication.UserPF.readCity_id(), postListData);
	}

	/**
	 * Receives head data from cache through OnGetCacheLis or from HTTP through
	 * HttpResponseHandler; each success path chains a first-page shop-list request through
	 * postListData from the same source.
	 */
	private class PostData extends HttpResponseHandler implements
			OnGetCacheLis {

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity base) {
			setDataChange(base.getObj());
			AppAction.getInstance().getIndexList(context, DataFormType.CACHE,
					pageUtil.getFirstPage(),
					O2OApplication.UserPF.readCity_id(), postListData);
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// With no cache, a pull-down refresh is started from code, which runs
			// onPullDownToRefresh and so fetches over HTTP.
			index_list_refresh_listview.doPullRefreshing(true, 100);
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity base) {
			// The list request is sent before the head is parsed; the two results arrive through
			// separate handlers.
			AppAction.getInstance().getIndexList(context, DataFormType.HTTP,
					pageUtil.getFirstPage(),
					O2OApplication.UserPF.readCity_id(), postListData);
			setDataChange(base.getObj());
		}

		@Override
		public void onResponeseFail(Throwable error, String content) {
			super.onResponeseFail(error, content);
			ToastUtils.show(context, content);
			// Both refresh indicators are closed, since a failed request may have been started by
			// either a pull-down or a pull-up.
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
		}

	}

	/**
	 * Fills shopLists from cache or HTTP; getPage lets the page cache ask which page pageUtil is
	 * on.
	 */
	private class PostListData extends HttpResponseHandler implements
			OnGetPageCacheLis {

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity base) {
			// A cache hit shows the time the data was saved as the last update label, whereas HTTP
			// success shows the current time.
			setLastUpdateTime(new Date(updataTime));
			// Cached data replaces the list rather than appending to it.
			shopLists.clear();
			adapter.notifyDataSetInvalidated();
			List<ShopItemEntity> list = FastJsonUtils
					.getObjectsList(base.getObj(), ShopItemEntity.class);
			shopLists.addAll(list);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			index_list_refresh_listview.doPullRefreshing(true, 100);
		}

		@Override
		public int getPage() {
			return pageUtil.getCurrentPage();
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity base) {

			setLastUpdateTime(new Date());
			List<ShopItemEntity> list = FastJsonUtils
					.getObjectsList(base.getObj(), ShopItemEntity.class);
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
			// A null or empty page marks the end: the rows already shown stay and scroll loading
			// is switched off.
			if (list == null || list.size() == 0)
				index_list_refresh_listview.setHasMoreData(false);
			else {
				// Page 1 replaces the rows and re-enables loading more, later pages append; this
				// check reads the current page before skipSuccess is called.
				if (pageUtil.getCurrentPage() == 1) {
					shopLists.clear();
					adapter.notifyDataSetInvalidated();
					index_list_refresh_listview.setHasMoreData(true);
				}
				shopLists.addAll(list);
				adapter.notifyDataSetChanged();
				pageUtil.skipSuccess();
			}
		}

		@Override
		public void onResponeseFail(Throwable error, String content) {
			super.onResponeseFail(error, content);
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
			ToastUtils.show(context, content);
		}

	}

	// 为轮播条设置图片
	private void setSilder() {
		// The sliders shown are removed first, so an empty or null slide list leaves none.
		index_slider_img.removeAllSliders();
		if ((silderLists == null) || (!(silderLists.size() > 0))) {
			return;
		}
		for (int i = 0; i < silderLists.size(); i++) {
			SilderImageEntity entity = silderLists.get(i);
			DefaultSliderView defaultSliderView = new DefaultSliderView(context);
			defaultSliderView.image(entity.getTop_pic()).setOnSliderClickListener(this);// 加载url图片
			// The slide's index is kept in its bundle so onSliderClick can find the matching
			// entity in silderLists.
			defaultSliderView.getBundle().putInt("position", i);
			index_slider_img.addSlider(defaultSliderView);
		}
		index_slider_img.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
	}

	// 设置分类
	private void setType() {
		// The adapter already holds typeLists, refilled in setDataChange, so only notification is
		// needed.
		typeAdapter.notifyDataSetInvalidated();
		typeAdapter.notifyDataSetChanged();
	}

	private void setCate() {
		// With no categories the early return leaves the pages built last time in place.
		if (!(cateLists.size() > 0))
			return;// 如果分类数为0则返回

		gridViewarray.clear();// 将原来的清除掉
		int Page_Size = IndexCateAdapter.CATE_PAGE_SIZE;// 每页显示8个
		// PageCount ends as the last page index, and the division is integer: with a page size of
		// 8, 16 categories give 16/8 = 2, minus 1 = 1, so pages 0 and 1; 10 categories give 1 with
		// no subtraction, again pages 0 and 1.
		int cateLists_Size = cateLists.size();
		// 计算总共有多少页
		int PageCount = (int) Math.ceil(cateLists_Size / Page_Size);
		// 如果刚好被分了，那么就页数减一
		if ((cateLists_Size % Page_Size) == 0)
			PageCount = PageCount - 1;
		LayoutInflater gridInflater = LayoutInflater.from(context);

		// 分页集合
		for (int i = 0; i <= PageCount; i++) {
			// Each page gets its own adapter over the whole cateLists plus the page index i.
			GridView gridview = (GridView) gridInflater.inflate(
					R.layout.widget_index_cate_gridview, null);
			IndexCateAdapter adapter = new IndexCateAdapter(context, cateLists,
					i);
			gridview.setAdapter(adapter);
			adapter.setOnItemClickLis(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The clicked view's tag holds its ShopCateEntity, and the name picks the
					// route: 果蔬 and 家政 open their own screens, 公交 shows a message, any other calls
					// MainActivity.setSelectShop, which needs the host activity to be
					// MainActivity.
					ShopCateEntity Entity = (ShopCateEntity) v.getTag();
					String Cat_name = Entity.getCat_name();
					if (Cat_name.equals("果蔬")) {// 如果是果蔬就跳往果蔬列表页
						Intent intent = new Intent();
						intent.setClass(context, VegetableFruitActivity.class);
						intent.putExtra("Cat_id", Entity.getCat_id());// 将果蔬分类id传过去
						startActivity(intent);
					} else {
						if (Cat_name.equals("家政")) {// 如果是家政就跳往家政美容
							Intent intent = new Intent();
							intent.setClass(context,
									YuwendaojiaActivityIndex.class);
							intent.putExtra("manicure", Manicure_catid);// 将美容分类的id传过去
							startActivity(intent);
						} else {
							if (Cat_name.equals("公交")) {
								ToastUtil.Show(context, R.string.maybe);
							} else {
								((MainActivity) getActivity())
										.setSelectShop((ShopCateEntity) v
												.getTag());
							}
						}
					}

				}
			});
			gridViewarray.add(gridview);// 分页将gridview添加进去，
		}

		cateViewPagerAdapter.notifyDataSetChanged();// 通知适配器更新gridViewarray这个数组中的gridview
		// After the rebuild, the first indicator item, if present, is marked selected and the
		// pager moves to page 0.
		View v = index_more_indicator_viewPager.getIndicatorView().getItemView(0);
		if (v != null) {
			index_more_indicator_viewPager.setCurrentItem(0, true);
			v.setSelected(true);
		}
	}

	// 广告图点击回调方法
	@Override
	public void onSliderClick(BaseSliderView slider) {
		// The index was stored by setSilder, which rebuilds the sliders after every refill of
		// silderLists, so it points at the matching entity.
		int position = slider.getBundle().getInt("position");
		SilderImageEntity silder = silderLists.get(position);
		Intent intent = new Intent();
		// Types 1 to 6 pick a detail screen; type 5 and any unlisted type open a web view with
		// top_desc as the URL, differing only in title.
		switch (silder.getType()) {
		case 1:
			intent.setClass(context, GroupDetailActivity.class);
			break;
		case 2:
			intent.setClass(context, CouponDetailActivity.class);
			break;
		case 3:
			intent.setClass(context, PlaceOrderDetail.class);
			break;
		case 4:
			intent.setClass(context, HotelDetailActivity.class);
			break;
		case 5:
			intent.setClass(context, WebViewActivity.class);
			intent.putExtra("WEB_TITLE", "活动详情");
			intent.putExtra("URL", silder.getTop_desc());
			break;
		case 6:
			intent.setClass(context, TakeoutDishActivity.class);
			break;
		default:
			intent.setClass(context, WebViewActivity.class);
			intent.putExtra("WEB_TITLE", "详情");
			intent.putExtra("URL", silder.getTop_desc());
			break;
		}
		// For every type the goods id is sent under both "id" and "shopId".
		String id = silder.getGoods_id();
		intent.putExtra("id", id);
		intent.putExtra("shopId", id);
		startActivity(intent);
	}

	/*
	 * 设置刷新控件最后一次刷新的时间
	 */
	private void setLastUpdateTime(Date data) {
		// For example, a time of 2:05:09 in the afternoon is shown as 14:05:09.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		index_list_refresh_listview.setLastUpdatedLabel(dateFormat
				.format(data));
	}

	/*
	 * 根据获取的数据更新UI界面
	 */
	private void setDataChange(String json) {
		// Each list is cleared and refilled in place from its own key of the JSON: slide_list,
		// cate_list and cate.
		silderLists.clear();
		List<SilderImageEntity> slides = FastJsonUtils
				.getObjectsList(FastJsonUtils.getStr(json, "slide_list"),
						SilderImageEntity.class);
		silderLists.addAll(slides);
		cateLists.clear();
		List<ShopCateEntity> cates = FastJsonUtils.getObjectsList(
				FastJsonUtils.getStr(json, "cate_list"),
				ShopCateEntity.class);
		cateLists.addAll(cates);
		typeLists.clear();
		List<TypeEntity> types = FastJsonUtils.getObjectsList(
				FastJsonUtils.getStr(json, "cate"), TypeEntity.class);
		typeLists.addAll(types);

		// 获取美容的分类id
		if (Manicure_catid.equals("")) {
			for (ShopCateEntity e : cates) {
				if (e.getCat_name().equals("美容")) {
					Manicure_catid = e.getCat_id();
					break;
				}
			}
		}
		// The views are rebuilt only after all three lists hold the new data.
		setType();
		setCate();
		setSilder();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_left_check:
			// Request code 0; onActivityResult reloads whatever result comes back.
			startActivityForResult(new Intent(context, SelectCityActivity.class), 0);
			break;
		case R.id.index_search_textview:
			Intent intent = new Intent(context, IndexSearchShopActivity.class);
			startActivity(intent);
			break;
		case R.id.index_message_img:
			Intent intentMessage = new Intent(context, NoticeActivity.class);
			startActivity(intentMessage);
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned result, a cancel included, calls getFirstPage and reloads the city label
		// and head data over HTTP; the shop list then follows through PostData.
		pageUtil.getFirstPage();
		index_logo_img.setText(BaseApplication.BASE_SHAREPREFERENCE.readChooseCity());
		AppAction.getInstance().getIndexData(context, DataFormType.HTTP,
				O2OApplication.UserPF.readCity_id(), postData);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is head_layout, added as a list header in initView, so list rows are shifted
		// by one against shopLists; the header opens no shop.
		if (position == 0) {
			return;
		}
		Intent intentShop = new Intent(context, ShopDeatilActivity.class);
		intentShop.putExtra("shop", shopLists.get(position - 1));
		startActivity(intentShop);
	}

	// 注册广播接收者
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(REFRESH);
		myIntentFilter.addAction(NEW_MESSAGE);
		context.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreateView through the same context.
		context.unregisterReceiver(mBroadcastReceiver);
	}

}
