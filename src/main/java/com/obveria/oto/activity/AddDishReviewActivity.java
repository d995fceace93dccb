/*
 * Screen that posts a star rating and a text review for one dish of an order. onCreate reads the
 * dish and the order id from the launching Intent, sets the rating bar to five stars, and the
 * header's right button runs send(). send() posts the score, the text and the shop, order and dish
 * ids through AppAction; on success it returns RESULT_OK and closes the screen. The progress
 * dialog it shows is dismissed in the handler's finish callback.
 */
package com.obveria.oto.activity;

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
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.DishEntity;

public class AddDishReviewActivity extends BaseActivity implements View.OnClickListener{
	private DishEntity dish;
	private RatingBar dish_review_rating_bar;
	private EditText dish_review_pingjia;

	private String orderId;
	private Context context = this;	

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
		// The "dish" extra is required: setHeadName below calls a method on it, so a launch
		// without it throws a NullPointerException.
		dish = (DishEntity) getIntent().getSerializableExtra("dish");
		orderId = getIntent().getStringExtra("orderId");
		// onClick picks this header button out by the id window_head_right_image_one.
		setHeadBtnClick(R.drawable.head_ok_btn, this);
		setHeadName(dish.getTake_name());
		dish_review_rating_bar = (RatingBar) findViewById(R.id.dish_review_rating_bar);
		dish_review_pingjia = (EditText) findViewById(R.id.dish_review_pingjia);
		
	}
	
	private void initInfo() {
		// Starts at full marks, so an untouched bar sends the score "5.0".
		dish_review_rating_bar.setRating(5);
	}
	
	private void initLis() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_right_image_one:
			send();
			break;
		default:
			break;
		}
	}
	
	private void send(){
		showProgressDialog(R.string.please_wait);
		String rev_text = dish_review_pingjia.getText().toString();
		// getRating() returns a float, so the score goes out as decimal text, e.g. three and a
		// half stars becomes "3.5".
		String score = String.valueOf(dish_review_rating_bar.getRating());
		AppAction.getInstance().addDishReview(context, dish.getShop_id(), orderId, dish.getTake_id(), score, rev_text, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				ToastUtil.Show(context, "评论成功");
				// Closing with RESULT_OK tells the screen that started this one for a result that
				// a review was added.
				setResult(RESULT_OK);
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
	
}
