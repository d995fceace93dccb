/*
 * Shows a payment web page whose address comes from the intent extra "url", under a head titled
 * "支付", with a finish text button that closes the screen.
 */
package com.obveria.oto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obveria.oto.R;
import com.obveria.oto.base.BaseWebActivity;

public class AlipayWebActivity extends BaseWebActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initInfo();
	}

	private void initView() {
		bindExit();
	}

	private void initInfo() {
		Intent intent = getIntent();
		loadUrl(intent.getStringExtra("url"));
		setHeadName("支付");
		setHeadTextClick(R.string.finish, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Hides the base class's progress indicator once the page reports it has loaded.
	 */
	@Override
	protected void OnLoadFinish() {
		goneProgress();
	}
}
