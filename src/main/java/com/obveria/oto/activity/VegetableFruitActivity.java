/*
 * Shows a shop list as two paged grids inside a pull-to-refresh scroll view: shops whose recommend
 * flag is "1" go three to a page, and all others go eight to a page. On create it gets a location
 * and asks AppAction for the list from cache. Cache and HTTP results both arrive in
 * NetworkHandler, which hands the JSON to setDataRefresh to split the shops and rebuild both
 * pagers. If the cache read fails, a refresh starts, which calls getNetData for an HTTP load. It
 * also runs GetDataTask, which closes the refresh header after about a second and stamps the
 * update time.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widgt.pullrefresh.PullToRefreshBase;
import com.android.widgt.pullrefresh.PullToRefreshScrollView;
import com.indicator.view.indicator.Indicator;
import com.indicator.view.indicator.IndicatorViewPager;
import com.obveria.data.cache.DataFormType;
import com.obveria.data.cache.OnGetCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.VtlFutAdapter;
import com.obveria.oto.adapter.VtlFutSpeViewPagerAdapter;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.VgtFutShopItemEntity;
import com.obveria.oto.utils.LocationUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VegetableFruitActivity extends BaseActivity {
	private View vegetable_fruit_layout;
	private PullToRefreshScrollView mPullScrollView;
	private ScrollView ScrollView;
	private IndicatorViewPager indicator_viewPager_Spe;
	private IndicatorViewPager indicator_viewPager_Nrm;
	private VtlFutSpeViewPagerAdapter ViewPagerAdapterSpe;
	private VtlFutSpeViewPagerAdapter ViewPagerAdapterNrm;
	private ArrayList<GridView> GdVArraySpe;
	private ArrayList<GridView> GdVArrayNrm;
	private List<VgtFutShopItemEntity> Shops_Spe;
	private List<VgtFutShopItemEntity> Shops_Nrm;
	private NetworkHandler handler;
	/**
	 * Assigned here and again in onCreate. It serves as the inflater source, the adapter context
	 * and the start point for the bill screen.
	 */
	private Context context = this;
	/**
	 * Replaced in initInfo by the "Cat_id" intent extra and sent as the category in every list
	 * request.
	 */
	private String cate= "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_vegetable_fruit);
		initView();
		initInfo();
		bind();
		// Runs last because the cache callback uses handler, the shop lists and both pagers, which
		// initInfo has to create first.
		getCacheDate();
	}

	private void initView() {
		mPullScrollView = (PullToRefreshScrollView) findViewById(R.id.vgt_fut_ScrView);
		ScrollView = mPullScrollView.getRefreshableView();
		// When a root is given, inflate attaches the layout to the ScrollView and returns that
		// root. Later findViewById calls therefore search the inflated content through the scroll
		// view.
		vegetable_fruit_layout = LayoutInflater.from(context).inflate(
				R.layout.vegetable_fruit_layout, ScrollView);
		setFontType();
	}

	private void setFontType(){
		setTypeface(R.id.vtl_fut_spe);
		setTypeface(R.id.vtl_fut_spe_desc);
		setTypeface(R.id.vtl_fut_nrm);
		setTypeface(R.id.vtl_fut_nrm_desc);
	}
	
	private void setTypeface(int textname){
		TextView name = (TextView) vegetable_fruit_layout.findViewById(textname);
		// The font is loaded from assets again on each call, so once for each of the four titles.
		Typeface type = Typeface.createFromAsset(context.getResources().getAssets(),"fonts/simyou.TTF");
		name.setTypeface(type);
	}
	
	
	private void initInfo() {
		// May be null if the extra is missing. It is passed through to the request unchanged.
		cate=getIntent().getStringExtra("Cat_id");
		handler = new NetworkHandler();
		// formatDateTime depends on this formatter. Every update-time stamp happens after
		// initInfo, so it is always set by then.
		mDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		Shops_Spe = new ArrayList<VgtFutShopItemEntity>();
		GdVArraySpe = new ArrayList<GridView>();
		// The adapter keeps GdVArraySpe itself, so SetVtlFutItem can refill that list and then
		// only notify the adapter.
		ViewPagerAdapterSpe = new VtlFutSpeViewPagerAdapter(context,
				GdVArraySpe);
		indicator_viewPager_Spe = new IndicatorViewPager(
				(Indicator) vegetable_fruit_layout
						.findViewById(R.id.vtlfut_spe_indicator),
				(ViewPager) vegetable_fruit_layout
						.findViewById(R.id.vtlfut_spe_viewpager));
		indicator_viewPager_Spe.setAdapter(ViewPagerAdapterSpe);
		Shops_Nrm = new ArrayList<VgtFutShopItemEntity>();
		GdVArrayNrm = new ArrayList<GridView>();
		ViewPagerAdapterNrm = new VtlFutSpeViewPagerAdapter(context,
				GdVArrayNrm);
		indicator_viewPager_Nrm = new IndicatorViewPager(
				(Indicator) vegetable_fruit_layout
						.findViewById(R.id.vtlfut_nrm_indicator),
				(ViewPager) vegetable_fruit_layout
						.findViewById(R.id.vtlfut_nrm_viewpager));
		indicator_viewPager_Nrm.setAdapter(ViewPagerAdapterNrm);
	}

	private void bind() {
		bindRefresh();
		bindExit();
	}

	/**
	 * Rebuilds one pager from a shop list. Type 0 uses the recommended grid layout with 3 items
	 * per page, and any other type uses the normal layout with 8. Each page is a GridView whose
	 * VtlFutAdapter gets the whole list plus its page index and page size. Tapping an item opens
	 * VgtFutBillActivity with the shop id in the "shop" extra.
	 */
	private void SetVtlFutItem(int type,List<VgtFutShopItemEntity> list,final ArrayList<GridView> GdVArray,final VtlFutSpeViewPagerAdapter Adapter,IndicatorViewPager Indicator1){
		final int Spe_Size = list.size();
		int layout;
		int Page_Size;
		if(type == 0){
			layout = R.layout.widget_vtl_fut__spe_gridview;
			Page_Size = 3;
		}else{
			layout = R.layout.widget_vtl_fut__nrm_gridview;
			Page_Size = 8;
		}
		// When the list is empty the pages of an earlier load are taken away.
		if ( Spe_Size > 0) {
			// Clearing first keeps pages from piling up across refreshes.
			GdVArray.clear();
			// Integer division gives floor(size / pageSize), and the loop below makes PageCount +
			// 1 pages. With 7 shops at 3 per page, 7/3 = 2 and the remainder is nonzero, so pages
			// 0–2 make 3 pages. With 6 shops, 6/3 = 2 drops to 1 because the remainder is zero,
			// which gives 2 pages.
			int PageCount = (int) Math.ceil(Spe_Size / Page_Size);
			if (Spe_Size%Page_Size == 0){
				PageCount--;
			}
			for (int i = 0; i <= PageCount; i++) {
				GridView gridview = (GridView) LayoutInflater.from(
						context).inflate(layout, null);
				VtlFutAdapter adapter;
				adapter = new VtlFutAdapter(context, list,
							i, Page_Size);
				gridview.setAdapter(adapter);
				adapter.setOnItemClickLis(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,VgtFutBillActivity.class);
						intent.putExtra("shop", ((VtlFutAdapter.ViewHolder)v.getTag()).getEntity().getShop_id());
						context.startActivity(intent);
					}
				});
				GdVArray.add(gridview);
			}
			Adapter.notifyDataSetChanged();
	          // After a rebuild, page 0 is shown and its indicator is marked selected, but only if
	          // the indicator has an item view at position 0.
	          View v=Indicator1.getIndicatorView().getItemView(0);
	          if(v!=null){
	              Indicator1.setCurrentItem(0,true);
	              v.setSelected(true);
	          }
		} else {
			GdVArray.clear();
			Adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Both lists are cleared before the split, so a response fully replaces the earlier shops. A
	 * shop is "recommended" only when its flag is exactly "1", and every other value falls into
	 * the normal group.
	 */
	public void setDataRefresh(String json) {
		List<VgtFutShopItemEntity> shops = FastJsonUtils.getObjectsList(json, VgtFutShopItemEntity.class);
		Shops_Spe.clear();
		Shops_Nrm.clear();
		for(VgtFutShopItemEntity shop:shops){
			if(shop.getIs_recommend().equals("1")){
				Shops_Spe.add(shop);
			}else {
				Shops_Nrm.add(shop);
			}
		}
		SetVtlFutItem(0, Shops_Spe, GdVArraySpe, ViewPagerAdapterSpe, indicator_viewPager_Spe);
		SetVtlFutItem(1, Shops_Nrm, GdVArrayNrm, ViewPagerAdapterNrm, indicator_viewPager_Nrm);
	}

	/**
	 * Same as getCacheDate, but it asks over HTTP and passes true to getLocation. If no location
	 * is found, it falls back to coordinates 0, 0.
	 */
	private void getNetData() {
		LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {
			@Override
			public void OnSuccess(double lng, double lat, String address) {
				getData(lng,lat,DataFormType.HTTP);
			}

			@Override
			public void OnFail() {
				getData(0,0,DataFormType.HTTP);
			}
		},true);
	}

	/**
	 * Runs once from onCreate. Its result comes back through handler's cache callbacks.
	 */
	private void getCacheDate() {
		LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {
			@Override
			public void OnSuccess(double lng, double lat, String address) {
				getData(lng,lat,DataFormType.CACHE);
			}

			@Override
			public void OnFail() {
				// Without a fix the shops are asked for at 0, 0, as when location is turned off.
				getData(0,0,DataFormType.CACHE);
			}
		},false);
	}

	private void getData(double lng,double lat,DataFormType type) {
		// The cache and HTTP paths differ only in the DataFormType. Both send their result to the
		// shared handler along with the stored city id and the category.
		AppAction.getInstance().getVgtFltShopList(context, type, "", cate, "0", "0", 1, lng,lat, O2OApplication.UserPF.readCity_id(), handler, 100);
	}

	@Override
	protected void bindExit() {
		ImageView view = (ImageView) findViewById(R.id.vf_back);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	protected void bindRefresh() {
		mPullScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// The network load and the one-second GetDataTask start together. The
						// header is closed by whichever finishes first: the task, or a failed
						// response.
						getNetData();
						new GetDataTask().execute();
					}

					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
					}
				});
	}

	private SimpleDateFormat mDateFormat;

	/**
	 * Sleeps one second on a background thread and ignores interruption. Then, on the UI thread,
	 * it ends the pull-down refresh and updates the last-updated label.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			mPullScrollView.onPullDownRefreshComplete();
			super.onPostExecute(result);
			setLastUpdateTime();
		}
	}

	private void setLastUpdateTime() {
		mPullScrollView.setLastUpdatedLabel(formatDateTime(System
				.currentTimeMillis()));
	}

	private String formatDateTime(long time) {
		// A zero time gives an empty label. The current clock is passed in here, so a real
		// timestamp is always formatted as month-day hour:minute.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	/**
	 * Gets callbacks for both the cache read and the HTTP request. Success from either source goes
	 * through setDataRefresh and updates the time label.
	 */
	private class NetworkHandler extends HttpResponseHandler implements OnGetCacheLis{

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			setDataRefresh(baseJson.getObj());
			setLastUpdateTime();
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// A failed cache read starts a refresh of the pull view, so the listener from
			// bindRefresh fetches the list from the network.
			mPullScrollView.doPullRefreshing(true,100L);
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			setDataRefresh(baseJson.getObj());
			setLastUpdateTime();
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			// The header has to be closed here too, because no success callback will stamp or
			// close it.
			mPullScrollView.onPullDownRefreshComplete();
			ToastUtil.Show(context,e);
		}

	}
}
