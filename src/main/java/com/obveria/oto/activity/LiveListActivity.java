/*
 * Lists posts for a category passed in by the previous screen, filtered through a two-tab menu of
 * sub-category and area. The list and the area tree are first read from cache. A cache miss falls
 * back to the network: for the list by starting a pull-down refresh, for the areas by a direct
 * HTTP request. Pull-down reloads page one over HTTP and pull-up asks for the next page. The
 * filter fields cateId, sonCateId and addressId, the pager and the row list are shared by the tab
 * listener, the refresh callbacks and the two handlers. Tapping a row opens LiveDetailActivity
 * with that post's id.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.trinea.android.common.util.ScreenUtils;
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
import com.obveria.oto.adapter.LiveListAdapter;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.LiveCateEntity;
import com.obveria.oto.entity.LiveEntity;
import com.obveria.oto.entity.ShopAreaEntity;
import com.obveria.oto.utils.TabMenuUtil;
import com.obveria.oto.utils.ToolUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * <p>
 * Title:LiveListActivity
 * </p>
 * 生活圈列表界面
 * 
 */
public class LiveListActivity extends BaseActivity 
					implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener<ListView> {
	
	/**
	 * Intent extra key for the serialized category list this screen needs in order to start.
	 */
	public static final String CATE = "CATE";
	
	/**
	 * Intent extra key for the index of the selected category in that list; it defaults to 0.
	 */
	public static final String POS = "POSITION";
	
	/**
	 * Static, so shared by every instance; onCreate clears it, and onResume starts a refresh while
	 * it is true.
	 */
	public static boolean IS_CHANGE = false;

	private NetworkHandler hand = new NetworkHandler();
	
	private UtilPage pageUtil = new UtilPage();
	
	private List<LiveEntity> list = new ArrayList<LiveEntity>();
	
	private ArrayList<LiveCateEntity> cates;
	
	private ExpandTabView live_list_tab;
	
	private ExpandView<ShopAreaEntity> typeAddress;

	private ExpandView<LiveCateEntity> typeCate;
	
	private PullToRefreshListView live_list_reftesh_listview;
	
	private ListView listview;
	
	private String cateId;
	
	/**
	 * Starts at "0", the same value a parent-category pick resets it to.
	 */
	private String sonCateId = "0";
	
	private String addressId = "0";
	
	private Context context = this;
	
	private TabAddressHandrler addressHand = new TabAddressHandrler();
	
	private List<ShopAreaEntity> address = new ArrayList<ShopAreaEntity>();
	
	private LiveListAdapter adapter;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_list);
		IS_CHANGE = false;
		initView();
		initInfo();
		initLis();
		// Both requests ask for cached data first; each handler's onGetCacheFail decides how to
		// fall back to HTTP.
		AppAction.getInstance()
			.getShopAddress(context, DataFormType.CACHE, addressHand);
		
		AppAction.getInstance().getLiveList(
				context,
				DataFormType.CACHE,
				cateId,
				sonCateId,
				addressId,
				pageUtil.getFirstPage(),
				hand);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(IS_CHANGE){
			live_list_reftesh_listview.doPullRefreshing(true, 100);
		}
	}


	private void initView(){
		live_list_tab = (ExpandTabView)findViewById(R.id.live_list_tab);
		live_list_reftesh_listview = (PullToRefreshListView)findViewById(R.id.live_list_reftesh_listview);
		// Enables loading when the list is scrolled to its end, which drives onPullUpToRefresh.
		live_list_reftesh_listview.setScrollLoadEnabled(true);
		listview = live_list_reftesh_listview.getRefreshableView();
	}
	
	private void initInfo(){
		bindExit();
		// No guard: a missing CATE extra or a POS outside the list throws here, so callers must
		// supply both. With POS=2 the third category sets cateId and the title.
		cates = (ArrayList<LiveCateEntity>)getIntent()
				.getSerializableExtra(CATE);
		int selectPosition = getIntent().getIntExtra(POS, 0);
		cateId = cates.get(selectPosition).getCat_id();
		setHeadName(cates.get(selectPosition).getCat_name());
		setHeadBtnClick(R.drawable.head_edit_btn, this);
		// 0xef gives a light grey divider, one dp thick, converted to pixels for the screen.
		listview.setDivider(new ColorDrawable(Color.rgb(0xef, 0xef, 0xef)));
		listview.setDividerHeight((int)ScreenUtils.dpToPx(context, 1));
		adapter = new LiveListAdapter(context, list);
		listview.setAdapter(adapter);
		//初始化筛选器
		typeAddress = new ExpandView<ShopAreaEntity>(context, "区域", R.drawable.tab_cate_img);
		typeCate = new ExpandView<LiveCateEntity>(context, "分类", R.drawable.tab_cate_img);
		typeCate.setData(cates);
		// Tab order fixes the view index seen by the listener: typeCate is view 0 and typeAddress
		// is view 1.
		live_list_tab.setData(typeCate,typeAddress);
	}
	
	private void initLis(){
		live_list_reftesh_listview.setOnRefreshListener(this);
		listview.setOnItemClickListener(this);
		live_list_tab.setOnSelectLis(new ExpandTabView.onSelectListerer() {
			
			@Override
			public void onSonSelect(int view, int fatherPos, int sonPos) {
				switch (view) {
				case 0:
					// A child pick sets only the sub-category; the title still shows the parent
					// category's name.
					sonCateId = cates.get(fatherPos).getSon().get(sonPos).getCat_id();
					setHeadName(cates.get(fatherPos).getCat_name());
					break;
				case 1:
					// The child area's id replaces the parent area id set in onFatherSelect.
					addressId = address.get(fatherPos).getSon().get(sonPos).getArea_id();
					break;
				}
			}
			
			@Override
			public void onFinish() {
				// Once the menu closes, page one is fetched again from cache with the current
				// cateId, sonCateId and addressId.
				AppAction.getInstance().getLiveList(
						context,
						DataFormType.CACHE,
						cateId,
						sonCateId,
						addressId,
						pageUtil.getFirstPage(),
						hand);
			}
			
			@Override
			public void onFatherSelect(int view, int fatherPos) {
				switch (view) {
				case 0:
					// A parent pick changes cateId and clears sonCateId, which a child pick then sets.
					cateId = cates.get(fatherPos).getCat_id();
					sonCateId = "0";
					setHeadName(cates.get(fatherPos).getCat_name());
					break;
				case 1:
					addressId = address.get(fatherPos).getArea_id();
					break;
				}
			}
		});
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intentDetail = new Intent(context, LiveDetailActivity.class);
		// The position indexes straight into the same list the adapter shows, and its m_id becomes
		// the detail screen's "id" extra.
		intentDetail.putExtra("id", list.get(position).getM_id());
		startActivity(intentDetail);
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_right_image_one:
			//进入发帖界面
			if(ToolUtil.getIsLogin(context)){
				Intent intentSend = new Intent(context,LiveCateSelectActivity.class);
				intentSend.putExtra("cates", cates);
				startActivity(intentSend);
			}
			break;

		default:
			break;
		}
	}

	/* (non-Javadoc)
	 * @see com.pullrefresh.ui.PullToRefreshBase.OnRefreshListener#onPullDownToRefresh(com.pullrefresh.ui.PullToRefreshBase)
	 */
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Pull-down bypasses the cache and asks the server for the first page.
		AppAction.getInstance().getLiveList(
				context,
				DataFormType.HTTP,
				cateId,
				sonCateId,
				addressId,
				pageUtil.getFirstPage(),
				hand);
	}

	/* (non-Javadoc)
	 * @see com.pullrefresh.ui.PullToRefreshBase.OnRefreshListener#onPullUpToRefresh(com.pullrefresh.ui.PullToRefreshBase)
	 */
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Pull-up asks for the page pageUtil gives as next; the response handler checks
		// getCurrentPage and calls skipSuccess only when rows arrive.
		AppAction.getInstance().getLiveList(
				context,
				DataFormType.HTTP,
				cateId,
				sonCateId,
				addressId,
				pageUtil.getNextPage(),
				hand);
	}
	

	private void setLastUpdateTime(Date data){
			// Only the time of day, on a 24-hour clock, is shown; the date is dropped.
			SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm:ss");
			live_list_reftesh_listview.setLastUpdatedLabel(dateformat.format(data));
	}
	
	/**
	 * Serves both as the page-aware cache listener and as the HTTP handler for every list request,
	 * so the two paths share one list and one adapter.
	 */
	private class NetworkHandler extends HttpResponseHandler implements OnGetPageCacheLis{

		
		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			// A cache hit replaces the whole list and shows the cache's own timestamp rather than
			// the current time.
			LiveListActivity.this.setLastUpdateTime(new Date(updataTime));
			List<LiveEntity> l = FastJsonUtils.getObjectsList(baseJson.getObj(), LiveEntity.class);
			list.clear();
			adapter.notifyDataSetInvalidated();
			list.addAll(l);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// With no usable cache, a pull-down refresh is started so the list comes from the
			// network.
			live_list_reftesh_listview.doPullRefreshing(true, 100);
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<LiveEntity> l = FastJsonUtils.getObjectsList(baseJson.getObj(), LiveEntity.class);
			setLastUpdateTime(new Date());
			// Both indicators are stopped, because one handler serves both pull directions.
			live_list_reftesh_listview.onPullDownRefreshComplete();
			live_list_reftesh_listview.onPullUpRefreshComplete();
			// Page one replaces the list and later pages append to it. If page 3 returns no rows,
			// more-data is turned off and skipSuccess is not called.
			if(pageUtil.getCurrentPage()==1){
				list.clear();
				adapter.notifyDataSetInvalidated();
			}
			if(l==null||l.size()==0){
				live_list_reftesh_listview.setHasMoreData(false);
			}else{
				list.addAll(l);
				adapter.notifyDataSetChanged();
				pageUtil.skipSuccess();
			}	
		}
		
		
		@Override
		public void onResponeseFail(Throwable reason, String e) {
			// Stops both spinners on failure, so a failed pull does not leave one showing.
			live_list_reftesh_listview.onPullDownRefreshComplete();
			live_list_reftesh_listview.onPullUpRefreshComplete();
			super.onResponeseFail(reason, e);
			ToastUtil.Show(context, e);
		}
		

		@Override
		public int getPage() {
			// Tells the cache layer which page is being read.
			return pageUtil.getCurrentPage();
		}
	}
	
	/**
	 * Keeps the area tree in address: a cache hit and an HTTP success both rebuild it through
	 * TabMenuUtil.getAreaList and hand it to the area tab.
	 */
	private class TabAddressHandrler extends HttpResponseHandler implements OnGetCacheLis{

		

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			List<ShopAreaEntity> s = FastJsonUtils
					.getObjectsList(baseJson.getObj(), ShopAreaEntity.class);
			address.clear();
			address.addAll(TabMenuUtil.getAreaList(s));
			typeAddress.setData(address);
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// A cache miss re-requests the areas over HTTP with this same handler, so the response
			// lands in onResponeseSucess below.
			AppAction.getInstance().getShopAddress(context, DataFormType.HTTP, addressHand);
		}
		
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<ShopAreaEntity> s = FastJsonUtils
					.getObjectsList(baseJson.getObj(), ShopAreaEntity.class);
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
