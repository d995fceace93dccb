/*
 * Runs a live-item search screen: the search button or a tapped history entry sets searchKey and
 * requests the first page through AppAction, and pull-up on the result list requests the next
 * page. Every response arrives in the single NetworkHandle, which replaces or appends rows in
 * shopList depending on the current page. Past queries are stored in ACache under one key, trimmed
 * to the five newest, and read back at start and on each keystroke to show the history panel. That
 * panel's visibility also decides what a list tap does. onCreate must bind views before initInfo
 * and initLis, because both use the bound fields.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.LiveListAdapter;
import com.obveria.oto.adapter.SearchHistoryAdapter;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.LiveEntity;
import com.obveria.oto.entity.SearchCacheEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.afinal.simplecache.ACache;

/**
 * 微直播搜索view
 */
public class LiveSearchShopActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener<ListView>,SearchHistoryAdapter.onItemClickLis{
	private Context context = this;
	private EditText search_shop_search_edittext; //搜索输入框
	private ImageView search_shop_delete_img; //清理输入框
	private Button search_btn; //搜索按钮
	private LinearLayout search_list_layout,search_hostory_layout; //列表界面、搜索历史界面
	private ACache mCache;//缓存
	private SearchCacheEntity cache;
	private ListView search_hostory_listview;//搜索历史listview
	private TextView search_shop_clear_textview; //清理搜索历史
	private SearchHistoryAdapter historyAdapter; //搜索历史适配器
	private List<String> historyList = new ArrayList<String>(); //搜索历史数据集
	private List<LiveEntity> shopList = new ArrayList<LiveEntity>(); //数据集
	/**
	 * The handler checks getCurrentPage()==1 to choose between replacing and appending results,
	 * and calls skipSuccess only when a page brought rows.
	 */
	private UtilPage pageUtil = new UtilPage();
	private PullToRefreshListView search_list_refresh_listview;
	private ListView listview;
	private LiveListAdapter shopAdapter; //适配器
	private String searchKey = ""; //搜索内容
	/**
	 * One handler instance serves every request, so first-page and next-page responses share the
	 * same callbacks.
	 */
	private NetworkHandle hand = new NetworkHandle();
	
	/**缓存搜索内容key名**/
    private String key = "GroupSearchKey";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_shop);
		// The cache must exist before initInfo, because read() uses mCache.
		mCache = ACache.get(this);
		initView();
		initInfo();
		initLis();
	}

	/**
	 * @Description: 执行搜索
	 * @param page 页码
	 * @return void 
	 */
	private void getData(int page) {
		showProgressDialog(R.string.please_wait);
		AppAction.getInstance().searchLive(context, searchKey, page, hand);
	}

	/**
	 * @Description: 绑定控件
	 * @return void 
	 */
	private void initView() {
		search_shop_search_edittext  = (EditText) findViewById(R.id.search_shop_search_edittext);
		search_shop_delete_img = (ImageView) findViewById(R.id.search_shop_delete_img);
		search_btn = (Button) findViewById(R.id.search_btn);
		search_list_layout = (LinearLayout) findViewById(R.id.search_list_layout);
		search_hostory_layout = (LinearLayout) findViewById(R.id.search_hostory_layout);
		search_hostory_listview = (ListView) findViewById(R.id.search_hostory_listview);
		search_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.search_list_refresh_listview);
		search_shop_clear_textview = (TextView) findViewById(R.id.search_shop_clear_textview);
		listview = search_list_refresh_listview.getRefreshableView();		
	}

	/**
	 * @Description: 加载数据到列表
	 * @return void 
	 */
	private void initInfo() {
		bindExit();
		// Only pull-up loading is enabled. Pull-down is turned off, which is why
		// onPullDownToRefresh is empty.
		search_list_refresh_listview.setScrollLoadEnabled(true);
		search_list_refresh_listview.setPullRefreshEnabled(false);
		historyAdapter = new SearchHistoryAdapter(context, historyList);
		shopAdapter = new LiveListAdapter(context, shopList);
		listview.setAdapter(shopAdapter);
		search_hostory_listview.setAdapter(historyAdapter);
		List<String> historis = read();
		// read() returns null only when nothing is cached. A cached entity with an empty list
		// still shows the panel.
		if(historis == null){
			search_hostory_layout.setVisibility(View.GONE);
		}else{
			search_hostory_layout.setVisibility(View.VISIBLE);
			historyList.clear();
			historyList.addAll(historis);
			historyAdapter.notifyDataSetInvalidated();
			historyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * @Description: 各种监听
	 * @return void 
	 */
	private void initLis() {
		search_list_refresh_listview.setOnRefreshListener(this);
		search_shop_clear_textview.setOnClickListener(this);
		historyAdapter.setOnItemClick(this);
		search_shop_delete_img.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		search_hostory_listview.setOnItemClickListener(this);
		search_btn.setOnClickListener(this);
		search_shop_search_edittext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every text change re-reads the cache, so the history panel reappears as soon as
				// the user types, even after a search has hidden it.
				List<String> historis = read();
				if(historis == null){
					search_hostory_layout.setVisibility(View.GONE);
				}else{
					search_hostory_layout.setVisibility(View.VISIBLE);
					historyList.clear();
					historyList.addAll(historis);
					historyAdapter.notifyDataSetInvalidated();
					historyAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			String key = search_shop_search_edittext.getText().toString();
			// Only the exact empty string is rejected here. A whitespace-only query is still
			// searched, but save() will not store it because of its trim check.
			if(key.equals("")){
				ToastUtil.Show(context, "请输入搜索内容");
				return;
			}
			searchKey = key;
			search_hostory_layout.setVisibility(View.GONE);// 搜索历史界面隐藏
			// The request is only queued here. save() runs synchronously right after, before any
			// response arrives.
			getData(pageUtil.getFirstPage());
			save(key);
			break;
		case R.id.search_shop_delete_img:
			// Setting the text fires onTextChanged, which shows the history panel again when
			// history exists.
			search_shop_search_edittext.setText("");
			break;
		case R.id.search_shop_clear_textview:
			clear();
			search_hostory_layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * @Description: 列表监听，到详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// While the history panel is visible, a tap on either list only hides the panel. Otherwise
		// position indexes shopList to open the detail screen.
		if(search_hostory_layout.getVisibility() == View.VISIBLE){
			search_hostory_layout.setVisibility(View.GONE);
		}else{
			Intent intentDetail = new Intent(context, LiveDetailActivity.class);
			intentDetail.putExtra("id", shopList.get(position).getM_id());
			startActivity(intentDetail);
		}
	}

	/**
	 * @Description: 设置最近刷新时间
	 * @param data 当前时间
	 */
	private void setLastUpdateTime(Date data) {
		// Only the time of day is shown, for example 14:05:09.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		search_list_refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
	/**
	 * 加载更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(pageUtil.getNextPage());
	}

	private class NetworkHandle extends HttpResponseHandler{
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			setLastUpdateTime(new Date());
			search_list_refresh_listview.setVisibility(View.VISIBLE);
			listview.setVisibility(View.VISIBLE);
			List<LiveEntity> list = FastJsonUtils.getObjectsList(baseJson.getObj(), LiveEntity.class);
			// Both completion calls are made so that whichever loading indicator is active stops.
			search_list_refresh_listview.onPullDownRefreshComplete();
			search_list_refresh_listview.onPullUpRefreshComplete();
			// An empty or null page ends scroll loading. On page 1 the whole list is hidden, so a
			// search with no hits shows no list at all.
			if(list == null || list.size() == 0){
				search_list_refresh_listview.setHasMoreData(false);
				if(pageUtil.getCurrentPage()==1){
					search_list_refresh_listview.setVisibility(View.GONE);					
				}
			}else{ 
				// A non-empty first page discards the previous search's rows and turns scroll
				// loading back on.
				if(pageUtil.getCurrentPage()==1){
					shopList.clear();
					shopAdapter.notifyDataSetInvalidated();
					search_list_refresh_listview.setHasMoreData(true);
				}
				shopList.addAll(list);
				shopAdapter.notifyDataSetChanged();
				// The page advances only after rows arrive, so an empty reply leaves the page
				// counter unchanged.
				pageUtil.skipSuccess();
			}
			
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			search_list_refresh_listview.onPullDownRefreshComplete();
			search_list_refresh_listview.onPullUpRefreshComplete();
			// The failure text e is shown to the user as a toast.
			ToastUtil.Show(context, e);
		}

		@Override
		public void onResponesefinish() {
			// Closes the progress dialog that getData opened, whichever way the request ended.
			dismissProgressDialog();
			super.onResponesefinish();
		}
		
	}

	/**
	 * @Description: 搜索历史条目点击监听
	 */
	@Override
	public void OnItemClick(int position, String str) {
		// setText triggers onTextChanged, which may show the history panel, so hiding the panel
		// must come after this line.
		search_shop_search_edittext.setText(str);
		search_hostory_layout.setVisibility(View.GONE);// 搜索历史界面隐藏
		searchKey = str;
		getData(pageUtil.getFirstPage());
	}
	
	/*********************************搜索历史缓存**********************************/
	/**
	 * 保存数据，最多保留最近5条
	 * @param str 内容
	 */
	public void save(String str){
		cache = (SearchCacheEntity) mCache.getAsObject(key);
		List<String> list;
		// With no cached entity, a new one is built and saved below, so the first search creates
		// the cache entry.
		if(cache == null){
			cache = new SearchCacheEntity();
			list = new ArrayList<String>();
		}else {
			list = cache.getText();
			if(list == null){
				list = new ArrayList<String>();
			}
		}
		// A repeated query is neither added again nor moved to the end, so it keeps its old
		// position in the order.
		if(!list.contains(str) && !str.trim().equals("")){
			list.add(str);
		}
		int len = 5;
		int size = list.size();
		// Example: six entries give subList(1, 6), which keeps the five newest. The copy into l is
		// needed because a subList is a view of list, and clearing list first would break that
		// view.
		if ( size> len) {
			List<String> l=new ArrayList<String>();
			
			l.addAll(list);
			list.clear();
			list.addAll(l.subList(size-len, size));
		 }
		cache.setText(list);
		// Writes the whole entity back under the same key, replacing the old entry.
		mCache.put(key, cache);
	}

	/**
	 * 读取数据
	 * @return
	 */
	public List<String> read(){
		SearchCacheEntity bean = (SearchCacheEntity) mCache.getAsObject(key);
		if(bean==null){
			return null;
		}else{
			// May still return null if the entity holds no list, and callers treat that as showing
			// the panel.
			return bean.getText();
		}
	}

	/**
	 * 清除数据
	 */
	public void clear(){
		// After removal, read() returns null, so initInfo and the text watcher keep the panel
		// hidden.
		mCache.remove(key);
	}
}
