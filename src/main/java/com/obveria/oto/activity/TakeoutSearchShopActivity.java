/*
 * Runs a takeout shop search screen that swaps between a saved search history list and a paged
 * result list. Searches start from the search button or a history row, reset paging and call
 * getData, and NetworkHandle either replaces the results on the first page or appends to them. Up
 * to five past queries persist in an ACache entry under one key; save, read and clear are its only
 * readers and writers. mCache must be set before initInfo, because initInfo calls read().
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
import com.obveria.oto.adapter.SearchHistoryAdapter;
import com.obveria.oto.adapter.TakeoutShopAdapter;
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
 * Serves as click and item-click listener for both lists, the pull-to-refresh callback and the
 * history adapter's row callback, so the handlers tell the sources apart by view id or by history
 * visibility.
 */
public class TakeoutSearchShopActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, SearchHistoryAdapter.onItemClickLis {
	private Context context = this;
	private EditText search_shop_search_edittext;
	private ImageView search_shop_delete_img;
	private Button search_btn;
	private PullToRefreshListView search_list_refresh_listview;
	private ListView listview, search_hostory_listview;
	private LinearLayout search_list_layout, search_hostory_layout;
	private SearchHistoryAdapter historyAdapter;
	private TakeoutShopAdapter shopAdapter;
	private TextView search_shop_clear_textview;
	private List<String> historyList = new ArrayList<String>();
	private List<ShopItemEntity> shopList = new ArrayList<ShopItemEntity>();
	/**
	 * Tracks the page being requested; the response handler reads it to choose between replacing
	 * and appending.
	 */
	private UtilPage pageUtil = new UtilPage();
	/**
	 * Holds the query for every page request, so pages loaded by scrolling reuse the last search,
	 * not the current text box.
	 */
	private String searchKey = "";
	/**
	 * One shared handler receives every search response, for first pages and later pages alike.
	 */
	private NetworkHandle hand = new NetworkHandle();
	// 获取缓存类对象
	private ACache mCache;
	/**
	 * Cache key shared by save, read and clear.
	 */
	private String key = "TakeoutSearchKey";
	private SearchCacheEntity cache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_shop);
		mCache = ACache.get(this);
		initView();
		initInfo();
		initLis();
	}

	/**
	 * Sends the query with fixed "0" filters, zero coordinates and the stored city id; the result
	 * comes back asynchronously through hand.
	 */
	private void getData(int page) {
		AppAction.getInstance().getTakeoutList(context, searchKey, "0", "0",
				"0", 0.0d, 0.0d, page, O2OApplication.UserPF.readCity_id(),
				hand);
	}

	private class NetworkHandle extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			setLastUpdateTime(new Date());
			search_list_refresh_listview.setVisibility(View.VISIBLE);
			listview.setVisibility(View.VISIBLE);
			List<ShopItemEntity> list = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopItemEntity.class);
			search_list_refresh_listview.onPullDownRefreshComplete();
			search_list_refresh_listview.onPullUpRefreshComplete();
			// An empty page stops scroll loading; on the first page it also hides the list, so a
			// search with no results shows nothing.
			if (list == null || list.size() == 0) {
				search_list_refresh_listview.setHasMoreData(false);
				if (pageUtil.getCurrentPage() == 1) {
					search_list_refresh_listview.setVisibility(View.GONE);
				}
			} else {
				// The first page replaces the old results; later pages are appended.
				if (pageUtil.getCurrentPage() == 1) {
					shopList.clear();
					shopAdapter.notifyDataSetInvalidated();
				}
				shopList.addAll(list);
				shopAdapter.notifyDataSetChanged();
				// Runs only after a non-empty page, so an empty reply leaves the paging state as
				// it was.
				pageUtil.skipSuccess();
			}
		}

		/**
		 * Both refresh states are ended so the loading indicator stops before the error text is
		 * shown.
		 */
		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			search_list_refresh_listview.onPullDownRefreshComplete();
			search_list_refresh_listview.onPullUpRefreshComplete();
			ToastUtil.Show(context, e);
		}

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
		// Pull-down is off and scroll loading is on, so onPullUpToRefresh drives all paging.
		search_list_refresh_listview.setScrollLoadEnabled(true);
		search_list_refresh_listview.setPullRefreshEnabled(false);
		historyAdapter = new SearchHistoryAdapter(context, historyList);
		shopAdapter = new TakeoutShopAdapter(context, shopList);
		listview.setAdapter(shopAdapter);
		search_hostory_listview.setAdapter(historyAdapter);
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

	private void initLis() {
		search_list_refresh_listview.setOnRefreshListener(this);
		search_shop_clear_textview.setOnClickListener(this);
		historyAdapter.setOnItemClick(this);
		search_shop_delete_img.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		search_hostory_listview.setOnItemClickListener(this);
		search_btn.setOnClickListener(this);
		// Any edit, including a setText from code, reloads the history from the cache and shows it
		// again when a cache entry exists.
		search_shop_search_edittext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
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
		case R.id.search_btn:// 搜索
			String key = search_shop_search_edittext.getText().toString();
			// Only an empty box is refused; "  " is searched but is not stored, because save skips
			// blank text.
			if (key.equals("")) {
				ToastUtil.Show(context, "请输入搜索内容");
			} else {
				searchKey = key;
				search_hostory_layout.setVisibility(View.GONE);
				// A new search may page again after the last one ran out of results.
				search_list_refresh_listview.setHasMoreData(true);
				getData(pageUtil.getFirstPage());
				save(key);
			}
			break;
		case R.id.search_shop_delete_img:
			// Clearing the text fires the watcher, which brings the history back into view.
			search_shop_search_edittext.setText("");
			break;
		case R.id.search_shop_clear_textview:// 清楚历史记录
			// After removal, read returns null, so the history stays hidden until the next save.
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
		// The same handler serves both lists: while the history is showing, a tap only hides it;
		// otherwise the position indexes shopList.
		if (search_hostory_layout.getVisibility() == View.VISIBLE) {
			search_hostory_layout.setVisibility(View.GONE);
		} else {
			Intent IntentDish = new Intent(context, TakeoutDishActivity.class);
			IntentDish.putExtra("shop", shopList.get(position));
			startActivity(IntentDish);
		}
	}

	private void setLastUpdateTime(Date data) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		search_list_refresh_listview.setLastUpdatedLabel(dateFormat
				.format(data));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	/**
	 * Asks for the next page with the stored searchKey.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(pageUtil.getNextPage());
	}

	@Override
	public void OnItemClick(int position, String str) {
		searchKey = str;
		// setText fires the watcher, which can show the history again, so the hide on the next
		// line must follow it.
		search_shop_search_edittext.setText(str);
		search_hostory_layout.setVisibility(View.GONE);
		search_list_refresh_listview.setHasMoreData(true);
		getData(pageUtil.getFirstPage());
	}

	// 保存搜索记录，最多5条数据
	@SuppressWarnings("unchecked")
	public void save(String str) {

		cache = (SearchCacheEntity) mCache.getAsObject(key);
		List<String> list = new ArrayList<String>();
		if (cache == null) {
			cache = new SearchCacheEntity();
		} else {
			list = cache.getText();
			if (list == null) {
				list = new ArrayList<String>();
			}
		}
		// Duplicates and blank entries are skipped, so repeating a query keeps it at its old
		// position.
		if (!list.contains(str) && !str.trim().equals("")) {
			list.add(str);
		}
		int size = list.size();
		// Keeps the newest five; with a to f stored (6 entries), subList(1, 6) keeps b to f. The
		// copy into l is needed because subList is a view of list, which is cleared just before.
		if (size > 5) {
			List<String> l = new ArrayList<String>();
			l.addAll(list);
			list.clear();
			list.addAll(l.subList(size - 5, size));
		}
		cache.setText(list);
		mCache.put(key, cache);
	}

	// 读取缓存中的列表数据
	public List<String> read() {
		// Returns null when nothing is cached; callers use null to hide the history panel.
		SearchCacheEntity bean = (SearchCacheEntity) mCache.getAsObject(key);
		if (bean == null) {
			return null;
		} else {
			return bean.getText();
		}
	}

	// 清除缓存
	public void clear() {
		mCache.remove(key);
	}

}
