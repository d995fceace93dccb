/*
 * Shows the user's coupons as a paged list, filtered by one of five tabs. Each tab sets the type
 * code sent to the server and moves the selected highlight held in selectView. getData fetches one
 * page through AppAction: a first-page response replaces the rows, and later pages are appended.
 * Pulling down reloads the first page and pulling up asks for the next. Tapping a coupon opens a
 * pass screen or a detail screen depending on whether it is used, and a long press offers
 * deletion.
 */
package com.obveria.oto.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.obveria.oto.adapter.MyCouponAdapter;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.MyCouponEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyCouponListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * The five filter tabs; onClick maps each one to the entry of types at the same position.
	 */
	private TextView my_coupon_type_all, my_coupon_type_no_use,
			my_bill_type_use, my_coupon_type_will_out, my_coupon_type_out;
	private PullToRefreshListView refresh_listview;
	private ListView listview;
	private Context context = this;
	private MyCouponAdapter adapter;
	private UtilPage pageUtil = new UtilPage();
	/**
	 * Filter code sent with every list request; "0" matches the tab highlighted in initInfo.
	 */
	private String type = "0";
	/**
	 * Index order must match the case order in onClick, where tab 0 is all and tab 4 is
	 * my_coupon_type_out.
	 */
	private String[] types = new String[] { "0", "1", "2", "3", "4" };
	/**
	 * Shared by reference with the adapter built in initInfo, so every change here is followed by
	 * a notify call on the adapter.
	 */
	private ArrayList<MyCouponEntity> list = new ArrayList<MyCouponEntity>();
	/**
	 * Tab that is currently highlighted; onClick assumes it is never null, which initInfo ensures.
	 */
	private View selectView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon_list);
		// Order matters: initInfo uses views found in initView, and the first getData needs the
		// adapter in place because its callback notifies it.
		initView();
		initInfo();
		initLis();
		getData(pageUtil.getFirstPage());
	}

	private void initView() {
		my_coupon_type_all = (TextView) findViewById(R.id.my_coupon_type_all);
		my_coupon_type_no_use = (TextView) findViewById(R.id.my_coupon_type_no_use);
		my_bill_type_use = (TextView) findViewById(R.id.my_bill_type_use);
		my_coupon_type_will_out = (TextView) findViewById(R.id.my_coupon_type_will_out);
		my_coupon_type_out = (TextView) findViewById(R.id.my_coupon_type_out);
		refresh_listview = (PullToRefreshListView) findViewById(R.id.cooupon_refresh_listview);
		// Allows further pages to be requested through onPullUpToRefresh rather than only
		// pull-down reloads.
		refresh_listview.setScrollLoadEnabled(true);
		// The inner ListView is what receives the adapter and the item click listeners.
		listview = refresh_listview.getRefreshableView();
	}

	private void initInfo() {
		this.bindExit();
		setHeadName(R.string.me_coupon);
		adapter = new MyCouponAdapter(context, list);
		listview.setAdapter(adapter);
		selectView = my_coupon_type_all;
		selectView.setSelected(true);
	}

	private void initLis() {
		listview.setOnItemLongClickListener(this);
		refresh_listview.setOnRefreshListener(this);
		my_coupon_type_all.setOnClickListener(this);
		my_coupon_type_no_use.setOnClickListener(this);
		my_bill_type_use.setOnClickListener(this);
		my_coupon_type_will_out.setOnClickListener(this);
		my_coupon_type_out.setOnClickListener(this);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes list directly, so the list and the adapter rows must stay in step.
		MyCouponEntity entity = list.get(position);
		// A used coupon opens the pass screen with its pass code and end time; any other coupon
		// opens the detail screen, which also gets the share URL.
		if (entity.getIs_use()) {
			Intent intentPass = new Intent(context, CouponPassActivity.class);
			intentPass.putExtra("title", entity.getSpike_name());
			intentPass.putExtra("time", entity.getUse_end_time());
			intentPass.putExtra("info", entity.getSpike_name());
			intentPass.putExtra("pass", entity.getSpike_pass());
			intentPass.putExtra("url", entity.getMessage_url());
			intentPass.putExtra("id", entity.getSpike_id());
			startActivity(intentPass);
		} else {
			Intent intentDetail = new Intent(context, CouponDetailActivity.class);
			intentDetail.putExtra("title", entity.getSpike_name());
			intentDetail.putExtra("url", entity.getMessage_url());
			intentDetail.putExtra("shareUrl", entity.getShare_url());
			intentDetail.putExtra("id", entity.getSpike_id());
			startActivity(intentDetail);
		}
	}

	private void getData(int page) {
		AppAction.getInstance().getMyCouponlList(context, type, page,
				new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						// Runs before parsing, so the label updates even when the page is empty.
						setLastUpdateTime(new Date());
						List<MyCouponEntity> l = FastJsonUtils.getObjectsList(
								baseJson.getObj(), MyCouponEntity.class);
						// Both indicators are closed because the response does not record whether
						// a pull-down or a pull-up started it.
						refresh_listview.onPullDownRefreshComplete();
						refresh_listview.onPullUpRefreshComplete();
						// Reads pageUtil's state rather than the page argument; when it is 1, old
						// rows are dropped so a reload or a tab switch does not mix results.
						if (pageUtil.getCurrentPage() == 1) {
							list.clear();
							adapter.notifyDataSetInvalidated();
						}
						// A null or empty page stops further pull-up loads. On a first page this
						// leaves the list cleared and empty.
						if (l == null || l.size() == 0) {
							refresh_listview.setHasMoreData(false);
						} else {
							list.addAll(l);
							adapter.notifyDataSetChanged();
							// pageUtil is told of success only when rows were actually added.
							pageUtil.skipSuccess();
						}
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						// Shows the failure text and closes both indicators so the list does not
						// stay in its loading state.
						ToastUtil.Show(context, e);
						super.onResponeseFail(reason, e);
						refresh_listview.onPullDownRefreshComplete();
						refresh_listview.onPullUpRefreshComplete();
					}

					@Override
					public void onResponesefinish() {
						super.onResponesefinish();
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(pageUtil.getFirstPage());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(pageUtil.getNextPage());
	}

	@Override
	public void onClick(View v) {
		// Unmatched ids keep the current type, but the highlight still moves to v below.
		switch (v.getId()) {
		case R.id.my_coupon_type_all:
			type = types[0];
			break;
		case R.id.my_coupon_type_no_use:
			type = types[1];
			break;
		case R.id.my_bill_type_use:
			type = types[2];
			break;
		case R.id.my_coupon_type_will_out:
			type = types[3];
			break;
		case R.id.my_coupon_type_out:
			type = types[4];
			break;
		default:
			break;
		}
		selectView.setSelected(false);
		selectView = v;
		selectView.setSelected(true);
		// Any tab change reloads from the first page, so the callback clears the previous filter's
		// rows.
		getData(pageUtil.getFirstPage());
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// The id and position are captured now and used later, after the user confirms and the
		// server replies.
		final String ids = list.get(position).getSpike_id();
		new AlertDialog.Builder(context).setTitle("提示").setMessage("确定删除?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismissed in onResponesefinish, so it closes on success and on failure
						// alike.
						showProgressDialog(R.string.please_wait);
						AppAction.getInstance().deteltMyCoupon(context, ids,
								new HttpResponseHandler() {
									@Override
									public void onResponeseSucess(int code,
											BaseJsonEntity baseJson) {
										ToastUtil.Show(context,
												baseJson.getMessage());
										// The row is removed locally instead of reloading the
										// list.
										list.remove(position);
										adapter.notifyDataSetChanged();
									}

									@Override
									public void onResponeseFail(
											BaseJsonEntity baseJson) {
										ToastUtil.Show(context,
												baseJson.getMessage());
									}

									@Override
									public void onResponesefinish() {
										dismissProgressDialog();
									}
								});
					}
				}).setNegativeButton("取消", null).create().show();
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

	// 设置最新更新时间
	private void setLastUpdateTime(Date data) {
		// 24-hour clock; for example, a response at 2:05:09 PM shows as 14:05:09.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
	}

}
