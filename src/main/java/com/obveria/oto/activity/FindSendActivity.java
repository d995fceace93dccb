/*
 * Builds a post from typed text with smileys, up to nine photos from the camera or album, and one
 * voice recording, then submits it together with the device location. picPathList feeds the image
 * grid and holds the real image paths, followed by a DEFAULT_ADD placeholder tile whenever there
 * are fewer than MAX_IMG_SIZE images. getIntentArrayList strips that placeholder before a list is
 * passed to another screen or submitted. cameraPathList records which paths came from the camera,
 * so the badges can split the count between camera and album. Submitting first fetches the
 * location, then calls addFind, and on success finishes with RESULT_OK.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.SystemUtils;
import cn.zcx.android.widget.chat.BrowViewPager;
import cn.zcx.android.widget.recorder.AmrRecorder;
import cn.zcx.android.widget.recorder.AmrSoundMeter;
import cn.zcx.android.widget.util.ToastUtil;

import com.android.album.ImagePagerActivity;
import com.readystatesoftware.viewbadger.BadgeView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.ChatGridImageAdapter;
import com.obveria.oto.base.BasePictureActivity;
import com.obveria.oto.utils.LocationUtil;
import com.obveria.oto.utils.SmileUtil;
import com.obveria.oto.widget.SendRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * 新鲜事发布
 * */
public class FindSendActivity extends BasePictureActivity implements
		View.OnClickListener, BrowViewPager.OnBrowClickListener,
		AmrRecorder.OnVoiceRecordListener {

	/**
	 * Marker entry in picPathList that the grid shows as the "add" tile. getIntentArrayList drops
	 * any entry that contains this text, not just entries equal to it.
	 */
	public static final String DEFAULT_ADD = "camera_default";

	/**
	 * The placeholder is appended only while the real count is below this. With 8 images plus the
	 * placeholder, or 9 images and no placeholder, the grid never shows more than 9 tiles.
	 */
	public static final int MAX_IMG_SIZE = 9;

	private GridView person_send_imgs_gridview;

	private BrowViewPager person_add_browpager;

	private ImageView person_add_smile, person_add_camera, person_add_album,
			person_add_voice, chat_expand_tape, chat_expand_delete;
	private RelativeLayout person_send_ping_layout;
	private SendRecorder chat_expand_recorder;
	private ImageView window_head_right_image_two;

	private ImageView window_head_left_img;

	private TextView window_head_name, chat_voice_time, count_size_textview;

	private EditText person_add_text;

	private ChatGridImageAdapter chatImageAdapter;
	/**
	 * The camera-taken subset of the image paths. onActivityResult trims it to the returned list
	 * so that deleted photos stop counting toward the camera badge.
	 */
	private ArrayList<String> cameraPathList = new ArrayList<String>();
	/**
	 * Always updated in place with clear/addAll and then notifyDataSetChanged; the field is never
	 * reassigned.
	 */
	private ArrayList<String> picPathList = new ArrayList<String>();
	private Context context = FindSendActivity.this;

	private RelativeLayout chat_type_layout;
	/**
	 * Null means no recording. onVoiceRecordSuccess sets it, the delete button clears it, and
	 * submission checks it.
	 */
	private String voicePath;

	private BadgeView albumBadge, voiceBadge, cameraBadge;
	/**
	 * Player handed over when recording begins; onDestroy releases it.
	 */
	private MediaPlayer mp;

	/**
	 * Used for both the album picker and the image pager, so a single branch in onActivityResult
	 * handles results from both.
	 */
	private static final int REQUESTCODE = 0x0b;
	/**
	 * Latest text reported by onTextChanged; afterTextChanged checks its length against the
	 * 200-character limit.
	 */
	private CharSequence temp = "";
	private int editStart;
	private int editEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be looked up before initInfo and initListener use them, so this order is
		// required.
		setContentView(R.layout.activity_find_send);
		initView();
		initInfo();
		initListener();
	}

	private void initView() {
		count_size_textview = (TextView) findViewById(R.id.count_size_textview);
		window_head_left_img = (ImageView) findViewById(R.id.window_head_left_image);
		person_send_imgs_gridview = (GridView) findViewById(R.id.person_send_imgs_gridview);
		window_head_name = (TextView) findViewById(R.id.window_head_name);
		person_add_text = (EditText) findViewById(R.id.person_add_text);
		person_add_smile = (ImageView) findViewById(R.id.person_add_smile);
		person_add_camera = (ImageView) findViewById(R.id.person_add_camera);
		person_add_album = (ImageView) findViewById(R.id.person_add_album);
		person_add_voice = (ImageView) findViewById(R.id.person_add_voice);
		window_head_right_image_two = (ImageView) findViewById(R.id.window_head_right_image_two);
		person_add_browpager = (BrowViewPager) findViewById(R.id.person_add_browpager);
		chat_expand_tape = (ImageView) findViewById(R.id.chat_expand_tape);
		chat_type_layout = (RelativeLayout) findViewById(R.id.chat_type_layout);
		chat_expand_recorder = (SendRecorder) findViewById(R.id.chat_expand_recorder);
		chat_expand_delete = (ImageView) findViewById(R.id.chat_expand_delete);
		chat_voice_time = (TextView) findViewById(R.id.chat_voice_time);
		person_send_ping_layout = (RelativeLayout) findViewById(R.id.person_send_ping_layout);
	}

	private void initInfo() {
		chatImageAdapter = new ChatGridImageAdapter(this, 0, picPathList);
		// On a fresh screen the list is empty, so the grid starts with only the add tile.
		if (picPathList.size() == 0) {
			picPathList.add(DEFAULT_ADD);
		}

		person_send_imgs_gridview.setAdapter(chatImageAdapter);
		// Registers this activity as the smiley panel's listener, which routes taps to onBrowClick
		// and onDeleteClick.
		person_add_browpager.loadBrows(SmileUtil.configureBrows(), this);

		window_head_name.setVisibility(View.VISIBLE);
		window_head_name.setText(getString(R.string.new_send));
		window_head_right_image_two.setVisibility(View.VISIBLE);

		window_head_left_img.setImageResource(R.drawable.head_return_btn);
		window_head_right_image_two.setImageDrawable(getResources()
				.getDrawable(R.drawable.send_add_btn));

		// Badges on the toolbar buttons show the album image count, "1" for a recording, and the
		// camera photo count.
		albumBadge = new BadgeView(this, person_add_album);
		voiceBadge = new BadgeView(this, person_add_voice);
		cameraBadge = new BadgeView(this, person_add_camera);
		albumBadge.setBadgeBackgroundColor(getResources().getColor(
				R.color.default_title_bg));
		voiceBadge.setBadgeBackgroundColor(getResources().getColor(
				R.color.default_title_bg));
		cameraBadge.setBadgeBackgroundColor(getResources().getColor(
				R.color.default_title_bg));

		chat_expand_recorder.bindingView(chat_expand_tape);

	}

	private void initListener() {
		person_add_text.addTextChangedListener(new InputLis());// 输入文字监听
		window_head_right_image_two.setOnClickListener(this);
		person_add_smile.setOnClickListener(this);
		person_add_camera.setOnClickListener(this);
		person_add_album.setOnClickListener(this);
		person_add_voice.setOnClickListener(this);
		person_add_text.setOnClickListener(this);
		chat_expand_delete.setOnClickListener(this);
		window_head_left_img.setOnClickListener(this);
		// Routes recording and playback events to the onVoice callbacks below, which switch the
		// tape icon.
		chat_expand_recorder.setOnVoiceRecordSuccessListener(this);

		person_send_imgs_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent;
						// The placeholder is always last, so a grid position on a real image
						// equals its index in the stripped list sent as "dataList". Example: [a,
						// b, add], tapping b sends position 1 in [a, b].
						if (picPathList.get(position).equals(DEFAULT_ADD)) {
							intent = new Intent(FindSendActivity.this,
									AlbumActivity.class);
						} else {
							intent = new Intent(FindSendActivity.this,
									ImagePagerActivity.class);
						}

						Bundle bundle = new Bundle();
						bundle.putStringArrayList("dataList",
								getIntentArrayList(picPathList));
						bundle.putInt("position", position);
						bundle.putBoolean("canDelete", true);
						intent.putExtras(bundle);
						startActivityForResult(intent, REQUESTCODE);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ArrayList<String> tDataList;
		switch (requestCode) {
		case REQUESTCODE:
			if (resultCode == RESULT_OK) {
				// Both the album picker and the pager return the complete updated list under
				// "dataList", which replaces the grid contents entirely.
				tDataList = (ArrayList<String>) data.getExtras()
						.getSerializable("dataList");
				if (tDataList != null) {
					// 去掉已被删除的拍照图片
					cameraPathList.retainAll(tDataList);
					if (tDataList.size() > 0) {
						albumBadge.setText(String.valueOf(tDataList.size()
								- cameraPathList.size()));
						albumBadge.show();
					} else {
						albumBadge.hide();
					}
					if (cameraPathList.size() > 0) {
						cameraBadge.setText(String.valueOf(cameraPathList
								.size()));
						cameraBadge.show();
					} else {
						cameraBadge.hide();
					}

					// The placeholder is added only after the badge counts are computed, so those
					// counts include real images only.
					if (tDataList.size() < MAX_IMG_SIZE) {
						tDataList.add(DEFAULT_ADD);
					}

					picPathList.clear();
					picPathList.addAll(tDataList);
					chatImageAdapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void resultPhotoPath(ImageView view, String photoPath) {
		List<String> temp = getIntentArrayList(picPathList);
		temp.add(photoPath);

		if (temp.size() < MAX_IMG_SIZE) {
			temp.add(DEFAULT_ADD);
		}

		picPathList.clear();
		picPathList.addAll(temp);
		chatImageAdapter.notifyDataSetChanged();

		cameraPathList.add(photoPath);
		cameraBadge.setText(String.valueOf(cameraPathList.size()));
		cameraBadge.show();
	}

	/**
	 * Returns a new list and leaves the argument unchanged. An empty input gives an empty result.
	 */
	private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
		ArrayList<String> tDataList = new ArrayList<String>();
		for (String s : dataList) {
			if (!s.contains(DEFAULT_ADD)) {
				tDataList.add(s);
			}
		}

		return tDataList;
	}

	@Override
	public void onClick(View v) {
		// Every click hides the image grid first; only the camera and album cases show it again.
		person_send_imgs_gridview.setVisibility(View.GONE);

		switch (v.getId()) {
		case R.id.person_add_text:
			chat_type_layout.setVisibility(View.GONE);
			person_add_browpager.setVisibility(View.GONE);
			// The keyboard, the smiley panel and the voice panel take turns: choosing one hides
			// the others.
			SystemUtils.showSoftInput(person_add_text, context);
			break;
		case R.id.person_add_smile:
			chat_type_layout.setVisibility(View.GONE);
			// Toggles between the smiley panel and the keyboard.
			if (person_add_browpager.getVisibility() == View.GONE) {
				person_add_browpager.setVisibility(View.VISIBLE);
				SystemUtils.hideSoftInput(this);
			} else {
				SystemUtils.showSoftInput(person_add_text, context);
				person_add_browpager.setVisibility(View.GONE);
			}
			break;
		case R.id.person_add_camera:
			chat_type_layout.setVisibility(View.GONE);
			person_add_browpager.setVisibility(View.GONE);
			person_send_imgs_gridview.setVisibility(View.VISIBLE);
			// Counts real images only. At 9 it shows a toast instead of opening the camera.
			if (getIntentArrayList(picPathList).size() < MAX_IMG_SIZE) {
				startCamera(null);
			} else {
				ToastUtil.Show(context, "最多只能上传" + MAX_IMG_SIZE + "张");
			}
			break;
		case R.id.person_add_album:
			chat_type_layout.setVisibility(View.GONE);
			person_send_imgs_gridview.setVisibility(View.VISIBLE);
			person_add_browpager.setVisibility(View.GONE);
			// This button opens the album picker only when there are no images yet. Otherwise it
			// just reveals the grid, whose add tile leads to the album.
			if (getIntentArrayList(picPathList).size() == 0) {
				person_send_imgs_gridview.setVisibility(View.VISIBLE);
				Intent intent = new Intent(FindSendActivity.this,
						AlbumActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("dataList",
						getIntentArrayList(picPathList));
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUESTCODE);
			}
			SystemUtils.hideSoftInput(this);
			break;

		case R.id.person_add_voice:
			SystemUtils.hideSoftInput(this);
			person_add_browpager.setVisibility(View.GONE);
			chat_type_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.chat_expand_delete:
			chat_expand_tape.setImageDrawable(getResources().getDrawable(
					R.drawable.issue_microbtn_btn));
			chat_expand_delete.setVisibility(View.GONE);
			chat_voice_time.setVisibility(View.GONE);
			// Resets the recorder, badge and voicePath, so a later submission sends no voice.
			chat_expand_recorder.deteteRecord();
			voiceBadge.hide();
			voicePath = null;
			break;

		case R.id.window_head_left_image:
			finish();
			break;
		case R.id.window_head_right_image_two:
			// The text is read as HTML so that smiley content inserted by onBrowClick passes
			// through SmileUtil.HtmlToString before it is sent.
			final String text = SmileUtil.HtmlToString(Html.toHtml(person_add_text
					.getText()));
			final List<String> pics = getIntentArrayList(picPathList);
			// Any one of text, images or voice is enough to submit; the post is refused only when
			// all three are empty.
			if (pics.size() == 0 && voicePath == null
					&& text.equals("")) {
				ToastUtil.Show(context, R.string.please_write_circle_content);
				return;
			}
			// The dialog is dismissed in OnFail or in the HTTP handler's onFinish. Success closes
			// the screen with RESULT_OK so the caller can refresh.
			showProgressDialog(R.string.please_wait);
			LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {

				@Override
				public void OnSuccess(double lng, double lat, String address) {
					AppAction.getInstance().addFind(context, lng, lat,
							text, pics, voicePath,
							new HttpResponseHandler() {
								@Override
								public void onResponeseSucess(int code,
										BaseJsonEntity baseJson) {
									ToastUtil.Show(context,
											R.string.add_circle_success);
									Intent intent = new Intent();
									setResult(RESULT_OK, intent);
									finish();
								}

								@Override
								public void onResponeseFail(Throwable reason,
										String e) {
									super.onResponeseFail(reason, e);
									ToastUtil.Show(context, e);
								}

								@Override
								public void onFinish() {
									super.onFinish();
									dismissProgressDialog();
								}
							});
				}

				@Override
				public void OnFail() {
					dismissProgressDialog();
					ToastUtil.Show(context, "定位失败，请稍后再试");
				}

			}, false);

			break;
		default:
			break;
		}
	}

	// 表情点击事件
	@Override
	public void onBrowClick(String key, int value) {
		// Inserts the smiley at the cursor, or at the start of the selection if text is selected.
		int index = person_add_text.getSelectionStart();
		Editable editable = person_add_text.getText();
		editable.insert(index, SmileUtil.intToHtml(value, context));
	}

	// 表情按钮删除
	@Override
	public void onDeleteClick() {
		int index = person_add_text.getSelectionStart();
		// Removes the single character before the cursor; nothing happens at position 0.
		if (index != 0) {
			Editable editable = person_add_text.getText();
			editable.delete(index - 1, index);
		}
	}

	@Override
	public void onVoiceBeginRecord(MediaPlayer mediaPlayer) {
		// Kept only so that onDestroy can release it.
		mp = mediaPlayer;
		person_send_ping_layout.setVisibility(View.VISIBLE);

	}

	@Override
	public void onVoiceRecordSuccess(String filePath) {
		person_send_ping_layout.setVisibility(View.GONE);
		chat_voice_time.setVisibility(View.VISIBLE);
		chat_expand_tape.setImageDrawable(getResources().getDrawable(
				R.drawable.issue_play_btn));
		chat_expand_delete.setVisibility(View.VISIBLE);
		// The duration is shown with a trailing "'".
		chat_voice_time.setText(AmrSoundMeter.getMp3Duration(filePath) + "'");
		this.voicePath = filePath;
		voiceBadge.setText("1");
		voiceBadge.show();
	}

	@Override
	public void onVoicePlay() {
		chat_expand_tape.setImageDrawable(getResources().getDrawable(
				R.drawable.issue_suspend_btn));
	}

	@Override
	public void onVoivePlayFinish() {
		chat_expand_tape.setImageDrawable(getResources().getDrawable(
				R.drawable.issue_play_btn));
	}

	@Override
	public void onVoiceContinue() {
	}

	@Override
	public void onVoicePause() {
		chat_expand_tape.setImageDrawable(getResources().getDrawable(
				R.drawable.issue_play_btn));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mp != null) {
			mp.release();
		}
	}

	@Override
	public void onVoiceShort() {
		person_send_ping_layout.setVisibility(View.GONE);
	}

	/**
	 * Enforces the 200-character limit and keeps the counter label up to date.
	 */
	private class InputLis implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			/** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
			editStart = person_add_text.getSelectionStart();
			editEnd = person_add_text.getSelectionEnd();
			// When over the limit it deletes from one character before the selection start to the
			// selection end. Example: typing the 201st character at the end deletes the range
			// [200, 201).
			if (temp.length() > 200) {
				ToastUtil.Show(context, "你输入的字数已经超过了限制！");
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				person_add_text.setText(s);
				person_add_text.setSelection(tempSelection);
			}
			// Shows the current length after any trimming, e.g. "57/200".
			count_size_textview.setText(person_add_text.getText().toString()
					.length()
					+ "/200");
		}
	}

}
