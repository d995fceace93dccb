/*
 * Confirms a group-buy purchase and pays for it through the Alipay flow inherited from
 * AlipayActivity. The item name, quantity, amount and an optional existing order id arrive as
 * intent extras and are shown on screen. Pressing pay creates a new order with sendGroupBill when
 * there is no order id, or updates the existing order with UpdateBill. In either case pay is
 * called once the server answers. onPaySuccess hands the order id, the group passes and other
 * extras to GroupOkActivity and closes this screen, and one non-cancelable progress dialog covers
 * each server call.
 */
package com.obveria.oto.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.alipay.sdk.pay.demo.AlipayActivity;
import com.alipay.sdk.pay.demo.PayResult;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;

import java.util.ArrayList;

public class GroupSureActivity extends AlipayActivity implements View.OnClickListener {

	// 初始化布局控件
	private Context context = this;
	private TextView sure_name_textview;
	private TextView sure_num_texteview;
	private TextView sure_money_texteview;
	private Button sure_pay_btn;
	/**
	 * Amount as a string with the ￥ sign removed. It is shown on screen and sent both to the
	 * server and to pay.
	 */
	private String countMoney;
	private String id;
	/**
	 * Null means no order exists yet. send fills it from the server reply, so a later press
	 * updates that order instead of creating another.
	 */
	private String orderId;
	private String size;
	private String name;
	// 初始化数据
	private ProgressDialog progressDialog;
	/**
	 * Group pass codes taken from the intent. They are replaced by the list in the send reply and
	 * then handed to GroupOkActivity.
	 */
	private ArrayList<String> pass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_sure);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		sure_name_textview = (TextView) findViewById(R.id.sure_name_textview);
		sure_num_texteview = (TextView) findViewById(R.id.sure_num_texteview);
		sure_money_texteview = (TextView) findViewById(R.id.sure_money_texteview);
		sure_pay_btn = (Button) findViewById(R.id.sure_pay_btn);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.sure_pay);
		// The ￥ sign is stripped so it is neither shown nor sent with the amount.
		countMoney = getIntent().getStringExtra("money").replace("￥", "");
		id = getIntent().getStringExtra("id");
		orderId = getIntent().getStringExtra("orderId");
		size = getIntent().getStringExtra("size");
		name = getIntent().getStringExtra("name");
		pass = getIntent().getStringArrayListExtra("pass");
		sure_name_textview.setText(name);
		sure_num_texteview.setText(size);
		sure_money_texteview.setText(countMoney);
	}

	private void initLis() {
		sure_pay_btn.setOnClickListener(this);
	}

	private void send() {
		showProgressDialog(R.string.please_wait);
		AppAction.getInstance().sendGroupBill(context, id, size, countMoney,
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						// group_pass is read as a string and then parsed again as a list of
						// strings.
						String str = FastJsonUtils.getStr(baseJson.getObj(),
								"group_pass");
						pass = (ArrayList<String>) FastJsonUtils.getObjectsList(
								str, String.class);
						// orderId is stored before pay, so onPaySuccess and any later press of the
						// button use it.
						orderId = FastJsonUtils.getStr(baseJson.getObj(),
								"order_id");
						pay(orderId, name, name, countMoney);
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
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

	private void updateBill() {
		showProgressDialog(R.string.please_wait);
		AppAction.getInstance().UpdateBill(context, orderId, size, countMoney,
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						// The order id is unchanged here, so pay uses the one from the intent or
						// from an earlier send.
						pay(orderId, name, name, countMoney);
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_pay_btn:
			if (orderId == null) {
				send();
			} else {
				updateBill();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPaySuccess(PayResult payResult) {
		Intent intentSuccess = new Intent(context, GroupOkActivity.class);
		intentSuccess.putExtra("orderId", orderId);
		intentSuccess.putStringArrayListExtra("pass", pass);
		intentSuccess.putExtra("name", name);
		intentSuccess.putExtra("title", "团购成功");
		intentSuccess.putExtra("time",
				getIntent().getStringExtra("time"));
		startActivity(intentSuccess);
		finish();
	}
	
	@Override
	protected void onPayFail(PayResult payResult) {	}
	
	/**
	 * The dialog is created once and reused. It cannot be dismissed by the user, so it stays up
	 * until dismissProgressDialog runs in a request's finish callback.
	 */
	private void createProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
		}
	}

	public void showProgressDialog(int resourcesid) {
		createProgressDialog();
		// The message is set on every call, so a reused dialog shows the latest text.
		progressDialog.setMessage(getResources().getString(resourcesid));
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 修改标题的名字
	 * 
	 * @param id
	 */
	protected void setHeadName(int id) {
		// Writes to the header view window_head_name, which activity_group_sure must contain or
		// findViewById returns null.
		TextView view = (TextView) findViewById(R.id.window_head_name);
		view.setText(id);
	}

	/**
	 * 绑定退出按钮
	 */
	protected void bindExit() {
		ImageView view = (ImageView) findViewById(R.id.window_head_left_image);
		view.setImageResource(R.drawable.head_return_btn);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
