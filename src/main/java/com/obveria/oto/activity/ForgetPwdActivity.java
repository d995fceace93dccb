/*
 * Starts a password reset. Every click first validates the phone field. The code button asks the
 * server to send a code and starts the countdown only after that request succeeds. The next button
 * passes the phone number and the entered code to UpdatePwdActivity and closes this screen.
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
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.utils.ValidateUtil;

/**
 * 忘记密码
 * */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

	private Context context=ForgetPwdActivity.this;

	private EditText forget_user_phone_edittext, forgetr_code_edittext;

	private Button forget_next_btn, forgetr_get_code_btn;
	
	private String okCode;
	
	/**
	 * Bound to the code button in initInfo; started only from the success callback of the code
	 * request.
	 */
	private CountDownButton downBtn=new CountDownButton();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		forget_user_phone_edittext = (EditText) findViewById(R.id.forget_user_phone_edittext);
		forgetr_code_edittext = (EditText) findViewById(R.id.forgetr_code_edittext);
		forgetr_get_code_btn = (Button) findViewById(R.id.forgetr_get_code_btn);
		forget_next_btn = (Button) findViewById(R.id.forget_next_btn);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.forget_pwd);
		downBtn.init(context, forgetr_get_code_btn);
	}

	private void initLis() {
		forget_next_btn.setOnClickListener(this);
		forgetr_get_code_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Validation runs before the switch, so neither button does anything while the phone
		// number is invalid.
		if(!ValidateUtil.isPhoneNum(forget_user_phone_edittext)){
			return;
		}
		final String phone=forget_user_phone_edittext.getText().toString().trim();
		Intent intentUpdate;
		switch (v.getId()) {
		case R.id.forgetr_get_code_btn:
			showProgressDialog(R.string.get_valid_code);
			AppAction.getInstance().sendPhoneCode(context,"2",phone,new HttpResponseHandler() {
				@Override
				public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
					okCode=baseJson.getObj();
					downBtn.start();
				}
				
				@Override
				public void onResponesefinish() {
					super.onResponesefinish();
					// This runs after both success and failure, so the dialog shown for the
					// request is always dismissed.
					dismissProgressDialog();
				}
				@Override
				public void onResponeseFail(Throwable reason, String e) {
					super.onResponeseFail(reason, e);
					ToastUtil.Show(context, e);
				}
			});
			break;
		case R.id.forget_next_btn:
			// Only checks that a code was typed; the code itself is passed on unverified along
			// with the trimmed phone number.
			if (ValidateUtil.inNotNull(forgetr_code_edittext, "验证码")) {
				intentUpdate = new Intent(context, UpdatePwdActivity.class);
				intentUpdate.putExtra("phone", phone);
				intentUpdate.putExtra("code", forgetr_code_edittext.getText().toString().trim());
				startActivity(intentUpdate);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
