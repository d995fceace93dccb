/*
 * Lets the user create a new live post or edit an existing one, chosen by whether the starting
 * intent carries an "id" extra. Picking a category, area or description opens other screens with
 * startActivityForResult, and onActivityResult copies their answers into fields that send later
 * reads. Photos are added as tiles in a horizontal strip, each tagged with its file path so send
 * can collect the paths. In edit mode getData fills the same fields from the server, and send
 * calls updateMyLive instead of addLive, with no pictures. Both requests report back through the
 * NetWork handler.
 */
package com.obveria.oto.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.base.BasePictureActivity;
import com.obveria.oto.entity.LiveCateEntity;
import com.obveria.oto.entity.MyLiveSendEntity;
import com.obveria.oto.entity.ShopAreaEntity;
import com.obveria.oto.utils.ToolUtil;
import com.obveria.oto.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveSendActivity extends BasePictureActivity implements View.OnClickListener {

	/**
	 * Used as the Context for intents, toasts and layout inflation, including inside anonymous
	 * listeners.
	 */
	private Context context = LiveSendActivity.this;

	private ImageView window_lift_imagview;
	private MyLiveSendEntity entity;
	private HorizontalScrollView live_send_img_selected_scrollview;
	private LinearLayout live_send_img_selected_layout;
	private LinearLayout live_send_add_layout;

	private EditText live_send_name_edittext;
	private ShopAreaEntity area;
	private EditText live_send_prive_edittext;
	private EditText live_send_call_name_edittext;
	private EditText live_send_phone_edittext;

	private TextView live_send_info_textview, live_send_cate_textview,live_send_address_textview;
	private RelativeLayout live_send_address_layout, live_send_info_layout;

	private String info = "";
	private LinearLayout live_send_cate_layout;

	private LiveCateEntity bigCate, sonSate;
	/**
	 * Only sonCateId gets a starting value, "0", meaning no subcategory; bigCateId stays null
	 * until setCate or getData runs.
	 */
	private String bigCateId, sonCateId = "0";

	/**
	 * Request codes 30, 31 and 32 tell onActivityResult which screen is answering: category, area
	 * or description.
	 */
	private static final int request_Code = 30;
	private String id;
	private String addressId;
	private static final int request_area_code = 31;
	private static final int request_inof_code = 32;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_send);
		// initView must run first, because initInfo and initLis use the views it looks up.
		initView();
		initInfo();
		initLis();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen returns another result code, so the current choices stay as they are.
		if (resultCode == RESULT_OK) {
			if (requestCode == request_Code) {
				bigCate = (LiveCateEntity) data.getSerializableExtra("bigCate");
				sonSate = (LiveCateEntity) data.getSerializableExtra("cate");
				// The category screen returns the same "bigCate" and "cate" extras that initInfo
				// reads from the starting intent, so one setCate call handles both.
				setCate();
			} else if (request_area_code == requestCode) {
				area = (ShopAreaEntity) data.getSerializableExtra("area");
				live_send_address_textview.setText(area.getArea_name());
				// Saving the area id is what lets send pass its first check.
				addressId = area.getArea_id();
			} else if (request_inof_code == requestCode) {
				info = data.getStringExtra("text");
				live_send_info_textview.setText(info);
			}
		}
	}

	private void initView() {
		window_lift_imagview = (ImageView) findViewById(R.id.window_head_left_image);
		live_send_img_selected_scrollview = (HorizontalScrollView) findViewById(R.id.live_send_img_selected_scrollview);
		live_send_img_selected_layout = (LinearLayout) findViewById(R.id.live_send_img_selected_layout);
		live_send_add_layout = (LinearLayout) findViewById(R.id.live_send_add_layout);

		live_send_name_edittext = (EditText) findViewById(R.id.live_send_name_edittext);
		live_send_prive_edittext = (EditText) findViewById(R.id.live_send_prive_edittext);
		live_send_call_name_edittext = (EditText) findViewById(R.id.live_send_call_name_edittext);
		live_send_phone_edittext = (EditText) findViewById(R.id.live_send_phone_edittext);

		live_send_info_textview = (TextView) findViewById(R.id.live_send_info_textview);
		live_send_cate_textview = (TextView) findViewById(R.id.live_send_cate_textview);
		live_send_address_textview = (TextView) findViewById(R.id.live_send_address_textview);
		live_send_address_layout = (RelativeLayout) findViewById(R.id.live_send_address_layout);
		live_send_info_layout = (RelativeLayout) findViewById(R.id.live_send_info_layout);
		live_send_cate_layout = (LinearLayout) findViewById(R.id.live_send_cate_layout);

	}

	private void initInfo() {
		window_lift_imagview.setImageResource(R.drawable.head_return_btn);
		this.setHeadName(this.getIntent().getStringExtra("title"));
		this.setHeadBtnClick(R.drawable.send_add_btn, this);
		id = this.getIntent().getStringExtra("id");
		// An "id" extra means an existing post: its fields are loaded from the server. Without
		// one, the category comes from the starting intent.
		if (id != null) {
			getData(id);
		} else {
			bigCate = (LiveCateEntity) getIntent().getSerializableExtra("bigCate");
			sonSate = (LiveCateEntity) getIntent().getSerializableExtra("cate");
			setCate();
		}
	}

	/**
	 * Needs bigCate to be set. Builds the label from the parent name, plus "-" and the child name
	 * when there is a child; for example "Food" and "Snacks" give "Food-Snacks". With no child,
	 * sonCateId goes back to "0".
	 */
	private void setCate() {
		bigCateId = bigCate.getCat_id();
		String name = bigCate.getCat_name();
		if (sonSate != null) {
			sonCateId = sonSate.getCat_id();
			name += "-" + sonSate.getCat_name();
		} else {
			sonCateId = "0";
		}
		live_send_cate_textview.setText(name);
	}

	private void initLis() {
		window_lift_imagview.setOnClickListener(this);
		live_send_info_layout.setOnClickListener(this);
		live_send_cate_layout.setOnClickListener(this);
		live_send_add_layout.setOnClickListener(this);
		live_send_address_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.live_send_add_layout:
			showPhoneFrom();
			break;
		case R.id.live_send_address_layout:
			Intent intintArea = new Intent(context, AreaSelectActivity.class);
			startActivityForResult(intintArea, request_area_code);
			break;
		case R.id.live_send_info_layout:
			Intent intintInof = new Intent(context, InputTextActivity.class);
			intintInof.putExtra("title", "描述");
			intintInof.putExtra("text", info);
			startActivityForResult(intintInof, request_inof_code);
			break;
		case R.id.live_send_cate_layout:
			Intent intentType = new Intent(context, LiveCateSelectActivity.class);
			intentType.putExtra("open", false);
			startActivityForResult(intentType, request_Code);
			break;
		case R.id.window_head_left_image:
			showDialog();
			break;
		// The right header button is passed to setHeadBtnClick with this listener in initInfo.
		// Sending only goes ahead if ToolUtil.getIsLogin returns true.
		case R.id.window_head_right_image_one:
			if (ToolUtil.getIsLogin(context)) {
				send();
			}
			break;
		}
	}

	private void showPhoneFrom() {
		new AlertDialog.Builder(this).setTitle("图片").setItems(new String[] { "拍照", "相册" }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 starts the camera and item 1 the album.
				if (which == 0) {
					startCamera(null);
				} else if (which == 1) {
					startAlbum(null);
				}
				dialog.dismiss();
			}
		}).setNegativeButton("取消", null).show();
	}

	private void send() {
		// The checks run in this order and stop at the first failure, so the user sees one message
		// at a time. The area, the category, the name, the price and the contact must be filled
		// in, and the phone number must pass isPhoneNum.
		if (addressId == null || addressId.equals("")) {
			ToastUtil.Show(context, "请选择区域");
			return;
		}
		if (sonCateId == null || sonCateId.equals("")) {
			ToastUtil.Show(context, "请选择分类");
			return;
		}
		if (!ValidateUtil.inNotNull(live_send_name_edittext, "名称")) {
			return;
		}
		if (!ValidateUtil.inNotNull(live_send_prive_edittext, "价格")) {
			return;
		}
		if (!ValidateUtil.inNotNull(live_send_call_name_edittext, "联系人")) {
			return;
		}
		if (!ValidateUtil.isPhoneNum(live_send_phone_edittext)) {
			return;
		}
		// The progress dialog opened here is closed in NetWork.onResponesefinish.
		showProgressDialog(R.string.please_wait);
		String name = live_send_name_edittext.getText().toString();
		String price = live_send_prive_edittext.getText().toString();
		String call = live_send_call_name_edittext.getText().toString();
		String phone = live_send_phone_edittext.getText().toString();
		// Only a new post uploads photos. In edit mode the existing pictures are shown read-only
		// and are not sent.
		if (id == null) {
			List<String> pics = new ArrayList<String>();
			for (int i = 0; i < live_send_img_selected_layout.getChildCount(); i++) {
				String tag = (String) live_send_img_selected_layout.getChildAt(i).getTag();
				// Only tiles added by resultPhotoPath carry a path tag, so untagged children of
				// the strip are skipped.
				if (tag != null && !tag.equals("")) {
					pics.add(tag);
				}
			}
			AppAction.getInstance().addLive(context, name, addressId, bigCateId, sonCateId, info, price, call, phone, pics, new NetWork());
		} else {
			AppAction.getInstance().updateMyLive(context, bigCateId, sonCateId, name, info, id, addressId, price, call, phone, new NetWork());
		}
	}

	@Override
	protected void resultPhotoPath(ImageView view, String photoPath) {
		final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.widget_live_send_img, null);
		// The tag holds the file path, which send later collects for upload.
		layout.setTag(photoPath);
		ImageView imageview = (ImageView) layout.findViewById(R.id.widget_send_img);
		ImageLoader.getInstance().displayImage("file:///" + photoPath, imageview, ImageLoaderUtil.getPoints());
		ImageView del = (ImageView) layout.findViewById(R.id.widget_send_delete_img);
		del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				live_send_img_selected_layout.removeView(layout);
				// Removing a tile frees a slot, so the add button comes back once the strip holds
				// fewer than 9 children.
				if (live_send_img_selected_layout.getChildCount() < 9) {
					live_send_add_layout.setVisibility(View.VISIBLE);
				}
			}

		});
		// Inserting at getChildCount() - 1 places the new tile before the current last child, so
		// that child stays at the end.
		live_send_img_selected_layout.addView(layout, live_send_img_selected_layout.getChildCount() - 1);
		// The limit counts every child of the strip. Once it reaches 9, the add button is hidden.
		if (live_send_img_selected_layout.getChildCount() >= 9) {
			live_send_add_layout.setVisibility(View.GONE);
		} else {
			// The 100 ms delay lets the strip measure its new width before scrolling. For example,
			// a strip measured at 900 inside a 600-wide scroll view gives an offset of 300, so it
			// scrolls to the far end.
			imageview.postDelayed(new Runnable() {

				@Override
				public void run() {
					int off = live_send_img_selected_layout.getMeasuredWidth() - live_send_img_selected_scrollview.getWidth();
					if (off > 0) {
						live_send_img_selected_scrollview.smoothScrollTo(off, 0);
					}
				}
			}, 100);
		}

	}

	@Override
	protected Crop getCrop() {
		// Turns on cropping for pictures from the camera or album.
		return new Crop().setCrop(true);
	}

	private void getData(String id) {
		showProgressDialog(R.string.please_wait);
		AppAction.getInstance().getMyLive(context, id, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				entity = FastJsonUtils.parseObject(baseJson.getObj(), MyLiveSendEntity.class);
				List<String> pics = entity.getMessage_pic();
				// Hiding the add button and each tile's delete button makes the loaded pictures
				// read-only, which matches send leaving out pictures in edit mode.
				live_send_add_layout.setVisibility(View.GONE);
				for (int i = 0; i < pics.size(); i++) {
					RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.widget_live_send_img, null);
					ImageView imageview = (ImageView) layout.findViewById(R.id.widget_send_img);
					ImageLoader.getInstance().displayImage(pics.get(i), imageview, ImageLoaderUtil.getPoints());
					layout.findViewById(R.id.widget_send_delete_img).setVisibility(View.GONE);
					live_send_img_selected_layout.addView(layout);
				}
				live_send_address_textview.setText(entity.getArea_name());
				// Filling addressId, bigCateId and sonCateId here lets send's checks pass without
				// the user choosing them again.
				addressId = entity.getArea_id();
				live_send_cate_textview.setText(entity.getCate_name());
				bigCateId = entity.getC_id();
				sonCateId = entity.getSon_cate_id();
				live_send_name_edittext.setText(entity.getMessage_name());
				live_send_info_textview.setText(entity.getM_desc());
				// Keeping info in step with the text lets the description screen open with the
				// current text, and it is the value update sends.
				info = entity.getM_desc();
				live_send_prive_edittext.setText(entity.getPrice());
				live_send_call_name_edittext.setText(entity.getContact());
				live_send_phone_edittext.setText(entity.getTel());
			};

			@Override
			public void onResponeseFail(Throwable reason, String e) {
				ToastUtil.Show(context, e);
				super.onResponeseFail(reason, e);
			}

			@Override
			public void onResponesefinish() {
				// Closes the progress dialog opened at the start of getData.
				dismissProgressDialog();
				super.onResponesefinish();
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of Back asks for confirmation and consumes the key. Key repeats
		// fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Backs both the header's left button and the Back key. Confirming closes the screen and drops
	 * the edits; cancelling keeps editing.
	 */
	private void showDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle("提示").setMessage("是否放弃编辑？").setPositiveButton("确定", new AlertDialog.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				LiveSendActivity.this.finish();
			}
		}).setNegativeButton("取消", null);
		alert.create().show();
	}

	/**
	 * One handler serves both addLive and updateMyLive.
	 */
	private class NetWork extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			ToastUtil.Show(context, baseJson.getMessage());
			// Sets the static flag LiveListActivity.IS_CHANGE, then closes this screen and opens
			// MyLiveListActivity.
			LiveListActivity.IS_CHANGE = true;
			LiveSendActivity.this.finish();
			Intent intent = new Intent(context, MyLiveListActivity.class);
			startActivity(intent);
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
	}

}
