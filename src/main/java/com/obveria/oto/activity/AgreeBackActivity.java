/*
 * Feedback screen: the user types a message and submits it, and below the input a list of feedback
 * entries is loaded from the server, each opening a web page when tapped. onClick trims the input
 * and rejects empty text; send() posts it through AppAction's addAgree. On success it shows the
 * server's message, reloads the list with getData(), clears the input and hides the keyboard. The
 * progress dialog is dismissed in send()'s failure callback or in getData()'s finish callback, so
 * on success one dialog covers both the submission and the reload.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.trinea.android.common.util.SystemUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.AgreeAdapter;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.AgreeEntity;

import java.util.ArrayList;
import java.util.List;

public class AgreeBackActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private Button agree_btn;
	private EditText agree_edittext;
	private ListView agree_listview;
	private AgreeAdapter adapter;
	private Context context = this;
	
	/**
	 * The adapter is built on this list; getData() clears and refills it in place.
	 */
	private List<AgreeEntity> list = new ArrayList<AgreeEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agree_back);
		initView();
		initInfo();
		initLis();
		// The list is loaded once on open; it is loaded again only after a successful submission.
		getData();
	}
	
	private void initView() {
		agree_edittext = (EditText) findViewById(R.id.agree_edittext);
		agree_btn = (Button) findViewById(R.id.agree_btn);
		agree_listview = (ListView) findViewById(R.id.agree_listview);
		
	}
	
	private void initInfo() {
		bindExit();
		setHeadName(R.string.agree_back);
		adapter = new AgreeAdapter(context, list);
		agree_listview.setAdapter(adapter);
	}
	
	private void initLis() {
		agree_listview.setOnItemClickListener(this);
		agree_btn.setOnClickListener(this);
	}
	
	/**
	 * Handles each click without checking the view id; in this class only agree_btn registers this
	 * listener.
	 */
	@Override
	public void onClick(View v) {
		// Trimmed first, so input made only of spaces, e.g. "   ", counts as empty and gets the
		// toast instead of a request.
		String text = agree_edittext.getText().toString().trim();
		if (text.equals("")) {
			ToastUtil.Show(context, "请输入反馈内容");
		} else{
			send(text);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Opens the tapped entry's message URL in WebViewActivity with a fixed title; the extra
		// keys are plain strings and must match what that activity reads.
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("WEB_TITLE", "详情");
		intent.putExtra("URL", list.get(position).getMessage_url());
		startActivity(intent);
	}
	
	private void send(String text){
		// Repeats the emptiness check so any caller passing null or "" gets the toast and no
		// request; it does not trim, as onClick already did.
		if (text == null || text.equals("")) {
			ToastUtil.Show(context, "请输入反馈内容");
		} else{
			showProgressDialog(R.string.please_wait);
			AppAction.getInstance().addAgree(context,text, new HttpResponseHandler() {
				@Override
				public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
					ToastUtil.Show(context, baseJson.getMessage());
					showProgressDialog(R.string.please_wait);
					getData();
					// The input is cleared and the keyboard hidden only after a successful post,
					// so on failure the typed text stays for another try.
					agree_edittext.setText("");
					SystemUtils.hideSoftInput(AgreeBackActivity.this);
				}
				@Override
				public void onResponeseFail(Throwable reason, String e) {
					ToastUtil.Show(context, e);
					// On success the dialog stays until getData() has reloaded the list.
					dismissProgressDialog();
					super.onResponeseFail(reason, e);
				}
				
				@Override
				public void onResponesefinish() {
					super.onResponesefinish();
				}
			});
		}
	}
	
	private void getData(){
		AppAction.getInstance().getAgrreList(context, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				// Parsed from the response's obj field before the list is touched, then swapped in
				// by clear and addAll.
				List<AgreeEntity> l = FastJsonUtils.getObjectsList(baseJson.getObj(), AgreeEntity.class);
				list.clear();
				adapter.notifyDataSetInvalidated();
				list.addAll(l);
				adapter.notifyDataSetChanged();
			}
			@Override
			public void onResponeseFail(Throwable reason, String e) {
				ToastUtil.Show(context, e);
				super.onResponeseFail(reason, e);
			}
			
			@Override
			public void onResponesefinish() {
				super.onResponesefinish();
				// Ends the dialog left up by a successful send(), after the list has been
				// refreshed.
				dismissProgressDialog();
			}
		});
	}

	
	
	
}
