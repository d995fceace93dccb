/*
 * Lets the user pick a live category, moving one level down into the subcategories on each tap
 * until a category without children is tapped. The choice is then either sent on to
 * LiveSendActivity or returned to the caller, depending on the "open" extra, which defaults to
 * true. Categories come from the "cates" extra if present; otherwise they are requested
 * cache-first, and a cache miss falls back to an HTTP request through the same handler. Cache and
 * network results both fill the list through initData.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.data.cache.DataFormType;
import com.obveria.data.cache.OnGetCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.LiveSelectCateAdapter;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.LiveCateEntity;

import java.util.ArrayList;
import java.util.List;

public class LiveCateSelectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView live_cate_listview;
	private LiveSelectCateAdapter adapter;
	private Context context = this;
	private NetworkHandler hand = new NetworkHandler();
	private ArrayList<LiveCateEntity> cates = new ArrayList<LiveCateEntity>();
	/**
	 * True opens the send screen with the choice; false returns it via setResult.
	 */
	private boolean openSend = true;
	private LiveCateEntity bigCate = null;
	private LiveCateEntity sonCate = null;
	/**
	 * Counts every tap, including ones that only move down a level; it decides whether a leaf is
	 * stored as bigCate or sonCate.
	 */
	private int clickCount=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_cate_list);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		live_cate_listview = (ListView) findViewById(R.id.live_cate_listview);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.cate_select);
		openSend = getIntent().getBooleanExtra("open", true);
		adapter = new LiveSelectCateAdapter(context, cates);
		live_cate_listview.setAdapter(adapter);
		ArrayList<LiveCateEntity> list=(ArrayList<LiveCateEntity>) getIntent().getSerializableExtra("cates");
		if(list==null){
			AppAction.getInstance().getLiveCate(context, DataFormType.CACHE, hand);
		}else{
			cates.addAll(list);
		}
	}

	private void initLis() {
		live_cate_listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		clickCount++;
		LiveCateEntity cate = cates.get(position);
		// Example: tapping "A", which has children, makes clickCount 1 and bigCate A; then tapping
		// leaf "A1" makes clickCount 2, so sonCate is A1. A leaf tapped first becomes bigCate with
		// sonCate null.
		if (cate.getSon() == null || cate.getSon().size() <= 0) {
			if(clickCount>1){
				sonCate=cate;
			}else{
				bigCate=cate;
			}
			if (openSend) {
				Intent intentSend = new Intent(context, LiveSendActivity.class);
				intentSend.putExtra("title", "发布");
				intentSend.putExtra("bigCate", bigCate);
				intentSend.putExtra("cate", sonCate);
				startActivity(intentSend);
				finish();
			} else {
				Intent data = new Intent();
				data.putExtra("bigCate", bigCate);
				data.putExtra("cate", sonCate);
				setResult(RESULT_OK, data);
				finish();
			}
		} else {
			// Swaps the shown list for the tapped category's children, so positions from later
			// taps index into the children.
			cates.clear();
			adapter.notifyDataSetInvalidated();
			cates.addAll(cate.getSon());
			adapter.notifyDataSetChanged();
			bigCate = cate;
		}
	}

	private class NetworkHandler extends HttpResponseHandler implements
			OnGetCacheLis {
		@Override
		public void onResponeseStart() {
			// The dialog is dismissed in onFinish.
			showProgressDialog(R.string.please_wait);
			super.onResponeseStart();
		}

		@Override
		public void onResponeseSucess(int code,BaseJsonEntity baseJson) {
			initData(baseJson);
		}

		@Override
		public void onResponeseFail(Throwable reason, String errMsg) {
			super.onResponeseFail(reason, errMsg);
			ToastUtil.Show(context, errMsg);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dismissProgressDialog();
		}

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity data) {
			initData(data);
		}

		@Override
		public void onGetCacheFail(boolean isCacheTimeBeyond) {
			AppAction.getInstance().getLiveCate(context, DataFormType.HTTP, hand);
		}

	}

	private void initData(BaseJsonEntity baseJson) {
		List<LiveCateEntity> list = FastJsonUtils.getObjectsList(
				baseJson.getObj(), LiveCateEntity.class);
		// An empty or unparsable result leaves the current list untouched.
		if (list == null||list.size()<=0) {
			return;
		}
		cates.clear();
		adapter.notifyDataSetInvalidated();
		cates.addAll(list);
		adapter.notifyDataSetChanged();
	}

}
