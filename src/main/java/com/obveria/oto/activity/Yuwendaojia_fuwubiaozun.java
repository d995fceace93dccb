/*
 * Shows the yuwendaojia_jiazheng_stands layout as its own screen, and its back row finishes the
 * activity using the shared close animation.
 */
package com.obveria.oto.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.obveria.oto.R;

public class Yuwendaojia_fuwubiaozun extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuwendaojia_jiazheng_stands);
		
		LinearLayout linearlayout=(LinearLayout) findViewById(R.id.more_back);
		linearlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(0,R.anim.activity_close_exit);
				
			}
		});
		
		
	}

}
