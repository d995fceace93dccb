/*
 * Searches hotels by keyword and shows paged results in a pull-to-refresh list that loads more
 * when scrolled to the end. It also keeps up to five recent distinct keywords in an ACache entry
 * under "HotelSearchKey". A search starts from the search button or a tapped history entry: both
 * set searchKey and request the first page through getData. Scrolling requests pageUtil's next
 * page. One shared NetworkHandle receives every page. It replaces the list when the current page
 * is 1, appends otherwise, and calls skipSuccess only after a non-empty page. The history panel
 * reappears whenever the text changes and hides when a search starts or a list is tapped.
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
import com.obveria.oto.adapter.HotelListAdapter;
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

public class HotelSearchShopActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>,
		SearchHistoryAdapter.onItemClickLis {
	private EditText search_shop_search_edittext;// 搜索框
	private ImageView search_shop_delete_img;// 删除按钮
	private Button search_btn;// 搜索按钮
	private LinearLayout search_list_layout;// 搜索结果布局
	private LinearLayout search_hostory_layout;// 搜索记录
	private ListView search_hostory_listview;// 搜索历史
	private PullToRefreshListView search_list_refresh_listview;// 搜索结果列表listView
	private TextView search_shop_clear_textview;// 清空数据

	private SearchHistoryAdapter historyAdapter;// 历史适配器
	private ListView listview;
	private HotelListAdapter shopAdapter;

	private Context context = this;
	private List<String> historyList = new ArrayList<String>();
	private List<ShopItemEntity> shopList = new ArrayList<ShopItemEntity>();
	private UtilPage pageUtil = new UtilPage();
	private String searchKey = "";

	/**
	 * One handler serves first and later pages alike. It tells them apart only through pageUtil's
	 * current page.
	 */
	private NetworkHandle hand = new NetworkHandle();
	private ACache mCache;
	/**
	 * Cache entry name for the search history. onClick declares a local String with the same name
	 * that shadows this field.
	 */
	private String key = "HotelSearchKey";
	private SearchCacheEntity cache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_shop);
		// The cache must exist before initInfo, which calls read().
		mCache = ACache.get(this);
		initView();
		initInfo();
		initLis();
	}

	private void getData(int page) {
		// Only searchKey, the page and the stored city id vary between calls. The other arguments
		// are fixed.
		AppAction.getInstance().getHotelOrderList(context, DataFormType.HTTP,
				searchKey, "0", "0", page, 0, 0,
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
		// 开启滚动加载，关闭下拉刷新
		search_list_refresh_listview.setScrollLoadEnabled(true);
		// The list only loads more by scrolling, so onPullDownToRefresh is left empty.
		search_list_refresh_listview.setPullRefreshEnabled(false);
		// listView配置
		historyAdapter = new SearchHistoryAdapter(context, historyList);
		// Both adapters wrap the activity's own lists, so clearing or refilling historyList and
		// shopList and then notifying updates the screen.
		shopAdapter = new HotelListAdapter(context, shopList);
		listview.setAdapter(shopAdapter);
		search_hostory_listview.setAdapter(historyAdapter);
		// read() returns null only when no cache entry exists, which hides the panel.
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
		search_shop_search_edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every text change re-reads the whole history and shows the panel, even while
				// results are on screen. The history is not filtered by the typed text.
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
		// 搜索店铺
		case R.id.search_btn:
			// Only an exactly empty string is rejected. A whitespace-only key still searches, but
			// save() does not store it.
			String key = search_shop_search_edittext.getText().toString();
			if (key.equals("")) {
				ToastUtil.Show(context, "请输入搜索内容");
			} else {
				searchKey = key;
				search_hostory_layout.setVisibility(View.GONE);
				// The request is sent before the keyword is saved. Saving does not depend on the
				// result.
				getData(pageUtil.getFirstPage());
				save(key);
			}
			break;
		case R.id.search_shop_delete_img:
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// One listener serves both lists. While the history panel is visible, a tap on either list
		// only hides the panel. History entries are re-run through the adapter's own OnItemClick
		// instead.
		if (search_hostory_layout.getVisibility() == View.VISIBLE) {
			search_hostory_layout.setVisibility(View.GONE);
		} else {
			Intent intentDetail = new Intent(context,
					HotelDetailActivity.class);
			// position indexes shopList directly, giving the tapped result to the detail screen
			// under "shop".
			intentDetail.putExtra("shop", shopList.get(position));
			startActivity(intentDetail);
		}
	}

	private void setLastUpdateTime(Date data) {
		// Only the clock time is shown, for example 14:05:09.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		search_list_refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
	}

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	// 上拉加载

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Loads the page after the last successful one. The shared handler appends the results.
		getData(pageUtil.getNextPage());
	}

	@Override
	public void OnItemClick(int position, String str) {
		searchKey = str;
		// setText fires onTextChanged, which shows the history panel again, so the hide on the
		// next line must come after it.
		search_shop_search_edittext.setText(str);
		search_hostory_layout.setVisibility(View.GONE);
		// A re-run history keyword is not saved again. It is already in the list, and its position
		// in the list stays the same.
		getData(pageUtil.getFirstPage());
	}

	private class NetworkHandle extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			setLastUpdateTime(new Date());
			search_list_refresh_listview.setVisibility(View.VISIBLE);
			listview.setVisibility(View.VISIBLE);
			List<ShopItemEntity> list = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopItemEntity.class);
			// Both completion calls are made because the response does not record which gesture
			// started the request.
			search_list_refresh_listview.onPullDownRefreshComplete();
			search_list_refresh_listview.onPullUpRefreshComplete();
			// An empty or missing page turns off further loading. On page 1 it hides the result
			// list entirely, for example when a keyword has no hits.
			if (list == null || list.size() == 0) {
				search_list_refresh_listview.setHasMoreData(false);
				if (pageUtil.getCurrentPage() == 1) {
					search_list_refresh_listview.setVisibility(View.GONE);
				}
			} else {
				// A new first page clears the previous search's results and re-enables loading
				// more, which an earlier empty page may have turned off.
				if (pageUtil.getCurrentPage() == 1) {
					shopList.clear();
					shopAdapter.notifyDataSetInvalidated();
					search_list_refresh_listview.setHasMoreData(true);
				}
				shopList.addAll(list);
				shopAdapter.notifyDataSetChanged();
				pageUtil.skipSuccess();
			}
		}

		@Override
		public void onResponeseFail(Throwable reason, String msg) {
			// Both refresh states are ended so the list does not stay in its loading state after a
			// failed request.
			super.onResponeseFail(reason, msg);
			search_list_refresh_listview.onPullDownRefreshComplete();
			search_list_refresh_listview.onPullUpRefreshComplete();
			ToastUtil.Show(context, msg);
		}

	}

	/**
	 * Appends a new, non-blank keyword to the stored history and keeps the last five. A duplicate
	 * is not moved to the end. For example, [a,b,c,d,e] plus "f" gives six items, and subList(1,6)
	 * keeps [b,c,d,e,f]. The list is copied first because subList is a view of the list, and
	 * clearing the list would break that view.
	 */
	public void save(String str) {
		cache = (SearchCacheEntity) mCache.getAsObject(key);
		List<String> list;
		if (cache == null) {
			cache = new SearchCacheEntity();
			list = new ArrayList<String>();
		} else {
			list = cache.getText();
			if (list == null) {
				list = new ArrayList<String>();
			}
		}
		if (!list.contains(str)) {
			if (!str.trim().equals("")) {
				list.add(str);
			}

		}
		int size = list.size();
		if (size > 5) {
			List<String> l = new ArrayList<String>();
			l.addAll(list);
			list.clear();
			list.addAll(l.subList(size - 5, size));
		}
		cache.setText(list);
		mCache.put(key, cache);
	}

	/**
	 * Returns null when no entry is cached. Otherwise it returns the stored list, which the
	 * callers copy into historyList.
	 */
	public List<String> read() {
		SearchCacheEntity bean = (SearchCacheEntity) mCache.getAsObject(key);

		if (bean == null)
			return null;

		return bean.getText();
	}

	/**
	 * After removal, read() returns null, so the history panel stays hidden until the next save.
	 */
	public void clear() {
		mCache.remove(key);
	}

}
