/*
 * Shows a coupon's password as text and as a QR code, with the title, expiry time, info, password
 * and url all read from the launching intent. Tapping the header opens CouponDetailActivity with
 * the url, id and title passed on, then closes this screen.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;

import com.google.zxing.WriterException;
import com.obveria.oto.R;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.utils.QREncodingUtil;

/**
 * 券号
 * 
 */
public class CouponPassActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context = this;

	private TextView coupon_pass_info_textview;
	private TextView coupon_pass_time_textview;
	private TextView coupon_pass_textview;
	private ImageView coupon_pass_img;
	private RelativeLayout coupon_pass_head_layout;

	/**
	 * Kept from the intent so the header tap can pass it to the detail screen.
	 */
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_pass);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		coupon_pass_info_textview = (TextView) findViewById(R.id.coupon_pass_info_textview);
		coupon_pass_time_textview = (TextView) findViewById(R.id.coupon_pass_time_textview);
		coupon_pass_textview = (TextView) findViewById(R.id.coupon_pass_textview);

		coupon_pass_img = (ImageView) findViewById(R.id.coupon_pass_img);
		coupon_pass_head_layout = (RelativeLayout) findViewById(R.id.coupon_pass_head_layout);

	}

	private void initInfo() {
		bindExit();
		setHeadName(getIntent().getStringExtra("title"));
		String time = getIntent().getStringExtra("time");
		String info = getIntent().getStringExtra("info");
		String pass = getIntent().getStringExtra("pass");
		url = getIntent().getStringExtra("url");
		// The time extra is prefixed with "有效期至"; if that extra is missing, Java string
		// concatenation writes "null" into the label.
		coupon_pass_time_textview.setText("有效期至" + time);
		coupon_pass_info_textview.setText(info);
		coupon_pass_textview.setText("密码：" + pass);
		try {
			// The code is drawn 260 dp square, converted to pixels for this screen's density; if
			// encoding throws, the image stays empty while the text fields still show.
			Bitmap bitmap = QREncodingUtil.createQRCode(pass,
					(int) ScreenUtils.dpToPx(context, 260));
			coupon_pass_img.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	private void initLis() {
		coupon_pass_head_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coupon_pass_head_layout:
			Intent intentDetail = new Intent(context,
					CouponDetailActivity.class);
			intentDetail.putExtra("url", url);
			intentDetail.putExtra("id", getIntent().getStringExtra("id"));
			intentDetail.putExtra("title", getIntent().getStringExtra("title"));
			startActivity(intentDetail);
			// Closing this screen means going back from the detail page skips the password screen.
			finish();

			break;

		default:
			break;
		}
	}
}
