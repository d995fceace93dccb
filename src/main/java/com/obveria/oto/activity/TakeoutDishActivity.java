/*
 * Shows one shop's takeout dishes by category and builds an order from them. The shop comes from
 * the intent or is fetched by id, and then the first category's dishes load from cache, with HTTP
 * as a fallback. Quantity changes reported by the dish adapter update the ordered-dish map and the
 * category badge. For additions, they also fly an image toward the cart. After each change,
 * setCountPrice compares the order total with the shop's minimum to unlock checkout. dishList
 * backs the dish adapter and is swapped out on category change, while dishMap and pageMap keep
 * each category's list and page. NetworkHandle receives both cache and HTTP results.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;
import cn.trinea.android.common.util.ParseUtils;
import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.data.cache.DataFormType;
import com.obveria.data.cache.OnGetPageCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.DishCateAdapter;
import com.obveria.oto.adapter.TakeoutDishAdapter;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.DishCate;
import com.obveria.oto.entity.DishEntity;
import com.obveria.oto.entity.ShopItemEntity;
import com.obveria.oto.widget.DishDetailDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 外卖商品
 * 
 */
public class TakeoutDishActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, DishCateAdapter.OnItemClickLis,
		TakeoutDishAdapter.OnSizeChangeLis, AdapterView.OnItemClickListener {
	private Context context = this;
	private PullToRefreshListView takeout_dish_refresh_listview;
	private ListView dish_listview;
	private TakeoutDishAdapter dishAdapter;
	private ShopItemEntity shop;
	/**
	 * Lists already shown, keyed by category id. They are saved when the user switches category,
	 * so returning to a category restores it without a request.
	 */
	private Map<String, List<DishEntity>> dishMap = new HashMap<String, List<DishEntity>>();
	private List<DishCate> cateList = new ArrayList<DishCate>();
	private List<DishEntity> dishList = new ArrayList<DishEntity>();
	/**
	 * Ordered dishes keyed by dish id. Each value is the dish object from dishList, and
	 * setCountPrice sums the getNum and take price of these objects.
	 */
	private Map<String, DishEntity> orderDish = new HashMap<String, DishEntity>();
	/**
	 * The page reached in each category, saved together with dishMap and restored into pageUtil
	 * when the user returns to that category.
	 */
	private Map<String, Integer> pageMap = new HashMap<String, Integer>();
	private ListView takeout_dish_cate_listview;
	private DishCateAdapter cateAdapter;
	private String shopId;
	/**
	 * Stays null until setShop finds a first category. onItemClick uses it as the key under which
	 * the outgoing list is saved.
	 */
	private String cateId = null;
	private TextView takeout_dish_sure_textview;
	private TextView takeout_dish_speed_textview;
	private TextView takeout_dish_count_textview;
	private TextView takeout_dish_money_textview;
	private TextView takeout_dish_percent_textview;
	private Button takeout_dish_down_btn;
	// 该商家分类位置
	private int catePos = 0;
	// 起送价格
	private float take = 0;
	private UtilPage pageUtil = new UtilPage();
	/**
	 * The same handler serves every dish load, both from cache and from HTTP.
	 */
	private NetworkHandle hand = new NetworkHandle();
	private ViewGroup anim_mask_layout;// 动画层
	private ImageView shopCart;// 购物车

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of the init calls matters: initInfo uses views found by initView, and initLis
		// uses the adapters created in initInfo.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeout_dish);
		initView();
		initInfo();
		initLis();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		shopCart = (ImageView) findViewById(R.id.dish_foot_curt);
		takeout_dish_refresh_listview = (PullToRefreshListView) findViewById(R.id.takeout_dish_refresh_listview);
		dish_listview = takeout_dish_refresh_listview.getRefreshableView();
		dish_listview.setDividerHeight(0);
		takeout_dish_cate_listview = (ListView) findViewById(R.id.takeout_dish_cate_listview);
		takeout_dish_sure_textview = (TextView) findViewById(R.id.takeout_dish_sure_textview);
		takeout_dish_speed_textview = (TextView) findViewById(R.id.takeout_dish_speed_textview);
		takeout_dish_count_textview = (TextView) findViewById(R.id.takeout_dish_count_textview);
		takeout_dish_money_textview = (TextView) findViewById(R.id.takeout_dish_money_textview);
		takeout_dish_percent_textview = (TextView) findViewById(R.id.takeout_dish_percent_textview);
		takeout_dish_down_btn = (Button) findViewById(R.id.takeout_dish_down_btn);
		// Only load-more at the bottom is used. Pull-down refresh is switched off, which is why
		// onPullDownToRefresh is empty.
		takeout_dish_refresh_listview.setScrollLoadEnabled(true);
		takeout_dish_refresh_listview.setPullRefreshEnabled(false);
	}

	/**
	 * 初始化数据
	 */
	private void initInfo() {
		bindExit();
		setHeadBtnClick(R.drawable.head_shop_btn, this);
		dishAdapter = new TakeoutDishAdapter(context, dishList);
		dish_listview.setAdapter(dishAdapter);
		cateAdapter = new DishCateAdapter(context, cateList);
		takeout_dish_cate_listview.setAdapter(cateAdapter);
		// The shop arrives either as a serialized entity under "shop" or only as an "id". In the
		// second case it is fetched first, and setShop runs from the response.
		shop = (ShopItemEntity) getIntent().getSerializableExtra("shop");
		if (shop == null) {
			shopId = getIntent().getStringExtra("id");
			getShopInfo();
		} else {
			setShop();
		}
	}

	/**
	 * 获取商家信息
	 */
	private void getShopInfo() {
		AppAction.getInstance().getTakeoutShop(context, shopId, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				shop = FastJsonUtils.parseObject(baseJson.getObj(), ShopItemEntity.class);
				setShop();
			}

			@Override
			public void onResponeseFail(Throwable reason, String e) {
				ToastUtil.Show(context, e);
				super.onResponeseFail(reason, e);
			}

			@Override
			public void onResponesefinish() {
				super.onResponesefinish();
			}
		});
	}

	private void setShop() {
		shopId = shop.getShop_id();
		String shopName = shop.getShop_name();
		String sureTime = shop.getAccept_time();
		String speed = shop.getShipping();
		String count = shop.getTimely();
		// A begin price that does not parse yields 0.
		take = ParseUtils.ParseToFloat(shop.getBegin_price(), 0);
		cateList.addAll(shop.getCate());
		setHeadName(shopName);
		// Before anything is ordered, the whole minimum is missing. For example, a begin price of
		// "20" shows 还差20.0元起送.
		takeout_dish_down_btn.setText("还差" + take + "元起送");
		takeout_dish_sure_textview.setText(sureTime);
		takeout_dish_speed_textview.setText(speed);
		takeout_dish_percent_textview.setText(count);
		// The first category is selected by default. Its first page is requested from the cache,
		// and NetworkHandle falls back to HTTP if the cache fails.
		if (cateList != null && cateList.size() > 0) {
			cateId = cateList.get(0).getCat_id();
		}
		if (cateId != null && !cateId.equals("")) {
			AppAction.getInstance().getDishs(context, DataFormType.CACHE, shopId, cateId, pageUtil.getFirstPage(), hand);

		}
	}

	/**
	 * 设置监听器
	 */
	private void initLis() {
		dishAdapter.setOnSizeChangeLis(this);
		cateAdapter.setOnItemClick(this);
		takeout_dish_refresh_listview.setOnRefreshListener(TakeoutDishActivity.this);
		dish_listview.setOnItemClickListener(this);
		takeout_dish_down_btn.setOnClickListener(this);
		// This call must follow setOnClickListener, which makes the view clickable again.
		// setCountPrice enables the button once the minimum is met.
		takeout_dish_down_btn.setClickable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.takeout_dish_down_btn:
			// The ordered dishes are copied into an ArrayList so they can travel as a serializable
			// extra.
			ArrayList<DishEntity> dishs = new ArrayList<DishEntity>();
			for (Map.Entry<String, DishEntity> entry : orderDish.entrySet()) {
				dishs.add(entry.getValue());
			}
			Intent intentPost = new Intent(context, TakeoutPostActivity.class);
			intentPost.putExtra("order", dishs);
			intentPost.putExtra("shopId", shopId);
			startActivity(intentPost);
			break;
		case R.id.window_head_right_image_one:
			Intent intentDetail = new Intent(context, TakeoutShopDetail.class);
			intentDetail.putExtra("shop", shop);
			startActivity(intentDetail);
		default:
			break;
		}
	}

	@Override
	public void onItemClick(int pos, String id) {
		// catePos is the category whose badge count onSizeChange adjusts.
		catePos = pos;
		// Saves the outgoing category's list and page under the old cateId before switching. A
		// copy is stored because dishList itself is cleared and refilled.
		List<DishEntity> old = dishMap.get(cateId);
		if (old == null) {
			old = new ArrayList<DishEntity>();
		} else {
			old.clear();
		}
		old.addAll(dishList);
		dishMap.put(cateId, old);
		pageMap.put(cateId, pageUtil.getCurrentPage());
		List<DishEntity> dishs = dishMap.get(id);
		cateId = id;
		// A category that was never loaded, or was saved empty, is requested from cache at the
		// first page. Otherwise its saved list and page are restored without any request.
		if (dishs == null || dishs.size() == 0) {
			AppAction.getInstance().getDishs(context, DataFormType.CACHE, shopId, cateId, pageUtil.getFirstPage(), hand);
		} else {
			dishList.clear();
			dishList.addAll(dishs);
			pageUtil.setCurrentPage(pageMap.get(id));
			dishAdapter.notifyDataSetInvalidated();
			dishAdapter.notifyDataSetChanged();
		}
		// Resets load-more for the newly shown category.
		takeout_dish_refresh_listview.setHasMoreData(true);

	}

	@Override
	public void onSizeChange(String id, int position, View v, int size, boolean isAdd) {
		// Runs on every change, add or remove. Keying by dish id means repeated taps on one dish
		// keep a single entry.
		orderDish.put(id, dishList.get(position));
		// The count belongs to the selected category at catePos, since position indexes that
		// category's dishList.
		int count = cateList.get(catePos).getCount();
		if (isAdd) {
			cateList.get(catePos).setCount(count + 1);
			int[] startLocation = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
			// The flying image starts at the tapped view's position in the window.
			v.getLocationInWindow(startLocation);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
			ImageView animImage = (ImageView) LayoutInflater.from(context).inflate(R.layout.anim_shop_cart_img, null);
			// For an add, totals and the badge refresh in the animation's end callback, so they
			// update only after the flight.
			startAnim(animImage, startLocation);
		} else {
			cateList.get(catePos).setCount(count - 1);
			// A dish whose count drops to zero leaves the order.
			if (size <= 0) {
				orderDish.remove(id);
			}
			// For a removal, totals update at once, with no animation.
			setCountPrice();
			cateAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DishDetailDialog dialog = new DishDetailDialog(context);
		// position indexes dishList directly to find the dish whose review page is loaded.
		dialog.loadUrl(dishList.get(position).getReview_url());
		dialog.show();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Load-more asks HTTP for the next page. pageUtil records success through skipSuccess only
		// after a non-empty page is appended.
		AppAction.getInstance().getDishs(context, DataFormType.HTTP, shopId, cateId, pageUtil.getNextPage(), hand);
	}

	/**
	 * Serves as both the HTTP response handler and the page-cache listener. It fills dishList and
	 * moves pageUtil forward for the current cateId.
	 */
	private class NetworkHandle extends HttpResponseHandler implements OnGetPageCacheLis {

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			// A cache result replaces the list outright.
			List<DishEntity> dishs = FastJsonUtils.getObjectsList(baseJson.getObj(), DishEntity.class);
			dishList.clear();
			dishAdapter.notifyDataSetInvalidated();
			dishList.addAll(dishs);
			dishAdapter.notifyDataSetChanged();
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// When there is no usable cache, it falls back to HTTP for the first page of the
			// current category.
			AppAction.getInstance().getDishs(context, DataFormType.HTTP, shopId, cateId, pageUtil.getFirstPage(), hand);

		}

		@Override
		public int getPage() {
			// Tells the cache layer which page to look up.
			return pageUtil.getCurrentPage();
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<DishEntity> dishs = FastJsonUtils.getObjectsList(baseJson.getObj(), DishEntity.class);
			// Both loading indicators are ended, whichever kind of request led here.
			takeout_dish_refresh_listview.onPullDownRefreshComplete();
			takeout_dish_refresh_listview.onPullUpRefreshComplete();
			// Page 1 replaces the list and later pages append. For example, a 10-dish response on
			// page 2 grows a 10-item list to 20.
			if (pageUtil.getCurrentPage() == 1) {
				dishList.clear();
				dishAdapter.notifyDataSetInvalidated();
			}
			// A null or empty page leaves both the list and the page counter unchanged.
			if (dishs != null && dishs.size() != 0) {
				dishList.addAll(dishs);
				dishAdapter.notifyDataSetChanged();
				pageUtil.skipSuccess();
			}

		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			ToastUtil.Show(context, e);
			// Stops the loading indicators so the list can be pulled again after an error.
			takeout_dish_refresh_listview.onPullDownRefreshComplete();
			takeout_dish_refresh_listview.onPullUpRefreshComplete();
			super.onResponeseFail(reason, e);
		}

	}

	/**
	 * Sums over the order map: count adds each num, and money adds num × take price. For example,
	 * 2 dishes at "12.5" plus 1 at "8" give 3份 and ￥33.0; with a minimum of 40, the button reads
	 * 还差7.0元起送 and stays disabled.
	 */
	private void setCountPrice() {
		int count = 0;
		double money = 0;
		for (Map.Entry<String, DishEntity> entry : orderDish.entrySet()) {
			DishEntity dish = entry.getValue();
			count += dish.getNum();
			double price = MathUtils.mul(dish.getNum(), ParseUtils.ParseToFloat(dish.getTake_price(), 0));
			money = MathUtils.add(money, price);
		}
		takeout_dish_count_textview.setText(String.valueOf(count) + "份");
		takeout_dish_money_textview.setText("￥" + String.valueOf(MathUtils.round(money, 1)));
		// cha is the amount still missing to reach the minimum. A value of 0 or below unlocks
		// checkout.
		double cha = MathUtils.sub(take, money);
		if (cha > 0) {
			takeout_dish_down_btn.setClickable(false);
			takeout_dish_down_btn.setText("还差" + MathUtils.round(cha, 1) + "元起送");
		} else {
			takeout_dish_down_btn.setClickable(true);
			takeout_dish_down_btn.setText("  去买单  ");
		}
	}

	/**
	 * Each animation gets its own full-window transparent overlay on the decor view, and
	 * onAnimationEnd removes it again.
	 */
	private ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Places the view at the given window coordinates through left and top margins, which is where
	 * the flight starts.
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	private void startAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		// The image is added first and then positioned. The returned view is the same object as v.
		final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
		int[] end_location = new int[2];// 这是用来存储动画结束位置的X、Y坐标
		shopCart.getLocationInWindow(end_location);// shopCart是那个购物车

		// 计算位移
		int endX = 0 - start_location[0] + 60;// 动画位移的X坐标
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标
		// X moves linearly while Y accelerates, so the image falls along a curve.
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 重复执行的次数
		translateAnimationX.setFillAfter(true);

		// false lets each child keep its own interpolator, and the 600 ms duration set on the set
		// applies to both children.
		AnimationSet animSet = new AnimationSet(false);
		animSet.setFillAfter(false);
		animSet.addAnimation(translateAnimationY);
		animSet.addAnimation(translateAnimationX);
		animSet.setDuration(600);// 动画的执行时间
		view.startAnimation(animSet);
		// 动画监听事件
		animSet.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
				// The overlay that createAnimLayout added for this image goes with it.
				((ViewGroup) getWindow().getDecorView()).removeView((View) v.getParent());
				// Totals for an add are computed here, after the image has reached the cart.
				setCountPrice();
				cateAdapter.notifyDataSetChanged();
			}
		});

	}
}
