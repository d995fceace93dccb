/*
 * Shows a grid of live categories and sends taps to search, publish and per-category list screens.
 * onCreateView builds the views, binds the adapter to the shared list and wires the listeners,
 * then asks for categories from the cache. NetworkHandler turns a failed cache read into an HTTP
 * request, and both the cache path and the HTTP path feed initData. initData refills the same list
 * object in place, so the adapter and the extras passed to other activities all read one instance.
 */
package com.obveria.oto.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.data.cache.DataFormType;
import com.obveria.data.cache.OnGetCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.activity.LiveCateSelectActivity;
import com.obveria.oto.activity.LiveListActivity;
import com.obveria.oto.activity.LiveSearchShopActivity;
import com.obveria.oto.adapter.LiveCateAdapter;
import com.obveria.oto.base.BaseFragment;
import com.obveria.oto.entity.LiveCateEntity;
import com.obveria.oto.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播页
 */

public class LiveFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * One shared instance, created on the first getInstance call and returned on every later call.
	 */
	private static LiveFragment liveFragment = null;
	private Context context;
	private GridView live_gridview;
	private LiveCateAdapter adapter;
	private ImageView window_head_left_image;
	private TextView window_head_name;
	private ImageView window_head_right_image_one;

	/**
	 * Receives both the cache callbacks and the HTTP callbacks, and is passed again for the HTTP
	 * fallback.
	 */
	private NetworkHandler hand = new NetworkHandler();
	/**
	 * Backs the adapter and is never reassigned, only cleared and refilled, so the adapter's
	 * reference stays valid.
	 */
	private ArrayList<LiveCateEntity> list = new ArrayList<LiveCateEntity>();

	public static LiveFragment getInstance() {
		if (liveFragment == null) {
			synchronized (LiveFragment.class) {
				if (liveFragment == null) {
					liveFragment = new LiveFragment();
				}
			}
		}
		return liveFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_live, null);
		context = getActivity();
		initView(view);
		initInfo(view);
		initLis(view);
		// Runs after initInfo so the adapter exists by the time any callback reaches initData.
		AppAction.getInstance().getLiveCate(context, DataFormType.CACHE, hand);
		return view;
	}

	@Override
	protected void initView(View view) {
		live_gridview = (GridView) view.findViewById(R.id.live_gridview);
		window_head_left_image = (ImageView) view.findViewById(R.id.window_head_left_image);
		window_head_name = (TextView) view.findViewById(R.id.window_head_name);
		window_head_name.setText("搜索物品");
		window_head_left_image.setImageResource(R.drawable.find_head_btn);
		window_head_right_image_one = (ImageView) view.findViewById(R.id.window_head_right_image_one);
		window_head_right_image_one.setImageResource(R.drawable.head_edit_btn);
		window_head_right_image_one.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initInfo(View view) {
		adapter = new LiveCateAdapter(context, list);
		live_gridview.setAdapter(adapter);
	}

	@Override
	protected void initLis(View view) {
		window_head_left_image.setOnClickListener(this);// 搜索
		window_head_right_image_one.setOnClickListener(this);// 发布
		live_gridview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_left_image:
			Intent intentSearch = new Intent(context, LiveSearchShopActivity.class);
			startActivity(intentSearch);

			break;

		// 发布
		case R.id.window_head_right_image_one:
			// Publishing needs a login; when not logged in, the tap does nothing.
			boolean islogin = ToolUtil.getIsLogin(context);
			if (islogin) {
				Intent intentSend = new Intent(context, LiveCateSelectActivity.class);
				intentSend.putExtra("cates", list);
				startActivity(intentSend);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intentList = new Intent(context, LiveListActivity.class);
		// Sends the whole category list plus the tapped index; tapping the third cell sends
		// POSITION 2.
		intentList.putExtra("CATE", list);
		intentList.putExtra("POSITION", position);
		startActivity(intentList);
	}

	/**
	 * 解析分类数据
	 * @param baseJson
	 */
	private void initData(BaseJsonEntity baseJson) {
		// A null or empty result skips the refill, so an empty or unparsable response keeps the
		// categories already shown.
		List<LiveCateEntity> cates = FastJsonUtils.getObjectsList(baseJson.getObj(), LiveCateEntity.class);
		if (cates != null && cates.size() > 0) {
			list.clear();
			// The adapter is notified after the clear and again after the refill, so it never
			// holds stale rows between the two steps.
			adapter.notifyDataSetInvalidated();
			list.addAll(cates);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 *  获取数据
	 */
	private class NetworkHandler extends HttpResponseHandler implements OnGetCacheLis {

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			initData(baseJson);
		}

		/**
		 * Falls back to HTTP whatever hasCache says, so the result then arrives through
		 * onResponeseSucess.
		 */
		@Override
		public void onGetCacheFail(boolean hasCache) {
			// 无缓存直接访问网络
			AppAction.getInstance().getLiveCate(context, DataFormType.HTTP, hand);
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			initData(baseJson);
		}

		@Override
		public void onResponeseFail(Throwable reason, String message) {
			super.onResponeseFail(reason, message);
			// Runs after the base handling and shows the failure message as a toast.
			ToastUtil.Show(context, message);
		}

	}

}
