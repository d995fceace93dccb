/*
 * Binds a third-party login, given by the OPEN_ID and OTHER_TYPE extras, to a phone account. The
 * user requests an SMS code, then submits phone, password and code to register. On success the
 * phone and password are saved to user preferences and the screen closes with RESULT_OK. Both
 * buttons need a valid phone number before anything is sent.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.button.CountDownButton;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.utils.ValidateUtil;

public class BindLoginActivity extends BaseActivity implements View.OnClickListener {
	
	private Context context = this;
	
	private String otherType;
	private String openId;
	
	private String okCode;
	
	/**
	 * Drives the countdown on the get-code button once initInfo has bound it to that button.
	 */
	private CountDownButton downBtn = new CountDownButton();
	/***==============控件========***/
	private EditText bind_user_phone_edittext;//输入手机号
	private EditText bind_user_pwd_edittext;//输入密码
	private EditText bind_code_edittext;//输入验证码
	private Button bind_get_code_btn;//获取验证码
	private Button bind_bind_btn;//绑定
	
	/**===========================生命周期操作===============================**/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		bind_user_phone_edittext = (EditText)findViewById(R.id.bind_user_phone_edittext);
		bind_user_pwd_edittext = (EditText)findViewById(R.id.bind_user_pwd_edittext);
		bind_code_edittext = (EditText)findViewById(R.id.bind_code_edittext);
		bind_get_code_btn = (Button)findViewById(R.id.bind_get_code_btn);
		bind_bind_btn = (Button)findViewById(R.id.bind_bind_btn);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.bind_phone_text);
		// Must run before downBtn.start() is reached in the code-request callback.
		downBtn.init(context, bind_get_code_btn);
		Intent intent = getIntent();
		openId = intent.getStringExtra("OPEN_ID");
		otherType = intent.getStringExtra("OTHER_TYPE");
	}

	private void initLis() {
		bind_get_code_btn.setOnClickListener(this);
		bind_bind_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both buttons pass through this check, so an invalid phone number ends the click with no
		// request.
		if (ValidateUtil.isPhoneNum(bind_user_phone_edittext)) {
			String phone = bind_user_phone_edittext.getText().toString().trim();
			switch (v.getId()) {
			case R.id.bind_get_code_btn://获取验证码
				showProgressDialog(R.string.get_valid_code);
				AppAction.getInstance().sendPhoneCode(context, "", phone, new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						okCode = baseJson.getObj();
						// The countdown starts only after the server accepts the request, so a
						// failed send leaves the button free to retry.
						downBtn.start();
					}
					
					@Override
					public void onResponesefinish() {
						// Runs after both success and failure, so the progress dialog always
						// closes.
						super.onResponesefinish();
						dismissProgressDialog();
					}
					
					@Override
					public void onResponeseFail(Throwable reason, String e) {
						super.onResponeseFail(reason, e);
						ToastUtil.Show(context, e);
					}
				});
				break;
			case R.id.bind_bind_btn://绑定
				// Code and password are checked for being non-empty in that order, and
				// ValidateUtil gets each field's label.
				if (ValidateUtil.inNotNull(bind_code_edittext, "验证码") && ValidateUtil.inNotNull(bind_user_pwd_edittext, "密码")) {
					String code = bind_code_edittext.getText().toString().trim();
					String pwd = bind_user_pwd_edittext.getText().toString().trim();
					showProgressDialog(R.string.please_wait);
					// otherType and openId come unchanged from the intent extras read in initInfo.
					AppAction.getInstance().register(context, phone, pwd, otherType, openId, code, new HttpResponseHandler() {
						
						@Override
						public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
							setResult(RESULT_OK);
							// Stores the trimmed phone and password that were just registered in
							// UserPF before finishing.
							O2OApplication.UserPF.saveUserName(phone);
							O2OApplication.UserPF.savePassWord(pwd);
							finish();
						}
						
						@Override
						public void onResponeseFail(Throwable reason, String e) {
							super.onResponeseFail(reason, e);
							ToastUtil.Show(context, e);
						}
						
						@Override
						public void onResponesefinish() {
							super.onResponesefinish();
							dismissProgressDialog();
						}
					});
				}
				break;
			}
		}
	}
}
