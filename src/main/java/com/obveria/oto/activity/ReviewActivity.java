/*
 * Posts a star rating and text review for a hotel, a place or a group-tour order, with the target
 * chosen by the "type" extra. initView reads id, shopId, orderId and type from the launching
 * intent and makes the header button call onClick. onClick rejects empty text and then sends to
 * one of three endpoints. Each endpoint's callback shows a toast, asks MyGroupListActivity to
 * update if that screen is open, and closes this screen.
 */
package com.obveria.oto.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.app.AppManager;
import com.obveria.oto.base.BaseActivity;

/**
 * 包团 地点、住宿评论
 */
public class ReviewActivity extends BaseActivity implements View.OnClickListener {

	private Context context = this;
	private EditText dish_review_pingjia;
	private RatingBar dish_review_rating_bar;
	/** 0酒店1地点3包团 **/
	private int type = -1;
	private String id;
	private String shopId;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dish_review);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		bindExit();
		id = getIntent().getStringExtra("id");
		shopId = getIntent().getStringExtra("shopId");
		orderId = getIntent().getStringExtra("orderId");
		type = getIntent().getIntExtra("type", -1);
		setHeadBtnClick(R.drawable.head_ok_btn, this);
		setHeadName("评价");
		dish_review_rating_bar = (RatingBar) findViewById(R.id.dish_review_rating_bar);
		dish_review_pingjia = (EditText) findViewById(R.id.dish_review_pingjia);
	}

	private void initInfo() {
		// The bar starts at five, so a user who only types text submits a score of "5.0".
		dish_review_rating_bar.setRating(5);
	}

	private void initLis() {
	}

	@Override
	public void onClick(View v) {
		// The text is not trimmed, so only a completely empty field is rejected.
		String rev_text = dish_review_pingjia.getText().toString();
		if (rev_text.equals("")) {
			ToastUtil.Show(context, "请输入评价内容");
			return;
		}
		// Only 0, 1 and 3 lead to a request; any other value, including the -1 default when the
		// extra is missing, ends the click after the text check.
		switch (type) {
		case 0:
			sendHotel(rev_text);
			break;
		case 1:
			sendPlace(rev_text);
			break;
		case 3:
			SendGroup(rev_text);
			break;
		}
	}

	/**
	 * Unlike the hotel and place variants, this one also sends orderId.
	 */
	private void SendGroup(String reviewText) {
		showProgressDialog(R.string.please_wait);
		// RatingBar returns a float, so four and a half stars is sent as "4.5" and four stars as
		// "4.0".
		String score = String.valueOf(dish_review_rating_bar.getRating());
		AppAction.getInstance().addGroupReview(context, shopId, id, score,
				reviewText,orderId, new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						ToastUtil.Show(context, "评论成功");
						// AppManager looks up the open instance. When MyGroupListActivity is not
						// open, nothing is refreshed and this screen still closes.
						Activity activity = AppManager.getAppManager()
								.getActivity(MyGroupListActivity.class);
						if (activity != null) {
							((MyGroupListActivity) activity).update();
						}
						finish();
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						ToastUtil.Show(context, e);
						super.onResponeseFail(reason, e);
					}

					@Override
					public void onResponesefinish() {
						dismissProgressDialog();
						super.onResponesefinish();
					}
				});
	}

	private void sendHotel(String reviewText) {
		showProgressDialog(R.string.please_wait);
		String score = String.valueOf(dish_review_rating_bar.getRating());
		// Follows the same flow as SendGroup but without orderId.
		AppAction.getInstance().addHotelReview(context, shopId, id, score,
				reviewText, new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						ToastUtil.Show(context, "评论成功");
						// Hotel reviews refresh MyGroupListActivity in the same way as group
						// reviews.
						Activity activity = AppManager.getAppManager()
								.getActivity(MyGroupListActivity.class);
						if (activity != null) {
							((MyGroupListActivity) activity).update();
						}
						finish();
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						ToastUtil.Show(context, e);
						super.onResponeseFail(reason, e);
					}

					@Override
					public void onResponesefinish() {
						dismissProgressDialog();
						super.onResponesefinish();
					}
				});
	}

	private void sendPlace(String reviewText) {
		showProgressDialog(R.string.please_wait);
		String score = String.valueOf(dish_review_rating_bar.getRating());
		// Place reviews pass the same arguments as hotel reviews, but to addPlaceReview.
		AppAction.getInstance().addPlaceReview(context, shopId, id, score,
				reviewText, new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						ToastUtil.Show(context, "评论成功");
						Activity activity = AppManager.getAppManager()
								.getActivity(MyGroupListActivity.class);
						if (activity != null) {
							((MyGroupListActivity) activity).update();
						}
						finish();
					}

					@Override
					public void onResponeseFail(Throwable reason, String e) {
						ToastUtil.Show(context, e);
						super.onResponeseFail(reason, e);
					}

					@Override
					public void onResponesefinish() {
						// The dialog is dismissed before the parent handler runs.
						dismissProgressDialog();
						super.onResponesefinish();
					}
				});
	}
}
