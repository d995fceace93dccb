/*
 * Shows a single group-buy order and lets the user open the deal, view shop reviews, pay, or
 * request a refund. The order arrives in one of two ways. It may come as a serialized "group"
 * extra and be shown at once, or as an "id" extra, in which case it is fetched with
 * getMyGroupDetail. Both paths end in setData, which fills the views and hides the controls that
 * do not fit the order's status code. entity and id are shared between these steps: clicks are
 * ignored until entity is set, and refund sends whatever id holds.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ParseUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.MyGroupEntity;

public class MyGroupDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context = this;
	private RatingBar my_group_rating_bar;
	private Button my_group_pay_btn;
	private Button my_group_back_but;
	private ImageView my_group_img;
	private TextView my_group_shop_name_textview, my_group_price_textview,
			my_group_go_review_textview;
	private TextView my_group_info_textview;
	private WebView my_group_webview;
	private RelativeLayout my_group_review_layout, my_group_coupon_layout,
			my_group_head_layout;
	/**
	 * Null until the intent extra or a successful fetch supplies it.
	 */
	private MyGroupEntity entity;
	/**
	 * On the fetch path this first holds the "id" extra and is then replaced with the order id
	 * from the response.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_group_detail);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		my_group_info_textview = (TextView) findViewById(R.id.my_group_info_textview);
		my_group_webview = (WebView) findViewById(R.id.my_group_webview);
		my_group_review_layout = (RelativeLayout) findViewById(R.id.my_group_review_layout);
		my_group_head_layout = (RelativeLayout) findViewById(R.id.my_group_head_layout);
		my_group_img = (ImageView) findViewById(R.id.my_group_img);
		my_group_rating_bar = (RatingBar) findViewById(R.id.my_group_rating_bar);
		my_group_shop_name_textview = (TextView) findViewById(R.id.my_group_shop_name_textview);
		my_group_price_textview = (TextView) findViewById(R.id.my_group_price_textview);
		my_group_go_review_textview = (TextView) findViewById(R.id.my_group_go_review_textview);
		my_group_pay_btn = (Button) findViewById(R.id.my_group_pay_btn);
		my_group_back_but = (Button) findViewById(R.id.my_group_back_but);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.bill_detail);
		entity = (MyGroupEntity) getIntent().getSerializableExtra("group");
		// Without a passed entity the screen starts empty and is filled asynchronously by getData.
		if (entity == null) {
			id = getIntent().getStringExtra("id");
			getData();
		} else {
			// refund() needs the order id, as set after getData()
			id = entity.getOrder_id();
			setData();
		}
	}

	private void initLis() {
		my_group_head_layout.setOnClickListener(this);
		my_group_review_layout.setOnClickListener(this);
		my_group_pay_btn.setOnClickListener(this);
		my_group_back_but.setOnClickListener(this);
		my_group_pay_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Until getData() succeeds there is no order to act on.
		if (entity == null) {
			return;
		}
		// Each target screen receives only the ids and values it reads from its extras.
		switch (v.getId()) {
		case R.id.my_group_head_layout:
			Intent intentDetail = new Intent(context, GroupDetailActivity.class);
			intentDetail.putExtra("id", entity.getGroup_id());
			startActivity(intentDetail);
			break;
		case R.id.my_group_review_layout: // 查看评价
			Intent intentRevew = new Intent(context, ShopReviewActivity.class);
			intentRevew.putExtra("SHOPID", entity.getShop_id());
			startActivity(intentRevew);
			break;
		case R.id.my_group_pay_btn: // 购买
			// Passes everything the bill screen needs, including the purchase count and the
			// redemption codes.
			Intent intentBill = new Intent(context, GroupBillActivity.class);
			intentBill.putExtra("size", entity.getGrab_num());
			intentBill.putExtra("orderId", entity.getOrder_id());
			intentBill.putExtra("id", entity.getGroup_id());
			intentBill.putExtra("price", entity.getNow_price());
			intentBill.putExtra("time", entity.getAdd_time());
			intentBill.putExtra("name", entity.getGroup_name());
			intentBill.putExtra("pass", entity.getCode_array());
			startActivity(intentBill);
			break;
		case R.id.my_group_back_but: // 退款
			refund();
			break;
		default:
			break;
		}
	}

	private void refund() {
		// Dismissed in onResponesefinish whatever the outcome.
		showProgressDialog(R.string.please_wait);
		AppAction.getInstance().myGroupRefund(context, id,
				new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						// On success the refund screen opens with the same order id, and this
						// screen finishes so Back does not return to the order's old state.
						Intent instentSuccess = new Intent(context,
								MyGroupRefundActivity.class);
						instentSuccess.putExtra("id", id);
						startActivity(instentSuccess);
						finish();
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						// Unlike getData's failure handler, no toast is shown here.
						super.onResponeseFail(reason, e);
					}

					@Override
					public void onResponesefinish() {
						dismissProgressDialog();
						super.onResponesefinish();
					}
				});
	}

	private void setData() {
		// The deal's page is loaded in the embedded WebView and its picture is drawn with rounded
		// corners.
		my_group_webview.loadUrl(entity.getGroup_url());
		ImageLoader.getInstance().displayImage(entity.getGroup_pic(),
				my_group_img, ImageLoaderUtil.getRoundPoints());
		my_group_shop_name_textview.setText(entity.getGroup_name());
		my_group_info_textview.setText(entity.getGroup_brief());
		my_group_price_textview.setText(entity.getGrab_price());
		// Status must be non-null. Codes "0" to "5" each hide the controls that do not apply; for
		// example, "1" hides the pay button and the review row, which leaves only the refund
		// button. Any other code leaves every control visible.
		String status = entity.getStatus();
		if (status.equals("0")) { // 未付款
			my_group_review_layout.setVisibility(View.GONE);
			my_group_back_but.setVisibility(View.GONE);
		} else if (status.equals("1")) { // 已付款
			my_group_pay_btn.setVisibility(View.GONE);
			my_group_review_layout.setVisibility(View.GONE);
		} else if (status.equals("2")) { // 已付款未评价
			my_group_go_review_textview.setText("去评价");
			my_group_pay_btn.setVisibility(View.GONE);
			my_group_back_but.setVisibility(View.GONE);
		} else if (status.equals("3")) { // 已评价
			my_group_pay_btn.setVisibility(View.GONE);
			my_group_back_but.setVisibility(View.GONE);
			// Only reviewed orders show a score, and a score that cannot be parsed shows as 0.
			my_group_rating_bar.setRating(ParseUtils.ParseToFloat(
					entity.getScore(), 0));
		} else if (status.equals("4")) { // 退款中
			my_group_review_layout.setVisibility(View.GONE);
			my_group_go_review_textview.setText("退款中");
			my_group_pay_btn.setVisibility(View.GONE);
			my_group_back_but.setVisibility(View.GONE);
		} else if (status.equals("5")) { // 已退款
			my_group_review_layout.setVisibility(View.GONE);
			my_group_go_review_textview.setText("已退款");
			my_group_pay_btn.setVisibility(View.GONE);
			my_group_back_but.setVisibility(View.GONE);
		}
	}

	private void getData() {
		showProgressDialog(R.string.please_wait);
		AppAction.getInstance().getMyGroupDetail(context, id,
				new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						// The id is swapped for the order id before setData, because refund must
						// send the order id rather than the id the screen was opened with.
						entity = FastJsonUtils.parseObject(baseJson.getObj(),
								MyGroupEntity.class);
						id = entity.getOrder_id();
						setData();
					}

					@Override
					public void onResponeseFail(BaseJsonEntity baseJson) {
						// Shows the server's message; entity stays null, so clicks keep being
						// ignored.
						ToastUtil.Show(context, baseJson.getMessage());
						super.onResponeseFail(baseJson);
					}

					@Override
					public void onResponesefinish() {
						super.onResponesefinish();
						dismissProgressDialog();
					}
				});
	}
}
