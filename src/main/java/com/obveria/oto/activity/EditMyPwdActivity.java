/*
 * Lets the user change their password. send checks that all three fields are filled and that the
 * two new entries match, then passes the old and new passwords to editMyPwd while a progress
 * dialog is shown. On success the server's message is shown and the screen closes; on failure the
 * error text is shown. The dialog is dismissed in onFinish.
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
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.utils.ValidateUtil;

/**
 * 修改密码
 */
public class EditMyPwdActivity extends BaseActivity implements View.OnClickListener {
	private Context context = this; // 上下文
	private EditText edit_old_pwd_edittext;
	private EditText edit_new_pwd1;
	private EditText edit_new_pwd2;
	private Button edit_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitvity_edit_my_pwd);
		initView();
		initInfo();
		initLis();
	}

	/**
	 * 初始化界面数据
	 */
	private void initView() {
		edit_old_pwd_edittext = (EditText) findViewById(R.id.edit_old_pwd_edittext);
		edit_new_pwd1 = (EditText) findViewById(R.id.edit_new_pwd1);
		edit_new_pwd2 = (EditText) findViewById(R.id.edit_new_pwd2);
		edit_btn = (Button) findViewById(R.id.edit_btn);
	}

	/**
	 * 初始化数据
	 */
	private void initInfo() {
		bindExit();
		setHeadName(R.string.update_pwd);
	}

	/**
	 * 初始化事件监听
	 */
	private void initLis() {
		edit_btn.setOnClickListener(this);
	}

	/**
	 * 提交方法
	 */
	private void send() {
		// Each check returns at the first field that fails, so only one problem is reported per
		// tap.
		if (!ValidateUtil.inNotNull(edit_old_pwd_edittext, "旧密码"))
			return;
		if (!ValidateUtil.inNotNull(edit_new_pwd1, "新密码"))
			return;
		if (!ValidateUtil.inNotNull(edit_new_pwd2, "新密码"))
			return;
		String newPwd = edit_new_pwd1.getText().toString();
		String newPwdAgain = edit_new_pwd2.getText().toString();
		// On a mismatch the error is marked on the second field and focus moves there; no request
		// is sent.
		if (!newPwd.equals(newPwdAgain)) {
			edit_new_pwd2.setError("两次输入密码不一致");
			edit_new_pwd2.setFocusable(true);
			edit_new_pwd2.requestFocus();
			return;
		}
		String oldPwd = edit_old_pwd_edittext.getText().toString();
		// The dialog is shown only after validation passes, so the early returns never leave one
		// open.
		showProgressDialog(R.string.please_wait);
		AppAction.getInstance().editMyPwd(
				context,
				oldPwd,
				newPwd,
				new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						ToastUtil.Show(context, baseJson.getMessage());
						// The activity closes only after a successful response.
						EditMyPwdActivity.this.finish();
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						ToastUtil.Show(context, e);
						super.onResponeseFail(reason, e);
					}

					@Override
					public void onFinish() {
						dismissProgressDialog();
						super.onFinish();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_btn:
			send();
			break;
		}

	}
}
