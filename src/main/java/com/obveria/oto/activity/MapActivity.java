/*
 * Shows shops as picture markers on a map, with an info card for the tapped shop. The shop list
 * comes in the starting intent under "LIST" and is drawn at once. The first location fix centres
 * the map and requests page 1 of the shop list for the intent's cate, area and order filters. Each
 * time the map stops moving, shops near the screen centre are requested. Any non-empty result
 * replaces both shopListInfo and every marker. Tapping a marker fills the card and highlights that
 * marker, and tapping the card opens the shop's detail screen.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ParseUtils;
import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.data.cache.DataFormType;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.ShopItemEntity;
import com.obveria.oto.fragment.ShopFragment;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity implements View.OnClickListener,
		com.baidu.mapapi.map.BaiduMap.OnMapClickListener {
	// 地图控件
	private MapView map_mapview = null;
	private RatingBar rating;
	// 地图对象
	private BaiduMap mBaiduMap;
	// 首次定位
	private volatile boolean isFristLocation = true;
	private float mCurrentAccracy;
	private int mXDirection;// 方向自定义
	// 定位模式
	private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	// 百度地图定位客户端
	private LocationClient mLocationClient;
	// 我的定位监听
	public MyLocationListener mMyLocationListener;
	public static final String LISTS = "LIST";
	// 圖片
	private ImageView mapImg;
	// shop_name
	private TextView map_name_tv;
	private TextView map_distance_tv;
	/**
	 * Replaced in onCreate by the list passed under "LIST". Later fetches clear and refill this
	 * same list in place, and it is the list that addInfosOverlay draws.
	 */
	private List<ShopItemEntity> shopListInfo = new ArrayList<ShopItemEntity>();
	private RelativeLayout map_over_layout;
	private String cate, area, order;
	/**
	 * Both stay 0 until the first fix, and getData(1) runs only after they are set. They are sent
	 * with every shop-list request.
	 */
	private double myLantitude = 0, myLongitude = 0;
	private UtilPage pageUtil = new UtilPage();
	private Context context = MapActivity.this;
	/**
	 * True while the last list seen was a full page of ShopFragment.PAGE_COUNT shops. It is
	 * cleared as soon as a fetched page comes back shorter.
	 */
	private boolean haveMore = true;
	/** Counts the overlay passes of addInfosOverlay. */
	private int overlayPass = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		// 注意该方法要再setContentView方法之前实现
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_map);
		cate = getIntent().getStringExtra("cate");
		area = getIntent().getStringExtra("area");
		order = getIntent().getStringExtra("order");
		// Must run before initInfo, which reads the size of this list.
		shopListInfo = (List<ShopItemEntity>) getIntent()
				.getSerializableExtra("LIST");
		// Order matters: initView obtains mBaiduMap, which initInfo, initLis and addInfosOverlay
		// all use.
		initView();
		initInfo();
		initLis();
		// 添加覆盖
		addInfosOverlay(shopListInfo);

	}

	// 初始化空间
	private void initView() {
		map_mapview = (MapView) findViewById(R.id.map_mapview);
		mBaiduMap = map_mapview.getMap();
		map_mapview.showZoomControls(false);
		mapImg = (ImageView) findViewById(R.id.map_img);
		map_name_tv = (TextView) findViewById(R.id.map_name_tv);
		rating = (RatingBar) findViewById(R.id.map_rating);
		map_distance_tv = (TextView) findViewById(R.id.map_distance_tv);
		map_over_layout = (RelativeLayout) findViewById(R.id.map_over_layout);
		// When a move or zoom ends, shops around the new screen centre are requested (see
		// MyMapChangedListener).
		mBaiduMap.setOnMapStatusChangeListener(new MyMapChangedListener());

	}

	// 初始化变量
	private void initInfo() {
		bindExit();
		setHeadName(R.string.map_string);
		pageUtil.setCurrentPage(1);
		// Zoom 13 is set before any fix arrives. The later recentre in removeToLoc changes only
		// the centre, so this zoom is kept.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(13.0f);
		mBaiduMap.setMapStatus(msu);
		initMyLocation();
		// A passed list shorter than a full page means no further pages are expected.
		haveMore = shopListInfo.size() >= ShopFragment.PAGE_COUNT;
	}

	// 初始化点击事件
	private void initLis() {
		mBaiduMap.setOnMapClickListener(this);
		map_over_layout.setOnClickListener(this);
		// 初始化点击事件
		initMarkerClickEvent();
	}

	// 获取列表数据
	private void getData(int page) {
		showProgressDialog(R.string.please_wait);
		// Longitude is passed before latitude. The city id comes from the stored user preferences.
		AppAction.getInstance().getShopList(context, DataFormType.HTTP,
				"", cate, area, order, page,
				myLongitude, myLantitude, O2OApplication.UserPF.readCity_id(),
				new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int reponseCode,
							final BaseJsonEntity baseJson) {
						// 获取跟随数据
						List<ShopItemEntity> l = FastJsonUtils.getObjectsList(
								baseJson.getObj(), ShopItemEntity.class);
						// A page shorter than PAGE_COUNT is treated as the last one. An empty page
						// then returns early, leaving the current list and markers untouched.
						if (l.size() < ShopFragment.PAGE_COUNT) {
							haveMore = false;
							ToastUtil.Show(context, "已经是最后一页");
						}
						if (l.size() == 0) {
							return;
						}
						// 清除覆盖物
						shopListInfo.clear();
						shopListInfo.addAll(l);
						addInfosOverlay(shopListInfo);

						pageUtil.skipSuccess();
						setPage();
					}

					@Override
					public void onResponeseFail(BaseJsonEntity baseJson) {
						super.onResponeseFail(baseJson);
					}

					@Override
					public void onResponesefinish() {
						super.onResponesefinish();
						// Closes the dialog from showProgressDialog on both success and failure.
						dismissProgressDialog();
					}

				});

	}

	// 设置页数
	private void setPage() {
		int page = pageUtil.getCurrentPage(), count = ShopFragment.PAGE_COUNT;
		// These give the numbers of the first and last shop shown. For example, with a page size
		// of 10 on page 2: 4 shops give 11 to 14, and a full page gives 11 to 20.
		int start = (page - 1) * count + 1, end;
		if (shopListInfo.size() < count) {
			end = (page - 1) * count + shopListInfo.size();
		} else {
			end = page * count;
		}
	}

	// 覆盖物的点击事件
	private void initMarkerClickEvent() {
		// 为地图注册MarkerClick事件监听器
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// The "info" entry is attached to each marker in addInfosOverlay when the marker
				// is created.
				Bundle b = marker.getExtraInfo();
				ShopItemEntity info = (ShopItemEntity) b
						.getSerializable("info");
				ImageLoader.getInstance().displayImage(info.getShop_pic(),
						mapImg, ImageLoaderUtil.getPoints());
				map_name_tv.setText(info.getShop_name());
				// A score that does not parse gives a rating of 0.
				rating.setRating(ParseUtils.ParseToFloat(info.getScore(), 0));
				map_distance_tv.setText(info.getShop_desc());
				// The card stays visible until the map or the card itself is tapped.
				map_over_layout.setVisibility(View.VISIBLE);
				// 点击覆盖图片.
				map_over_layout.setTag(info);

				// The previous marker is redrawn unselected first. Tapping the selected marker
				// again therefore only unhighlights it, and selectMarker keeps pointing at it.
				if (selectMarker != null) {
					Bundle b_old = selectMarker.getExtraInfo();
					ShopItemEntity info_old = (ShopItemEntity) b_old
							.getSerializable("info");
					setMarkerStatic(selectMarker, info_old.getShop_pic(), false);
				}
				if (selectMarker != marker) {
					selectMarker = marker;
					setMarkerStatic(selectMarker, info.getShop_pic(), true);
				}
				// Returning true marks the tap as handled by this listener.
				return true;
			}
		});
	}

	/**
	 * The marker currently drawn with the selected background, or null before the first tap.
	 */
	public Marker selectMarker;

	/**
	 * Builds a new marker view with the selected or unselected background and loads the shop
	 * picture into it. Only when the load completes is the view snapshotted and set as the
	 * marker's new icon. If the load fails, the icon stays as it was.
	 */
	private void setMarkerStatic(Marker mark, String uri, boolean selected) {
		// 让覆盖物小点.
		final View markView = LayoutInflater.from(context).inflate(
				R.layout.map_img_back, null);

		RelativeLayout layout = (RelativeLayout) markView
				.findViewById(R.id.marker_rel);
		if (selected) {
			layout.setBackgroundResource(R.drawable.store_map_smalling_sel);
		} else {
			layout.setBackgroundResource(R.drawable.store_map_smalling_no);
		}
		final ImageView img_pic = (ImageView) markView
				.findViewById(R.id.img_pic);
		ImageLoader.getInstance().displayImage(uri, img_pic,
				ImageLoaderUtil.getPoints(), new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View v,
							Bitmap loadedImage) {
						// The old icon is recycled before being replaced, so its bitmap is
						// released rather than kept alongside the new one.
						mark.getIcon().recycle();
						BitmapDescriptor bitmap = BitmapDescriptorFactory
								.fromView(markView);
						mark.setIcon(bitmap);
					}

				});
	}

	// 初始化我的位置
	private void initMyLocation() {

		// Only configured here; onStart starts the client and onStop stops it.
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		// 设置定位属性
		LocationClientOption option = new LocationClientOption();
		// 开启gps.
		option.setOpenGps(true);
		// 设置坐标类型
		option.setCoorType("bd09ll");
		// 每隔5000毫秒定位一次
		option.setScanSpan(5 * 1000);
		// With bd09ll coordinates, fixes match the map's own lat/lng system. A scan span of 5000
		// ms gives a fix about every five seconds.
		mLocationClient.setLocOption(option);

	}

	/**
	 * 在地图上显示数据
	 * 
	 * @param list
	 */
	public void addInfosOverlay(List<ShopItemEntity> list) {

		// 地图上的覆盖物的集合
		mBaiduMap.clear();
		// Markers whose picture arrives after a later pass has cleared the map are not added.
		final int pass = ++overlayPass;

		// Each shop gets its own inflated view. Its marker is added only after the picture
		// finishes loading or fails, so markers appear one by one and in no fixed order.
		for (int i = 0; i < list.size(); i++) {
			// 让覆盖物小点.
			final View markView = LayoutInflater.from(context).inflate(
					R.layout.map_img_back, null);
			final ImageView img_pic = (ImageView) markView
					.findViewById(R.id.img_pic);
			final ShopItemEntity shopInfo = list.get(i);
			// Coordinates are parsed as floats. A value that does not parse becomes 0 and places
			// the marker on that axis at 0.
			final LatLng latLng = new LatLng(ParseUtils.ParseToFloat(
					shopInfo.getShop_lat(), 0), ParseUtils.ParseToFloat(
					shopInfo.getShop_lng(), 0));

			final String uri = shopInfo.getShop_pic();
			ImageLoader.getInstance().displayImage(uri, img_pic,
					ImageLoaderUtil.getPoints(), new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							// The marker shows the placeholder picture instead.
							onLoadingComplete(imageUri, view, null);
						}

						@Override
						public void onLoadingComplete(String imageUri, View v,
								Bitmap loadedImage) {
							// Example: list A is drawn as pass 1, then a fetch draws list B as
							// pass 2. A picture from A that finishes afterwards sees 1 != 2, so no
							// stale marker is added.
							if (pass != overlayPass) {
								return;
							}
							// Snapshots the view as it stands now: with the loaded picture, or
							// with the placeholder on failure.
							BitmapDescriptor bitmap = BitmapDescriptorFactory
									.fromView(markView);
							// 设置覆盖物
							OverlayOptions overlayOptions = new MarkerOptions()
									.position(latLng).icon(bitmap);
							// 在地图上添加覆盖物
							Marker marker = (Marker) mBaiduMap
									.addOverlay(overlayOptions);
							// Read back by the marker click listener to fill the info card.
							Bundle bundle = new Bundle();
							bundle.putSerializable("info", shopInfo);
							marker.setExtraInfo(bundle);
						}
					});
		}
	}

	/******************************************************** 定位部分 ********************************************************/
	public class MyLocationListener implements BDLocationListener {
		/**
		 * Runs for every fix, roughly every five seconds. It updates the my-location layer and the
		 * coordinates sent with later shop requests.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 如果位置或地图为空则返回
			if (location == null || map_mapview == null) {
				// After onDestroy, map_mapview is null, so fixes that arrive late are ignored.
				return;
			}
			// 地图位置
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(mXDirection)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude())
					.build();
			// 设置定位数据
			// 设置精度
			mCurrentAccracy = location.getRadius();
			mBaiduMap.setMyLocationData(locData);

			myLantitude = location.getLatitude();
			myLongitude = location.getLongitude();
			// 设置自定义图标
			BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.map_geo);
			// The configuration and its icon are rebuilt on every fix with the same mode and
			// marker.
			MyLocationConfiguration config = new MyLocationConfiguration(
					mCurrentMode, true, mCurrentMarker);
			// 设置显示图标
			mBaiduMap.setMyLocationConfigeration(config);
			if (isFristLocation) {
				// 首次定位完成.
				isFristLocation = false;
				// 把地图移到当前位置
				removeToLoc(location.getLatitude(), location.getLongitude());
				// 开始获取列表
				getData(1);
			}
		}

	}

	/******************************************************* 结束定位部分 ********************************************************/

	// 地图移动到制定点
	private void removeToLoc(double lat, double lng) {
		LatLng ll = new LatLng(lat, lng);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		// Only the centre is animated; the zoom stays as it was.
		mBaiduMap.animateMapStatus(u);
	}

	@Override
	public void onClick(View v) {
		// The card is hidden before dispatch, so any click handled here dismisses it.
		map_over_layout.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.map_over_layout:
			// The tag is set by the marker click listener. The card becomes visible only after a
			// marker tap, so it holds a shop.
			ShopItemEntity info = (ShopItemEntity) v.getTag();
			Intent in = new Intent(context, ShopDeatilActivity.class);
			in.putExtra("id", info.getShop_id());
			startActivity(in);
			break;

		default:
			break;
		}

	}

	/************************************************** 地图监听部分 **************************************************/

	@Override
	protected void onStart() {
		super.onStart();
		// 开启图层定位
		mBaiduMap.setMyLocationEnabled(true);
		// Coming back from another screen restarts the client that onStop stopped. The isStarted
		// check avoids starting it twice.
		if (!mLocationClient.isStarted()) {
			// 定位SDK
			mLocationClient.start();
		}
	}

	@Override
	protected void onStop() {
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// 停掉定位SDK
		mLocationClient.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// 释放地图资源
		map_mapview.onDestroy();
		// 内存回收
		map_mapview = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view follows the activity lifecycle, so each callback is forwarded to it.
		map_mapview.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		map_mapview.onPause();
	}

	class MyMapChangedListener implements
			BaiduMap.OnMapStatusChangeListener {

		@Override
		public void onMapStatusChange(MapStatus mapStatus) {
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {
			// Fires after every finished move or zoom, each time sending a new request.
			Log.i("地图结束移动", "-=-=-=-=-=-=-====================");

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// 屏幕的大小(像素)
			int screenX = dm.widthPixels;
			int screenY = dm.heightPixels;
			// The centre is taken from the display size, not the map view. For example, a
			// 1080x1920 display gives (540, 960), which is the map centre only when the map fills
			// the screen.
			int screenCenterX = screenX / 2;
			int screenCenterY = screenY / 2;
			// 获取屏幕中心点经纬度
			Point cc = new Point(screenCenterX, screenCenterY);

			LatLng ll = mBaiduMap.getProjection().fromScreenLocation(cc);
			// Coordinates are sent as decimal strings. Only success is handled here.
			AppAction.getInstance().shopMap(context, ll.latitude + "",
					ll.longitude + "", new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int reponseCode,
								final BaseJsonEntity baseJson) {
							// 获取跟随数据
							List<ShopItemEntity> l = FastJsonUtils.getObjectsList(
									baseJson.getObj(), ShopItemEntity.class);
							// Results replace the list and markers. An empty result keeps both and
							// shows a toast.
							if (l.size() != 0   ) {
								shopListInfo.clear();
								shopListInfo.addAll(l);
								addInfosOverlay(shopListInfo);
							}else{
								Toast.makeText(context, "没有数据了", Toast.LENGTH_LONG).show();
							}
						}
					});
		}

		@Override
		public void onMapStatusChangeStart(MapStatus mapStatus) {

		}

	}

	@Override
	public void onMapClick(LatLng latLng) {
		// Tapping empty map hides the info card.
		map_over_layout.setVisibility(View.GONE);
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		// Returning false leaves POI taps unhandled here.
		return false;
	}

	/************************************************** 结束地图监听部分 **************************************************/
}
