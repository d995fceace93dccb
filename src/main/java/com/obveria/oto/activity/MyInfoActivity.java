/*
 * Shows the signed-in user's profile from the values stored in UserPF and lets the user edit it.
 * The screen opens read-only. The header edit button enables the name and address fields, the sex
 * picker and the confirm button, while the phone field stays disabled. Confirming validates the
 * name and phone, sends updateUserInfo and closes the screen; the request's success callback
 * writes the sent values back to UserPF. Tapping the avatar offers camera or album through the
 * picture base class, and resultPhotoPath uploads the photo before the stored avatar URL and the
 * view change.
 */
package com.obveria.oto.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.image.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.app.UserPF;
import com.obveria.oto.base.BasePictureActivity;
import com.obveria.oto.utils.ValidateUtil;

public class MyInfoActivity extends BasePictureActivity implements View.OnClickListener {
	private Context context = this;
	private RelativeLayout info_pic_layout;
	private RoundImageView info_user_pic;
	private EditText info_name_editext;
	private EditText info_pnone_edittext;
	private EditText info_address_edittext;
	private Button info_sure_btn;
	private TextView info_sex_textview;
	/**
	 * Sex code shared by the label, the picker and the update request: "1" shows 男 and any other
	 * value shows 女. The picker uses the parsed code as its checked index.
	 */
	private String usrSexStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		initView();
		initInfo();
		initLis();
	}
	private void initView() {

		info_pic_layout = (RelativeLayout) findViewById(R.id.info_pic_layout);
		info_user_pic = (RoundImageView) findViewById(R.id.info_user_pic);
		info_name_editext = (EditText) findViewById(R.id.info_name_editext);
		info_pnone_edittext = (EditText) findViewById(R.id.info_phone_edittext);
		info_address_edittext = (EditText) findViewById(R.id.info_address_edittext);
		info_sure_btn = (Button) findViewById(R.id.info_sure_btn);
		info_sex_textview = (TextView) findViewById(R.id.info_sex_textview);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.look_data);
		setHeadBtnClick(R.drawable.head_edit_btn, this);
		// A null or empty stored URL leaves the layout's default avatar in place.
		String url = O2OApplication.UserPF.readUserImg();
		if (url != null && !url.equals("")) {
			ImageLoader.getInstance().displayImage(url, info_user_pic,
					ImageLoaderUtil.getPoints());
		}
		usrSexStr = O2OApplication.UserPF.readUserSex();
		if (usrSexStr.equals("1")) {
			info_sex_textview.setText("男");
		} else {
			info_sex_textview.setText("女");
		}
		info_name_editext.setText(O2OApplication.UserPF.readUserNickName());
		info_pnone_edittext.setText(O2OApplication.UserPF.readUserName());
		info_address_edittext.setText(O2OApplication.UserPF.readUserAddress());
		info_sure_btn.setVisibility(View.GONE);
		setNoEdit();
	}

	private void initLis() {
		info_sex_textview.setOnClickListener(this);
		// In Android, setOnClickListener makes a view clickable, so this line must come after it.
		// The header edit button turns clicking back on.
		info_sex_textview.setClickable(false);
		info_pic_layout.setOnClickListener(this);
		info_sure_btn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.info_pic_layout:// 头像
				new AlertDialog.Builder(this).setTitle("图片").setItems(
					new String[] { "拍照", "相册" }, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Item 0 opens the camera and item 1 the album; both are given the
							// avatar view.
							if (which == 0) {
								startCamera(info_user_pic);
							} else if (which == 1) {
								startAlbum(info_user_pic);
							}
							dialog.dismiss();
						}
					}).setNegativeButton("取消", null).show();
				break;
			case R.id.info_sex_textview:// 性别
				new AlertDialog.Builder(this).setTitle("性别")
				.setSingleChoiceItems(new String[] { "女", "男" },
					Integer.parseInt(usrSexStr),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							// The index matches the code: item 1 (男) sets "1" and item 0 (女) sets
							// "0". The code is only saved to UserPF after a successful update.
							if(which==0){
								usrSexStr="0";
								info_sex_textview.setText("女");
							}else if(which==1){
								usrSexStr="1";
								info_sex_textview.setText("男");
							}
							dialog.dismiss();
						}
					}).setNegativeButton("取消", null).show();
				break;
			case R.id.info_sure_btn:// 确定
				// Both checks must pass. The request is sent and the screen closes at once,
				// without waiting for the reply.
				if(ValidateUtil.inNotNull(info_name_editext, "用户名")&&ValidateUtil.isPhoneNum(info_pnone_edittext)){
					editUsdrInfo();
					finish();
				}
				break;
			case R.id.window_head_right_image_one:// 操作
				// Enters edit mode and hides the header button until setNoEdit shows it again. The
				// phone field is not enabled here, so it stays read-only.
				setHeadName(R.string.editing_data);
				v.setVisibility(View.GONE);
				info_name_editext.setEnabled(true);
				info_address_edittext.setEnabled(true);
				info_sure_btn.setVisibility(View.VISIBLE);
				info_sex_textview.setClickable(true);
				break;
		}
	}

	@Override
	protected Crop getCrop() {
		return new Crop().setCrop(true);
	}

	@Override
	protected void resultPhotoPath(final ImageView view, final String photoPath) {
		// The progress dialog opened here is dismissed in onResponesefinish.
		showProgressDialog(R.string.please_wait);
		AppAction.getInstance().uploadHeadImg(context, photoPath,
			new HttpResponseHandler() {
				@Override
				public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
					// 保存头像地址
					String imgUrl = FastJsonUtils.getStr(baseJson.getObj() .trim(), "user_pic");
					// The URL comes from the "user_pic" key of the reply object. The view then
					// shows the local photo file and keeps its path as the tag.
					O2OApplication.UserPF.saveUserImg(imgUrl);
					// 刷新
					view.setTag(photoPath);
					view.setImageBitmap(BitmapFactory.decodeFile(photoPath));
					ToastUtil.Show(context, baseJson.getMessage());
				}
				@Override
				public void onResponeseFail(Throwable reason, String e) {
					super.onResponeseFail(reason, e);
					ToastUtil.Show(context, e);
				}
				@Override
				public void onResponesefinish() {
					super.onResponesefinish();
					dismissProgressDialog();
				}
			});
	}

	/**
	 * Used on open and after a successful update: it shows the header edit button, hides confirm,
	 * and disables every field and the sex picker.
	 */
	private void setNoEdit() {
		setHeadName(R.string.look_data);
		info_sure_btn.setVisibility(View.GONE);
		findViewById(R.id.window_head_right_image_one).setVisibility(View.VISIBLE);
		info_name_editext.setEnabled(false);
		info_pnone_edittext.setEnabled(false);
		info_address_edittext.setEnabled(false);
		info_sex_textview.setClickable(false);
	}

	private void editUsdrInfo() {
		// The texts are copied into finals before the request, so the success callback saves
		// exactly what was sent.
		final String phone = info_pnone_edittext.getText().toString();
		final String address = info_address_edittext.getText().toString();
		final String userNickName = info_name_editext.getText().toString();
		AppAction.getInstance().updateUserInfo(context, userNickName, usrSexStr, phone, address, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				ToastUtil.Show(context, baseJson.getMessage());
				// New values reach UserPF only on success. A failure shows the message and leaves
				// the stored profile unchanged.
				UserPF p = O2OApplication.UserPF;
				p.saveUserAddress(address);
				p.saveUserNickName(userNickName);
				p.saveUserSex(usrSexStr);
				p.saveUserPhone(phone);
				setNoEdit();
			}
			@Override
			public void onResponeseFail(Throwable reason, String e) {
				super.onResponeseFail(reason, e);
				ToastUtil.Show(context, e);
			}
			@Override
			public void onResponesefinish() {
				super.onResponesefinish();
			}
		});
	}

}
