/*
 * Screen whose single button passes on the "id" extra it was started with to MyGroupDetailActivity
 * and then closes itself.
 */
package com.obveria.oto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obveria.oto.R;
import com.obveria.oto.base.BaseActivity;

public class MyGroupRefundActivity extends BaseActivity {
	private Button my_refund_btn;
	private String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mygroup_refund);
		my_refund_btn = (Button) findViewById(R.id.my_refund_btn);
		id = getIntent().getStringExtra("id");
		bindExit();
		setHeadName(R.string.apply_success);
		my_refund_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentDetail = new Intent(MyGroupRefundActivity.this,MyGroupDetailActivity.class);
				intentDetail.putExtra("id", id);
				startActivity(intentDetail);
				// Closing here keeps this screen off the back stack, so Back from the detail page
				// does not return to it.
				finish();
			}
		});
	}
}
