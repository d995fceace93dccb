/*
 * Shows the daily-clean service standard and rules, with a back row and a button leading to
 * YuwendaojiaOrderSwitch. Each text goes through a full-width conversion before display and is
 * indented with eight ASCII spaces. The two converters hold the same loop.
 */
package com.obveria.oto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveria.oto.R;

/**
 * 家政服务标准
 */
public class YuwendaojiajiazhengStands extends Activity {

	private TextView standContent,rulesContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuwendaojia_jiazheng_dailyclean);
		standContent = (TextView) findViewById(R.id.server_stand);
		rulesContent = (TextView) findViewById(R.id.server_rules);
		LinearLayout linearlayout=(LinearLayout) findViewById(R.id.more_back);
		Button button=(Button) findViewById(R.id.yuyue_sure);
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent=new Intent();
				intent.setClass(YuwendaojiajiazhengStands.this, YuwendaojiaOrderSwitch.class);
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
				
			}
		});
		linearlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				YuwendaojiajiazhengStands.this.finish();
				YuwendaojiajiazhengStands.this.overridePendingTransition(0,R.anim.activity_close_exit);
				
			}
		});
		
		String stand = "地面、踢脚线清理；家具、家电表面除尘；油烟机表面擦洗；厨房、浴室墙面、台面。室外玻璃擦洗、油烟机内部清洗等项目不在服务范围内。";
		String standFullWidth =ToDBC(stand);
		// The indent is added after conversion, so it stays as half-width spaces.
		standContent.setText("        "+standFullWidth);// 上部分TextView
		
		String rules="地面干净，离开时带走垃圾；室内整体光亮无尘，物品整齐归位；厨房清洁无油烟，浴室光洁无水渍。";
		String rulesFullWidth=ToDDC(rules);
		rulesContent.setText("        "+rulesFullWidth);// 下部分TextView
	}
	

	/**
	 * Converts to full width. The ASCII space (32) becomes the ideographic space (12288), and
	 * every other char below 127 is shifted by 65248 into the full-width forms, e.g. 'A' (65)
	 * becomes 65313. Chars at or above 127, such as the Chinese text and punctuation here, are
	 * left unchanged.
	 */
	private String ToDDC(String input) {
		char[] c = input.toCharArray();
	      for (int i = 0; i < c.length; i++) {
	        if (c[i] == 32) {
	          c[i] = (char) 12288;
	          continue;
	        }
	        
	          if (c[i]<127) c[i] = (char) (c[i] + 65248);
	        }
	      return new String(c);
	    
		
	}

	//转全角
	public static String ToDBC(String input) {
		 // Same loop as ToDDC, but static and public, so it needs no instance.
		 char[] c = input.toCharArray();
	      for (int i = 0; i < c.length; i++) {
	        if (c[i] == 32) {
	          c[i] = (char) 12288;
	          continue;
	        }
	        
	          if (c[i]<127) c[i]= (char) (c[i]+65248);
	        }
		return new String(c);
		
	}
}
