/*
 * Shows the static yuwendaojia_forward page, whose only behavior is the back row. The back row
 * closes the activity with no enter animation and activity_close_exit as the exit.
 */
package com.obveria.oto.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.obveria.oto.R;

public class Yuwendaojia_forward extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuwendaojia_forward);
		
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
