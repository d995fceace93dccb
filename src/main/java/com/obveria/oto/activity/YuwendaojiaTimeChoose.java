/*
 * Steps the service duration through nine half-hour values with matching prices and moves on to
 * YuwendaojiaOrderSwitch on confirm. TEXTS and PRICE are parallel arrays sharing mTextsPosition,
 * so both switchers always show the same entry. Every click, back included, first saves the
 * current time and price to the "DATABASE" preferences and only then acts on the click.
 */
package com.obveria.oto.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.obveria.oto.R;

/**
 * 服务时长
 */
public class YuwendaojiaTimeChoose extends Activity implements View.OnClickListener {
	private LinearLayout back;

	private ImageButton subbt, addbt;

	private Button button;

	private TextSwitcher mTimeSwitcher, mPriceSwitcher;

	/**
	 * Shared index into TEXTS and PRICE, kept within 0..8 by the wrapping in onClick.
	 */
	private int mTextsPosition = 0;

	/**
	 * Durations in hours. PRICE must have the same length, and each price is 30 times its
	 * duration, e.g. "2.5" pairs with "75".
	 */
	private static final String[] TEXTS = { "2.0", "2.5", "3.0", "3.5", "4.0",
			"4.5", "5.0", "5.5", "6.0" };
	private static final String[] PRICE = { "60", "75", "90", "105", "120",
			"135", "150", "165", "180"};
		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuwendaojia_fuwushijian);
		// initView finds the views that initLis then attaches listeners to, so this order must
		// stay.
		initView();
		initLis();

		
		// 设置渐入渐出效果
		mTimeSwitcher.setInAnimation(this, android.R.anim.fade_in);
		mTimeSwitcher.setOutAnimation(this, android.R.anim.fade_out);
		// The factory must be set before setText, because setText fills the next view that the
		// factory made; this is also where timeText is assigned.
		mTimeSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

			@Override
			public View makeView() {
				timeText = new TextView(YuwendaojiaTimeChoose.this);
				timeText.setTextSize(getResources().getDimension(
						R.dimen.yuwendaojia_time));
				// 居中显示
				timeText.setGravity(Gravity.CENTER_HORIZONTAL);
				return timeText;
			}
		});
		// Both switchers start at entry 0, "2.0" and "60".
		mTimeSwitcher.setText(TEXTS[mTextsPosition]);

		mPriceSwitcher.setInAnimation(this, android.R.anim.fade_in);
		mPriceSwitcher.setOutAnimation(this, android.R.anim.fade_out);
		// Same order applies for prices: the factory first, then the first setText.
		mPriceSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

			@Override
			public View makeView() {
				priceText = new TextView(YuwendaojiaTimeChoose.this);
				priceText.setGravity(Gravity.CENTER_HORIZONTAL);
				priceText.setTextColor(YuwendaojiaTimeChoose.this.getResources()
						.getColor(R.color.yuwendaojia_time));
				priceText.setTextSize(getResources().getDimension(
						R.dimen.yuwendaojia_price));
				return priceText;
			}
		});
		mPriceSwitcher.setText(PRICE[mTextsPosition]);

		
	}
    /**
     * Assigned inside the factories below; each makeView call overwrites them.
     */
    TextView timeText,priceText;
	private void initView() {
		back = (LinearLayout) findViewById(R.id.more_back);
		mTimeSwitcher = (TextSwitcher) findViewById(R.id.edt);
		mPriceSwitcher = (TextSwitcher) findViewById(R.id.price_text);
		addbt = (ImageButton) findViewById(R.id.addbt);
		subbt = (ImageButton) findViewById(R.id.subbt);
		button = (Button) findViewById(R.id.time_sure);
	}

	private void initLis() {
		back.setOnClickListener(this);
		addbt.setOnClickListener(this);
		subbt.setOnClickListener(this);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
			// The save runs before the switch, so it records the entry shown before this click. At
			// position 0, a tap on subbt stores "2.0" and "60" and then moves the display to "2.5"
			// and "75". On confirm, the stored entry is the one on screen.
			SharedPreferences sp = getSharedPreferences("DATABASE", MODE_PRIVATE);
	        SharedPreferences.Editor editor = sp.edit();
	        String time = TEXTS[mTextsPosition];
	        String price = PRICE[mTextsPosition];
	        editor.putString("time", time);
	        editor.putString("price", price);
	        editor.commit();

		switch (v.getId()) {
		case R.id.more_back:
			finish();
			overridePendingTransition(0, R.anim.activity_close_exit);

			break;
		case R.id.addbt:
			// addbt steps down, wrapping from 0 to the last entry, 8 ("6.0", "180").
			if (mTextsPosition > 0) {
				mTextsPosition--;
			} else {
				mTextsPosition = TEXTS.length - 1;
			}
			mTimeSwitcher.setText(TEXTS[mTextsPosition]);
			mPriceSwitcher.setText(PRICE[mTextsPosition]);
			break;
		case R.id.subbt:
			// subbt steps up, wrapping from 8 back to 0.
			if (mTextsPosition < TEXTS.length - 1) {
				mTextsPosition++;
			} else {
				mTextsPosition = 0;
			}
			mTimeSwitcher.setText(TEXTS[mTextsPosition]);

			mPriceSwitcher.setText(PRICE[mTextsPosition]);
			break;
		// Time and price are already stored by the save above, so this case only opens the next
		// screen.
		case R.id.time_sure:
			
			Intent intent=new Intent();
			intent.setClass(this, YuwendaojiaOrderSwitch.class);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
			
			break;

		default:
			break;
		}
	}

}
