/*
 * Renders feed posts in a list. Each row shows the author's picture and name, optional text, the
 * time, a distance or recommended label, an optional reply count, reply lines, a voice marker and
 * a grid of pictures. Rows are recycled, so each bind first clears child views and resets
 * visibility, then shows only the parts the post has. The delete button appears only on the
 * signed-in user's own posts; confirming it calls deleteCircle, which sends the request through
 * AppAction and removes the post from the adapter on success.
 */
package com.obveria.oto.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.android.widget.layout.FlowLayout;
import cn.trinea.android.common.util.ScreenUtils;
import cn.trinea.android.common.util.ShowDialog;
import cn.zcx.android.widget.util.ToastUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.entity.DetailEntity;
import com.obveria.oto.entity.ReturnMsgEntity;
import com.obveria.oto.utils.SmileUtil;

import java.util.List;

public class FindListAdapter extends ArrayAdapter<DetailEntity> {
	/**
	 * When false, the reply count and its icon stay hidden in every row.
	 */
	private boolean showMsgSize;
	public FindListAdapter(Context context, int textViewResourceId,
			List<DetailEntity> objects, boolean showMsgSize) {
		super(context, textViewResourceId, objects);
		this.showMsgSize = showMsgSize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Declared final because the delete dialog's callback captures it.
		final DetailEntity circle = getItem(position);

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_find_list, null);
			viewHolder = new ViewHolder();
			viewHolder.userImg = (ImageView) convertView
					.findViewById(R.id.item_list_userpic);
			viewHolder.userNameText = (TextView) convertView
					.findViewById(R.id.item_list_user_name);
			viewHolder.contentText = (TextView) convertView
					.findViewById(R.id.item_list_content);
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.item_list_time);
			viewHolder.returnSizeText = (TextView) convertView
					.findViewById(R.id.item_list_return_num);
			viewHolder.returnMsgLayout = (LinearLayout) convertView
					.findViewById(R.id.item_list_reply_layout);
			viewHolder.autoLayout = (FlowLayout) convertView
					.findViewById(R.id.item_list_fixlayout);
			viewHolder.voiceLayout = (LinearLayout) convertView
					.findViewById(R.id.item_list_voice_layout);
			viewHolder.item_list_return_img = (ImageView) convertView.findViewById(R.id.item_list_return_img);
			viewHolder.item_list_delete = (TextView) convertView.findViewById(R.id.item_list_delete);
			viewHolder.item_list_distance_textview = (TextView) convertView.findViewById(R.id.item_list_distance_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(circle.getUser_pic(),
				viewHolder.userImg, ImageLoaderUtil.getRoundPoints());
		viewHolder.userNameText.setText(circle.getUser_nickname());
		// Hidden first so that a recycled row loses its old text. It is shown again below only
		// when the post has non-empty content.
		viewHolder.contentText.setVisibility(View.GONE);
		// An is_top of "1" replaces the distance with the recommended label.
		if (circle.getIs_top().equals("1")){
			viewHolder.item_list_distance_textview.setText("推荐");
		}else{
			viewHolder
			.item_list_distance_textview.setText(circle.getDistance());
		}
		

		String content = circle.getCom_text();
		if (content != null && !content.equals("")) {
			viewHolder.contentText.setText(SmileUtil.StringToSmile(content
					, getContext()));
			viewHolder.contentText.setVisibility(View.VISIBLE);
		}
		viewHolder.timeText.setText(circle.getAdd_time());
		if (showMsgSize){
			viewHolder.returnSizeText.setText(circle.getReview_num());
			viewHolder.returnSizeText.setVisibility(View.VISIBLE);
			viewHolder.item_list_return_img.setVisibility(View.VISIBLE);
		}else{
			viewHolder.returnSizeText.setVisibility(View.GONE);
			viewHolder.item_list_return_img.setVisibility(View.GONE);
		}
		
		// Delete is offered only when a user is logged in and that user's id equals the post's
		// u_id. Otherwise the button is hidden, so a recycled row cannot show it on another user's
		// post.
		if (O2OApplication.UserPF.readIsLogin()
				&& O2OApplication.UserPF.readUserId().equals(circle.getU_id())){
			viewHolder.item_list_delete.setVisibility(View.VISIBLE);
			viewHolder.item_list_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
					alert.setTitle("提示").setMessage("确定删除吗?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteCircle(circle);
						}
					})
					.setNegativeButton("取消", null);
					alert.create().show();
				}
			});
		}else{
			viewHolder.item_list_delete.setVisibility(View.GONE);
		}

		List<ReturnMsgEntity> msgs = circle.getCom_list();
		// Replies and the voice marker are cleared and hidden before being rebuilt, or a recycled
		// row would keep the previous post's replies.
		viewHolder.returnMsgLayout.removeAllViews();
		viewHolder.returnMsgLayout.setVisibility(View.GONE);
		viewHolder.voiceLayout.setVisibility(View.GONE);
		String voicePath = circle.getCom_voice();
		// A voice path made only of whitespace counts as none.
		if (voicePath != null && !voicePath.trim().equals("")){
			viewHolder.voiceLayout.setVisibility(View.VISIBLE);
		}
		if (msgs != null && msgs.size() > 0) {
			viewHolder.returnMsgLayout.setVisibility(View.VISIBLE);
			for (ReturnMsgEntity msg : msgs) {
				viewHolder.returnMsgLayout.addView(createMsg(msg));
			}
		}

		viewHolder.autoLayout.removeAllViews();
		String pics[] = circle.getCom_pic();
		viewHolder.autoLayout.setVisibility(View.VISIBLE);
		// A post has no pictures when the array is null, is empty, or has a blank first entry; the
		// grid is then hidden.
		if (pics == null || pics.length == 0 || pics[0].trim().equals("")) {
			viewHolder.autoLayout.setVisibility(View.GONE);
		} else {
			if (pics.length == 1) {
				// A single picture gets a fixed square of 200 dp.
				int heigth = (int) ScreenUtils.dpToPx(getContext(), 200);
				ImageView view = createImage(heigth, heigth);
				viewHolder.autoLayout.addView(view);
				ImageLoader.getInstance().displayImage(pics[0], view, ImageLoaderUtil.getPoints());
			} else {
				WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
				int screenWith = wm.getDefaultDisplay().getWidth();
				int width = 0;
				// 120 dp is taken off the screen width, then 2 to 4 pictures use two columns and 5
				// or more use three. On a 1080 px screen where 120 dp is 360 px, that gives 360 px
				// squares for 2 to 4 pictures and 240 px squares for 5 or more.
				if (pics.length <= 4)
					width = (int) (screenWith - ScreenUtils.dpToPx(getContext(), 120)) / 2;
				else
					width = (int) (screenWith - ScreenUtils.dpToPx(getContext(), 120)) / 3;
				for (int i = 0; i < pics.length; i++) {
					ImageView view = createImage(width, width);
					viewHolder.autoLayout.addView(view);
					ImageLoader.getInstance().displayImage(pics[i], view, ImageLoaderUtil.getPoints());
				}
			}
		}
		return convertView;
	}

	/**
	 * Builds one reply line as markup: the author's name in a coloured font tag first. If
	 * rev_return_uid is set and is neither "0" nor empty, the reply word and the target user's
	 * name follow. A colon and the reply text come last, and the whole string goes to
	 * SmileUtil.StringToSmile for display.
	 */
	private View createMsg(ReturnMsgEntity msg) {
		TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_list_review,null);
		StringBuilder text = new StringBuilder();
		text.append("<font color='#4591C1'>" + msg.getUser_name() + "</font>");
		String byReturnId = msg.getRev_return_uid();
		if (byReturnId != null && !byReturnId.equals("0") && !byReturnId.equals("")) {
			text.append("回复");
			text.append("<font color='#4591C1'>" + msg.getReturn_user_name() + "</font>");
		}
		text.append(":");
		text.append(msg.getRev_text());
		view.setText(SmileUtil.StringToSmile(text.toString(), getContext()));
		return view;
	}

	/**
	 * Inflates a new ImageView and sizes it with LinearLayout params to the given width and height
	 * in pixels.
	 */
	private ImageView createImage(int width, int height) {
		ImageView view = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_imageview, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		view.setLayoutParams(params);
		return view;
	}
	
	/**
	 * Shows a progress dialog, then asks AppAction to delete the post by its com_id. On success
	 * the post is removed from the adapter's list; on failure the error text is shown as a toast.
	 * The finish callback dismisses the progress dialog.
	 */
	private void deleteCircle(final DetailEntity circle){
		ShowDialog.showProgressDialog(getContext(),
				R.string.please_wait, false);
		AppAction.getInstance().deleteCircle(getContext(), circle.getCom_id(), new HttpResponseHandler(){
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				FindListAdapter.this.remove(circle);
			}
			
			@Override
			public void onResponeseFail(Throwable reason, String e) {
				super.onResponeseFail(reason, e);
				ToastUtil.Show(FindListAdapter.this.getContext(), e);
			}
			
			@Override
			public void onResponesefinish() {
				super.onResponesefinish();
				ShowDialog.dismissProgressDialog();
			}
		});
	}

	private class ViewHolder {
		private ImageView userImg;
		private TextView item_list_delete;
		private TextView item_list_distance_textview;
		private TextView userNameText;
		private TextView contentText;
		private TextView timeText;
		private TextView returnSizeText;
		private LinearLayout voiceLayout;
		private ImageView item_list_return_img;
		private LinearLayout returnMsgLayout;
		private FlowLayout autoLayout;
	}
}
