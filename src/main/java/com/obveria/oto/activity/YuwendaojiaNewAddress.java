/*
 * Collects a new address, gate number and phone, and checks them in that order. It then stores
 * them in the "DATABASE" preferences and opens YuwendaojiaAddressItem, which reads the same three
 * keys. The back row goes through the activity's own onClick, while the save button ends up with
 * its own anonymous listener.
 */
package com.obveria.oto.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obveria.oto.R;
import com.obveria.oto.utils.ValidateUtil;
import com.obveria.oto.widget.ClearEditText;

/**
 * 新建地址
 */
public class YuwendaojiaNewAddress extends Activity implements View.OnClickListener {

	private ClearEditText new_address;
    private ClearEditText address_gate;
    private ClearEditText order_phone;
    private LinearLayout linearLayout;
    private Toast mToast;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuwendaojia_newadress);
		new_address = (ClearEditText) findViewById(R.id.new_adress);
		address_gate = (ClearEditText) findViewById(R.id.address_gate);
		order_phone = (ClearEditText) findViewById(R.id.order_phone);
		linearLayout = (LinearLayout) findViewById(R.id.more_back);
		Button button=(Button) findViewById(R.id.address_sure);
		linearLayout.setOnClickListener(this);
		button.setOnClickListener(this);
		Button button_sure = (Button) findViewById(R.id.address_sure);
		// This is the same view as button above, and a view holds one click listener, so this
		// replaces the activity listener. The activity's onClick therefore only receives back-row
		// taps.
		button_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				//保存返回页面
				if (TextUtils.isEmpty(new_address.getText())) {
					new_address.setShakeAnimation();
					showToast("请填写您的小区或大厦名称");
					return;
				} else if(TextUtils.isEmpty(address_gate.getText())){
					address_gate.setShakeAnimation();
					showToast("请填写门牌号，以便服务人员能准时上门服务哦~");
					return;
					
				}
				// Any phone value that ValidateUtil.isPhoneNum rejects blocks saving, even when
				// both address fields are filled.
				if (!ValidateUtil.isPhoneNum(order_phone)) {
					order_phone.setShakeAnimation();
					showToast("输入电话号码");
					return;
				} 
				// commit writes synchronously, so the values are stored before
				// YuwendaojiaAddressItem starts and reads them in its onCreate. This screen is not
				// finished and stays beneath it.
				SharedPreferences sp = getSharedPreferences("DATABASE", MODE_PRIVATE);
		        SharedPreferences.Editor editor = sp.edit();
		        String address = new_address.getText().toString();
		        String gate =address_gate.getText().toString();
		        String phone =order_phone.getText().toString();
		        editor.putString("address", address);
		        editor.putString("gate", gate);
		        editor.putString("phone", phone);
		        editor.commit();
				Intent intent=new Intent(YuwendaojiaNewAddress.this,YuwendaojiaAddressItem.class);
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
			}
		});
		
		

	}

	/**
	 * Keeps one Toast, so quick repeated validation failures update the visible message rather
	 * than stacking toasts.
	 */
	private void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	@Override
	public void onClick(View v) {
	 switch (v.getId()) {
	case R.id.more_back:
		finish();
		overridePendingTransition(0,R.anim.activity_close_exit);
		
		break;
	 default :
			break;
	 }
	}
}
