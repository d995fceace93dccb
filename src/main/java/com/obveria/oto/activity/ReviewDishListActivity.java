/*
 * Lists the dishes of an order that still await a review and opens AddDishReviewActivity for the
 * one tapped. The order id comes from the intent in initInfo, and getData then loads the
 * unreviewed dishes into the list shared with the adapter. The tapped position is remembered. When
 * the review screen returns RESULT_OK under REQUEST_CODE, that dish is removed, and once no dishes
 * remain this screen closes.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.ReviewDishAdapter;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.DishEntity;

import java.util.ArrayList;
import java.util.List;

public class ReviewDishListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Links the result handled in onActivityResult to the launch in onItemClick.
	 */
	private static final int REQUEST_CODE = 88;
	private Context context = this;
	private ListView review_dish_listview;
	private ReviewDishAdapter adapter;
	private List<DishEntity> dishs = new ArrayList<DishEntity>();
	private String orderId;
	/** 点击哪个item **/
	private int selectPos = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_dish);
		initView();
		initInfo();
		initLis();
		getData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 评论成功后,删除评论的商品
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			// Example: with three dishes and position 1 tapped, a successful review removes that
			// entry and leaves two. selectPos is reset to -1 so a repeated result cannot remove
			// another row.
			if (selectPos != -1) {
				dishs.remove(selectPos);
				adapter.notifyDataSetChanged();
				selectPos = -1;
			}
			// Closing when the last dish is gone returns the user to the previous screen.
			if (dishs == null || dishs.size() == 0) {
				finish();
			}
		}
	}

	private void initView() {
		review_dish_listview = (ListView) findViewById(R.id.review_dish_listview);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.send_review);
		// Read here, and onCreate calls initInfo before getData, so the request always has the
		// order id.
		orderId = getIntent().getStringExtra("orderId");
		adapter = new ReviewDishAdapter(context, dishs);
		review_dish_listview.setAdapter(adapter);
	}

	private void initLis() {
		review_dish_listview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}

	// 获取未评论菜品
	private void getData() {
		showProgressDialog(R.string.please_wait);
		AppAction.getInstance().getNoReviewDish(context, orderId,
				new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {

						// Rows are appended rather than replaced; getData runs only once, from
						// onCreate.
						dishs.addAll(FastJsonUtils.getObjectsList(
								baseJson.getObj(), DishEntity.class));
						adapter.notifyDataSetChanged();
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectPos = position;
		Intent intentReview = new Intent(context, AddDishReviewActivity.class);
		// Putting the dish object into the intent requires DishEntity to be Serializable or
		// Parcelable.
		intentReview.putExtra("dish", dishs.get(position));
		intentReview.putExtra("orderId", orderId);
		startActivityForResult(intentReview, REQUEST_CODE);
	}

}
