/*
 * Shows the saved service address and lets the user toggle a check mark on it. It moves on to
 * ordering only when the address is checked, and it also links to adding a new address or going
 * back. onCreate wires every view. The check image and the edit label each cycle through a
 * two-entry array, and their index is advanced right after each display, so the index always
 * points to the entry shown next. The address, gate and phone come from the "DATABASE" preferences
 * that YuwendaojiaNewAddress writes, and they are read once per onCreate.
 */
package com.obveria.oto.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.obveria.oto.R;

public class YuwendaojiaAddressItem extends Activity {

	private ImageSwitcher imageSwitcher;

	private RelativeLayout button;

	private TextView addressText, phoneText, gateText;
	
	private TextSwitcher mTextSwitcher;
	
	private static final String[] TEXTS ={"编辑","保存"};
	
	private TextView textview;
	
	private Toast mToast;

	/**
	 * Index of the label the next onSwitchText call will show, kept in the range 0..TEXTS.length-1
	 * by setNextPositions.
	 */
	private int mTextsPosition = 0;

	/**
	 * Check-mark images, and entry 0 is the one displayed first.
	 */
	private int[] imageId = {R.drawable.icon_red_round_checked_defult,
			R.drawable.icon_red_round_checked};

	/**
	 * Points to the image the next onSwitchImageView call will show, not the one on screen: after
	 * onCreate it is 1 while image 0 is displayed.
	 */
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuwendaojia_wufuadress);

		imageSwitcher = (ImageSwitcher) findViewById(R.id.ImageSwitcher2);
		RelativeLayout relative =(RelativeLayout) findViewById(R.id.wufu_adress);

		// 充当切换时候动画效果
		imageSwitcher.setInAnimation(this, android.R.anim.fade_in);
		// The factory set next must exist before any setImageResource call, because the switcher's
		// ImageViews are created by it.
		imageSwitcher.setOutAnimation(this, android.R.anim.fade_out);

		// 重写ViewFactory中makeView方法，向ImageSwitcher中添加图片
		imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

			@Override
			public View makeView() {
				return new ImageView(YuwendaojiaAddressItem.this);
			}
		});

		// 首先通过setImageResource初始化第一张图片
		imageSwitcher.setImageResource(imageId[index]);

		// 点击对应ClickButton给ImageSwitcher重新设置新的图片
		onSwitchImageView(null);
		
		// After onCreate has shown imageId[0], index is 1. Each tap on the address row then shows
		// imageId[index] and advances it, so the image alternates 1, 0, 1 and index alternates 0,
		// 1, 0.
		relative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				onSwitchImageView(view);
			}
		});
		RelativeLayout button_sure = (RelativeLayout) findViewById(R.id.adress_queding);
		button_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// index 0 means the image last shown was imageId[1]. After one tap on the row
				// index goes from 1 to 0 and the order screen opens; right after onCreate index is
				// 1, so the toast appears instead.
				if(index == 0){
					
					Intent intent=new Intent(YuwendaojiaAddressItem.this,YuwendaojiaOrderSwitch.class);
					startActivity(intent);
					overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
					
				}else{
					showToast("请为您的地址栏勾选！");
				}
			}
		});
		mTextSwitcher = (TextSwitcher) findViewById(R.id.edit);
		LinearLayout linerarlayout=(LinearLayout) findViewById(R.id.address_edit);
		linerarlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				onSwitchText(view);
			}
		});
		// TextSwitcher里面放置的是TextView，这里我们得重写ViewFactory中的makeView方法
		mTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

			@Override
			public View makeView() {
				return new TextView(YuwendaojiaAddressItem.this);
			}
		});

		// 设置渐入渐出效果
		mTextSwitcher.setInAnimation(this, android.R.anim.fade_in);
		mTextSwitcher.setOutAnimation(this, android.R.anim.fade_out);

		// Shows TEXTS[0] and advances mTextsPosition to 1; it must follow setFactory, which
		// supplies the switcher's TextViews.
		onSwitchText(null);
		
		
		LinearLayout linearlayout=(LinearLayout) findViewById(R.id.more_back);
		addressText = (TextView) findViewById(R.id.adress);
		phoneText = (TextView) findViewById(R.id.phone_numb);
		gateText = (TextView) findViewById(R.id.gate);
		
		button=(RelativeLayout) findViewById(R.id.add_adress);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(YuwendaojiaAddressItem.this,YuwendaojiaNewAddress.class);
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
				
			}
		});
		// A key that was never written falls back to the four-letter string "null", which is then
		// shown as text. The values are read only here, so new data appears only when a new
		// instance of this activity is created.
		SharedPreferences sps = getSharedPreferences("DATABASE", MODE_PRIVATE);
        final String address = sps.getString("address", "null");
        final String gate = sps.getString("gate", "null");
        final String phone = sps.getString("phone", "null");
        addressText.setText(address);
        phoneText.setText(phone);
        gateText.setText(gate);
		linearlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
				// An enter animation of 0 leaves the screen underneath unanimated while this one
				// plays the close animation.
				overridePendingTransition(0,R.anim.activity_close_exit);
			}
		});
	}
	
	public void onSwitchText(View v) {
		// 通过setText方法改变TextView内容
		mTextSwitcher.setText(TEXTS[mTextsPosition]);
		setNextPositions();
	}
	private void setNextPositions() {
		// Wraps by the array length, so with two labels the position goes 0, 1, 0.
		mTextsPosition = (mTextsPosition + 1) % TEXTS.length;
	}

	// 这个ClickButton点击用来实现给ImageSwitcher不同的图片；
	private void onSwitchImageView(View v) {
		imageSwitcher.setImageResource(imageId[index]);
		setNextPosition();
	}

	// 给index指向下一张图片，控制下一次显示的是哪一张图片
	private void setNextPosition() {
		// Same wrapping as setNextPositions, over the two images.
		index = (index + 1) % imageId.length;
	}
	
	
	/**
	 * Reuses one Toast, so a repeated message replaces the text of the current toast instead of
	 * queuing another.
	 */
	private void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

}
