package com.obveria.oto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.SystemUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.oto.R;
import com.obveria.oto.base.BaseActivity;

public class InputTextActivity extends BaseActivity {
	private EditText input_text_editext;
	private TextView input_size_textview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_text);
		bindExit();
		setHeadName(getIntent().getStringExtra("title"));
		input_text_editext = (EditText) findViewById(R.id.input_text_editext);
		input_size_textview=(TextView) findViewById(R.id.input_size_textview);
		input_text_editext
				.setText(getIntent().getStringExtra("text"));
		input_size_textview.setText(input_text_editext
				.getText().toString().length()+"/300");
		SystemUtils.showSoftInput(input_text_editext, InputTextActivity.this);
		setHeadTextClick(R.string.save, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("text",
						input_text_editext.getText().toString());
				// The edited text is returned under "text".
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		input_text_editext.addTextChangedListener(new TextWatcher() {
			
			private CharSequence temp;
			private int editStart ;
	        private int editEnd ;
	        
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				editStart = input_text_editext.getSelectionStart();
	            editEnd = input_text_editext.getSelectionEnd();
	            // Text is limited to 300 characters. On overflow, the characters over the limit just
	            // before the cursor are removed and the cursor is put back at that spot.
	            if (temp.length() > 300) {
	                ToastUtil.Show(InputTextActivity.this,
	                        "你输入的字数已经超过了限制！");
	                int over = temp.length() - 300;
	                s.delete(editStart - over, editEnd);
	                // cursor goes where the removed characters were, kept within the shortened text
	                int tempSelection = editStart - over;
	                // setText runs this watcher again. After the removal, the length is back at the
	                // limit and the branch is skipped.
	                input_text_editext.setText(s);
	                input_text_editext.setSelection(Math.min(tempSelection, input_text_editext.getText().length()));
	            }
	            input_size_textview.setText(input_text_editext.getText().toString().length()+"/300");
				
			}
		});
	}

}
