/*
 * Loads one shop's coupons from the server into a grid and opens a detail screen for a tapped
 * coupon. onCreate must run initView, then initInfo, then getData. initInfo reads the shop id and
 * binds the adapter to the shared list, and the request callback later updates that same list and
 * adapter. The grid's empty view covers both the time before the reply arrives and a reply with no
 * coupons.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.CouponGridAdapter;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.CouponEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家优惠券: the coupons of one shop (extra "id", the shop id); a tap opens the coupon's detail.
 */
public class ShopCouponActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private Context context = this;
	private GridView shop_coupon_gridview;
	private TextView shop_coupon_empty_textview;
	private CouponGridAdapter adapter;
	/**
	 * One list instance shared with the adapter. Replies replace its contents, never the
	 * reference, so the adapter always sees the current data.
	 */
	private List<CouponEntity> list = new ArrayList<CouponEntity>();
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_coupon);
		initView();
		initInfo();
		getData();
	}

	private void initView() {
		shop_coupon_gridview = (GridView) findViewById(R.id.shop_coupon_gridview);
		shop_coupon_empty_textview = (TextView) findViewById(R.id.shop_coupon_empty_textview);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.coupon_list);
		// Null if the caller passed no id. It is handed to getShopCoupon unchanged.
		id = getIntent().getStringExtra("id");
		adapter = new CouponGridAdapter(context, list);
		shop_coupon_gridview.setAdapter(adapter);
		shop_coupon_gridview.setEmptyView(shop_coupon_empty_textview);
		shop_coupon_gridview.setOnItemClickListener(this);
	}

	private void getData() {
		// The dialog closes only in onResponesefinish, which runs after both success and failure.
		showProgressDialog(R.string.please_wait);
		AppAction.getInstance().getShopCoupon(context, id, new HttpResponseHandler() {

			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				List<CouponEntity> coupons = FastJsonUtils.getObjectsList(baseJson.getObj(),
						CouponEntity.class);
				// Clearing before adding keeps a repeated response from duplicating coupons. A
				// null parse result leaves the list empty, so the empty view shows.
				list.clear();
				if (coupons != null) {
					list.addAll(coupons);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onResponeseFail(Throwable reason, String e) {
				// e is the failure text shown to the user before the base handling runs.
				ToastUtil.Show(context, e);
				super.onResponeseFail(reason, e);
			}

			@Override
			public void onResponesefinish() {
				dismissProgressDialog();
				super.onResponesefinish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intentDetail = new Intent(context, CouponDetailActivity.class);
		// Passes the whole CouponEntity, so putExtra requires it to be a Serializable or
		// Parcelable type.
		intentDetail.putExtra("coupon", list.get(position));
		startActivity(intentDetail);
	}
}
