/*
 * Searches group-buy listings by keyword and keeps a short history of past searches. A search
 * starts from the button or from a tapped history entry, sets searchKey, and getData asks
 * AppAction for a page of results. NetworkHandle puts each page into shopList, replacing it on
 * page 1 and appending otherwise, while scroll loading asks for further pages. History lives in
 * one ACache entry under key: save writes it after a button search, read loads it and clear
 * removes it. The history panel is shown or hidden from what read returns, and it shares one
 * item-click handler with the result list, which acts according to whether the panel is visible.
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
import com.obveria.oto.adapter.GroupAdapter;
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

public class GroupSearchShopActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>,
		SearchHistoryAdapter.onItemClickLis {
	// 初始化布局控件
	private Context context = this;
	private EditText search_shop_search_edittext;
	private ImageView search_shop_delete_img;
	private Button search_btn;
	private LinearLayout search_list_layout;
	private PullToRefreshListView search_list_refresh_listview;
	private ListView listview;
	private LinearLayout search_hostory_layout;
	private ListView search_hostory_listview;
	private TextView search_shop_clear_textview;
	// 初始化数据
	private List<String> historyList = new ArrayList<String>();
	private SearchHistoryAdapter historyAdapter;
	private List<ShopItemEntity> shopList = new ArrayList<ShopItemEntity>();
	private GroupAdapter shopAdapter;
	private UtilPage pageUtil = new UtilPage();
	/**
	 * Keyword of the current search. getData sends it with every page request, so scroll loading
	 * keeps fetching pages for the last search, not for whatever is typed now.
	 */
	private String searchKey = "";
	private ACache mCache;
	private SearchCacheEntity cache;
	private NetworkHandle hand = new NetworkHandle();
	/**
	 * Cache key for the stored SearchCacheEntity, used by save, read and clear. Inside onClick a
	 * local variable of the same name hides it.
	 */
	private String key = "GroupSearchKey";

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
	 * 获取列表
	 * 
	 * @param page
	 */
	private void getData(int page) {
		// Only searchKey, page and the city from UserPF vary between calls. The reply comes back
		// on hand, the single shared NetworkHandle.
		AppAction.getInstance().getGroupList(context, DataFormType.HTTP,
				searchKey, "0", "0", "0", page, 0, 0,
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
		// Results load by scrolling to the end of the list, and pull-down refresh is off.
		search_list_refresh_listview.setScrollLoadEnabled(true);
		search_list_refresh_listview.setPullRefreshEnabled(false);
		historyAdapter = new SearchHistoryAdapter(context, historyList);
		shopAdapter = new GroupAdapter(context, shopList);
		listview.setAdapter(shopAdapter);
		search_hostory_listview.setAdapter(historyAdapter);
		// read returns null when no history was ever stored or after clear, which keeps the panel
		// hidden. A stored list, even an empty one, shows it.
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
		search_shop_search_edittext
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Runs on every edit of the field, so typing reloads the history from the
						// cache and brings the panel back, if history exists, after a search had
						// hidden it.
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
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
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
			// Only an exactly empty field is refused. A field holding only spaces is still
			// searched, though save will not record it.
			if (key.equals("")) {
				ToastUtil.Show(context, "请输入搜索内容");
			} else {
				searchKey = key;
				search_hostory_layout.setVisibility(View.GONE);
				getData(pageUtil.getFirstPage());
				// History is saved only for searches started from the button. A search from a
				// history entry in OnItemClick is not saved again.
				save(key);
			}
			break;
		case R.id.search_shop_delete_img:
			// Emptying the field also fires onTextChanged, which reloads the history panel.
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
		// Both the result list and the history list send clicks here. While the history panel is
		// visible, any click only hides it. Only when it is hidden does position index shopList to
		// open GroupDetailActivity with that entry.
		if (search_hostory_layout.getVisibility() == View.VISIBLE) {
			search_hostory_layout.setVisibility(View.GONE);
		} else {
			Intent intentDetail = new Intent(context,
					GroupDetailActivity.class);
			intentDetail.putExtra("group", shopList.get(position));
			startActivity(intentDetail);
		}
	}

	/**
	 * 设置更新时间
	 * 
	 * @param data
	 */
	private void setLastUpdateTime(Date data) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		search_list_refresh_listview.setLastUpdatedLabel(dateFormat
				.format(data));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the page after the current one. Pull-down is disabled in initInfo, so only
		// scroll loading calls this.
		getData(pageUtil.getNextPage());
	}

	@Override
	public void OnItemClick(int position, String str) {
		search_shop_search_edittext.setText(str);
		searchKey = str;
		search_hostory_layout.setVisibility(View.GONE);
		getData(pageUtil.getFirstPage());
	}

	/**
	 * Reads the stored list and adds str at the end unless it is already there or blank. It then
	 * keeps only the five newest entries and writes the list back. Example: with a,b,c,d,e stored,
	 * saving f gives size 6, and subList(1, 6) keeps b,c,d,e,f. Saving c again leaves the list
	 * unchanged, so a repeated search does not move to the end.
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
		if (!list.contains(str) && !str.trim().equals("")) {
			list.add(str);
		}
		int size = list.size();
		if (size > 5) {
			// The entries are copied into l first because a subList of list itself would be
			// emptied by list.clear().
			List<String> l = new ArrayList<String>();
			l.addAll(list);
			list.clear();
			list.addAll(l.subList(size - 5, size));
		}
		cache.setText(list);
		mCache.put(key, cache);
	}

	public List<String> read() {
		SearchCacheEntity bean = (SearchCacheEntity) mCache
				.getAsObject(key);
		// Also returns null when an entry exists but holds no text list.
		return bean == null ? null : bean.getText();
	}

	public void clear() {
		mCache.remove(key);
	}

	/**
	 * 搜索列表数据请求回调
	 * 
	 */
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
			// A null or empty page ends scroll loading. On page 1 it also hides the whole result
			// view, so a search with no hits shows nothing, and shopList is left as it was.
			if (list == null || list.size() == 0) {
				search_list_refresh_listview.setHasMoreData(false);
				if (pageUtil.getCurrentPage() == 1)
					search_list_refresh_listview.setVisibility(View.GONE);
			} else {
				// Page 1 replaces the list, and scroll loading starts again for the new search;
				// later pages append. skipSuccess advances the page only after a non-empty response.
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
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			// Both loading indicators are stopped and the error text is shown. The page counter is
			// not advanced here.
			search_list_refresh_listview.onPullDownRefreshComplete();
			search_list_refresh_listview.onPullUpRefreshComplete();
			ToastUtil.Show(context, e);
		}
	}

}
