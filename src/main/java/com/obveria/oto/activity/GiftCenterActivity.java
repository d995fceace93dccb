/*
 * Shows the gift catalogue as a paged pull-to-refresh list together with the user's point balance.
 * From it the user can open a gift's details, the points list or the exchange record. Opening the
 * screen starts a pull-down refresh. Pull-down resets page to 1 and clears the shared list, while
 * pull-up advances page by one. Both paths go through initInfo, whose success callback appends the
 * returned page to giftCenterSonList, the list the adapter displays.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.GiftAdapter;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.GiftCenterEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 礼品中心
 */
public class GiftCenterActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,AdapterView.OnItemClickListener,View.OnClickListener{
	private Context context = this;
	private TextView my_scroll_left,my_scroll_text,my_scroll_right;
	private PullToRefreshListView gift_center_list_refresh_listview;
	private ListView listView;
	/**
	 * Shared by the adapter and onItemClick, which indexes it by list position. Only a pull-down
	 * clears it; every other change appends to it.
	 */
	private List<GiftCenterEntity.GiftCenterSonEntity> giftCenterSonList = new ArrayList<GiftCenterEntity.GiftCenterSonEntity>();
	private GiftAdapter giftAdapter;
	/**
	 * One-based page number sent with each request. A pull-down resets it to 1 and each pull-up
	 * raises it by one.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_center);
		initView();
		setListener();
		// Runs the pull-down path (reset, then fetch) for the first load instead of calling
		// initInfo directly. initView and setListener must run first so the refresh listener and
		// the adapter already exist.
		gift_center_list_refresh_listview.doPullRefreshing(true, 100);
	}
	private void initView() {
		my_scroll_left = (TextView) findViewById(R.id.my_scroll_left);
		my_scroll_text = (TextView) findViewById(R.id.my_scroll_text);
		my_scroll_right = (TextView) findViewById(R.id.my_scroll_right);
		gift_center_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.gift_center_list_refresh_listview);
		listView = gift_center_list_refresh_listview.getRefreshableView();
		gift_center_list_refresh_listview.setScrollLoadEnabled(true);
		gift_center_list_refresh_listview.setOnRefreshListener(this);
		giftAdapter = new GiftAdapter(this, giftCenterSonList);
		listView.setAdapter(giftAdapter);
	}
	private void setListener() {
		bindExit();
		setHeadName(R.string.gift_center);
		my_scroll_text.setOnClickListener(this);
		my_scroll_right.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}
	/**
	 * 数据提交
	 */
	private void initInfo(){
		// Requests one page for the stored user id, with page sent as a string. The callbacks
		// below handle the result.
		AppAction.getInstance().postMall(context,O2OApplication.UserPF.readUserId(), page + "", new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code,BaseJsonEntity baseJson) {
				// Both indicators are completed because this one callback serves pull-down and
				// pull-up loads alike.
				gift_center_list_refresh_listview.onPullDownRefreshComplete();
				gift_center_list_refresh_listview.onPullUpRefreshComplete();
				GiftCenterEntity giftCenterEntity = FastJsonUtils.parseObject(baseJson.getObj(), GiftCenterEntity.class);
				my_scroll_text.setText(giftCenterEntity.getUser_point() + "积分");
				// Results are appended, not replaced, and an empty page turns off further pull-up
				// loading. Example: pages 1 and 2 return 10 items each and page 3 returns none, so
				// the list holds 20 and loading stops until a pull-down resets page to 1.
				if(!giftCenterEntity.getList().isEmpty()){
					giftCenterSonList.addAll(giftCenterEntity.getList());
					giftAdapter.notifyDataSetChanged();
				}else{
					gift_center_list_refresh_listview.setHasMoreData(false);
				}
			}
			@Override
			public void onResponeseFail(Throwable reason,String message) {
				gift_center_list_refresh_listview.onPullDownRefreshComplete();
				gift_center_list_refresh_listview.onPullUpRefreshComplete();
				// A failed request also stops scroll loading until the next pull-down.
				gift_center_list_refresh_listview.setHasMoreData(false);
				Toast.makeText(GiftCenterActivity.this, message, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onResponesefinish() {
				gift_center_list_refresh_listview.setLastUpdatedLabel(new Date().toLocaleString());
			}
		});
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		// The list is emptied before the request so old rows disappear at once; page 1's result
		// then refills it.
		giftCenterSonList.clear();
		giftAdapter.notifyDataSetInvalidated();
		initInfo();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		initInfo();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(context,GiftDetailActivity.class);
		// The whole entity is passed under the key "gift", which GiftDetailActivity reads back as
		// a Serializable.
		i.putExtra("gift", giftCenterSonList.get(position));
		startActivity(i);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.my_scroll_text:
			Intent i = new Intent(context,PointListActivity.class);
			startActivity(i);
			break;
		case R.id.my_scroll_right:
			Intent intentRecord = new Intent(context,ExchangeRecordActivity.class);
			startActivity(intentRecord);
			break;
		default:
			break;
		}
	}
}
