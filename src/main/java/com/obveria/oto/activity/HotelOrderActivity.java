/*
 * Collects the details of a hotel room booking and submits it. The room, shop id, shop name and
 * description come from the starting Intent, and the contact fields are prefilled from the saved
 * user data. The user picks a stay period in a calendar dialog and a room count with plus and
 * minus buttons. For a logged-in user, submit validates the input, works out the total price and
 * posts the order through AppAction. On success it opens HotelOrderResultActivity with the ids and
 * links from the reply and closes itself.
 */
package com.obveria.oto.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;
import cn.trinea.android.common.util.ParseUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.squareup.timessquare.CalendarPickerView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.HotelHouseEntity;
import com.obveria.oto.utils.TimeExchange;
import com.obveria.oto.utils.ToolUtil;
import com.obveria.oto.utils.ValidateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 预定输入
 * 
 */
public class HotelOrderActivity extends BaseActivity implements View.OnClickListener {

	private Context context = this;

	private TextView hotel_order_name_textvew;

	private TextView hotel_order_type_textview;

	private TextView hotel_order_info_textview;

	private TextView hotel_order_price_textview;

	private TextView hotel_order_num_textview;

	private TextView hotel_detail_info_textview;

	private RelativeLayout hotel_order_time_layout;

	private EditText hotel_order_call_edittext;

	private EditText hotel_order_phone_edittext;

	private Button hotel_order_btn;

	private ImageView hotel_order_del_img;

	private ImageView hotel_order_add_img;

	private TextView hotel_order_time_textview;

	private HotelHouseEntity house;

	private String shopId;

	/**
	 * End of the selectable date range; initInfo moves it three months ahead of when the screen
	 * was created.
	 */
	private Calendar nextYear = Calendar.getInstance();

	private CalendarPickerView calendarView;

	private AlertDialog.Builder calendarDialog;

	/**
	 * Check-in and check-out from the calendar: empty until confirmed, then exactly two entries,
	 * begin first.
	 */
	private List<Date> dates = new ArrayList<Date>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_order);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		hotel_order_name_textvew = (TextView) findViewById(R.id.hotel_order_name_textvew);
		hotel_order_type_textview = (TextView) findViewById(R.id.hotel_order_type_textview);
		hotel_order_info_textview = (TextView) findViewById(R.id.hotel_order_info_textview);
		hotel_order_price_textview = (TextView) findViewById(R.id.hotel_order_price_textview);
		hotel_order_num_textview = (TextView) findViewById(R.id.hotel_order_num_textview);
		hotel_detail_info_textview = (TextView) findViewById(R.id.hotel_detail_info_textview);
		hotel_order_time_layout = (RelativeLayout) findViewById(R.id.hotel_order_time_layout);
		hotel_order_call_edittext = (EditText) findViewById(R.id.hotel_order_call_edittext);
		hotel_order_phone_edittext = (EditText) findViewById(R.id.hotel_order_phone_edittext);
		hotel_order_btn = (Button) findViewById(R.id.hotel_order_btn);
		hotel_order_del_img = (ImageView) findViewById(R.id.hotel_order_del_img);
		hotel_order_add_img = (ImageView) findViewById(R.id.hotel_order_add_img);
		hotel_order_time_textview = (TextView) findViewById(R.id.hotel_order_time_textview);
	}

	private void initInfo() {
		// Runs once, so the range ends three months after the screen opened, not after the dialog
		// opens.
		nextYear.add(Calendar.MONTH, 3);
		bindExit();
		setHeadName(R.string.order_input);
		// The phone field is prefilled with the stored user name.
		hotel_order_call_edittext.setText(O2OApplication.UserPF.readUserRealName());
		hotel_order_phone_edittext.setText(O2OApplication.UserPF.readUserName());
		String shopName = getIntent().getStringExtra("shopName");
		// house must be in the Intent; its fields are read right below and again in send.
		house = (HotelHouseEntity) getIntent().getSerializableExtra("house");
		shopId = getIntent().getStringExtra("shopId");
		hotel_order_name_textvew.setText(shopName);
		hotel_order_type_textview.setText(house.getGoods_cate());
		hotel_order_info_textview.setText(house.getGoods_desc());
		hotel_order_price_textview.setText("￥" + house.getGoods_price());
		hotel_detail_info_textview.setText(getIntent().getStringExtra("info"));
	}

	private void initLis() {
		hotel_order_time_layout.setOnClickListener(this);
		hotel_order_add_img.setOnClickListener(this);
		hotel_order_del_img.setOnClickListener(this);
		hotel_order_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 入住时间
		case R.id.hotel_order_time_layout:
			ShowTimeDialog();
			break;
		// 数量减
		case R.id.hotel_order_del_img:
			changeSize(false);
			break;
		// 数量加
		case R.id.hotel_order_add_img:
			changeSize(true);
			break;
		// 提交订单
		case R.id.hotel_order_btn:
			// Submission only goes ahead when ToolUtil.getIsLogin reports a logged-in user.
			if (ToolUtil.getIsLogin(context)) {
				send();
			}
			break;
		}
	}

	/**
	 * 修改数量
	 * 
	 * @param add
	 */
	private void changeSize(boolean add) {
		// Text that can't be parsed counts as 0, so plus then gives 1.
		int size = ParseUtils.ParseToInt(hotel_order_num_textview.getText().toString(), 0);
		if (add) {
			hotel_order_num_textview.setText(String.valueOf(size + 1));
		} else {
			// Minus never takes the count below 1: from 3 it gives 2, from 1 it stays 1.
			if (size > 1) {
				hotel_order_num_textview.setText(String.valueOf(size - 1));
			}
		}

	}

	/**
	 * 提交订单
	 */
	private void send() {
		// Dates are checked before the contact fields, so with no period chosen only this message
		// appears.
		if (dates == null || dates.size() == 0) {
			ToastUtil.Show(context, "请选择住房时间");
		} else {
			// Phone is validated first, then the contact name must be non-empty.
			if (ValidateUtil.isPhoneNum(hotel_order_phone_edittext)
					&& ValidateUtil.inNotNull(hotel_order_call_edittext, "联系人")) {
				String num = hotel_order_num_textview.getText().toString();
				String name = hotel_order_call_edittext.getText().toString();
				String phone = hotel_order_phone_edittext.getText().toString();
				// Total is unit price times count, each parsed with 0 as fallback: 168 and 2 give
				// 336.0, sent as the string "336.0".
				double price = MathUtils.mul(ParseUtils.ParseToDouble(house.getGoods_price(), 0),
						ParseUtils.ParseToDouble(num, 0));
				showProgressDialog(R.string.please_wait);
				// The contact name is saved before the reply comes back, so it is kept for the
				// next booking even if the order fails.
				O2OApplication.UserPF.saveUserRealName(name);
				// dates.get(0) and dates.get(1) are check-in and check-out; the dialog always
				// stores two dates, the same one twice when only one day is picked.
				AppAction.getInstance().sendHotelOrder(context, shopId, house.getGoods_id(), num, name,
						TimeExchange.DateToString1(dates.get(0)), TimeExchange.DateToString1(dates.get(1)), phone,
						String.valueOf(price), new HttpResponseHandler() {

							@Override
							public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
								// The result screen gets the shop id plus the hotel_message,
								// hotel_id and share_url values from the reply.
								Intent intentResult = new Intent(context, HotelOrderResultActivity.class);
								intentResult.putExtra("shopId", shopId);
								intentResult
										.putExtra("url", FastJsonUtils.getStr(baseJson.getObj(), "hotel_message"));
								intentResult.putExtra("orderId", FastJsonUtils.getStr(baseJson.getObj(), "hotel_id"));
								intentResult.putExtra("sharUrl", FastJsonUtils.getStr(baseJson.getObj(), "share_url"));
								startActivity(intentResult);
								// Closes the form so going back does not return to an order
								// already sent.
								finish();
							}

							@Override
							public void onResponeseFail(Throwable reason, String e) {
								ToastUtil.Show(context, e);
								super.onResponeseFail(reason, e);
							}

							@Override
							public void onResponesefinish() {
								super.onResponesefinish();
								// Dismisses the progress dialog shown before the request.
								dismissProgressDialog();
							}
						});
			}
		}

	}

	/**
	 * 选择时间
	 */
	private void ShowTimeDialog() {
		// A new calendar and dialog are built on each open; the earlier dates are preselected so
		// the last choice shows again.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_calendar, null);
		calendarView = (CalendarPickerView) layout.findViewById(R.id.calendar_view);
		// Range mode lets the user pick a start and an end; selectable days run from today up to
		// nextYear.
		calendarView.init(new Date(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE)
				.withSelectedDates(dates);

		calendarDialog = new AlertDialog.Builder(context).setTitle("请选择入住时间段").setView(layout)
				.setNeutralButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						List<Date> list = calendarView.getSelectedDates();
						// If nothing is selected, dates keeps its earlier value and the label is
						// left unchanged.
						if (list != null && list.size() > 0) {
							dates.clear();
							Date begin = list.get(0);
							dates.add(begin);
							// Only the first and last selected days are kept; the days between
							// them are implied.
							Date end = list.get(list.size() - 1);
							dates.add(end);
							// Label shows the month and day of both ends joined by a dash.
							SimpleDateFormat sfd = new SimpleDateFormat("MM月dd日");
							hotel_order_time_textview.setText(sfd.format(begin) + "—" + sfd.format(end));
						}
						dialogInterface.dismiss();
					}
				});
		calendarDialog.create().show();
	}

}
