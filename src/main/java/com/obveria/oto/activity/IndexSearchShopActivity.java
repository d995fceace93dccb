/*
 * Lets the user type a shop search term, shows up to five recent terms kept in an ACache entry,
 * and loads matching shops page by page into a scroll-to-load list. Tapping the search button or a
 * history entry sets searchKey and asks for the first page. Scrolling to the end asks for the next
 * page through the same handler, which replaces the list on page 1 and appends on later pages.
 * History is saved, read and cleared under one cache key, so mCache must be set before initInfo
 * reads it.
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
import com.obveria.data.cache.DataFormType;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.IndexShopAdapter;
import com.obveria.oto.adapter.SearchHistoryAdapter;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.SearchCacheEntity;
import com.obveria.oto.entity.ShopItemEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.afinal.simplecache.ACache;

/**
 * Acts as its own listener for button clicks, item taps on both lists, scroll-loading and
 * history-adapter taps, so each callback tells its source apart by view id or by whether the
 * history panel is showing.
 */
public class IndexSearchShopActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>,SearchHistoryAdapter.onItemClickLis {
	private Context context = this;
	private EditText search_shop_search_edittext;
	private ImageView search_shop_delete_img;
	private LinearLayout search_list_layout;
	private PullToRefreshListView search_list_refresh_listview;
	private LinearLayout search_hostory_layout;
	private ListView search_hostory_listview;
	private SearchHistoryAdapter historyAdapter;
	private IndexShopAdapter shopAdapter;
	private List<String> historyList = new ArrayList<String>();
	private List<ShopItemEntity> shopList = new ArrayList<ShopItemEntity>();
	private UtilPage pageUtil = new UtilPage();
	/**
	 * Term sent with every page request; only the search button and a history tap set it, so
	 * scroll-loading keeps the last submitted term even after the text box is edited.
	 */
	private String searchKey = "";
	/**
	 * One handler serves every shop request, first page and later pages alike.
	 */
	private NetworkHandle hand = new NetworkHandle();
	private Button search_btn;
	private SearchCacheEntity cache;
	private ACache mCache;
	private TextView search_shop_clear_textview;
	/**
	 * Cache key shared by save, read and clear; all history lives in this one entry.
	 */
	private String key="indexSearchKey";
	private ListView listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_shop);
		// Must come before initInfo, which calls read() on mCache.
		mCache = ACache.get(this);
		initView();
		initInfo();
		initLis();
	}

	/**
	 * Sends the current searchKey, the requested page and the city id stored in user preferences,
	 * with the remaining arguments fixed.
	 */
	private void getData(int page) {
		AppAction.getInstance().getShopList(context, DataFormType.HTTP,
				searchKey, "0", "0", "0",page, 0, 0,O2OApplication.UserPF.readCity_id(),hand);
	}

	private void initView() {
		search_shop_search_edittext = (EditText) findViewById(R.id.search_shop_search_edittext);
		search_shop_delete_img = (ImageView) findViewById(R.id.search_shop_delete_img);
		search_btn=(Button) findViewById(R.id.search_btn);
		search_list_layout = (LinearLayout) findViewById(R.id.search_list_layout);
		search_hostory_layout = (LinearLayout) findViewById(R.id.search_hostory_layout);
		search_hostory_listview = (ListView) findViewById(R.id.search_hostory_listview);
		search_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.search_list_refresh_listview);
		search_shop_clear_textview=(TextView) findViewById(R.id.search_shop_clear_textview);
		// Adapter and item taps are attached to the inner ListView, not to the pull-to-refresh
		// wrapper.
		listview=search_list_refresh_listview.getRefreshableView();
	}

	private void initInfo() {
		bindExit();
		// Only scroll-to-load is on; pull-down refresh is off, which is why onPullDownToRefresh is
		// empty.
		search_list_refresh_listview.setScrollLoadEnabled(true);
		search_list_refresh_listview.setPullRefreshEnabled(false);
		historyAdapter = new SearchHistoryAdapter(context, historyList);
		shopAdapter = new IndexShopAdapter(context, shopList, 0);
		listview
				.setAdapter(shopAdapter);
		search_hostory_listview.setAdapter(historyAdapter);
		// read() returns null when nothing is cached, and then the history panel stays hidden.
		List<String> l=read();
		if(l==null){
			search_hostory_layout.setVisibility(View.GONE);
		}else{
			search_hostory_layout.setVisibility(View.VISIBLE);
			historyList.clear();
			historyList.addAll(l);
			historyAdapter.notifyDataSetInvalidated();
			historyAdapter.notifyDataSetChanged();
		}
	}

	private void initLis() {
		search_list_refresh_listview.setOnRefreshListener(this);
		search_shop_clear_textview.setOnClickListener(this);
		historyAdapter.setOnItemClick(this);
		search_shop_delete_img.setOnClickListener(this);
		listview
				.setOnItemClickListener(this);
		search_hostory_listview.setOnItemClickListener(this);
		search_btn.setOnClickListener(this);
		search_shop_search_edittext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
				// Every edit reloads history from the cache and shows the panel again if an entry
				// exists, so typing reopens history that a search had hidden.
				List<String> l=read();
				if(l==null){
					search_hostory_layout.setVisibility(View.GONE);
				}else{
					search_hostory_layout.setVisibility(View.VISIBLE);
					historyList.clear();
					historyList.addAll(l);
					historyAdapter.notifyDataSetInvalidated();
					historyAdapter.notifyDataSetChanged();
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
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
			// This local shadows the cache-key field; here it holds the typed text.
			String key = search_shop_search_edittext.getText().toString();
			// Only an empty box is rejected; whitespace-only text is still searched, though save()
			// will not store it.
			if (key.equals("")) {
				ToastUtil.Show(context, "请输入搜索内容");
				return;
			}
			searchKey = key;
			search_hostory_layout.setVisibility(View.GONE);
			getData(pageUtil.getFirstPage());
			save(key);
			break;
		case R.id.search_shop_delete_img:
			search_shop_search_edittext.setText("");
			break;
		case R.id.search_shop_clear_textview:
			// Removes the cache entry while historyList keeps its items in memory; the panel is
			// hidden and the next read() returns null.
			clear();
			search_hostory_layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both lists call here: while the history panel is showing, any tap only hides it;
		// otherwise the position indexes shopList.
		if (search_hostory_layout.getVisibility() == View.VISIBLE) {
			search_hostory_layout.setVisibility(View.GONE);
		} else {
			Intent intentDetail = new Intent(context, ShopDeatilActivity.class);
			intentDetail.putExtra("shop", shopList.get(position));
			startActivity(intentDetail);
		}

	}

	private void setLastUpdateTime(Date data) {
		// Time of day only, e.g. a response at 14:05:09 shows "14:05:09".
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		search_list_refresh_listview.setLastUpdatedLabel(dateFormat
				.format(data));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(pageUtil.getNextPage());
	}

	private class NetworkHandle extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code,BaseJsonEntity baseJson) {
			setLastUpdateTime(new Date());
			ToastUtil.Show(context, baseJson.getMessage());
			search_list_refresh_listview.setVisibility(View.VISIBLE);
			listview
					.setVisibility(View.VISIBLE);
			List<ShopItemEntity> list = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopItemEntity.class);
			search_list_refresh_listview.onPullDownRefreshComplete();
			search_list_refresh_listview.onPullUpRefreshComplete();
			// An empty page stops further scroll-loading; if it was the first page, the whole list
			// is hidden as there are no results.
			if (list == null || list.size() == 0) {
				search_list_refresh_listview.setHasMoreData(false);
				if (pageUtil.getCurrentPage() == 1) {
					search_list_refresh_listview.setVisibility(View.GONE);
				}
			} else {
				// A first-page result replaces the previous search's shops and turns loading back
				// on, since an earlier search may have turned it off.
				if(pageUtil.getCurrentPage()==1){
					shopList.clear();
					shopAdapter.notifyDataSetInvalidated();
					search_list_refresh_listview.setHasMoreData(true);
				}
				shopList.addAll(list);
				shopAdapter.notifyDataSetChanged();
				// Reached only when items arrived, so an empty or failed page does not go through
				// skipSuccess.
				pageUtil.skipSuccess();
			}
		}

		@Override
		public void onResponeseFail(Throwable reason, String errMsg) {
			super.onResponeseFail(reason, errMsg);
			search_list_refresh_listview.onPullDownRefreshComplete();
			search_list_refresh_listview.onPullUpRefreshComplete();
			ToastUtil.Show(context, errMsg);
		}
	}
	/**
	 * Appends a new, non-blank term and keeps the newest five. Example: cached [a,b,c,d,e] plus
	 * "f" gives size 6, and subList(1,6) keeps b to f; saving "c" again adds nothing and leaves
	 * the order as it is.
	 */
	public void save(String str){
		cache=(SearchCacheEntity) mCache.getAsObject(key);
		List<String> list;
		if(cache==null){
			cache=new SearchCacheEntity();
			list=new ArrayList<String>();
		}else{
			list=cache.getText();
			if(list==null){
				list=new ArrayList<String>();
			}
		}
		if(!list.contains(str)&&!str.trim().equals("")){
			list.add(str);
		}
		int size=list.size();
		if(size>5){
			// The copy is needed because subList is a view over list, which is cleared on the next
			// line.
			List<String> templist=new ArrayList<String>();
			templist.addAll(list);
			list.clear();
			list.addAll(templist.subList(size-5, size));
		}
		cache.setText(list);
		mCache.put(key, cache);
	}	
	/**
	 * Returns null when no entry is cached, otherwise the stored list, which may itself be null.
	 */
	public List<String> read(){
		SearchCacheEntity  bean=(SearchCacheEntity) mCache.getAsObject(key);
		if(bean==null){
			return null;
		}else{
			return bean.getText();
		}
	}
	
	public void clear(){
		mCache.remove(key);
	}

	@Override
	public void OnItemClick(int position,String str) {
		searchKey=str;
		search_shop_search_edittext.setText(str);
		search_hostory_layout.setVisibility(View.GONE);
		getData(pageUtil.getFirstPage());
	}

}
