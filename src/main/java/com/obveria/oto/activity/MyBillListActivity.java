/*
 * Lists the user's bills of one kind chosen by the "activityType" extra: hotel, place, takeout or
 * fruit/home service. Four filter tabs and paging by pull-down and pull-up narrow and extend the
 * list. A pull triggers getList, which sends the current filter code and page to the matching
 * AppAction request. The NetWork handler then parses that kind of bill, appends the bills to the
 * list shared with the adapter, and advances pageUtil. Tapping a tab changes selectType and
 * restarts from the first page. The adapter's pay callback stores the order id and share link,
 * which onPaySuccess later forwards to the result screen.
 */
package com.obveria.oto.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;
import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.alipay.sdk.pay.demo.AlipayActivity;
import com.alipay.sdk.pay.demo.PayResult;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.MyBillAdapter;
import com.obveria.oto.entity.MyBillBaseEntity;
import com.obveria.oto.entity.MyHomeFruitBillEntity;
import com.obveria.oto.entity.MyHotelBillEntity;
import com.obveria.oto.entity.MyPlaceBillEntity;
import com.obveria.oto.entity.MyTakeoutBillEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @ClassName: MyBillListActivity
 * @Description: 我的订单基类列表
 * 
 */
public class MyBillListActivity extends AlipayActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemClickListener, OnClickAlipay {
	private PullToRefreshListView refresh_listview;
	private Context context = this;
	/**
	 * Shared with the adapter. It holds entities of the subclass that matches activityType, and is
	 * cleared only when a first-page response arrives.
	 */
	private ArrayList<MyBillBaseEntity> list = new ArrayList<MyBillBaseEntity>();
	private MyBillAdapter adapter;
	private ListView listview;
	/**
	 * Must be 0 to 3, because it indexes the four-entry title, text2, text3 and text4 arrays as
	 * well as selecting the request and parser.
	 */
	private int activityType = 0;

	private UtilPage pageUtil = new UtilPage();
	/**
	 * Filter codes sent with each request. Index 0 belongs to the "all" tab, and the other three
	 * belong to the remaining tabs in layout order.
	 */
	private String[] types = { "0", "1", "2", "3" };
	private String selectType;

	private TextView my_bill_type_all;
	private TextView my_bill_type_no_arrive;
	private TextView my_bill_type_no_review;
	private TextView shop_review_type_cancle;

	/**
	 * Remembers the highlighted tab, so a click can clear its selected state before selecting the
	 * new one.
	 */
	private View selectTypeVeiw;

	private ProgressDialog progressDialog;
	private NetWork netWork = new NetWork();

	private int[] title = { R.string.hoter_order, R.string.me_place_order,
			R.string.me_takeout, R.string.my_home_fruit };

	/**
	 * Set by onClickA before payment starts and read back in onPaySuccess.
	 */
	private String orderId;
	private String url;
	/**
	 * Labels for the second to fourth tabs, indexed by activityType. For example, type 2 gives
	 * "未送达", "待评价" and "已取消".
	 */
	private String[] text2 = { "失效", "失效", "未送达", "家政" };
	private String[] text3 = { "有效", "有效", "待评价", "果蔬" };
	private String[] text4 = { "待评价", "待评价", "已取消", "美甲" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bill_list);

		initView();
		initInfo();
		initLis();
		// Starts the first load without a user gesture. It comes after initLis so the refresh
		// listener is already registered.
		refresh_listview.doPullRefreshing(true, 100);
	}

	private void initView() {
		my_bill_type_all = (TextView) findViewById(R.id.my_bill_type_all);
		my_bill_type_no_arrive = (TextView) findViewById(R.id.my_bill_type_no_arrive);
		my_bill_type_no_review = (TextView) findViewById(R.id.my_bill_type_no_review);
		shop_review_type_cancle = (TextView) findViewById(R.id.shop_review_type_cancle);

		refresh_listview = (PullToRefreshListView) findViewById(R.id.bill_refresh_listview);

		listview = refresh_listview.getRefreshableView();
		listview.setDivider(new ColorDrawable(Color.rgb(239, 239, 239)));
		// A 0.6dp divider converted to pixels. The int cast truncates, so screens below a density
		// of about 1.67 get a height of 0.
		listview.setDividerHeight((int) ScreenUtils.dpToPx(context, 0.6f));
		// Enables loading while scrolling, so reaching the end triggers onPullUpToRefresh for the
		// next page.
		refresh_listview.setScrollLoadEnabled(true);
	}

	private void initInfo() {
		selectType = types[0];
		bindExit();
		selectTypeVeiw = my_bill_type_all;
		my_bill_type_all.setSelected(true);
		// Defaults to 0, the hotel list, when the extra is absent.
		activityType = getIntent().getIntExtra("activityType", 0);

		my_bill_type_no_arrive.setText(text2[activityType]);
		my_bill_type_no_review.setText(text3[activityType]);
		shop_review_type_cancle.setText(text4[activityType]);

		setHeadName(title[activityType]);

		// The activity is passed as the OnClickAlipay callback, so the adapter's pay action
		// reaches onClickA.
		adapter = new MyBillAdapter(context, list, activityType, this);
		listview.setAdapter(adapter);
	}

	private void initLis() {
		refresh_listview.setOnRefreshListener(this);

		my_bill_type_all.setOnClickListener(this);
		my_bill_type_no_arrive.setOnClickListener(this);
		my_bill_type_no_review.setOnClickListener(this);
		shop_review_type_cancle.setOnClickListener(this);

		listview.setOnItemClickListener(this);
	}

	/**
	 * 获取列表信息
	 * 
	 * @param page
	 */
	private void getList(int page) {
		// Each kind has its own request. All of them share the filter code, the page and the
		// single NetWork handler.
		switch (activityType) {
		case 0:// 酒店
			AppAction.getInstance().getMyHotelList(context, selectType, page,
					netWork);
			break;
		case 1:// 场馆
			AppAction.getInstance().getMyPlacelList(context, selectType, page,
					netWork);
			break;
		case 2:// 外卖
			AppAction.getInstance().getMyTakeoutList(context, selectType, page,
					netWork);
			break;
		case 3:// 果蔬
			AppAction.getInstance().getMyFruitHomeList(context, selectType,
					page, netWork);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Re-enables paging, because the new filter may have more pages than the previous one
		// reported.
		refresh_listview.setHasMoreData(true);
		selectTypeVeiw.setSelected(false);
		v.setSelected(true);
		selectTypeVeiw = v;
		switch (v.getId()) {
		case R.id.my_bill_type_all:// 全部
			selectType = types[0];
			break;
		case R.id.my_bill_type_no_arrive:// 未到店
			selectType = types[1];
			break;
		case R.id.my_bill_type_no_review:// 未评价
			selectType = types[2];
			break;
		case R.id.shop_review_type_cancle:// 已取消
			selectType = types[3];
			break;
		default:
			break;
		}
		// Reloads from the first page with the filter just chosen.
		refresh_listview.doPullRefreshing(true, 100);
	}

	/**
	 * 设置回调时间
	 * 
	 * @param data
	 */
	private void setLastUpdateTime(Date data) {
		// Only the time of day is shown, for example 14:05:09.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
	}

	private class NetWork extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			// Both completion calls are made, because the handler cannot tell whether a pull-down
			// or a pull-up started the request.
			setLastUpdateTime(new Date());
			refresh_listview.onPullDownRefreshComplete();
			refresh_listview.onPullUpRefreshComplete();
			// A first-page response replaces the rows rather than appending to them.
			if (pageUtil.getCurrentPage() == 1) {
				list.clear();
				adapter.notifyDataSetInvalidated();
			}
			switch (activityType) {
			case 0:
				List<MyHotelBillEntity> hotelList = FastJsonUtils.getObjectsList(baseJson.getObj(), MyHotelBillEntity.class);
				// An empty or missing page ends paging. The early return skips the notify call and
				// skipSuccess, so the page counter does not advance.
				if (hotelList == null || hotelList.size() == 0) {
					refresh_listview.setHasMoreData(false);
					return;
				}
				list.addAll(hotelList);
				break;
			case 1:
				List<MyPlaceBillEntity> placeList = FastJsonUtils.getObjectsList(baseJson.getObj(), MyPlaceBillEntity.class);
				if (placeList == null || placeList.size() == 0) {
					refresh_listview.setHasMoreData(false);
					return;
				}
				list.addAll(placeList);
				break;
			case 2:
				List<MyTakeoutBillEntity> takeoutList = FastJsonUtils.getObjectsList(baseJson.getObj(), MyTakeoutBillEntity.class);
				if (takeoutList == null || takeoutList.size() == 0) {
					refresh_listview.setHasMoreData(false);
					return;
				}
				list.addAll(takeoutList);
				break;
			case 3:
				List<MyHomeFruitBillEntity> fruitList = FastJsonUtils.getObjectsList(baseJson.getObj(), MyHomeFruitBillEntity.class);
				if (fruitList == null || fruitList.size() == 0) {
					refresh_listview.setHasMoreData(false);
					return;
				}
				// Fruit/home bills of type "0" get a fixed description and picture key before they
				// are shown. Other types keep what the server sent.
				for (MyHomeFruitBillEntity fruitBill : fruitList) {
					if (fruitBill.getType().equals("0")) {
						fruitBill.setShop_brief("日常保洁");
						fruitBill.setShop_pic("home");
					}
				}
				list.addAll(fruitList);
				break;

			default:
				break;
			}
			adapter.notifyDataSetChanged();
			// Recorded only after rows were added, so the next getNextPage continues past the page
			// just loaded.
			pageUtil.skipSuccess();

		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			// Shows the failure text and stops both refresh indicators, so the list can be pulled
			// again.
			ToastUtil.Show(context, e);
			refresh_listview.onPullDownRefreshComplete();
			refresh_listview.onPullUpRefreshComplete();
		}

		@Override
		public void onResponesefinish() {
			super.onResponesefinish();
		}

	}

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down always restarts from the first page.
		getList(pageUtil.getFirstPage());
	}

	// 上推刷新
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getList(pageUtil.getNextPage());
	}

	// 条目点击
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Hotel and place bills open MyBillDetail under the extra key that it reads. Takeout bills
		// open their own screen with the id and share link. Fruit/home bills open nothing.
		switch (activityType) {
		case 0:
			Intent intentHotel = new Intent(context, MyBillDetail.class);
			// The entity goes in as a Serializable extra, which MyBillDetail reads back with
			// getSerializableExtra.
			intentHotel.putExtra("hotelBill", list.get(position));
			startActivity(intentHotel);
			break;
		case 1:
			Intent intentPlace = new Intent(context, MyBillDetail.class);
			intentPlace.putExtra("placeBill", list.get(position));
			startActivity(intentPlace);
			break;
		case 2:
			Intent intentTakeout = new Intent(context, TakeoutBillActivity.class);
			intentTakeout.putExtra("orderId", list.get(position).getId());
			intentTakeout.putExtra("url", ((MyTakeoutBillEntity) list.get(position)).getShare_url());
			startActivity(intentTakeout);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPaySuccess(PayResult payResult) {
		// Forwards the order id and share link that onClickA stored, then closes this list.
		Intent intentOk = new Intent(context, TakeoutOkActivity.class);
		intentOk.putExtra("orderId", orderId);
		intentOk.putExtra("url", url);
		startActivity(intentOk);
		finish();
	}

	@Override
	protected void onPayFail(PayResult payResult) {
		
	}

	// *********************************** 手机等待动画
	private void createProgressDialog() {
		// Created lazily and reused. It is not cancelable, so the back key cannot dismiss it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
		}
	}

	public void showProgressDialog(int resourcesid) {
		createProgressDialog();
		progressDialog.setMessage(getResources().getString(resourcesid));
		// The message is updated even when the dialog is already open, but show is called only
		// once.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	protected void setHeadName(int id) {
		TextView view = (TextView) findViewById(R.id.window_head_name);
		view.setText(id);
	}

	// 头部返回事件绑定
	protected void bindExit() {
		// Turns the left head image into a back button that closes this activity.
		ImageView view = (ImageView) findViewById(R.id.window_head_left_image);
		view.setImageResource(R.drawable.head_return_btn);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyBillListActivity.this.finish();
			}
		});
	}

	@Override
	public void onClickA(String id, String name, String money) {
		// Callback from the adapter's pay action. It forwards the order's id, name and money
		// together with the fixed label "外卖支付". The order's share link goes on to the result screen.
		orderId = id;
		// The cast expects takeout bills, as when activityType is 2. The last bill whose id
		// matches supplies the link. If none matches, url keeps its earlier value.
		for (MyBillBaseEntity bill : list) {
			if (bill.getId().equals(id)) {
				url = ((MyTakeoutBillEntity) bill).getShare_url();
			}
		}
		pay(id,  name,"外卖支付",  money);
	}

}
