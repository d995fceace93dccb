/*
 * Lists a shop's events: the shop id comes from the "id" intent extra, getData fetches the events
 * once while a progress dialog is shown, and the parsed EventEntity objects are appended to the
 * list the adapter already holds. Tapping a row opens a web page for that event, using its message
 * URL.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.EventAdapter;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.EventEntity;

import java.util.ArrayList;

/**
 * 商家活动页面
 * */
public class ShopEventActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private Context context = this;

	/** listview控件 **/
	private ListView listview;
	/** 适配器 **/
	private EventAdapter adapter;
	/** listview item **/
	private ArrayList<EventEntity> list = new ArrayList<EventEntity>();
	/** 商家id数据 **/
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_event);
		// initView must run before initInfo, which sets the adapter on the list view, and initInfo
		// must read the id before getData sends it.
		initView();
		initInfo();
		initLis();
		getData();
	}

	/**
	 * 初始化控件
	 * */
	private void initView() {
		listview = (ListView) findViewById(R.id.shop_even_listview);
	}

	/**
	 * 初始化数据
	 * */
	private void initInfo() {
		bindExit();
		setHeadName(R.string.event_list);
		id = getIntent().getStringExtra("id");
		adapter = new EventAdapter(context, list);
		listview.setAdapter(adapter);
	}

	/**
	 * 初始化接听
	 * */
	private void initLis() {
		listview.setOnItemClickListener(this);
	}

	/**
	 * 网络请求数据
	 * */
	private void getData() {
		// 加载框可见
		showProgressDialog(R.string.please_wait);
		AppAction.getInstance().getShopEvents(context, id,
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						// 解析json数据
						list.addAll(FastJsonUtils.getObjectsList(
								baseJson.getObj(), EventEntity.class));
						// The adapter was built on this same list, so notifying it redraws the
						// appended events.
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						// Shows the error text passed to this callback before the base failure
						// handling.
						ToastUtil.Show(context, e);
						super.onResponeseFail(reason, e);
					}

					// Dismisses the dialog shown at the start of getData.
					@Override
					public void onResponesefinish() {
						// 隐藏对话框
						dismissProgressDialog();
						super.onResponesefinish();
					}
				});
	}

	/**
	 * ListView Item 点击事件
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 进入webview界面
		Intent intent = new Intent(context, WebViewActivity.class);
		// 页面标题
		intent.putExtra("WEB_TITLE", "活动详情");
		// 要访问的url
		intent.putExtra("URL", list.get(position)
				.getMessage_url());
		// The title is fixed and the URL comes from the tapped event; the list view has no header,
		// so position indexes list directly.
		startActivity(intent);
	}
}
