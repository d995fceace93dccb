/*
 * Lists the user's delivery addresses and lets one be made the default. onCreate builds the
 * adapter on the list field and getData() fills that list from the server. The header's add button
 * opens AddressAddActivity for a result; when it comes back with RESULT_OK the list is reloaded.
 * Tapping a row asks the server to make that address the default, and only on success is the row
 * marked selected and its address and phone stored in O2OApplication.UserPF. Either change sets
 * RESULT_OK on this screen so its own caller can see that the addresses changed.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.AddressListAdapter;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.AddressEntity;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends BaseActivity implements AddressListAdapter.OnItemClickLis,View.OnClickListener{
	
	/**
	 * Request code for the add screen; onActivityResult only reloads for results coming back with
	 * this code.
	 */
	private static final int request_Code = 25;
	
	private ListView adderss_listvew;
	private AddressListAdapter adapter;
	
	private Context context = this;
	
	/**
	 * Filled in place by getData(), which clears and refills it and then notifies the adapter
	 * built on it in initInfo.
	 */
	private List<AddressEntity> list = new ArrayList<AddressEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_list_activity);
		initView();
		initInfo();
		initLis();
		getData();
	}
	
	private void initView() {
		adderss_listvew = (ListView) findViewById(R.id.adderss_listvew);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.address_manage);
		setHeadBtnClick(R.drawable.head_add_btn, this);
		// The adapter must exist before initLis runs, since initLis registers the item listener on
		// it; onCreate keeps that order.
		adapter = new AddressListAdapter(context, list);
		adderss_listvew.setAdapter(adapter);
	}
	
	private void initLis() {
		adapter.setOnItemClickLis(this);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled add screen or a result for another request code leaves the list unchanged.
		if(resultCode == RESULT_OK && requestCode == request_Code){
			getData();
			// Passes the change on, so whoever opened this list also gets RESULT_OK.
			setResult(RESULT_OK);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_right_image_one:
			Intent intentAdd = new Intent(context, AddressAddActivity.class);
			startActivityForResult(intentAdd, request_Code);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnItemClick(final int position,AddressEntity entity) {
		showProgressDialog(R.string.please_wait);
		// The row is not marked as default until the server confirms; a failed request only shows
		// the error text.
		AppAction.getInstance().setDefaultAddress(context,entity.getAs_id(), new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				// position is final so the callback can use it after the request returns.
				adapter.setSelect(position);
				AddressEntity entity = list.get(position);
				O2OApplication.UserPF.saveAddress(entity.getAs_address());
				O2OApplication.UserPF.savePhone(entity.getAs_tel());
				setResult(RESULT_OK);
			}
			
			@Override
			public void onResponeseFail(Throwable reason, String e) {
				ToastUtil.Show(context, e);
				super.onResponeseFail(reason, e);
			}
			
			@Override
			public void onResponesefinish() {
				dismissProgressDialog();
				super.onResponesefinish();
			}
		});
	}
	
	private void getData(){
		showProgressDialog(R.string.please_wait);
		AppAction.getInstance().getAddress(context, new HttpResponseHandler() {
				
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				// The list is emptied and the adapter told before the new entries are added, then
				// told again so the rows are drawn from the new data.
				list.clear();
				adapter.notifyDataSetInvalidated();
				// The response's obj field is parsed into AddressEntity objects.
				list.addAll(FastJsonUtils.getObjectsList(baseJson.getObj(),AddressEntity.class));
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onResponeseFail(Throwable reason, String e) {
				ToastUtil.Show(context, e);
				super.onResponeseFail(reason, e);
			}
			
			@Override
			public void onResponesefinish() {
				dismissProgressDialog();
				super.onResponesefinish();
			}
		});
	}
	
}
