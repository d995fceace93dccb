/*
 * Shows one shop's goods and takes an order for them. Shop detail comes from the cache first and,
 * on a miss, over HTTP; both paths run setViewInfo, which fills in the price, sales, slider
 * pictures and the saved phone and address, and decides whether ordering is allowed. The plus and
 * minus buttons change billcount, and after every handled click the count, count label and total
 * are drawn again. Confirm sends the order only for a logged-in user with a valid price and an
 * address and phone that pass the checks, then shows the reply type as a toast.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;
import cn.trinea.android.common.util.ScreenUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.obveria.data.cache.DataFormType;
import com.obveria.data.cache.OnGetCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.PicEntity;
import com.obveria.oto.entity.VgtFutShopItemEntity;
import com.obveria.oto.utils.ToolUtil;
import com.obveria.oto.utils.ValidateUtil;
import com.obveria.oto.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 美甲订单
 * 
 */
public class ManicureBillActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Never drops below 1, because the minus button stops at 1.
	 */
	private int billcount = 1;
	/**
	 * Stays 0 until a valid detail loads, so any total drawn before that is 0.
	 */
	private float Per_price = 0.00f;
	private Context context;
	/**
	 * Set true only when begin_price is numeric and not zero; confirm does nothing while it is
	 * false.
	 */
	private boolean is_valid = false;// 价格是否有效
	public static final String SHOP_KEY = "shop";

	private ImageView back;
	private TextView manicure_saled;
	private TextView price;// 现价
	private TextView price_org;// 原价
	private TextView vgtfut_name;
	private TextView vgtfut_count;
	private Button vgtfut_count_add;
	private Button vgtfut_count_sub;
	private Button btnconfirm;

	private TextView bill_total;// 订单 总数
	private TextView total_price;// 订单 总价格

	private ClearEditText addr;
	private ClearEditText tel;

	private SliderLayout manicure_slider_img;

	private List<PicEntity> silderLists;

	private NetworkHandler hand;
	private VgtFutShopItemEntity shop;

	private String shopId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_manicure_bill);
		initView();
		initLis();

		hand = new NetworkHandler();

		// Set by the grid click in ManicureActivity.
		shopId = getIntent().getStringExtra(SHOP_KEY);

		// A cache miss comes back through onGetCacheFail, which asks again over HTTP with the same
		// shopId.
		AppAction.getInstance().getVgtFutShopDetail(context, DataFormType.CACHE, shopId, hand);

		billcount = 1;
	}

	private void initView() {
		silderLists = new ArrayList<PicEntity>();
		price = (TextView) findViewById(R.id.manicure_now_price);
		price_org = (TextView) findViewById(R.id.manicure_yuan_price);
		vgtfut_name = (TextView) findViewById(R.id.manicure_name);
		manicure_saled = (TextView) findViewById(R.id.manicure_sale);
		vgtfut_count = (TextView) findViewById(R.id.manicure_count);
		bill_total = (TextView) findViewById(R.id.total);
		total_price = (TextView) findViewById(R.id.total_price);
		addr = (ClearEditText) findViewById(R.id.manicure_add_adress);// 地址
		tel = (ClearEditText) findViewById(R.id.manicure_tel_no);// 电话
		back = (ImageView) findViewById(R.id.vf_back);
		manicure_slider_img = (SliderLayout) findViewById(R.id.manicure_slider_img);
		// 屏幕的宽
		int width = ScreenUtils.getScreenWidth(this);
		RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The slider is half as tall as the screen is wide; for example, 1080 wide gives 540.
		linearParams.height = width / 2;
		manicure_slider_img.setLayoutParams(linearParams);

		vgtfut_count_add = (Button) findViewById(R.id.vgtfut_add);
		vgtfut_count_sub = (Button) findViewById(R.id.vgtfut_sub);
		btnconfirm = (Button) findViewById(R.id.btnconfirm);
	}

	private void setViewInfo(VgtFutShopItemEntity shop) {
		// 每份的价格
		String strPer_price = shop.getBegin_price();
		// A non-numeric price leaves the views unfilled and ordering blocked.
		if (isNumeric(strPer_price)) {
			Per_price = Float.parseFloat(strPer_price);
			price.setText(String.valueOf(Per_price));
			total_price.setText(String.valueOf(Per_price));
			price_org.setText(shop.getOut_price());
			// setFlags replaces every paint flag with strike-through, so anti-aliasing is switched
			// back on just after.
			price_org.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			price_org.getPaint().setAntiAlias(true);

			vgtfut_name.setText(shop.getShop_brief());
			// 电话预填为用户名
			tel.setText(O2OApplication.UserPF.readUserName());
			// 地址预填为已保存的用户地址
			addr.setText(O2OApplication.UserPF.readUserAddress());

			String sale = shop.getShop_sale();
			// A missing sales count is shown as 0.
			if (sale == null) {
				sale = "0";
			}
			manicure_saled.setText("已售" + sale + "次");
			vgtfut_count.setText(String.valueOf(billcount));

			// May be null or empty; setSilder then shows a placeholder picture.
			silderLists = shop.getShop_pic_list();
			setSilder();

			is_valid = true;

			// "0.00" passes isNumeric but still blocks ordering.
			if (Per_price == 0) {
				is_valid = false;
			}
		} else {
			is_valid = false;
		}
	}

	private void setSilder() {
		if (silderLists != null && silderLists.size() > 0) {

			manicure_slider_img.removeAllSliders();

			for (int i = 0; i < silderLists.size(); i++) {
				PicEntity entity = silderLists.get(i);
				DefaultSliderView defaultSliderView = new DefaultSliderView(
						context);
				defaultSliderView.image(entity.getPic());
				manicure_slider_img.addSlider(defaultSliderView);
			}
			manicure_slider_img
					.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		} else {
			DefaultSliderView defaultSliderView = new DefaultSliderView(
					context);
			defaultSliderView.image(R.drawable.friends_sends_pictures_no);

			manicure_slider_img.addSlider(defaultSliderView);
		}
	}

	/**
	 * 判断是否为数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		// Matches an optional minus, digits and an optional fraction: "12" and "-3.50" match;
		// "12.", ".5" and "" do not.
		Pattern p = Pattern.compile("^(-?\\d+)(\\.\\d+)?$");
		Matcher m = p.matcher(str);
		return m.matches();
	}

	protected void initLis() {
		back.setOnClickListener(this);
		vgtfut_count.setOnClickListener(this);
		vgtfut_count_add.setOnClickListener(this);
		vgtfut_count_sub.setOnClickListener(this);
		btnconfirm.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vf_back:
			finish();
			break;
		case R.id.vgtfut_sub:
			// Keeps billcount at 1 or more.
			if (billcount != 1)
				billcount--;
			break;
		case R.id.vgtfut_add:
			billcount++;
			break;
		case R.id.btnconfirm:
			// The early return also skips the redraw at the end of onClick.
			if (!ToolUtil.getIsLogin(context) || !is_valid) {
				return;
			}

			// The checks run in this order and stop at the first one that fails.
			if (ValidateUtil.inNotNull(addr, "地址")
					&& ValidateUtil.inNotNull(tel, "电话")
					&& ValidateUtil.isPhoneNum(tel)) {
				showProgressDialog(R.string.please_wait);

				// shopId 商店id
				// orderCount 商品份数
				// orderAddress 收货地址
				// orderMobile 收货人电话
				// orderPrice 商品总价
				AppAction.getInstance().FruitOrdered(
						2,
						context,
						shop.getShop_id(),
						String.valueOf(billcount),
						addr.getText().toString(), 
						tel.getText().toString(),
						total_price.getText().toString(),
						new HttpResponseHandler() {

							@Override
							public void onResponeseSucess(int code,BaseJsonEntity baseJson) {
								String type = FastJsonUtils.getStr(baseJson.getObj(), "type");
								// A type other than "0" or "1" shows no message.
								if (type.equals("0")) {
									ToastUtil.Show(context, "订购成功");
								} else if (type.equals("1")) {
									ToastUtil.Show(context, "订购失败");
								}
							}

							@Override
							public void onResponeseFail(Throwable reason,String e) {
								ToastUtil.Show(context, e);
								super.onResponeseFail(reason, e);
							}

							@Override
							public void onResponesefinish() {
								// 关闭loading
								dismissProgressDialog();
								super.onResponesefinish();
							}
						});
			}
			break;
		default:
			break;
		}

		// Runs after every handled click except the early return on confirm.
		vgtfut_count.setText(String.valueOf(billcount));
		bill_total.setText("(  共  " + String.valueOf(billcount) + "  份  )");
		// The total is count times unit price; for example, 3 × 12.5 gives 37.5.
		total_price.setText(String.valueOf(MathUtils.mul(billcount, Per_price, 2)));
	}

	/**
	 * One handler serves both the cache and the HTTP replies, so both end in setViewInfo.
	 */
	private class NetworkHandler extends HttpResponseHandler implements
			OnGetCacheLis {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			shop = FastJsonUtils.parseObject(baseJson.getObj(),
					VgtFutShopItemEntity.class);
			setViewInfo(shop);
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			ToastUtil.Show(context, e);
			super.onResponeseFail(reason, e);
		}

		@Override
		public void onResponesefinish() {
			// 关闭loading
			dismissProgressDialog();
			super.onResponesefinish();
		}

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity data) {

			shop = FastJsonUtils.parseObject(data.getObj(),
					VgtFutShopItemEntity.class);
			setViewInfo(shop);

		}

		@Override
		public void onGetCacheFail(boolean hasCache) {

			// Reuses hand, so the HTTP reply arrives at onResponeseSucess.
			AppAction.getInstance().getVgtFutShopDetail(context,
					DataFormType.HTTP, shopId, hand);
		}
	}
}
