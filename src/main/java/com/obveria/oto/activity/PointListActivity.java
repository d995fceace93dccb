/*
 * Shows the user's point records in a pull-to-refresh list that fetches one page at a time from
 * the server. onCreate builds the views and then calls doPullRefreshing, so the first load starts
 * as soon as the screen opens. A pull-down clears the shared pointList and asks for the first
 * page. A pull-up asks for the next page. Both go through initInfo, whose callback appends the
 * returned rows to pointList and notifies the adapter. The header's right-hand text opens
 * PointWebViewActivity.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.PointRecordAdapter;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.PointEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 积分记录
 */
public class PointListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {

	private Context context = this;
	
	private ListView listView;
	private PointRecordAdapter adapter;
	/**
	 * The adapter is given this list by reference, so the list is changed in place and each change
	 * is followed by a notify call rather than a new list.
	 */
	private List<PointEntity> pointList = new ArrayList<PointEntity>();
	private UtilPage pageUtil = new UtilPage();
	private PullToRefreshListView point_list_refresh_listview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point);
		initView();
		// Called after initView, so the list view, its adapter and this activity as refresh
		// listener are already set up.
		point_list_refresh_listview.doPullRefreshing(true, 100);
	}



	private void initView() {
		bindExit();
		setHeadName("积分记录");
		setHeadTextClick(R.string.point_introduce, this);
		point_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.point_list_refresh_listview);
		// Both directions are enabled: the listener below treats a pull-down as a reload from the
		// first page and a pull-up as a request for the next page.
		point_list_refresh_listview.setScrollLoadEnabled(true);
		point_list_refresh_listview.setPullRefreshEnabled(true);
		point_list_refresh_listview.setOnRefreshListener(this);
		listView = point_list_refresh_listview.getRefreshableView();
		adapter = new PointRecordAdapter(context, pointList);
		listView.setAdapter(adapter);
	}
	
	private void initInfo(String page) {
		AppAction.getInstance().postPointList(context, O2OApplication.UserPF.readUserId(), 
				page, new HttpResponseHandler() {
					
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						// Both completion calls are made because this one callback serves requests
						// started from either direction, and it cannot tell which one it was.
						point_list_refresh_listview.onPullDownRefreshComplete();
						point_list_refresh_listview.onPullUpRefreshComplete();
						List<PointEntity> list = FastJsonUtils.getObjectsList(baseJson.getObj(), 
								PointEntity.class);
						// An empty page is treated as the end of the data: loading stops and
						// skipSuccess is reached only when rows actually arrived.
						if (!list.isEmpty()) {
							pointList.addAll(list);
							adapter.notifyDataSetChanged();
							pageUtil.skipSuccess();
						}else {
							point_list_refresh_listview.setHasMoreData(false);
						}
					}
					@Override
					public void onResponeseFail(Throwable reason, String e) {
						point_list_refresh_listview.onPullDownRefreshComplete();
						point_list_refresh_listview.onPullUpRefreshComplete();
						// A failed request also turns off further loading, and the error text
						// passed to the callback is shown as a toast.
						point_list_refresh_listview.setHasMoreData(false);
						ToastUtil.Show(context, e);
					}
					
					@Override
					public void onResponesefinish() {
						// Stamps the refresh label with the device's current local time when a
						// request finishes.
						point_list_refresh_listview.setLastUpdatedLabel(new Date().toLocaleString());
					}
				});
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing before the request means the first page replaces, rather than appends to, the
		// rows already shown.
		pointList.clear();
		adapter.notifyDataSetInvalidated();
		initInfo(String.valueOf(pageUtil.getFirstPage()));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		initInfo(String.valueOf(pageUtil.getNextPage()));
	}



	@Override
	public void onClick(View v) {
		// This activity registers itself as click listener only through setHeadTextClick, so only
		// the header's right-hand text view needs a case.
		switch (v.getId()) {
		case R.id.window_head_right_textview:
			Intent intent = new Intent(context, PointWebViewActivity.class);
			startActivity(intent);
			break;
		}
	}
}
