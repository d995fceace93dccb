/*
 * Shows a list of rows under a "more" header, each row handled in one click switch. Four rows open
 * WebViewActivity, each with a title string and a short page key, and one opens the agreement
 * screen. The remaining two rows clear the cache folder, or run the update check with an
 * indeterminate progress dialog. That dialog is shown when the check starts and dismissed by the
 * update callback when the check completes.
 */
package com.obveria.oto.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.trinea.android.common.util.DataCleanManager;
import cn.zcx.android.widget.util.ToastUtil;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.obveria.oto.R;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseActivity;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout more_about_layout, more_privacy_layout,
			more_agree_layout, more_help_layout, more_share_layout,
			more_clera_layout, more_update_layout;
	private Context context = MoreActivity.this;
	/**
	 * Created once in initInfo and reused for every update check.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		initView();
		initInfo();
		initLis();

	}

	// 控件
	private void initView() {
		more_about_layout = (RelativeLayout) findViewById(R.id.more_about_layout);
		more_privacy_layout = (RelativeLayout) findViewById(R.id.more_privacy_layout);
		more_agree_layout = (RelativeLayout) findViewById(R.id.more_agree_layout);
		more_help_layout = (RelativeLayout) findViewById(R.id.more_help_layout);
		more_share_layout = (RelativeLayout) findViewById(R.id.more_share_layout);
		more_clera_layout = (RelativeLayout) findViewById(R.id.more_clera_layout);
		more_update_layout = (RelativeLayout) findViewById(R.id.more_update_layout);
	}

	// 变量
	private void initInfo() {
		dialog = new ProgressDialog(this);
		dialog.setIndeterminate(true);
		bindExit();
		setHeadName(R.string.more);
	}

	// 点击事件
	private void initLis() {
		more_about_layout.setOnClickListener(this);
		more_privacy_layout.setOnClickListener(this);
		more_agree_layout.setOnClickListener(this);
		more_help_layout.setOnClickListener(this);
		more_share_layout.setOnClickListener(this);
		more_clera_layout.setOnClickListener(this);
		more_update_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One intent is filled per row. The clear-cache and update rows never use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.more_about_layout:
			// 关于我们
			intent.setClass(context, WebViewActivity.class);
			intent.putExtra("WEB_TITLE", getString(R.string.about_app));
			// WEB_URL carries a short page key rather than a full address. Its use is up to
			// WebViewActivity.
			intent.putExtra("WEB_URL", "yz_about");
			startActivity(intent);
			break;
		case R.id.more_privacy_layout:
			// 隐私协议
			intent.setClass(context, WebViewActivity.class);
			intent.putExtra("WEB_TITLE", getString(R.string.privact_power));
			intent.putExtra("WEB_URL", "privacy");
			startActivity(intent);
			break;
		case R.id.more_agree_layout:
			// 活动协议
			intent.setClass(context, AgreeBackActivity.class);
			startActivity(intent);
			break;
		case R.id.more_help_layout:
			// 使用帮助
			intent.setClass(context, WebViewActivity.class);
			intent.putExtra("WEB_TITLE", getString(R.string.use_help));
			intent.putExtra("WEB_URL", "help");
			startActivity(intent);
			break;
		case R.id.more_share_layout:
			// 分享二维码
			intent.setClass(context, WebViewActivity.class);
			intent.putExtra("WEB_TITLE", getString(R.string.code_share));
			intent.putExtra("WEB_URL", "code_img");
			startActivity(intent);
			break;
		// Cleans the cache using the app's default voice folder path. The toast follows as soon as
		// the call returns.
		case R.id.more_clera_layout:
			// 清除缓存
			DataCleanManager
					.cleanSafetyCache(context,
							O2OApplication.DEFAULT_VOICE_FOLDER);
			ToastUtil.Show(context, "缓存清除成功");
			break;
		case R.id.more_update_layout:
			// 版本升级
			dialog.show();
			BDAutoUpdateSDK.asUpdateAction(this, new MyUICheckUpdateCallback());
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the end of the update check, whatever its result, and closes the progress dialog.
	 */
	private class MyUICheckUpdateCallback implements UICheckUpdateCallback {
		@Override
		public void onCheckComplete() {
			dialog.dismiss();
		}
	}
}
