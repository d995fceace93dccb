/*
 * Searches the place-order shop list by keyword and keeps the last five distinct keywords in an
 * ACache entry. Typing shows the saved history. The search button or a history entry sets
 * searchKey and asks AppAction for the first page, and scroll loading asks for the next page
 * through UtilPage. Every response lands in NetworkHandle, which replaces or extends shopList and
 * turns scroll loading off when a page comes back empty. Tapping a shop opens PlaceOrderDetail
 * with that entity.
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
 * 名称：PlaceSearchShopActivity
 * 描述：0元订搜素页
 */
public class PlaceSearchShopActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>,
		SearchHistoryAdapter.onItemClickLis {

	private EditText search_shop_search_edittext;
	private ImageView search_shop_delete_img;
	private Button search_btn;
	private LinearLayout search_list_layout, search_hostory_layout;
	private ListView search_hostory_listview, listview;
	private PullToRefreshListView search_list_refresh_listview;
	private TextView search_shop_clear_textview;
	private SearchHistoryAdapter historyAdapter;
	private IndexShopAdapter shopAdapter;
	private Context context = this;
	private List<String> historyList = new ArrayList<String>();
	private List<ShopItemEntity> shopList = new ArrayList<ShopItemEntity>();
	/**
	 * Tracks page numbers; NetworkHandle reads getCurrentPage and calls skipSuccess.
	 */
	private UtilPage pageUtil = new UtilPage();
	/**
	 * Keyword of the current search, reused for each next-page request.
	 */
	private String searchKey = "";
	/**
	 * One handler instance serves every page request.
	 */
	private NetworkHandle hand = new NetworkHandle();
	private SearchCacheEntity cache;
	private ACache mCache;
	/**
	 * Cache key for the history list; the local key variable in onClick shadows this field.
	 */
	private String key = "PlaceSearchKey";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_shop);
		mCache = ACache.get(this);
		initView();
		initInfo();
		initLis();
	}

	private void getData(final int page) {
		// The fixed "0" strings and 0.0 coordinates are passed unchanged for every search; only
		// the keyword, page and stored city id vary.
		AppAction.getInstance().getPlaceOrderList(context, DataFormType.HTTP, searchKey,
				"0", "0", "0", page, 0.0, 0.0,
				O2OApplication.UserPF.readCity_id(), hand);
	}

	private void initView() {
		search_shop_search_edittext = (EditText) findViewById(R.id.search_shop_search_edittext);
		search_shop_delete_img = (ImageView) findViewById(R.id.search_shop_delete_img);
		search_btn = (Button) findViewById(R.id.search_btn);
		search_list_layout = (LinearLayout) findViewById(R.id.search_list_layout);
		search_hostory_layout = (LinearLayout) findViewById(R.id.search_hostory_layout);
		search_hostory_listview = (ListView) findViewById(R.id.search_hostory_listview);
		search_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.search_list_refresh_listview);
		search_shop_clear_textview = (TextView) findViewById(R.id.search_shop_clear_textview);
		listview = search_list_refresh_listview.getRefreshableView();
	}

	private void initInfo() {
		bindExit();
		// Only scroll loading is on, so onPullUpToRefresh is the sole refresh callback that fires.
		search_list_refresh_listview.setScrollLoadEnabled(true);
		search_list_refresh_listview.setPullRefreshEnabled(false);
		historyAdapter = new SearchHistoryAdapter(context, historyList);
		shopAdapter = new IndexShopAdapter(context, shopList, 0);
		listview.setAdapter(shopAdapter);
		search_hostory_listview.setAdapter(historyAdapter);
		List<String> historis = read();
		// null means no history has been saved or it was cleared.
		if (historis == null) {
			search_hostory_layout.setVisibility(View.GONE);
		} else {
			search_hostory_layout.setVisibility(View.VISIBLE);
			historyList.clear();
			historyList.addAll(historis);
			historyAdapter.notifyDataSetInvalidated();
			historyAdapter.notifyDataSetChanged();
		}
	}

	private void initLis() {
		search_list_refresh_listview.setOnRefreshListener(this);
		search_shop_clear_textview.setOnClickListener(this);
		historyAdapter.setOnItemClick(this);
		search_shop_delete_img.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		search_hostory_listview.setOnItemClickListener(this);
		search_btn.setOnClickListener(this);
	
		// Any edit, including clearing the box, reloads history from the cache and shows it again.
		search_shop_search_edittext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				List<String> historis = read();
				if (historis == null) {
					search_hostory_layout.setVisibility(View.GONE);
				} else {
					search_hostory_layout.setVisibility(View.VISIBLE);
					historyList.clear();
					historyList.addAll(historis);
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
			// This local shadows the cache key field; save receives the typed text, not the cache
			// key.
			String key = search_shop_search_edittext.getText().toString();
			// Only an exactly empty string is refused; blank text is still searched, but save
			// skips storing it.
			if (key.equals("")) {
				ToastUtil.Show(context, "请输入搜索内容");
			} else {
				searchKey = key;
				search_hostory_layout.setVisibility(View.GONE);
				getData(pageUtil.getFirstPage());
				save(key);
			}
			break;
		case R.id.search_shop_delete_img:
			search_shop_search_edittext.setText("");
			break;
		case R.id.search_shop_clear_textview:
			// The cache entry is removed, while historyList keeps its items until the next read.
			clear();
			search_hostory_layout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both list views share this listener; while history is shown a tap only hides it,
		// otherwise position indexes shopList.
		if (search_hostory_layout.getVisibility() == View.VISIBLE) {
			search_hostory_layout.setVisibility(View.GONE);
		} else {
			Intent intentDetail = new Intent(context, PlaceOrderDetail.class);
			intentDetail.putExtra("shop", shopList.get(position));
			startActivity(intentDetail);
		}
	}

	private void setLastUpdateTime(Date data) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		search_list_refresh_listview.setLastUpdatedLabel(dateFormat
				.format(data));
	}

	private class NetworkHandle extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			setLastUpdateTime(new Date());
			search_list_refresh_listview.setVisibility(View.VISIBLE);
			listview.setVisibility(View.VISIBLE);
			List<ShopItemEntity> list = FastJsonUtils.getObjectsList(baseJson
					.getObj(), ShopItemEntity.class);
			// Both indicators are completed so the loading footer stops whichever way the request
			// began.
			search_list_refresh_listview.onPullDownRefreshComplete();
			search_list_refresh_listview.onPullUpRefreshComplete();
			// Empty or missing data stops scroll loading; on page 1 the list is hidden as well.
			if (list == null || list.size() == 0) {
				search_list_refresh_listview.setHasMoreData(false);
				if (pageUtil.getCurrentPage() == 1) {
					search_list_refresh_listview.setVisibility(View.GONE);
				}
			} else {
				// A first-page result replaces the old results and lets scroll loading go on again;
				// later pages are appended.
				if (pageUtil.getCurrentPage() == 1) {
					shopList.clear();
					shopAdapter.notifyDataSetInvalidated();
					search_list_refresh_listview.setHasMoreData(true);
				}
				shopList.addAll(list);
				shopAdapter.notifyDataSetChanged();
				// Called only when rows arrived.
				pageUtil.skipSuccess();
			}
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			// Stopping both indicators lets the user scroll to retry.
			search_list_refresh_listview.onPullDownRefreshComplete();
			search_list_refresh_listview.onPullUpRefreshComplete();
			ToastUtil.Show(context, e);
		}
	}

	/**
	 * Left empty because pull-down refresh is disabled in initInfo.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(pageUtil.getNextPage());
	}

	/**
	 * Called by SearchHistoryAdapter when a saved keyword is chosen.
	 */
	@Override
	public void OnItemClick(int position, String str) {
		searchKey = str;
		search_shop_search_edittext.setText(str);
		// Hiding must come after setText, whose TextWatcher shows the history again; the keyword
		// is not saved again since it came from the history.
		search_hostory_layout.setVisibility(View.GONE);
		getData(pageUtil.getFirstPage());
	}

	/**
	 * 向缓存中存String类型的List
	 */
	public void save(String str) {
		// The whole entry is read, changed and written back; a new SearchCacheEntity is made when
		// none is stored.
		cache = (SearchCacheEntity) mCache.getAsObject(key);
		List<String> list = null;
		if (cache == null) {
			cache = new SearchCacheEntity();
			list = new ArrayList<String>();
		} else {
			list = cache.getText();
			if (list == null) {
				list = new ArrayList<String>();
			}
		}
		// Duplicates and blank strings are not added, so an existing keyword keeps its old
		// position.
		if (!list.contains(str)) {
			if (!str.trim().equals("")) {
				list.add(str);
			}
		}
		int size = list.size();
		// Example: six entries give subList(1, 6), dropping the oldest. The copy in l is needed
		// because subList is a view of list, which clear would empty first.
		if (size > 5) {
			List<String> l = new ArrayList<String>();
			l.addAll(list);
			list.clear();
			list.addAll(l.subList(size - 5, size));
		}
		cache.setText(list);
		// Writing the entry back is what persists the change.
		mCache.put(key, cache);
	}

	/**
	 * 从缓存中读取List<String>
	 */
	public List<String> read() {
		SearchCacheEntity bean = (SearchCacheEntity) mCache
				.getAsObject(key);
		if (bean == null) {
			return null;
		}
		// This may itself be null if the entity holds no list.
		return bean.getText();
	}

	/**
	 * 清除缓存
	 */
	public void clear() {
		// Removes the whole entry, so read returns null afterwards.
		mCache.remove(key);
	}
}
