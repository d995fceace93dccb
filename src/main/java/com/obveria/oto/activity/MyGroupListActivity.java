/*
 * Shows the user's group-buy orders as a paged list filtered by five status tabs, and works like
 * the coupon list. Unlike the coupon list, every load, including the first, is started through the
 * list's own pull-down refresh, so the data always arrives through onPullDownToRefresh or
 * onPullUpToRefresh and then getList. A tap opens the voucher code screen for paid orders and the
 * order detail screen for all others. The detail screen receives the whole entity, so it skips its
 * own network fetch.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.obveria.oto.adapter.MyGroupAdapter;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.MyGroupEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyGroupListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private Context context = this;
	private TextView my_group_type_all, my_group_type_no_pay,
			my_bill_type_no_use, my_group_type_review, my_group_type_back;
	private PullToRefreshListView refresh_listview;
	private ListView listview;
	private MyGroupAdapter adapter;
	private ArrayList<MyGroupEntity> list = new ArrayList<MyGroupEntity>();
	private UtilPage pageUtil = new UtilPage();
	/**
	 * Filter code sent with every request; "0" matches the tab highlighted in initInfo.
	 */
	private String status = "0"; // 全部

	/**
	 * Order must match the case order in onClick.
	 */
	private String[] statusArr = { "0", "1", "2", "3", "4" };
	private View selectView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_group_list);
		initView();
		initInfo();
		initLis();
		// Starts a pull-down refresh in code, which reaches onPullDownToRefresh and so getList for
		// the first page.
		refresh_listview.doPullRefreshing(true, 100);
	}

	private void initView() {
		my_group_type_all = (TextView) findViewById(R.id.my_group_type_all);
		my_group_type_no_pay = (TextView) findViewById(R.id.my_group_type_no_pay);
		my_bill_type_no_use = (TextView) findViewById(R.id.my_bill_type_no_use);
		my_group_type_review = (TextView) findViewById(R.id.my_group_type_review);
		my_group_type_back = (TextView) findViewById(R.id.my_group_type_back);
		refresh_listview = (PullToRefreshListView) findViewById(R.id.my_group_refresh_listview);
		refresh_listview.setScrollLoadEnabled(true);
		listview = refresh_listview.getRefreshableView();
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.me_group_coupon);
		selectView = my_group_type_all;
		selectView.setSelected(true);
		adapter = new MyGroupAdapter(context, list);
		listview.setAdapter(adapter);
	}

	private void initLis() {
		refresh_listview.setOnRefreshListener(this);
		listview.setOnItemClickListener(this);
		my_group_type_all.setOnClickListener(this);
		my_group_type_no_pay.setOnClickListener(this);
		my_bill_type_no_use.setOnClickListener(this);
		my_group_type_review.setOnClickListener(this);
		my_group_type_back.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The order's own status field, not the tab filter; it must be non-null. A paid order goes
		// to the code screen with its redemption codes.
		if (list.get(position).getStatus().equals("1")) { // 已付款
			MyGroupEntity entity = list.get(position);
			Intent intentPass = new Intent(context, MyCouponImageList.class);
			intentPass.putExtra("name", entity.getGroup_name());
			intentPass.putExtra("time", entity.getAdd_time());
			intentPass.putExtra("id", entity.getOrder_id());
			intentPass.putExtra("groupId", entity.getGroup_id());
			intentPass.putExtra("pass", entity.getCode_array());
			startActivity(intentPass);
		} else {
			Intent intentDeatail = new Intent(context,
					MyGroupDetailActivity.class);
			// MyGroupDetailActivity reads this "group" extra as a Serializable and, when it is
			// present, shows it without fetching.
			intentDeatail.putExtra("group", list.get(position));
			startActivity(intentDeatail);
		}
	}

	/**
	 * Reloads from the first page through the same refresh path that onCreate uses.
	 */
	public void update() {
		refresh_listview.doPullRefreshing(true, 100);
	}

	// 设置最新更新时间
	private void setLastUpdateTime(Date data) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getList(pageUtil.getFirstPage());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getList(pageUtil.getNextPage());
	}

	private void getList(int page) {
		AppAction.getInstance().getMyGroupList(context, status, page,
				new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						setLastUpdateTime(new Date());
						// Indicators close before parsing, so they close even when the page is
						// empty.
						refresh_listview.onPullDownRefreshComplete();
						refresh_listview.onPullUpRefreshComplete();
						// A first page replaces the old rows; because this happens before the
						// emptiness check, an empty first page leaves the list empty.
						if (pageUtil.getCurrentPage() == 1) {
							list.clear();
							adapter.notifyDataSetInvalidated();
						}
						List<MyGroupEntity> l = FastJsonUtils.getObjectsList(
								baseJson.getObj(), MyGroupEntity.class);
						// A null or empty page stops further pull-up loads.
						if (l == null || l.size() == 0) {
							refresh_listview.setHasMoreData(false);
						} else {
							list.addAll(l);
							adapter.notifyDataSetChanged();
							// pageUtil is told of success only when rows were added.
							pageUtil.skipSuccess();
						}
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						// Closes both indicators so a failed load does not leave the list
						// spinning.
						ToastUtil.Show(context, e);
						refresh_listview.onPullDownRefreshComplete();
						refresh_listview.onPullUpRefreshComplete();
						super.onResponeseFail(reason, e);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_group_type_all:
			status = statusArr[0];
			break;
		case R.id.my_group_type_no_pay:
			status = statusArr[1];
			break;
		case R.id.my_bill_type_no_use:
			status = statusArr[2];
			break;
		case R.id.my_group_type_review:
			status = statusArr[3];
			break;
		case R.id.my_group_type_back:
			status = statusArr[4];
			break;
		default:
			break;
		}
		selectView.setSelected(false);
		selectView = v;
		selectView.setSelected(true);
		// A tab change reloads the first page through the refresh path, so old rows are cleared in
		// getList's callback.
		refresh_listview.doPullRefreshing(true, 100);
	}
}
