/*
 * Shows one shop's detail: a header view inflated into the list holds the shop's contact details,
 * picture and rating, plus the entry rows for its services, and the list below it holds the shop's
 * reviews. onCreate either fills the header at once from a ShopItemEntity passed in the intent,
 * or, given only an id, shows a progress dialog. In both cases it requests the shop detail, and
 * NetworkHandler then replaces the shop field, hides the service rows the shop lacks and appends
 * the reviews. The shop field is shared state: onClick ignores taps until it is set, and the star
 * button toggles its collection flag through StoreHandler.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ParseUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.network.utils.SystemUtil;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.ShopReviewAdapter;
import com.obveria.oto.base.BaseShareActivity;
import com.obveria.oto.entity.ShopItemEntity;
import com.obveria.oto.entity.ShopReviewEntity;
import com.obveria.oto.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 商家详情页面
 * 
 * */
public class ShopDeatilActivity extends BaseShareActivity implements
		View.OnClickListener {

	/** 传入商家id 的key **/
	public static final String SHOP_ID = "id";
	/** 传入商家实体 的key **/
	public static final String SHOP_KEY = "shop";

	/**
	 * Handler for the single shop-detail request sent from onCreate; its success callback refills
	 * the shop entity, the service rows, the review list and the optional footer.
	 */
	private NetworkHandler hand = new NetworkHandler();
	/**
	 * Handler for the follow request, reused for every tap on the star button; the button stays
	 * disabled from the tap until this handler's finish callback runs.
	 */
	private StoreHandler storeHand = new StoreHandler();
	private Context context = this;
	/** ListView 控件 **/
	private ListView listview = null;
	/** topView Hotel布局下排隔断线 **/
	private View group_line, hotel_line, seat_line, takeout_line, coupon_line;
	/** topView Hotel布局 **/
	private RelativeLayout shop_detail_hotel_layout,
			// 电话 布局
			shop_detail_phone_layout,
			// 地址 布局
			shop_detail_position_layout,
			// 团购 布局
			shop_detail_group_layout,
			// 预约 布局
			shop_detail_order_layout,
			// 外卖 布局
			shop_detail_out_layout,
			// 优惠券 布局
			shop_detail_coupon_layout,
			// 活动 布局
			shop_detail_event_layout;
	/** topView 电话、地址文字 **/
	private TextView shop_detail_phone_textview, shop_detail_position_textview;
	/** topView 商家图片、收藏按钮 **/
	private ImageView shop_detail_shop_img, window_head_right_two;
	/** topView 物品名称 **/
	private TextView shop_detail_name_textview;
	/** topView 物品评价数量 **/
	private TextView shop_detail_evaluate_textview;
	/** topView 物品简介**/
	private TextView shop_detail_info_textview;
	/** topView 房间数目 **/
	private TextView shop_detail_hotel_num_textview;
	/** topView 团购 折扣 **/
	private TextView shop_detail_group_num_textview;
	/** topView 预约 折扣 **/
	private TextView shop_detail_order_num_textview;
	/** topView 外卖 折扣 **/
	private TextView shop_detail_out_num_textview;
	/** topView 优惠券 折扣 **/
	private TextView shop_detail_coupon_num_textview;
	/** topView 活动 折扣 **/
	private TextView shop_detail_event_num_textview;
	/** topView 评价 **/
	private RatingBar shop_detail_rating_bar;
	/** ListView 适配器 **/
	private ShopReviewAdapter adapter;
	/** ListView item数据 **/
	private List<ShopReviewEntity> list = new ArrayList<ShopReviewEntity>();
	/** ListView 底部查看全部 按钮 **/
	private Button footBtn;
	/** 上个activity传递 商家id **/
	private String shopId = "";
	/** 数据实体类 **/
	private ShopItemEntity shop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_layout);
		// initView must come first, because initInfo sets the adapter on the list it finds and
		// InitLis registers listeners on its views; the header is also added before setAdapter,
		// which older Android versions require for addHeaderView.
		initView();
		initInfo();
		// Listeners are set before setInfoData runs, because setOnClickListener makes a view
		// clickable again and would undo the setClickable(false) applied to rows whose count is
		// "0".
		InitLis();
		// A full entity in the intent lets the header show immediately; without one only the id is
		// known and the page waits for the network response.
		shop = (ShopItemEntity) getIntent()
				.getSerializableExtra(SHOP_KEY);
		// 判断是否存在shop 实体item
		if (shop == null) {
			// 加载进度条在onResponese 中消解
			// 加载可见
			showProgressDialog(R.string.please_wait);
			shopId = getIntent().getStringExtra(ShopDeatilActivity.SHOP_ID);
		} else {
			shopId = shop.getShop_id();
			// 给head 控件复制
			setHeadData();
			// 设置传递数据
			setInfoData();
		}
		// The request is sent in both cases, so a passed-in entity is still replaced by the
		// server's copy, and only that response supplies the review list.
		AppAction.getInstance().getShopDetail(context, shopId, hand);
	}

	/**
	 * 初始化控件
	 * 
	 * */
	private void initView() {
		// ListView 控件
		listview = (ListView) findViewById(R.id.listview);
		// 取控件
		window_head_right_two = (ImageView) findViewById(R.id.window_head_right_image_two);
		// 取 ListView head view
		View head = LayoutInflater.from(context).inflate(
				R.layout.activity_shop_detail, null);

		// 控件
		group_line = head.findViewById(R.id.group_line);
		hotel_line = head.findViewById(R.id.hotel_line);
		seat_line = head.findViewById(R.id.seat_line);
		takeout_line = head.findViewById(R.id.takeout_line);
		coupon_line = head.findViewById(R.id.coupon_line);
		shop_detail_hotel_num_textview = (TextView) head
				.findViewById(R.id.shop_detail_hotel_num_textview);
		shop_detail_name_textview = (TextView) head
				.findViewById(R.id.shop_detail_name_textview);
		shop_detail_hotel_layout = (RelativeLayout) head
				.findViewById(R.id.shop_detail_hotel_layout);
		shop_detail_info_textview = (TextView) head.findViewById(R.id.shop_detail_info_textview);
		shop_detail_evaluate_textview = (TextView) head.findViewById(R.id.shop_detail_evaluate_textview);
		
		shop_detail_phone_layout = (RelativeLayout) head
				.findViewById(R.id.shop_detail_phone_layout);
		shop_detail_position_layout = (RelativeLayout) head
				.findViewById(R.id.shop_detail_position_layout);
		shop_detail_group_layout = (RelativeLayout) head
				.findViewById(R.id.shop_detail_group_layout);
		shop_detail_order_layout = (RelativeLayout) head
				.findViewById(R.id.shop_detail_order_layout);
		shop_detail_out_layout = (RelativeLayout) head
				.findViewById(R.id.shop_detail_out_layout);
		shop_detail_coupon_layout = (RelativeLayout) head
				.findViewById(R.id.shop_detail_coupon_layout);
		shop_detail_event_layout = (RelativeLayout) head
				.findViewById(R.id.shop_detail_event_layout);
		shop_detail_phone_textview = (TextView) head
				.findViewById(R.id.shop_detail_phone_textview);
		shop_detail_position_textview = (TextView) head
				.findViewById(R.id.shop_detail_position_textview);
		shop_detail_group_num_textview = (TextView) head
				.findViewById(R.id.shop_detail_group_num_textview);
		shop_detail_order_num_textview = (TextView) head
				.findViewById(R.id.shop_detail_order_num_textview);
		shop_detail_out_num_textview = (TextView) head
				.findViewById(R.id.shop_detail_out_num_textview);
		shop_detail_coupon_num_textview = (TextView) head
				.findViewById(R.id.shop_detail_coupon_num_textview);
		shop_detail_event_num_textview = (TextView) head
				.findViewById(R.id.shop_detail_event_num_textview);
		shop_detail_shop_img = (ImageView) head
				.findViewById(R.id.shop_detail_shop_img);
		shop_detail_rating_bar = (RatingBar) head
				.findViewById(R.id.shop_detail_rating_bar);
		// 添加头部
		listview.addHeaderView(head);
	}

	/**
	 * 设置网络加载前传入的数据
	 * 
	 * */
	private void setHeadData() {
		// Fills the fields that are drawn once; NetworkHandler calls this only when no entity came
		// with the intent.
		shop_detail_phone_textview.setText(shop.getShop_tel());
		shop_detail_position_textview.setText(shop.getShop_address());
		ImageLoader.getInstance().displayImage(
				shop.getShop_pic(),shop_detail_shop_img,ImageLoaderUtil.getPoints());
		shop_detail_name_textview.setText(shop.getShop_name());
		shop_detail_info_textview.setText(shop.getShop_brief());
		// The score string is parsed with 0 passed as the default value for the rating.
		shop_detail_rating_bar.setRating(ParseUtils.ParseToFloat(shop.getScore(), 0));
		// The count is followed by the review label, e.g. a count of 12 shows "12评价".
		shop_detail_evaluate_textview.setText(shop.getNum() + "评价");
	}

	/**
	 * 设置网络加载后的数据
	 * */
	private void setInfoData() {
		// Collection "1" means the shop is followed and shows the solid star; null or any other
		// value shows the outline star.
		String collection = shop.getCollection();
		if (collection != null && collection.equals("1")) {
			window_head_right_two.setImageResource(R.drawable.head_star_solid_btn);
		} else {
			window_head_right_two.setImageResource(R.drawable.head_star_btn);
		}
		// shop_action is one string tested by substring, so e.g. "hotel,group" keeps the hotel and
		// group rows and hides the seat, takeout, activity and spike rows along with their divider
		// lines.
		String types = shop.getShop_action();
		if (!types.contains("hotel")) {
			shop_detail_hotel_layout.setVisibility(View.GONE);
			hotel_line.setVisibility(View.GONE);
		}
		if (!types.contains("seat")) {
			shop_detail_order_layout.setVisibility(View.GONE);
			seat_line.setVisibility(View.GONE);
		}
		if (types.contains("group")) {
			// A count of "0" keeps the row visible but unclickable and leaves its count text
			// unset; any other value is shown as the count. The activity and spike rows below
			// follow the same rule.
			if (shop.getGroup_num().equals("0")) {
				shop_detail_group_layout.setClickable(false);
			} else {
				shop_detail_group_num_textview.setText(shop.getGroup_num());
			}
		} else {
			shop_detail_group_layout.setVisibility(View.GONE);
			group_line.setVisibility(View.GONE);
		}
		if (!types.contains("takeout")) {
			shop_detail_out_layout.setVisibility(View.GONE);
			takeout_line.setVisibility(View.GONE);
		}
		if (types.contains("activity")) {
			if (shop.getEvent_num().equals("0")) {
				shop_detail_event_layout.setClickable(false);
			} else {
				shop_detail_event_num_textview.setText(shop.getEvent_num());
			}
		} else {
			// The activity row has no divider line of its own, so only the row is hidden.
			shop_detail_event_layout.setVisibility(View.GONE);
		}
		if (types.contains("spike")) {
			if (shop.getSpike_num().equals("0")) {
				shop_detail_coupon_layout.setClickable(false);
			} else {
				shop_detail_coupon_num_textview.setText(shop.getSpike_num());
			}
		} else {
			shop_detail_coupon_layout.setVisibility(View.GONE);
			coupon_line.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化信息
	 * */
	private void initInfo() {
		setHeadName(R.string.shop_detail);
		bindExit();
		// Passes this activity as the click listener for the share button in the page header.
		setHeadBtnClick(R.drawable.head_share_btn, this);
		// The adapter holds the same list instance that NetworkHandler appends to, so
		// notifyDataSetChanged is enough to show new reviews.
		adapter = new ShopReviewAdapter(context, list);
		listview.setAdapter(adapter);
	}

	/**
	 * 初始化接听器
	 * */
	private void InitLis() {
		// 初始化监听
		shop_detail_hotel_layout.setOnClickListener(this);
		shop_detail_shop_img.setOnClickListener(this);
		window_head_right_two.setOnClickListener(this);
		shop_detail_phone_layout.setOnClickListener(this);
		shop_detail_group_layout.setOnClickListener(this);
		shop_detail_order_layout.setOnClickListener(this);
		shop_detail_coupon_layout.setOnClickListener(this);
		shop_detail_out_layout.setOnClickListener(this);
		shop_detail_event_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Opened with only an id, the shop is known once the detail has arrived.
		if (shop == null) {
			return;
		}
		switch (v.getId()) {
		// 相册
		case R.id.shop_detail_shop_img:
			intent = new Intent(context, ShopAlbumActivity.class);
			// The picture list is cast to ArrayList so that it is passed as a Serializable extra
			// under "SHOP_ALBUM".
			intent.putExtra("SHOP_ALBUM", (ArrayList) shop.getShop_pic_list());
			startActivity(intent);
			break;
			// 拨打电话
		case R.id.shop_detail_phone_layout:
			SystemUtil.callPhones(context, shop.getShop_tel());
			break;
		// 团购
		case R.id.shop_detail_group_layout:
			intent = new Intent(context, ShopGroupActivity.class);
			intent.putExtra("id",
					shop.getShop_id());
			startActivity(intent);
			break;
		// 酒店
		case R.id.shop_detail_hotel_layout:
			intent = new Intent(context, HotelDetailActivity.class);
			intent.putExtra("shopId", shop.getShop_id());
			startActivity(intent);
			break;
		// 预约
		case R.id.shop_detail_order_layout:
			// 订厅
			intent = new Intent(context,
					PlaceOrderDetail.class);
			intent.putExtra("id", shop.getShop_id());
			startActivity(intent);
			break;
		// 外卖
		case R.id.shop_detail_out_layout:
			intent = new Intent(context,
					TakeoutDishActivity.class);
			intent.putExtra("id",
					shop.getShop_id());
			startActivity(intent);
			break;
		// 优惠券
		case R.id.shop_detail_coupon_layout:
			// 优惠券
			intent = new Intent(context,
					ShopCouponActivity.class);
			intent.putExtra("id",
					shop.getShop_id());
			startActivity(intent);
			break;
		// 活动
		case R.id.shop_detail_event_layout:
			intent = new Intent(context, ShopEventActivity.class);
			intent.putExtra("id", shop.getShop_id());
			startActivity(intent);
			break;
		// 底部 查看全部评价
		case R.id.foot_button:
			intent = new Intent(context, ShopReviewActivity.class);
			// Uses shopId under the "SHOPID" key; this button only exists when at least 5 reviews
			// came back.
			intent.putExtra("SHOPID", shopId);
			startActivity(intent);
			break;
		//是否关注商家
		case R.id.window_head_right_image_two:
			// 验证登陆
			if (ToolUtil.getIsLogin(context)) {
				// The star stays disabled until StoreHandler.onResponesefinish, so a second tap
				// cannot send an overlapping request.
				window_head_right_two.setClickable(false);
				String collection = shop.getCollection();
				// 如果是关注收藏状态
				if (collection != null && collection.equals("1")) {
					collection = "1";
					window_head_right_two
							.setImageResource(R.drawable.head_star_btn);
				}
				// 未收藏状态
				else {
					collection = "0";
					window_head_right_two
							.setImageResource(R.drawable.head_star_solid_btn);
				}
				AppAction.getInstance().storeShop(context, collection, shopId,
						storeHand);
			}
			break;
		// 分享
		case R.id.window_head_right_image_one:
			// The share link comes from the entity, which onClick has already checked is set.
			beginShare(shop.getShare_url());
			break;
		default:
			break;
		}
	}

	// 网络请求
	private class NetworkHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			// With no entity from the intent the header is still empty, so it is filled now;
			// otherwise onCreate filled it and only the entity is replaced.
			if (shop == null) {
				shop = FastJsonUtils.parseObject(baseJson.getObj(),
						ShopItemEntity.class);
				setHeadData();
			} else {
				shop = FastJsonUtils.parseObject(baseJson.getObj(),
						ShopItemEntity.class);
			}
			// 设置传递数据
			setInfoData();
			// 评价列表
			list.addAll(shop.getReview_index());
			// Reviews are appended to the list the adapter holds; each onCreate sends one request,
			// so on a fresh page the list starts empty.
			adapter.notifyDataSetChanged();
			// A footer with a view-all button is added only for 5 or more reviews, e.g. 4 reviews
			// give no footer and 5 give one.
			if (list.size() >= 5) {
				// 取布局
				View foot = LayoutInflater.from(context).inflate(
						R.layout.widget_shop_detail_foot, null);
				// 取按钮
				footBtn = (Button) foot.findViewById(R.id.foot_button);
				footBtn.setOnClickListener(ShopDeatilActivity.this);
				// 添加底部
				listview.addFooterView(foot);
			}
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			// Shows the error text passed to this callback, then runs the base failure handling.
			ToastUtil.Show(context, e);
			super.onResponeseFail(reason, e);
		}

		/**
		 * Dismisses the progress dialog, which onCreate shows only when no entity was passed in.
		 */
		@Override
		public void onResponesefinish() {
			// 隐藏加载框
			dismissProgressDialog();
			super.onResponesefinish();
		}
	}

	/**
	 * Handles the follow request from onClick; the entity's collection flag changes only here on
	 * success, while onClick has already flipped the icon.
	 */
	private class StoreHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			String collection = shop.getCollection();
			if (collection != null && collection.equals("1")) {
				// Flips the stored flag to match the icon that onClick already set.
				shop.setCollection("0");
			} else {
				shop.setCollection("1");
			}
			ToastUtil.Show(context, baseJson.getMessage());
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			ToastUtil.Show(context, e);
			// The flag is unchanged on failure, so redrawing the icon from it undoes the flip made
			// in onClick.
			String collection = shop.getCollection();
			if (collection != null && collection.equals("1")) {
				window_head_right_two
						.setImageResource(R.drawable.head_star_solid_btn);
			} else {
				window_head_right_two
						.setImageResource(R.drawable.head_star_btn);
			}
		}

		@Override
		public void onResponesefinish() {
			super.onResponesefinish();
			// Re-enables the star that onClick disabled before sending the request.
			window_head_right_two.setClickable(true);
		}

	}
}
