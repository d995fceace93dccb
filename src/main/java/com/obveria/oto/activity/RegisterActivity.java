/*
 * Registers a new account by phone number. One button asks the server to send a verification code,
 * and the other submits the phone, password and code. onCreate runs initView before initInfo
 * because the countdown button is initialised with the code button that initView finds. Every
 * click checks the phone field first, so neither request is sent with a number that fails
 * ValidateUtil. After a successful registration the phone and password are stored through
 * O2OApplication.UserPF, and RESULT_OK is returned to the caller.
 */
package com.obveria.oto.activity;

import android.content.Context;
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

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{

	private Context context = this;
	
	private EditText register_user_phone_edittext;
	private EditText register_user_pwd_edittext;
	private EditText register_code_edittext;
	private Button register_get_code_btn;
	private Button register_register_btn;
	
	/**
	 * Wraps the get-code button through init; start is called only after a code request succeeds.
	 */
	private CountDownButton downBtn = new CountDownButton();
	private String okCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		initInfo();
		initLis();
	}
	private void initView() {
		register_user_phone_edittext = (EditText) findViewById(R.id.register_user_phone_edittext);
		register_user_pwd_edittext = (EditText) findViewById(R.id.register_user_pwd_edittext);
		register_code_edittext = (EditText) findViewById(R.id.register_code_edittext);
		register_get_code_btn = (Button) findViewById(R.id.register_get_code_btn);
		register_register_btn = (Button) findViewById(R.id.register_register_btn);
	}
	
	private void initInfo() {
		bindExit();
		setHeadName(R.string.register_text_has_null);
		downBtn.init(context, register_get_code_btn);
	}
	
	private void initLis() {
		register_get_code_btn.setOnClickListener(this);
		register_register_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Runs before the switch, so both buttons require a valid phone number; if the check
		// fails, the click ends here with no request.
		if (!ValidateUtil.isPhoneNum(register_user_phone_edittext)) {
			return;
		}
		// Read once and made final so the registration callback saves exactly the number that was
		// submitted.
		final String phone = register_user_phone_edittext.getText().toString().trim();
		switch (v.getId()) {
		//获取验证码
		case R.id.register_get_code_btn:
			showProgressDialog(R.string.get_valid_code);
			AppAction.getInstance().sendPhoneCode(context, "1", phone, new HttpResponseHandler() {
				
				@Override
				public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
					// Stores whatever the server returns in obj for the code request.
					okCode = baseJson.getObj();
					downBtn.start();
				}
				
				@Override
				public void onResponesefinish() {
					super.onResponesefinish();
					// Dismissal sits in the finish callback rather than in the success or failure
					// branches.
					dismissProgressDialog();
				}
				@Override
				public void onResponeseFail(Throwable reason, String e) {
					super.onResponeseFail(reason, e);
					ToastUtil.Show(context, e);
				}
			});
			break;
		//注册
		case R.id.register_register_btn:
			// The code is checked before the password, and && stops at the first empty field, so
			// at most one missing field is reported per click.
			if (ValidateUtil.inNotNull(register_code_edittext, "验证码")
					&& ValidateUtil.inNotNull(register_user_pwd_edittext, "密码")) {
				String code = register_code_edittext.getText().toString().trim();
				final String pwd = register_user_pwd_edittext.getText().toString().trim();
				showProgressDialog(R.string.please_wait);
				AppAction.getInstance().register(context, phone, pwd, "", "", code, new HttpResponseHandler() {
					
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						// The result is set before finish so the caller receives RESULT_OK. The
						// trimmed phone and password that were sent are then stored for later use.
						setResult(RESULT_OK);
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
