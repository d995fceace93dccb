/*
 * Screen for adding a delivery address with its phone number. The confirm button runs send(),
 * which checks both fields with ValidateUtil and, only when both pass, posts them through
 * AppAction behind a progress dialog. On success the address and phone are also stored in
 * O2OApplication.UserPF as the current ones, and the screen closes with RESULT_OK, which
 * AddressListActivity checks before reloading its list.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.utils.ValidateUtil;

public class AddressAddActivity extends BaseActivity implements View.OnClickListener{
	
	private Button address_add_sure_btn;
	private EditText address_add_address_edittext,address_add_phone_edittext;

	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_add);
		initView();
		initInfo();
		initLis();
	}

	/**
	 * Only looks up views; the header and the click listener are set up in initInfo and initLis,
	 * which onCreate calls afterwards.
	 */
	private void initView() {
		address_add_address_edittext = (EditText) findViewById(R.id.address_add_address_edittext);
		address_add_phone_edittext = (EditText) findViewById(R.id.address_add_phone_edittext);
		address_add_sure_btn = (Button) findViewById(R.id.address_add_sure_btn);
	}
	
	private void initInfo() {
		bindExit();
		setHeadName(R.string.add_address);
	}
	
	private void initLis() {
		address_add_sure_btn.setOnClickListener(this);
	}
	
	private void send(){
		// The && short-circuits: when the phone check fails, the address field is not checked at
		// all.
		if(ValidateUtil.isPhoneNum(address_add_phone_edittext) 
			&& ValidateUtil.inNotNull(address_add_address_edittext, "送货地址")){
			// Read once before the request and held in final locals, so the success callback
			// stores exactly what was sent even if the fields are edited while it runs.
			final  String address = address_add_address_edittext.getText().toString();
			final String phone = address_add_phone_edittext.getText().toString();
			showProgressDialog(R.string.please_wait);
			AppAction.getInstance().addAddress(context, address, phone, new HttpResponseHandler() {
				
				@Override
				public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
					ToastUtil.Show(context, "添加成功");
					// Saved only after the server accepts the address, so the stored address and
					// phone never hold values the request failed to add.
					O2OApplication.UserPF.saveAddress(address);
					O2OApplication.UserPF.savePhone(phone);
					setResult(RESULT_OK);
					finish();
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_add_sure_btn:
			send();
			break;
		default:
			break;
		}
	}
	
	
	
}
