/*
 * Sets a new password for a phone number, using a verification code passed in by the screen that
 * opened this one. The phone and code come from intent extras in initInfo. The click handler
 * requires both password fields to be filled and equal. It then sends the phone, both passwords
 * and the code to updatePwd, with a progress dialog shown until the request finishes. On success
 * the server's message is shown and the page closes; on failure the error text is shown.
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
 * 修改密码页
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;
    private EditText update_pwd_edittext1;
    private EditText update_pwd_edittext2;
    private Button update_btn;
    /**
     * Phone number from the "phone" extra; it identifies the account being updated.
     */
    private String phoneNum;
    /** The SMS code typed for that phone (the "code" extra), which the server checks. */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        initView();
        initInfo();
        initLis();
    }

    private void initView() {
        update_pwd_edittext1 = (EditText) findViewById(R.id.update_pwd_edittext1);
        update_pwd_edittext2 = (EditText) findViewById(R.id.update_pwd_edittext2);
        update_btn = (Button) findViewById(R.id.update_btn);
    }

    private void initInfo() {
        bindExit();
        setHeadName(R.string.update_pwd);
        phoneNum = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
    }

    private void initLis() {
        update_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.update_btn:
            // Because of short-circuit evaluation, the confirmation field is checked only after
            // the new-password field passes.
            if (ValidateUtil.inNotNull(update_pwd_edittext1, "新密码") && ValidateUtil.inNotNull(update_pwd_edittext2, "确认密码")) {
                String pwd1 = update_pwd_edittext1.getText().toString();
                String pwd2 = update_pwd_edittext2.getText().toString();
                // Exact string match, so case and spaces count; a mismatch shows a toast and sends
                // nothing.
                if (pwd1.equals(pwd2)) {
                    showProgressDialog(R.string.please_wait);
                    // Both passwords are sent even though they are equal here.
                    AppAction.getInstance().updatePwd(context, phoneNum, pwd1, pwd2, code, new HttpResponseHandler() {

                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {// 修改成功
                            ToastUtil.Show(context, baseJson.getObj());
                            finish();
                        }

                        @Override
                        public void onResponeseFail(Throwable reason, String e) {// 修改失败
                            ToastUtil.Show(context, e);
                            super.onResponeseFail(reason, e);
                        }

                        public void onResponesefinish() {
                            // Closes the dialog on both success and failure paths.
                            dismissProgressDialog();
                            super.onResponesefinish();

                        }

                    });
                } else {
                    ToastUtil.Show(context, "两次输入的密码不一样");
                }
            }

            break;
        }

    }

}
