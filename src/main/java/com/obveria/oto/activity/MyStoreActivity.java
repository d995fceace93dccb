/*
 * Lists the shops the user has saved, page by page in a pull-to-refresh list. Opening the screen
 * or pulling down loads the first page and scrolling to the end loads the next; both go through
 * getData. Tapping a row opens ShopDeatilActivity for its shop_id. A long press asks for
 * confirmation, calls storeShop for that shop, and removes its rows once the server replies with
 * success.
 */
package com.obveria.oto.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.IndexShopAdapter;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.ShopItemEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyStoreActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	private Context context = this;

	/**
	 * These are the rows the adapter shows. getData fills this list and a confirmed removal
	 * deletes from it.
	 */
	private List<ShopItemEntity> list = new ArrayList<ShopItemEntity>();
	private IndexShopAdapter adapter;
	
	private PullToRefreshListView refresh_listview;
	private UtilPage pageUtil = new UtilPage();
	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_store_list);
		initView();
		initInfo();
		initLis();
		// Starts with a pull-down refresh, so the first page loads at once.
		refresh_listview.doPullRefreshing(true, 100);
	}

	private void getData(int page) {
		AppAction.getInstance().getMyStoreList(context, page, new HttpResponseHandler() {
				@Override
				public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
					List<ShopItemEntity> l = FastJsonUtils.getObjectsList(baseJson.getObj(), ShopItemEntity.class);
					refresh_listview.onPullDownRefreshComplete();
					refresh_listview.onPullUpRefreshComplete();

					// A null or empty page stops end-of-list loading, and the current rows stay.
					if (l == null || l.size() == 0) {
						refresh_listview.setHasMoreData(false);
					} else {
						// A first-page load clears the old rows before adding and later pages
						// append. skipSuccess runs only once rows have been added.
						if (pageUtil.getCurrentPage() == 1) {
							list.clear();
							adapter.notifyDataSetInvalidated();
						}
						list.addAll(l);
						adapter.notifyDataSetChanged();
						pageUtil.skipSuccess();
					}
				}
				@Override
				public void onResponeseFail(Throwable reason, String e) {
					ToastUtil.Show(context, e);
					// Both pulls are also completed on failure, so the user can retry.
					refresh_listview.onPullDownRefreshComplete();
					refresh_listview.onPullUpRefreshComplete();
					super.onResponeseFail(reason, e);
				}
			});
	}

	private void initView() {
		refresh_listview = (PullToRefreshListView) findViewById(R.id.my_store_refresh_listview);
		// Enables end-of-list loading, which drives onPullUpToRefresh.
		refresh_listview.setScrollLoadEnabled(true);
		listview = refresh_listview.getRefreshableView();

	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.me_store);
		listview.setDivider(new ColorDrawable(Color.rgb(239, 239, 239)));
		// The 0.6 dp height is converted to pixels and cast to int, which drops the fraction; a
		// result of 1.8, for example, gives a 1-pixel divider.
		listview.setDividerHeight((int) ScreenUtils.dpToPx(context, 0.6f));
		adapter = new IndexShopAdapter(context, list, 0);
		listview.setAdapter(adapter);
	}

	private void initLis() {
		refresh_listview.setOnRefreshListener(this);
		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Here the label records when the pull started, before any reply arrives.
		setLastUpdateTime(new Date());
		getData(pageUtil.getFirstPage());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(pageUtil.getNextPage());
	}

	/**
	 * 取消收藏
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// The shop id is read at press time, so the removal targets that shop even if rows shift
		// before the user confirms.
		final String shopId = list.get(position).getShop_id();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示").setMessage("确定删除收藏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showProgressDialog(R.string.please_wait);
				// Sends storeShop for the captured shop id. The progress dialog is closed in
				// onResponesefinish.
				AppAction.getInstance().storeShop(context, "1", shopId, new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code,BaseJsonEntity baseJson) {
						ToastUtil.Show(context, baseJson.getMessage());
						// The row of the removed shop goes, wherever it stands now.
						for (int i = list.size() - 1; i >= 0; i--) {
							// The loop runs from the end, so removing row i does not shift any row
							// still to be checked; every row with that id is removed.
							if (shopId.equals(list.get(i).getShop_id())) {
								list.remove(i);
							}
						}
						adapter.notifyDataSetChanged();
					}
					// On failure the server's message is shown and the list is left as it was.
					@Override
					public void onResponeseFail(BaseJsonEntity baseJson) {
						ToastUtil.Show(context, baseJson.getMessage());
						super.onResponeseFail(baseJson);
					}
					@Override
					public void onResponesefinish() {
						dismissProgressDialog();
					}
				});
			}
		}).setNegativeButton("取消", null).create().show();
		// Returning true consumes the long press, so onItemClick does not also open the shop.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		Intent intentDetail = new Intent(context,ShopDeatilActivity.class);
		intentDetail.putExtra("id", list.get(position).getShop_id());
		startActivity(intentDetail);
	}

	private void setLastUpdateTime(Date data) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
	}

}
