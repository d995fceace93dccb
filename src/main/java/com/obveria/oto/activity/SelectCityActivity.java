package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.CityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市。启动时(isFirst)已选过城市则直接进入主页；选中的城市保存为当前城市，
 * 启动时进入主页，否则带 RESULT_OK 返回。
 */
public class SelectCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private Context context = SelectCityActivity.this;

	private TextView select_city_now_textview;
	private ListView select_city_listview;
	private List<CityEntity> list = new ArrayList<CityEntity>();
	private ArrayAdapter<CityEntity> adapter;
	private boolean isFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFirst = getIntent().getBooleanExtra("isFirst", false);
		if (isFirst && O2OApplication.UserPF.readChooseCity()) {
			goMain();
			return;
		}
		setContentView(R.layout.activity_select_city);
		setHeadName("选择城市");
		if (!isFirst) {
			bindExit();
		}
		select_city_now_textview = (TextView) findViewById(R.id.select_city_now_textview);
		select_city_listview = (ListView) findViewById(R.id.select_city_listview);
		select_city_now_textview.setText(BaseApplication.BASE_SHAREPREFERENCE.readChooseCity());
		adapter = new ArrayAdapter<CityEntity>(context, R.layout.item_location_textview, list);
		select_city_listview.setAdapter(adapter);
		select_city_listview.setOnItemClickListener(this);
		AppAction.getInstance().postShopCity(context, new HttpResponseHandler() {

			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				list.clear();
				list.addAll(FastJsonUtils.getObjectsList(baseJson.getObj(), CityEntity.class));
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityEntity city = list.get(position);
		O2OApplication.UserPF.saveCity_id(city.getCity_id());
		O2OApplication.UserPF.saveChooseCity(true);
		BaseApplication.BASE_SHAREPREFERENCE.saveChooseCity(city.getCity_name());
		if (isFirst) {
			goMain();
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	private void goMain() {
		startActivity(new Intent(context, MainActivity.class));
		finish();
	}
}
