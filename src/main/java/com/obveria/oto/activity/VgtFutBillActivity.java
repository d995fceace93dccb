/*
 * Order form for one shop. It reads the shop id from the "shop" extra and loads the shop detail
 * from cache, falling back to HTTP. setViewInfo fills in prices, name, sales, pictures and the
 * saved contact fields. It allows ordering only when the unit price parses as a nonzero number.
 * Plus and minus change the quantity, which never goes below 1, and the quantity label and total
 * are redrawn after each change. Confirm needs a login, a valid price, and a checked address and
 * phone before it sends the order with the displayed total.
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

public class VgtFutBillActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * VegetableFruitActivity sends the shop id under this same "shop" key.
	 */
	public static final String SHOP_KEY = "shop";
	private TextView fruit_saled;
	private ImageView back;
	private TextView bill_total;
	private TextView total_price;
	private TextView price;
	private TextView price_org;
	private TextView vgtfut_name;
	private TextView vgtfut_count;
	private SliderLayout fruit_slider_img;
	private List<PicEntity> silderLists;
	private ClearEditText addr;
	private ClearEditText tel;
	private Button vgtfut_count_add;
	private Button vgtfut_count_sub;
	private Button btnconfirm;
	/**
	 * Starts at 1. The minus button never takes it below 1.
	 */
	private int billcount = 1;
	/**
	 * Stays 0 until a valid detail is parsed, so totals show 0 until then.
	 */
	private float Per_price = 0;
	private Context context;
	private VgtFutShopItemEntity shop;
	/**
	 * Set only by setViewInfo. Confirm does nothing while it is false.
	 */
	private boolean is_valid = false;
	private String shopId = "";
	/**
	 * The same handler is used for the cache read and for the HTTP request after a cache miss.
	 */
	private NetworkHandler hand = new NetworkHandler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_vegetable_fruit_bill);
		initView();
		initLis();
		shopId = getIntent().getStringExtra(SHOP_KEY);
		// Reads the cache first. NetworkHandler.onGetCacheFail repeats the request over HTTP using
		// the stored shopId.
		AppAction.getInstance().getVgtFutShopDetail(context, DataFormType.CACHE, shopId, hand);
		billcount = 1;
	}

	private void initView() {
		silderLists = new ArrayList<PicEntity>();
		price = (TextView) findViewById(R.id.fruit_now_price);
		price_org = (TextView) findViewById(R.id.fruit_yuan_price);
		vgtfut_name = (TextView) findViewById(R.id.vgtfut_name);
		fruit_saled = (TextView) findViewById(R.id.fruit_sale);
		vgtfut_count = (TextView) findViewById(R.id.vgtfut_count);
		bill_total = (TextView) findViewById(R.id.total);
		total_price = (TextView) findViewById(R.id.total_price);
		addr = (ClearEditText) findViewById(R.id.fruit_add_adress);
		tel = (ClearEditText) findViewById(R.id.fruit_tel_no);
		back = (ImageView) findViewById(R.id.vf_back);
		fruit_slider_img = (SliderLayout) findViewById(R.id.fruit_slider_img);
		int width = ScreenUtils.getScreenWidth(this);
		RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The slider gets a 2:1 aspect, so a 1080 px wide screen gives a 540 px tall slider.
		linearParams.height = width/2;
		fruit_slider_img.setLayoutParams(linearParams);
		vgtfut_count_add = (Button) findViewById(R.id.vgtfut_add);
		vgtfut_count_sub = (Button) findViewById(R.id.vgtfut_sub);
		btnconfirm = (Button) findViewById(R.id.btnconfirm);
	}

	private void setViewInfo(VgtFutShopItemEntity shop){
		String strPer_price = shop.getOut_price();
		// A price that fails the numeric check leaves every field unfilled and blocks ordering.
		// For example, "12.50" becomes 12.5 and is shown as both the unit price and the starting
		// total.
		if (isNumeric(strPer_price)){
			Per_price =  Float.parseFloat(strPer_price);
			price.setText(String.valueOf(Per_price));
			total_price.setText(String.valueOf(Per_price));
			price_org.setText(shop.getBegin_price());
			price_org.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );//中划线
			price_org.getPaint().setAntiAlias(true);
			vgtfut_name.setText(shop.getShop_brief() + "/" + "每斤");
			String sale = shop.getShop_sale();
			// A missing sales count is shown as 0.
			if ( sale == null)
				sale = "0";
			fruit_saled.setText("已售" + sale + "斤");
			vgtfut_count.setText(String.valueOf(billcount));
			// The phone field is prefilled from the stored user name and the address from the
			// stored user address. Both are set again further down.
			tel.setText(O2OApplication.UserPF.readUserName());
			addr.setText(O2OApplication.UserPF.readUserAddress());
			silderLists = shop.getShop_pic_list();
			tel.setText(O2OApplication.UserPF.readUserName());
			addr.setText(O2OApplication.UserPF.readUserAddress());
			setSilder();
			is_valid = true;
			// A price of exactly 0 passes the numeric check but still blocks ordering.
			if(Per_price == 0)
				is_valid = false;
		}else{
			is_valid = false;
		}
	}
	/**
	 * With pictures, it removes the old slides, adds one slide per picture URL and puts the
	 * indicator at center-bottom. With no pictures, it adds a placeholder drawable without
	 * removing earlier slides.
	 */
	private void setSilder() {
		if (silderLists != null && silderLists.size() > 0) {
			fruit_slider_img.removeAllSliders();
			for (int i = 0; i < silderLists.size(); i++) {
				PicEntity entity = silderLists.get(i);
				DefaultSliderView defaultSliderView = new DefaultSliderView(this);
				defaultSliderView.image(entity.getPic());
				fruit_slider_img.addSlider(defaultSliderView);
			}
			fruit_slider_img.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		} else {
			DefaultSliderView defaultSliderView = new DefaultSliderView(this);
			defaultSliderView.image(R.drawable.friends_sends_pictures_no);
			fruit_slider_img.addSlider(defaultSliderView);
		}
	}

	/**
	 * Accepts an optional minus sign, one or more digits, and an optional fraction with at least
	 * one digit. "12", "-3" and "12.50" match, while ".5", "1e3" and "" do not.
	 */
	public static boolean isNumeric(String str) {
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
		// Any case that breaks out goes on to redraw the quantity, label and total at the end.
		// Confirm returns early, skipping that redraw, unless the user is logged in and the price
		// is valid.
		switch (v.getId()){
		case R.id.vf_back:
			finish();
			break;
		case R.id.vgtfut_sub:
			// The count stops at 1: pressing minus at 1 leaves it unchanged but still redraws.
			if (billcount != 1)
				billcount--;
			break;
		case R.id.vgtfut_add:
			billcount++;
			break;
		case R.id.btnconfirm:
			{
				// If either check fails, nothing is shown and the method returns.
				if (ToolUtil.getIsLogin(context) && is_valid) {
					// The checks run in order and stop at the first failure: address not empty,
					// phone not empty, then phone format.
					if (ValidateUtil.inNotNull(addr, "地址") && ValidateUtil.inNotNull(tel, "电话")
							&& ValidateUtil.isPhoneNum(tel)) {
						showProgressDialog(R.string.please_wait);
						AppAction.getInstance();
						// The amount sent is the displayed total text, i.e. quantity times unit
						// price rounded to cents.
						AppAction.getInstance().FruitOrdered(1, context, shop.getShop_id(),
								String.valueOf(billcount),
								addr.getText().toString(), tel.getText()
								.toString(), total_price.getText().toString(),new HttpResponseHandler() {

							@Override
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								// Type "0" and "1" each show a toast. Any other value shows
								// nothing.
								String type = FastJsonUtils.getStr(baseJson.getObj(), "type");
								if (type.equals("0"))
									ToastUtil.Show(context,"订购成功");
								else if (type.equals("1"))
									ToastUtil.Show(context,"订购失败");
							}

							@Override
							public void onResponesefinish() {
								// Closes the wait dialog opened just before the order request.
								dismissProgressDialog();
								super.onResponesefinish();
							}

							@Override
							public void onResponeseFail(Throwable reason,
									String e) {
								ToastUtil.Show(context,e);
								super.onResponeseFail(reason, e);
							}
						});
					}
					break;
				}
			}
			return;
		default:
			break;
		}
		vgtfut_count.setText(String.valueOf(billcount));
		bill_total.setText("(  共  "+String.valueOf(billcount)+"  斤  )");
		// Total = quantity × unit price, rounded to 2 decimals. For example, 3 × 12.5 shows 37.5.
		total_price.setText(String.valueOf(MathUtils.mul(billcount, Per_price, 2)));
	}
	
	private class NetworkHandler extends HttpResponseHandler implements OnGetCacheLis{

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			// The cache and HTTP successes both parse the detail into the shop field, which
			// confirm later reads for the shop id.
			shop = FastJsonUtils.parseObject(baseJson.getObj(), VgtFutShopItemEntity.class);
			setViewInfo(shop);
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			ToastUtil.Show(context,e);
			super.onResponeseFail(reason, e);
		}

		@Override
		public void onResponesefinish() {
			dismissProgressDialog();
			super.onResponesefinish();
		}

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			shop = FastJsonUtils.parseObject(baseJson.getObj(), VgtFutShopItemEntity.class);
			setViewInfo(shop);
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// On a cache miss, the detail is fetched over HTTP using the id saved in onCreate, and
			// the result comes back to this same handler.
			AppAction.getInstance().getVgtFutShopDetail(context,DataFormType.HTTP, shopId, hand);
		}
	}
}
