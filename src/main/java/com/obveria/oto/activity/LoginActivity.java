/*
 * Signs the user in either by phone and password or through QQ, WeChat or Sina Weibo
 * authorization, and sends both routes through the same AppAction.login call with the shared
 * OnLogin handler. Password login passes empty third-party fields, while third-party login passes
 * an empty phone and password plus a platform code and the platform's "uid". On success the login
 * state is stored in O2OApplication.UserPF, RESULT_OK is set and the screen closes; a failure
 * whose "type" is "1" opens BindLoginActivity instead. When registration or binding returns
 * RESULT_OK, the saved credentials are filled in and the login button is clicked in code, so the
 * same validation and request run again.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zcx.android.widget.util.ToastUtil;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.app.UserPF;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.utils.UMengUtil;
import com.obveria.oto.utils.ValidateUtil;

import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set at field initialization so the inner handler classes can use it as their Context without
	 * a qualified this.
	 */
	private Context context = this;
	private EditText login_user_phone_edittext;
	private EditText login_user_pwd_edittext;
	private TextView login_forget_pwd_textview;
	private Button login_login_btn;
	private ImageView login_qq_img;
	private ImageView login_wx_img;
	private ImageView login_sina_img;

	private UMengUtil loginUtil;
	private UMSocialService mController;

	/**
	 * Extra keys that carry the platform code and the third-party id into BindLoginActivity.
	 */
	public static final String OTHER_TYPE = "OTHER_TYPE";
	public static final String OPEN_ID = "OPEN_ID";
	/**
	 * Request codes that onActivityResult checks first; any other request code goes to the UMeng
	 * SSO handler, so an SSO code equal to one of these would never reach it.
	 */
	private static final int RESULT_BIND = 3;
	private static final int RESUTL_REGISTER = 6;

	/**
	 * One handler instance serves password login and all three third-party logins, so its
	 * callbacks cannot tell which route started the request.
	 */
	private OnLogin onLogin = new OnLogin();
	private UMengAuth authLis = new UMengAuth();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		login_user_phone_edittext = (EditText) findViewById(R.id.login_user_phone_edittext);
		login_user_pwd_edittext = (EditText) findViewById(R.id.login_user_pwd_edittext);
		login_forget_pwd_textview = (TextView) findViewById(R.id.login_forget_pwd_textview);
		login_login_btn = (Button) findViewById(R.id.login_login_btn);
		login_qq_img = (ImageView) findViewById(R.id.login_qq_img);
		login_wx_img = (ImageView) findViewById(R.id.login_wx_img);
		login_sina_img = (ImageView) findViewById(R.id.login_sina_img);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.login_text);
		setHeadTextClick(R.string.register_text, this);
		// All three platforms are registered before the controller is taken, because onClick and
		// onActivityResult call that controller for them.
		loginUtil = new UMengUtil(this);
		loginUtil.addSinaSSO();
		loginUtil.addWXLogin();
		loginUtil.addQQLogin();
		mController = loginUtil.getmController();

		// Prefills the last user name; equals is called on the result, so readUserName must not
		// return null.
		String phone = O2OApplication.UserPF.readUserName();
		if (!phone.equals("")) {
			login_user_phone_edittext.setText(phone);
		}

	}

	private void initLis() {
		login_forget_pwd_textview.setOnClickListener(this);
		login_login_btn.setOnClickListener(this);
		login_qq_img.setOnClickListener(this);
		login_wx_img.setOnClickListener(this);
		login_sina_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_forget_pwd_textview:
			Intent intentForget = new Intent(context,
					ForgetPwdActivity.class);
			startActivity(intentForget);
			break;
		case R.id.login_login_btn:
			// Checks short-circuit in order: phone non-empty, phone format, password non-empty;
			// the request and the progress dialog start only when all three pass.
			if (ValidateUtil.inNotNull(login_user_phone_edittext,
					getResources().getString(R.string.phone_num))
					&& ValidateUtil.isPhoneNum(login_user_phone_edittext)
					&&
					ValidateUtil.inNotNull(login_user_pwd_edittext,
							getResources().getString(R.string.pwd_text))) {
				showProgressDialog(R.string.please_wait);
				AppAction.getInstance().login(context,
						login_user_phone_edittext.getText().toString(),
						login_user_pwd_edittext.getText().toString(), "", "",
						onLogin);
			}

			break;
		case R.id.login_qq_img:
			// The authorization result arrives in authLis.onComplete; with SSO it first passes
			// through onActivityResult.
			mController.doOauthVerify(context, SHARE_MEDIA.QQ, authLis);
			break;
		case R.id.login_wx_img:
			mController.doOauthVerify(context, SHARE_MEDIA.WEIXIN, authLis);
			break;
		case R.id.login_sina_img:
			mController.doOauthVerify(context, SHARE_MEDIA.SINA, authLis);
			break;
		// This id belongs to the header's right text, whose click listener is set in initInfo via
		// setHeadTextClick.
		case R.id.window_head_right_textview:
			Intent intentReg = new Intent(context, RegisterActivity.class);
			startActivityForResult(intentReg, RESUTL_REGISTER);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_BIND == requestCode || RESUTL_REGISTER == requestCode) {
			if (resultCode == RESULT_OK) {
				String phone = O2OApplication.UserPF.readUserName();
				String pwd = O2OApplication.UserPF.readPassWord();
				login_user_phone_edittext.setText(phone);
				login_user_pwd_edittext.setText(pwd);
				// Clicking in code re-enters onClick, so the refilled phone and password go
				// through the same validation before login.
				login_login_btn.performClick();
			}
		} else {
			/** 使用SSO授权必须添加如下代码 */
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
					requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}

	}

	/**
	 * Receives the server reply for every login route; onResponesefinish dismisses the progress
	 * dialog that either route showed.
	 */
	private class OnLogin extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			ToastUtil.Show(context, baseJson.getMessage());
			UserPF userPF = O2OApplication.UserPF;
			userPF.saveIsLogin(true);
			// A third-party sign-in sends no password, so the saved one stays.
			if (login_user_pwd_edittext.getText().toString().trim().length() > 0) {
				userPF.saveRememberPwd(true);
				userPF.savePassWord(login_user_pwd_edittext.getText().toString()
						.trim());
			}
			// The result is set before finish so that the activity that started this screen sees
			// RESULT_OK.
			setResult(RESULT_OK);
			AppAction.getInstance().onLoginSuccess(context, baseJson);
			finish();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			super.onResponeseFail(baseJson);
			// A "type" of "1" routes to the binding screen with reg_type and th_id; any other
			// value, null included, only shows the server message.
			String login_type = FastJsonUtils.getStr(baseJson.getObj(), "type");
			if (login_type != null && login_type.equals("1")) {
				// type String 1: 未绑定手机，2:已经绑定手机
				// reg_type string 第三方平台登陆:1-QQ，2-新浪微博，3-微信
				// th_id string 第三方平台登录的id号
				String type = FastJsonUtils.getStr(baseJson.getObj(), "reg_type");
				String openId = FastJsonUtils.getStr(baseJson.getObj(), "th_id");
				Intent intentBind = new Intent(context,
						BindLoginActivity.class);
				intentBind.putExtra(OPEN_ID, openId);
				intentBind.putExtra(OTHER_TYPE, type);
				// When binding finishes with RESULT_OK, onActivityResult fills in the saved
				// credentials and logs in again.
				startActivityForResult(intentBind, RESULT_BIND);
			} else {
				ToastUtil.Show(context, baseJson.getMessage());
			}
		}

		@Override
		public void onResponesefinish() {
			super.onResponesefinish();
			// Runs after both success and failure, so the dialog never stays open once a reply
			// arrives.
			dismissProgressDialog();
		}

	}

	/**
	 * Drives third-party login: a completed authorization triggers a profile fetch, and that
	 * profile's uid is sent to the server as the login id.
	 */
	private class UMengAuth implements SocializeListeners.UMAuthListener {

		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onError(SocializeException e, SHARE_MEDIA platform) {
			Toast.makeText(context, "登录授权错误", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Bundle value, final SHARE_MEDIA platform) {
			mController.getPlatformInfo(context, platform,
					new SocializeListeners.UMDataListener() {

						@Override
						public void onStart() {
							// For third-party login the dialog opens here rather than in onClick;
							// it is closed by OnLogin or by the error branch below.
							showProgressDialog(R.string.please_wait);
						}

						@Override
						public void onComplete(int status,
								Map<String, Object> info) {
							if (status == 200 && info != null) {
								StringBuilder sb = new StringBuilder();
								Set<String> keys = info.keySet();
								for (String key : keys) {
									// only the keys are logged, the values may hold tokens
									sb.append(key + "\r\n");
								}
								Log.d("TestData", sb.toString());
								// Platform codes follow the reg_type convention noted in OnLogin:
								// QQ sends "1", Sina "2", WeChat "3"; a QQ profile therefore calls
								// login(context, "", "", "1", uid). The profile must contain
								// "uid", since toString is called on the lookup.
								if (platform.equals(SHARE_MEDIA.QQ)) {
									String openId = info.get("uid").toString();
									AppAction.getInstance().login(context, "",
											"", "1", openId, onLogin);
								} else if (platform.equals(SHARE_MEDIA.SINA)) {
									String openId = info.get("uid").toString();
									AppAction.getInstance().login(context, "",
											"", "2", openId, onLogin);
								} else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
									String openId = info.get("uid").toString();
									AppAction.getInstance().login(context, "",
											"", "3", openId, onLogin);
								} else {
									ToastUtil.Show(context, "信息获取失败，请重试");
								}
							} else {
								// The profile fetch failed or returned no data, so no login
								// request follows and the dialog is closed here.
								dismissProgressDialog();
								LogUtils.e("获取用户信息发生错误：" + "platform："
										+ platform + "--status--" + status);
							}
						}
					});
		}

		/**
		 * A cancelled authorization does nothing, and no dialog is open at that point.
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}
	}

}
