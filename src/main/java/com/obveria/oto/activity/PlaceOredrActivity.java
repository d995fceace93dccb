/*
 * Builds an online seat-booking form for the shop whose id arrives in the "shopId" extra. The form
 * holds contact name, phone, SMS code, a remark, and a wheel dialog that picks the day, a
 * half-hour slot and the party size. onCreate finds the views, fills name and phone from the
 * stored user prefs, then attaches click handling. The dialog's confirm button writes seatNum and
 * timeSelect, and the remark comes back from InputTextActivity through onActivityResult. sendData
 * reads these fields, validates them and posts the order through AppAction; a successful order
 * opens PlaceOrderResultActivity and closes this page.
 */
package com.obveria.oto.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.button.CountDownButton;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.utils.TimeExchange;
import com.obveria.oto.utils.ToolUtil;
import com.obveria.oto.utils.ValidateUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 名称：PlaceOredrActivity
 * 描述：线上购在线预订订单页
 */
public class PlaceOredrActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout time_select_layout, place_order_remark_layout;
	private EditText place_order_name_edittext, place_order_phon_edittext,
			place_ored_verify_edittext;
	private Button place_order_btn, place_order_verify_btn;
	private TextView place_order_prompt_textview, place_remark_textview,
			place_please_select_textview;
	/**
	 * Bound to the verify button in initView; started only after a code request succeeds.
	 */
	private CountDownButton downBtn = new CountDownButton();
	private Context context = this;
	private String shopId;
	private Dialog alertDialog;
	private WheelView day, time, count;
	private DayArrayAdapter dayAdapter;
	private TimeAdapter timeAdapter;
	private View dialongView;
	/**
	 * Holds the obj field of a successful code-request response.
	 */
	private String okCode;
	/**
	 * Empty until InputTextActivity returns text; sent as-is with the order.
	 */
	private String remark = "";
	/**
	 * Stays 0 until the picker dialog is confirmed; sendData refuses to submit while it is 0, so
	 * it also marks whether timeSelect has been set.
	 */
	private int seatNum = 0;
	/**
	 * Day text and time text joined with no separator, for example the day row's "yyyy-MM-dd "
	 * (trailing space) followed by "9:30"; sendData replaces it with the TimeExchange form.
	 */
	private String timeSelect = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_order);
		initView();
		initInfo();
		initLis();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 110 is the request code that onClick uses for the remark editor; other results are
		// ignored.
		if (resultCode == RESULT_OK && requestCode == 110) {
			remark = data.getStringExtra("text");
			place_remark_textview.setText(remark);
		}
	}

	private void initView() {

		place_remark_textview = (TextView) findViewById(R.id.place_remark_textview);
		place_please_select_textview = (TextView) findViewById(R.id.place_please_select_textview);
		time_select_layout = (RelativeLayout) findViewById(R.id.time_select_layout);
		place_order_remark_layout = (RelativeLayout) findViewById(R.id.place_order_remark_layout);
		place_order_name_edittext = (EditText) findViewById(R.id.place_order_name_edittext);
		place_order_phon_edittext = (EditText) findViewById(R.id.place_order_phon_edittext);
		place_ored_verify_edittext = (EditText) findViewById(R.id.place_ored_verify_edittext);
		place_order_prompt_textview = (TextView) findViewById(R.id.place_order_prompt_textview);
		place_order_btn = (Button) findViewById(R.id.place_order_btn);
		place_order_verify_btn = (Button) findViewById(R.id.place_order_verify_btn);
		downBtn.init(context, place_order_verify_btn);
		// The picker view is inflated once and reused by the single dialog, so wheel positions
		// persist between openings.
		dialongView = LayoutInflater.from(context).inflate(
				R.layout.dialog_select_layout, null);
		day = (WheelView) dialongView.findViewById(R.id.day);
		day.setWheelBackground(R.drawable.wheel_bg_holo);
		day.setWheelForeground(R.drawable.wheel_val_holo);
		day.setShadowColor(0xffffffff, 0x88ffffff, 0x88ffffff);
		day.setViewAdapter(dayAdapter = new DayArrayAdapter(this));
		// Index 0 is the day the adapter was built, so index 1 preselects the next day.
		day.setCurrentItem(1);
		time = (WheelView) dialongView.findViewById(R.id.time);
		time.setWheelBackground(R.drawable.wheel_bg_holo);
		time.setWheelForeground(R.drawable.wheel_val_holo);
		time.setShadowColor(0xffffffff, 0x88ffffff, 0x88ffffff);
		timeAdapter = new TimeAdapter(this);
		time.setViewAdapter(timeAdapter);
		// Index 23 gives hour 23 / 2 = 11 with an odd remainder, so the preselected slot is 11:30.
		time.setCurrentItem(23);
		count = (WheelView) dialongView.findViewById(R.id.count);
		count.setWheelBackground(R.drawable.wheel_bg_holo);
		count.setWheelForeground(R.drawable.wheel_val_holo);
		count.setShadowColor(0xffffffff, 0x88ffffff, 0x88ffffff);
		count.setViewAdapter(new PersonAdapter(this));
		// Index 2 maps to "3人" in PersonAdapter.
		count.setCurrentItem(2);
		alertDialog = new AlertDialog.Builder(context).setTitle("请选择时间和人数")
				.setView(dialongView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Wheel indexes start at zero while the labels start at one person, hence
						// the +1.
						seatNum = count.getCurrentItem() + 1;
						String ri = dayAdapter.getItemText(
								day.getCurrentItem()).toString();
						String shi = timeAdapter.getItemText(
								time.getCurrentItem()).toString();
						// No space is added because the day text already ends with one; the joined
						// text must parse with the pattern in sendData.
						timeSelect = ri + shi;		
						place_please_select_textview.setText(ri + " " + " " + shi + " " + seatNum + "人");
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.online_order);
		// Kept for the order request and passed on to the result page.
		shopId = getIntent().getStringExtra("shopId");
		// The stored user name fills the phone field.
		place_order_phon_edittext.setText(O2OApplication.UserPF.readUserName());
		place_order_name_edittext.setText(O2OApplication.UserPF.readUserRealName());
	}

	private void initLis() {
		place_order_verify_btn.setOnClickListener(this);
		time_select_layout.setOnClickListener(this);
		place_order_btn.setOnClickListener(this);
		place_order_remark_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time_select_layout:
			alertDialog.show();
			break;
		case R.id.place_order_verify_btn:
			// When the phone check fails, no request is sent.
			if (ValidateUtil.isPhoneNum(place_order_phon_edittext)) {
				final String phone = place_order_phon_edittext.getText().toString();
				showProgressDialog(R.string.get_valid_code);
				AppAction.getInstance().sendPhoneCode(context, "", phone, new HttpResponseHandler() {
							@Override
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								okCode = baseJson.getObj();
								// The countdown starts only on success, so after a failed request
								// the button can be tapped again at once.
								downBtn.start();
							}

							@Override
							public void onResponesefinish() {
								super.onResponesefinish();
								// Dismisses the progress dialog shown before the request.
								dismissProgressDialog();
							}

							@Override
							public void onResponeseFail(Throwable reason,
									String e) {
								super.onResponeseFail(reason, e);
								ToastUtil.Show(context, e);
							}
						});
			}
			break;
		case R.id.place_order_remark_layout:
			Intent intentRemark = new Intent(context, InputTextActivity.class);
			intentRemark.putExtra("text", remark);
			intentRemark.putExtra("title", "备注");
			// Request code 110 is the one onActivityResult checks.
			startActivityForResult(intentRemark, 110);
			break;
		case R.id.place_order_btn:
			// The order is sent only when getIsLogin returns true.
			if (ToolUtil.getIsLogin(context)) {
				sendData();
			}
			break;
		}
	}

	private void sendData() {
		// 0 means the picker dialog was never confirmed.
		if (seatNum == 0) {
			ToastUtil.Show(context, "请选择人数");
		} else {
			try {
				// The day text from DayArrayAdapter.getItemText carries its year. If the text does
				// not match the pattern, the ParseException is only printed and the raw text is
				// sent as the time.
				// The pattern must match that date text, then the TimeAdapter text (0 to 23 hour).
				DateFormat format = new SimpleDateFormat("yyyy-MM-dd H:mm");
				timeSelect = TimeExchange.DateToString(format.parse(timeSelect));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The name must be non-empty before the phone is checked; the verify code is not
			// checked here and is sent trimmed.
			if (ValidateUtil.inNotNull(place_order_name_edittext, "联系人")) {
				if (ValidateUtil.isPhoneNum(place_order_phon_edittext)) {
					showProgressDialog(R.string.please_wait);
					String name = place_order_name_edittext.getText().toString();
					String phone = place_order_phon_edittext.getText().toString();
					String code = place_ored_verify_edittext.getText().toString().trim();
					// The name is saved before the request, whatever its outcome, so initInfo
					// prefills it next time.
					O2OApplication.UserPF.saveUserRealName(name);
					AppAction.getInstance().sendPlaceOrder(context, shopId, seatNum,
							name, timeSelect, phone, remark, code, new HttpResponseHandler() {

										@Override
										public void onResponeseSucess(
												int code, BaseJsonEntity baseJson) {
											Intent intentResult = new Intent(context, PlaceOrderResultActivity.class);
											intentResult.putExtra("shopId", shopId);
											// seat_url and seat_id are read from the response's
											// obj JSON and passed on together with the shop id.
											intentResult.putExtra("url", FastJsonUtils.getStr(baseJson.getObj(), "seat_url"));
											intentResult.putExtra("orderId", FastJsonUtils.getStr(baseJson.getObj(), "seat_id"));
											startActivity(intentResult);				
											// finish removes the form, so Back from the result
											// page does not return to it.
											finish();
										}
										@Override
										public void onResponeseFail(
												Throwable reason, String e) {
											ToastUtil.Show(context, e);
											super.onResponeseFail(reason, e);
										}

										@Override
										public void onResponesefinish() {
											// Dismisses the progress dialog shown before the
											// request.
											dismissProgressDialog();
											super.onResponesefinish();
										}
									});
				}
			}
		}
	}

	/**
	 * Offers 31 days starting from the date captured when the adapter is created, offsets 0 to
	 * daysCount inclusive.
	 */
	private class DayArrayAdapter extends AbstractWheelTextAdapter {
		private final int daysCount = 30;
		/**
		 * Captured once, so the rows stay relative to this instant even if the page stays open
		 * past midnight.
		 */
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		DateFormat format;
		DateFormat format1;

		protected DayArrayAdapter(Context context) {
			super(context, R.layout.widget_dialog_select_day_layout, 0);
			setItemTextResource(R.id.widget_dialog_select_day_textview);
			// format1 gives the weekday label and format the month-day label, both in the device's
			// default locale.
			format1 = new SimpleDateFormat("EEE");
			format = new SimpleDateFormat("MMMd");
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {

			// The calendar is cloned so that moving the copy leaves the shared base date
			// unchanged for the next row.
			Calendar newCalendar = (Calendar) calendar.clone();
			// add carries offsets past the last day of the year into the next year.
			newCalendar.add(Calendar.DAY_OF_YEAR, index);
			View view = super.getItem(index, cachedView, parent);
			TextView weekday = (TextView) view.findViewById(R.id.time2_weekday);
			weekday.setText(format1.format(newCalendar.getTime()));
			TextView monthday = (TextView) view.findViewById(R.id.widget_dialog_select_day_textview);
			monthday.setText(format.format(newCalendar.getTime()));
			monthday.setTextColor(0xFF111111);
			return view;
		}

		@Override
		public int getItemsCount() {
			// The +1 includes today as offset 0, so the wheel holds 31 rows.
			return daysCount + 1;
		}

		@Override
		protected CharSequence getItemText(int index) {
			Calendar newCalendar = (Calendar) calendar.clone();
			newCalendar.add(Calendar.DAY_OF_YEAR, index);
			// The trailing space separates the date from the time text when the dialog's confirm
			// handler joins them.
			return new SimpleDateFormat("yyyy-MM-dd ").format(newCalendar.getTime());
		}
	}

	private class TimeAdapter extends AbstractWheelTextAdapter {
		/**
		 * 48 half-hour slots cover one day.
		 */
		private final int count = 48;

		protected TimeAdapter(Context context) {
			super(context, R.layout.widget_select_dialog_layout, 0);
			setItemTextResource(R.id.widget_select_dialog_textview);
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			return super.getItem(index, convertView, parent);
		}

		@Override
		public int getItemsCount() {
			return count;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Example: index 19 gives hour 9 and an odd remainder, so ":30" and the text "9:30";
			// hours are not zero padded, which the H in sendData's pattern accepts.
			int hour = index / 2;
			String min = index % 2 == 0 ? ":00" : ":30";
			return hour + min;
		}
	}

	private class PersonAdapter extends AbstractWheelTextAdapter {
		/**
		 * Party sizes run from 1 to 50.
		 */
		private int count = 50;
		protected PersonAdapter(Context context) {
			super(context, R.layout.widget_select_dialog_layout, 0);
			setItemTextResource(R.id.widget_select_dialog_textview);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return count;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Index 0 reads "1人"; the confirm handler adds 1 to the index in the same way.
			return index + 1 + "人";
		}
	}
}
