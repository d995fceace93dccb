/*
 * Shows a category's manicure goods as swipeable tab pages, one page per shop. On create it gets
 * the location and asks for the list in cache form; a cache miss makes NetworkHandler get a fresh
 * location and ask over HTTP. Either reply goes through setDataRefresh, which regroups the goods
 * into shop_names and Manicure_Shop_List. The pager adapter holds these same two lists, and the
 * tab strip is bound again after each rebuild. Each page shows its goods in a grid: a tap opens
 * ManicureBillActivity with that shop's id, and a pull down makes the activity reload over HTTP.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widgt.pullrefresh.PullToRefreshBase;
import com.android.widgt.pullrefresh.PullToRefreshScrollView;
import com.obveria.data.cache.DataFormType;
import com.obveria.data.cache.OnGetCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.ManicureGridAdapter;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseFragmentActivity;
import com.obveria.oto.entity.ManicureEntity;
import com.obveria.oto.utils.LocationUtil;
import com.obveria.oto.widget.MyGridView;
import com.obveria.oto.widget.PagerSlidingTabStrip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 美甲列表
 */
public class ManicureActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Pattern "MM-dd HH:mm", used only by formatDateTime.
	 */
	private SimpleDateFormat mDateFormat;
	private ViewPager pager;
	private Context context;
	/**
	 * Starts as "0" but is replaced by the "manicure" intent extra in initData, then sent as the
	 * category in every list request.
	 */
	private String cate = "0";// 类型

	private PagerSlidingTabStrip tabs;
	private ImageView back;
	private MyAdapter myda;
	private View view;

	private NetworkHandler handler;

	/**
	 * Kept parallel with Manicure_Shop_List: title i names page i, and the adapter holds both
	 * objects by reference.
	 */
	private ArrayList<String> shop_names;
	private ArrayList<Manicure_Shop> Manicure_Shop_List;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manicure_shop);
		context = this;
		// Views must exist before initData sets the adapter, and the handler and adapter must
		// exist before getCacheDate can deliver a reply.
		initView();
		initData();
		initLis();
		getCacheDate();
	}

	private void initView() {
		pager = (ViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		back = (ImageView) findViewById(R.id.mc_back);
	}

	protected void initLis() {
		back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mc_back:
			finish();
			break;

		default:
			break;
		}

	}

	private void initData() {
		cate = getIntent().getStringExtra("manicure");
		handler = new NetworkHandler();

		shop_names = new ArrayList<String>();
		Manicure_Shop_List = new ArrayList<Manicure_Shop>();

		myda = new MyAdapter(getSupportFragmentManager(), shop_names, Manicure_Shop_List);
		pager.setAdapter(myda);
		mDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
	}

	/**
	 * Takes the page count and titles from _titles and the fragments from _Manicure_Shop_List, so
	 * both lists must always have the same length.
	 */
	public class MyAdapter extends FragmentStatePagerAdapter {
		ArrayList<String> _titles;
		public ArrayList<Manicure_Shop> _Manicure_Shop_List;
		boolean is_first = true;

		public MyAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<Manicure_Shop> shop) {
			super(fm);
			_titles = titles;
			_Manicure_Shop_List = shop;
		}

		public void setTitle(ArrayList<String> titles, ArrayList<Manicure_Shop> Manicure_Shop_List) {
			_titles = titles;
			_Manicure_Shop_List = Manicure_Shop_List;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return _titles.get(position);
		}

		@Override
		public int getCount() {
			return _titles.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Hands back the fragment that setDataRefresh already built instead of making a new
			// one.
			return _Manicure_Shop_List.get(position);
		}

		/** Each load brings new shop pages, so the pages shown before are all replaced. */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

	}

	/**
	 * Asks for the goods of cate in the stored city around lng, lat; type picks cache or HTTP, and
	 * handler gets the result either way.
	 */
	private void getData(double lng, double lat, DataFormType type) {
		AppAction.getInstance().getVgtFltShopList(context, type, "", cate,
				"0", "0", 1, lng, lat, O2OApplication.UserPF.readCity_id(),
				handler, 100);
	}

	private void getNetData() {
		// The true flag differs from getCacheDate's false; the HTTP request is always made, at 0,
		// 0 if no fix is found.
		LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {
			@Override
			public void OnSuccess(double lng, double lat, String address) {
				getData(lng, lat, DataFormType.HTTP);
			}

			@Override
			public void OnFail() {
				getData(0, 0, DataFormType.HTTP);
			}
		}, true);
	}

	/**
	 * Serves both the HTTP and the cache callbacks, so both success paths rebuild the pages from
	 * the reply's obj JSON.
	 */
	private class NetworkHandler extends HttpResponseHandler implements
			OnGetCacheLis {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {

			setDataRefresh(baseJson.getObj());
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			ToastUtil.Show(context, e);
		}

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			setDataRefresh(baseJson.getObj());
			setLastUpdateTime();
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// Any cache miss goes to the network, whether or not stale data exists.
			getNetData();
		}
	}

	private void getCacheDate() {
		LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {
			@Override
			public void OnSuccess(double lng, double lat, String address) {
				getData(lng, lat, DataFormType.CACHE);
			}

			@Override
			public void OnFail() {
				// Without a fix the shops are asked for at 0, 0, as when location is turned off.
				getData(0, 0, DataFormType.CACHE);
			}
		}, false);
	}

	/**
	 * Groups the goods by shop name in order of first appearance after sorting; for example,
	 * sorted goods A(X), B(Y), C(X) give tabs [X, Y] with pages X:[A, C] and Y:[B].
	 */
	private void setDataRefresh(String json) {
		shop_names.clear();
		Manicure_Shop_List.clear();

		List<ManicureEntity> l = FastJsonUtils.getObjectsList(json,
				ManicureEntity.class);
		// Uses ManicureEntity's natural order, which fixes both the tab order and the order of
		// goods within each page.
		Collections.sort(l);

		for (ManicureEntity tmp : l) {
			String shop_name = tmp.getShop_name();

			boolean flag = false;
			int i = 0;
			// Linear search, so i ends at the index of the matching name; with no match, flag
			// stays false.
			for (String tmp_name : shop_names) {
				if (shop_name.equals(tmp_name)) {
					flag = true;
					break;
				}
				i++;
			}

			if (flag) {
				// Index i is valid for Manicure_Shop_List because the two lists grow together.
				Manicure_Shop_List.get(i).entity.add(tmp);
			} else {
				shop_names.add(shop_name);

				Manicure_Shop tmp_shop = new Manicure_Shop();
				tmp_shop.entity.add(tmp);
				Manicure_Shop_List.add(tmp_shop);
			}
		}

		myda.setTitle(shop_names, Manicure_Shop_List);
		// Together with getItemPosition returning POSITION_NONE, this makes the pager drop every
		// old page and take the new ones.
		myda.notifyDataSetChanged();

		// The strip is bound again so that its tabs match the new titles.
		tabs.setViewPager(pager);
	}

	private void setLastUpdateTime() {
	}

	private String formatDateTime(long time) {
		// Zero gives an empty string instead of a 1970 date.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	/**
	 * One page per shop. The activity fills entity before the page is shown, and the page saves it
	 * in its state so a rebuilt page can restore it.
	 */
	public static class Manicure_Shop extends Fragment {
		public ArrayList<ManicureEntity> entity = new ArrayList<ManicureEntity>();

		private PullToRefreshScrollView mc_ScrView;
		private ScrollView ScrollView;
		private View mc_layout;
		private ManicureGridAdapter da;
		private MyGridView GD;
		private View view;
		private Context context;

		@Override
		@SuppressWarnings("unchecked")
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// A page that the system rebuilds, given no goods, gets back the goods it showed.
			if (savedInstanceState != null && entity.isEmpty()) {
				entity = (ArrayList<ManicureEntity>) savedInstanceState.getSerializable("entity");
			}
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putSerializable("entity", entity);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			context = getActivity();
			initView(inflater);
			bindRefresh();
			return view;
		}

		private void initView(LayoutInflater inflater) {

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);

			// Inflated with no parent, so the full-size layout params are set by hand on the next
			// line.
			view = inflater.inflate(R.layout.scrollview_manicure_shop, null);
			view.setLayoutParams(params);
			view.setBackgroundResource(R.drawable.jiazheng_index_bg);

			mc_ScrView = (PullToRefreshScrollView) view
					.findViewById(R.id.mc_ScrView);
			ScrollView = mc_ScrView.getRefreshableView();

			// Given a non-null root, inflate attaches the grid layout to the scroll view and
			// returns that root, so findViewById searches inside it.
			mc_layout = LayoutInflater.from(context).inflate(
					R.layout.widget_manicure_shop_gridview, ScrollView);
			GD = (MyGridView) mc_layout
					.findViewById(R.id.widget_mc_gridview);

			// The adapter is built on this page's entity list.
			da = new ManicureGridAdapter(context, entity);
			GD.setAdapter(da);

			da.setOnItemClickLis(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Manicure_Shop.this.context,
							ManicureBillActivity.class);
					// Each grid item's tag is its ViewHolder; the shop id is passed under
					// SHOP_KEY, which ManicureBillActivity reads.
					intent.putExtra(ManicureBillActivity.SHOP_KEY, ((ManicureGridAdapter.ViewHolder) v
							.getTag()).getEntity().getShop_id());
					context.startActivity(intent);
				}
			});
		}

		protected void bindRefresh() {
			mc_ScrView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ScrollView> refreshView) {
							// 获取数据
							((ManicureActivity) context).getNetData();
							// Closes the refresh indicator after a fixed delay, whether or not the
							// network reply has come.
							new GetDataTask().execute();
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ScrollView> refreshView) {
						}
					});
		}

		/**
		 * 刷新
		 */
		private class GetDataTask extends AsyncTask<Void, Void, String[]> {

			@Override
			protected String[] doInBackground(Void... params) {
				try {
					// Waits one second off the main thread; an interrupt just ends the wait early.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				return null;
			}

			@Override
			protected void onPostExecute(String[] result) {
				// onPostExecute runs on the main thread, so the pull view can be updated here.
				mc_ScrView.onPullDownRefreshComplete();
				super.onPostExecute(result);
				((ManicureActivity) context).setLastUpdateTime();
			}

		}
	}
}
