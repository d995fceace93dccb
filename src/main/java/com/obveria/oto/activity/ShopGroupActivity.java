/*
 * Lists a shop's group-buy deals: the shop id arrives as the "id" extra, which ShopDeatilActivity
 * sets from its shop entity. getData fetches the deals once while a progress dialog is shown and
 * appends them, as ShopItemEntity objects, to the list the adapter holds. Tapping a row opens
 * GroupDetailActivity with that row's group id.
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
import com.obveria.oto.adapter.GroupAdapter;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.ShopItemEntity;

import java.util.ArrayList;

/*
 * 商家团购页面
 * 
 * */

public class ShopGroupActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private Context context = this;

	/**
	 * 控件
	 * */
	private ListView shop_group_listview;
	/** 适配器 **/
	private GroupAdapter adapter;
	/** 适配器 Item 数据 **/
	private ArrayList<ShopItemEntity> list = new ArrayList<ShopItemEntity>();
	/** 传递过来的 商家id **/
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_group);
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
		shop_group_listview = (ListView) findViewById(R.id.shop_group_listview);
	}

	/**
	 * 初始化 数据
	 * */
	private void initInfo() {
		// 返回键
		bindExit();
		setHeadName(R.string.group_list);
		id = getIntent().getStringExtra("id");

		adapter = new GroupAdapter(context, list);
		shop_group_listview.setAdapter(adapter);

	}

	/**
	 * 初始化监听
	 * */
	private void initLis() {
		// listview item 点击事件
		shop_group_listview.setOnItemClickListener(this);
	}

	/**
	 * listview item 监听事件
	 * 
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 切换到 团购详情页面
		Intent intent = new Intent(context, GroupDetailActivity.class);
		// Inside this method id is the long row-id parameter, which shadows the field; the group
		// id comes from the item at the tapped position, and with no list header the position maps
		// directly to list.
		intent.putExtra("id", list.get(position)
				.getGroup_id());
		startActivity(intent);
	}

	/**
	 * 网络请求 获取数据
	 * */
	private void getData() {
		showProgressDialog(R.string.please_wait);
		AppAction.getInstance().getShopGroup(context, id,
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						// 解析json数据
						list.addAll(FastJsonUtils.getObjectsList(
								baseJson.getObj(), ShopItemEntity.class));
						// The adapter was built on this same list in initInfo, so notifying it
						// shows the appended deals.
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						// Runs the base failure handling first, then shows the error text.
						super.onResponeseFail(reason, e);
						ToastUtil.Show(context, e);
					}

					@Override
					public void onResponesefinish() {
						super.onResponesefinish();
						// Dismisses the dialog shown at the start of getData.
						dismissProgressDialog();
					}

				});
	}
}
