/*
 * Shows one post (author, text, pictures and an optional voice clip) as the header of a
 * pull-to-refresh list whose rows are its replies, and lets the user reply, insert emoticons, play
 * the clip and share the post. The post arrives either as a serialized DetailEntity extra, which
 * setData shows at once, or as an id only, which starts a refresh. Refreshes go through getDate to
 * the server and come back to DetailResponseHandler, which rebuilds the header on page one and
 * appends replies to the shared msgs list behind the adapter. Tapping the header or a reply row
 * sets returnUserId, returnUserName and com_user_id, which the send button then reads. On leaving,
 * back hands the entity to the caller with at most five replies, and with RESULT_OK if a reply was
 * posted.
 */
package com.obveria.oto.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android.widget.layout.FlowLayout;
import cn.trinea.android.common.util.FileUtils;
import cn.trinea.android.common.util.ParseUtils;
import cn.trinea.android.common.util.ScreenUtils;
import cn.trinea.android.common.util.SystemUtils;
import cn.zcx.android.widget.chat.BrowViewPager;
import cn.zcx.android.widget.recorder.AmrSoundMeter;
import cn.zcx.android.widget.util.MatcherUtils;
import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.android.album.ImagePagerActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.ReviewAdapter;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseShareActivity;
import com.obveria.oto.entity.DetailEntity;
import com.obveria.oto.entity.ReturnMsgEntity;
import com.obveria.oto.utils.SmileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click, emoticon-panel and refresh listener, so onClick dispatches on view id and
 * the panel's delete and emoticon callbacks edit the reply box directly.
 */
public class FindDetailActivity extends BaseShareActivity implements
		View.OnClickListener, BrowViewPager.OnBrowClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Intent extra key; when the extra is false the back layout is hidden, and when it is absent
	 * the layout is shown.
	 */
	public static String IS_SHOW_BACK = "IS_SHOW_BACK";
	private BrowViewPager detail_add_browpager;

	// 标题栏
	private ImageView window_head_left_image, window_head_right_one,
			detail_voice_animation;
	private RelativeLayout detail_back_layout, detail_voice_qipao;
	private TextView window_head_name,detail_time;
	private PullToRefreshListView detail_refresh_listview;
	private ListView listview;
	// 标题栏结束
	private LinearLayout center;
	/**
	 * Post being shown; taken from the launch intent or replaced by each successful response, and
	 * returned to the caller by back().
	 */
	private DetailEntity detailInfo;
	// 主界面上的view
	private TextView detail_content,userNameText,detail_voice_time;
	private ImageView detail_userpic;
	private ProgressBar detail_progress,detail_voice_progress;
	private FlowLayout detail_imgs_fixlayout;
	private LinearLayout detail_voice_layout;
	// 底部控件
	private EditText detail_return_edittext;
	private ImageView detail_smile_img, detail_send_img;

	private AnimationDrawable animationDrawable;

	// 评论列表
	private ReviewAdapter msgAdapter;
	/**
	 * Rows behind msgAdapter; list position p maps to msgs.get(p - 1) because the post header
	 * occupies row 0.
	 */
	private List<ReturnMsgEntity> msgs;
	/**
	 * Becomes RESULT_OK once a reply is posted; used as the result code in back() and also sent
	 * with every detail request.
	 */
	private int result = 0;
	private String detailId;
	/**
	 * "0" means the reply targets the post itself rather than another reply.
	 */
	private String returnUserId = "0";
	private String returnUserName = "";
	/**
	 * Post author's id when replying to the post, empty when replying to a reply row.
	 */
	private String com_user_id = "";
	private DetailResponseHandler responHandler = new DetailResponseHandler();
	/**
	 * Page counter: pull-down asks for the first page, pull-up for the next, and skipSuccess
	 * advances it only after a non-empty page.
	 */
	private UtilPage pageUtil = new UtilPage();
	/**
	 * Local file of the voice clip, set by downVoice and played from the bubble.
	 */
	private String voicePath;
	private boolean showReturn = true;
	/**
	 * One player is reused for every playback and released in onDestroy.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();
	private Context context=this;

	/**
	 * Views must exist before initInfo, which may call setData straight away; listeners are
	 * attached last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		initView();
		initInfo();
		initLis();
		setLastUpdateTime();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		window_head_right_one = (ImageView) findViewById(R.id.window_head_right_image_one);
		detail_back_layout = (RelativeLayout) findViewById(R.id.detail_back_layout);
		window_head_left_image = (ImageView) findViewById(R.id.window_head_left_image);
		window_head_name = (TextView) findViewById(R.id.window_head_name);

		detail_return_edittext = (EditText) findViewById(R.id.detail_return_edittext);
		detail_smile_img = (ImageView) findViewById(R.id.detail_smile_img);
		detail_send_img = (ImageView) findViewById(R.id.detail_send_img);
		detail_add_browpager = (BrowViewPager) findViewById(R.id.detail_add_browpager);

		detail_refresh_listview = (PullToRefreshListView) findViewById(R.id.detail_refresh_listview);
		listview = detail_refresh_listview.getRefreshableView();
		listview.setSelector(R.drawable.timer_list_selector);

		// The post is a list header so it scrolls with the replies; it is added here, before
		// setData sets any adapter, which older Android versions require.
		center = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.detail_header, null);

		detail_voice_progress = (ProgressBar)center.findViewById(R.id.detail_voice_progress);
		detail_userpic = (ImageView) center.findViewById(R.id.detail_userpic);
		userNameText = (TextView) center.findViewById(R.id.detail_user_name);
		detail_time = (TextView) center.findViewById(R.id.detail_time);
		detail_content = (TextView) center.findViewById(R.id.detail_content);
		detail_imgs_fixlayout = (FlowLayout) center
				.findViewById(R.id.detail_imgs_fixlayout);
		detail_progress = (ProgressBar) center
				.findViewById(R.id.detail_progress);
		detail_voice_layout = (LinearLayout) center.findViewById(R.id.detail_voice_layout);
		detail_voice_qipao=(RelativeLayout) center.findViewById(R.id.detail_voice_qipao);
		detail_voice_time=(TextView) center.findViewById(R.id.detail_voice_time);
		detail_voice_animation=(ImageView) center.findViewById(R.id.detail_voice_animation);

		listview.addHeaderView(center);
	}

	/**
	 * 初始化数据
	 */
	private void initInfo() {
		msgs = new ArrayList<ReturnMsgEntity>();
		listview.setDividerHeight(0);
		showReturn = getIntent().getBooleanExtra(IS_SHOW_BACK, true);
		if (!showReturn)
			detail_back_layout.setVisibility(View.GONE);
		window_head_right_one.setImageResource(R.drawable.head_share_btn);
		window_head_left_image.setImageDrawable(getResources().getDrawable(
				R.drawable.head_return_btn));
		window_head_name.setText(getString(R.string.head_detail_title));

		detail_refresh_listview.setPullRefreshEnabled(true);
		detail_refresh_listview.setScrollLoadEnabled(true);

		detailInfo = (DetailEntity) getIntent().getSerializableExtra("info");
		// With no serialized entity only the id is known, so an immediate pull refresh loads page
		// one and DetailResponseHandler then calls setData.
		if (detailInfo == null) {
			detailId = getIntent().getStringExtra("id");
			detail_refresh_listview.doPullRefreshing(true, 100);
		} else
			setData();
	}

	/**
	 * 给界面控件初始化数据
	 */
	private void setData() {
		// Runs again on every page-one response, so each view it fills must be reset rather than
		// appended to.
		detailId = detailInfo.getCom_id();
		com_user_id = detailInfo.getU_id();
		List<ReturnMsgEntity> msgInfo = detailInfo.getCom_list();
		ImageLoader.getInstance().displayImage(detailInfo.getUser_pic(),
				detail_userpic, ImageLoaderUtil.getRoundPoints());
		userNameText.setText(detailInfo.getUser_nickname());
		detail_time.setText(detailInfo.getAdd_time());
		String content=detailInfo.getCom_text().trim();
		if(content!=null&&!content.equals("")){
			detail_content.setVisibility(View.VISIBLE);
			detail_content.setText(SmileUtil.StringToSmile(
					content, context));
		}
		// Long press asks for confirmation, then copies the post text to the clipboard.
		detail_content.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("提示").setMessage("复制帖子内容？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						copy(content);
						ToastUtil.Show(context, "复制成功");
					}
				}).setNegativeButton("取消", null);
				alert.create().show();
				return true;
			}
		});
		String[] pics=detailInfo.getCom_pic();
		final ArrayList<String> urls = detailInfo.getCom_pic_big();
		// Cleared first because setData reruns on refresh and would otherwise add the pictures
		// twice.
		detail_imgs_fixlayout.removeAllViews();
		// No picture or a blank first entry hides the area; one picture is a 200dp square; more
		// are squares sized from the screen width minus 120dp, two per row for up to four pictures
		// and three per row beyond. At 1080px and density 3, 120dp is 360px, giving 360px squares
		// for four pictures and 240px for five.
		if (pics == null
				|| pics.length == 0|| pics[0].trim().equals("")) {
			detail_imgs_fixlayout.setVisibility(View.GONE);
		} else if (pics.length == 1) {
			detail_imgs_fixlayout.setVisibility(View.VISIBLE);
			
			ImageView view = createImage(
					(int) ScreenUtils.dpToPx(context, 200),
					(int) ScreenUtils.dpToPx(context, 200), urls, 0);
			detail_imgs_fixlayout.addView(view);
			ImageLoader.getInstance().displayImage(
					pics[0], view,
					ImageLoaderUtil.getPoints());
		} else {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int screenWith = wm.getDefaultDisplay().getWidth();
			int width;
			if (pics.length <= 4)
				width = (int) (screenWith - ScreenUtils.dpToPx(this, 120)) / 2;
			else
				width = (int) (screenWith - ScreenUtils.dpToPx(this, 120)) / 3;

			for (int i = 0; i < pics.length; i++) {
				ImageView view = createImage(width, width, urls, i);
				ImageLoader.getInstance().displayImage(
						pics[i], view,
						ImageLoaderUtil.getPoints());
				detail_imgs_fixlayout.addView(view);
			}
		}
		// Shows the voice bubble only for an http address; see downVoice.
		downVoice(detailInfo.getCom_voice());

		detail_add_browpager.loadBrows(SmileUtil.configureBrows(), this);
		// Adds this entity's replies and builds a fresh adapter on every call.
		msgs.addAll(msgInfo);
		msgAdapter = new ReviewAdapter(context, 0, msgs);
		listview.setAdapter(msgAdapter);
	}

	/**
	 * 给控件添加监听器
	 */
	private void initLis() {
		window_head_right_one.setOnClickListener(this);
		detail_refresh_listview.setOnRefreshListener(this);
		detail_smile_img.setOnClickListener(this);
		window_head_left_image.setOnClickListener(this);
		detail_send_img.setOnClickListener(this);
		// Touching the input hides the emoticon panel and shows the keyboard; returning false lets
		// the EditText still handle the touch, e.g. to place the cursor.
		detail_return_edittext.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detail_add_browpager.setVisibility(View.GONE);
				detail_smile_img
						.setBackgroundResource(R.drawable.issue_expression_no);
				SystemUtils.showSoftInput(detail_return_edittext, context);
				return false;
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 is the header: reply to the post and its author. Any other row targets
				// that reply's user and clears com_user_id.
				if (position == 0) {
					returnUserId = "0";
					com_user_id = detailInfo.getU_id();
					detail_return_edittext.setHint(
							getString(R.string.please_write_your_text));
				} else {
					ReturnMsgEntity msg = msgs.get(position-1);
					returnUserId = msg.getU_id();
					returnUserName = msg.getUser_name();
					com_user_id = "";
					detail_return_edittext.setHint("回复"+returnUserName);
				}

			}
		});
	}

	/**
	 * 网络请求获取数据
	 */
	private void getDate(int page) {
		// Every page request goes through the single shared handler.
		AppAction.getInstance().getFindDetail(context, detailId, page, result,
				responHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 切换表情键盘，文字键盘
		case R.id.detail_smile_img:
			// Toggles between the emoticon panel and the soft keyboard, switching the button icon
			// to match.
			if (detail_add_browpager.getVisibility() == View.GONE) {
				detail_add_browpager.setVisibility(View.VISIBLE);
				detail_smile_img.setBackgroundResource(R.drawable.issue_text_no);
				SystemUtils.hideSoftInput(this);
			} else {
				SystemUtils.showSoftInput(detail_return_edittext, context);
				detail_add_browpager.setVisibility(View.GONE);
				detail_smile_img
						.setBackgroundResource(R.drawable.issue_expression_no);
			}
			break;
		/*
		 * 添加评论
		 */
		case R.id.detail_send_img:
			if (O2OApplication.UserPF.readIsLogin()) {
				// The box holds emoticon spans, so its text is turned into HTML and passed through
				// SmileUtil.HtmlToString to get the string that is sent.
				String msg = SmileUtil.HtmlToString(Html.toHtml(detail_return_edittext
						.getText()));
				// Nothing is sent for empty input; break leaves the switch before the progress
				// dialog appears.
				if (!MatcherUtils.isNotNull(msg)) {
					ToastUtil.Show(context, R.string.please_write_msg);
					break;
				}
				showProgressDialog(R.string.please_wait);
				AppAction.getInstance().addMsg(context, detailId, returnUserId,
						msg, com_user_id, new HttpResponseHandler() {

							@Override
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								ToastUtil.Show(context, R.string.add_msg_success);
								// Marks the post as changed for the caller and reloads the first
								// page so the new reply appears.
								result = RESULT_OK;
								onPullDownToRefresh(detail_refresh_listview);
								detail_progress.setVisibility(View.VISIBLE);
								// Keeps the reply count in step with the post, e.g. "3" becomes
								// "4".
								int returnSize = ParseUtils.ParseToInt(
										detailInfo.getReview_num(), 0);
								detailInfo.setReview_num(String
										.valueOf(returnSize + 1));
								detail_return_edittext.setText("");
								detail_add_browpager.setVisibility(View.GONE);
								SystemUtils.hideSoftInput(FindDetailActivity.this);
							}

							@Override
							public void onResponeseFail(Throwable reason,
									String e) {
								super.onResponeseFail(reason, e);
								ToastUtil.Show(context, e);
								Log.e("slg", e);
							}

							@Override
							public void onResponesefinish() {
								super.onResponesefinish();
								dismissProgressDialog();
							}

						});
			} else {
				Intent intent = new Intent(context,
						LoginActivity.class);
				startActivity(intent);

			}
			break;
		// 返回
		case R.id.window_head_left_image:
			back();
			break;
		// The bubble only gets this listener in onGetVoice, so it responds once the clip is on
		// disk. The animation drawable is set first so that getDrawable below returns an
		// AnimationDrawable.
		case R.id.detail_voice_qipao:
			detail_voice_animation.setImageResource(R.drawable.animation_voice);
			// A tap while playing stops both sound and animation; otherwise playback starts, and
			// the completion listener stops the animation when the clip ends.
			if(mMediaPlayer.isPlaying()){
				detail_voice_animation.setImageResource(R.drawable.issue_play_03);
				animationDrawable.stop();
				mMediaPlayer.stop();
			}else{
				AmrSoundMeter.playMusic(mMediaPlayer, voicePath, new MediaPlayer.OnCompletionListener() {
					
					@Override
							public void onCompletion(MediaPlayer mp) {
								animationDrawable.stop();
								detail_voice_animation.setImageResource(R.drawable.issue_play_03);
							}
				});
				animationDrawable = (AnimationDrawable) detail_voice_animation.getDrawable();
				animationDrawable.start();
			}
			break;
		// Fetches the share address, then appends the current user id as index and the post id as
		// com_id before sharing.
		case R.id.window_head_right_image_one:
			showProgressDialog(R.string.please_wait);
			AppAction.getInstance().postShareUrl(context, new OnGetRequestUrl() {
				@Override
				public void onSuccess(String urlString) {
					// e.g. a returned address u, user 7 and post 42 give u?index=7&com_id=42.
					beginShare(urlString + "?index="
							+ O2OApplication.UserPF.readUserId()
							+ "&com_id=" + detailId);
				}

				@Override
				public void onFail(Throwable reason, String e) {
					ToastUtil.Show(context, e);
					super.onFail(reason, e);
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					dismissProgressDialog();
				}

			});
			break;
		default:
			break;
		}

	}

	@Override
	public void onDeleteClick() {
		// Removes the single character before the cursor; does nothing when the cursor is at the
		// start.
		int index = detail_return_edittext.getSelectionStart();
		if (index != 0) {
			Editable editable = detail_return_edittext.getText();
			editable.delete(index - 1, index);
		}
	}

	@Override
	public void onBrowClick(String key, int value) {
		// Inserts the chosen emoticon, as converted by SmileUtil.intToHtml, at the cursor.
		int index = detail_return_edittext.getSelectionStart();
		Editable editable = detail_return_edittext.getText();
		editable.insert(index, SmileUtil.intToHtml(value, context));

	}

	/**
	 * Builds one picture view of the given size; tapping it opens the full-size pager at that
	 * position over the whole list, with deleting disabled.
	 */
	private ImageView createImage(int width, int height,
			final ArrayList<String> urls, final int position) {
		ImageView view = (ImageView) LayoutInflater.from(
				FindDetailActivity.this).inflate(R.layout.item_imageview,
				null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		view.setLayoutParams(params);
		if (urls != null)
			if (urls.size() >= position) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FindDetailActivity.this,
								ImagePagerActivity.class);
						Bundle bundle = new Bundle();
						bundle.putBoolean("canDelete", false);
						bundle.putStringArrayList("dataList", urls);
						bundle.putInt("position", position);
						intent.putExtras(bundle);
						startActivityForResult(intent, 0);
					}
				});
			}
		return view;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open emoticon panel and consumes the key; otherwise back()
			// finishes the screen.
			if (detail_add_browpager.getVisibility() == View.VISIBLE) {
				detail_add_browpager.setVisibility(View.GONE);
				detail_smile_img
						.setBackgroundResource(R.drawable.issue_expression_no);
				return true;
			} else {
				back();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		// 有新评论时，只把前5条评论带回上一个界面
		if (result == RESULT_OK) {
			List<ReturnMsgEntity> ms = detailInfo
					.getCom_list();
			ms.clear();
			ms.addAll(msgs.subList(0, msgs.size()<=5?msgs.size():5));

		}
		// Returns the entity under "info", the same key initInfo reads.
		Intent intent = new Intent(this, FindDetailActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("info", detailInfo);
		intent.putExtras(mBundle);

		setResult(result, intent);
		finish();
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always reloads page one, which the handler treats as a full reset.
		getDate(pageUtil.getFirstPage());
		setLastUpdateTime();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up asks for the page after the last one that returned rows.
		getDate(pageUtil.getNextPage());
	}

	private void setLastUpdateTime() {
		// Shows the current time as hours, minutes and seconds as the list's last-update label.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		detail_refresh_listview.setLastUpdatedLabel(dateFormat
				.format(new Date()));
	}

	/**
	 * The clip is cached under DEFAULT_VOICE_FOLDER by file name: an existing file is used at
	 * once, otherwise it is downloaded first. If the download fails the progress bar stays and the
	 * bubble stays inactive.
	 */
	private void downVoice(String url) {
		if (url.startsWith("http://")) {
			detail_voice_layout.setVisibility(View.VISIBLE);
			voicePath = O2OApplication.DEFAULT_VOICE_FOLDER + FileUtils.getFileName(url);
			if (!FileUtils.isFileExist(voicePath)) {
				AppAction.getInstance().downVoice(url, voicePath, new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						onGetVoice();
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						Log.d("slg", "语音下载失败原因"+message);
					}
				});
			} else {
				onGetVoice();
			}

		}
	}
	
	/**
	 * Enables the bubble once the file exists and sizes it by clip length: 60dp plus 2dp per unit
	 * of len, e.g. len 10 gives 80dp.
	 */
	private void onGetVoice(){
		detail_voice_progress.setVisibility(View.GONE);
		detail_voice_qipao.setOnClickListener(this);
		int len = AmrSoundMeter.getMp3Duration(voicePath);
		detail_voice_time.setText(len+"''");
		LinearLayout.LayoutParams relativeParams = (LinearLayout.LayoutParams)detail_voice_qipao.getLayoutParams();
		relativeParams.width = ScreenUtils.dpToPxInt(context, 60+len * 2);
		detail_voice_qipao.setLayoutParams(relativeParams);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mMediaPlayer!=null)
		mMediaPlayer.release();
	}
	
	/**
	 * Copies the trimmed text to the clipboard.
	 */
	public void copy(String content)
    {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
        cmb.setText(content.trim());
    }

	/**
	 * Handles every page response; page one rebuilds the header and the list, later pages only
	 * append.
	 */
	private class DetailResponseHandler extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			detail_progress.setVisibility(View.GONE);
			detailInfo = FastJsonUtils
					.parseObject(baseJson.getObj(), DetailEntity.class);
			List<ReturnMsgEntity> list = detailInfo
					.getCom_list();
			// Both indicators are stopped because the response may answer either a pull-down or a
			// pull-up.
			detail_refresh_listview.onPullDownRefreshComplete();
			detail_refresh_listview.onPullUpRefreshComplete();
			// On page one setData refreshes the header and rebuilds the adapter, then the list is
			// cleared so the page's replies are not shown twice.
			if (pageUtil.getCurrentPage() == 1) {
				setData();
				msgs.clear();
				msgAdapter.notifyDataSetInvalidated();
			}
			// An empty page ends paging and leaves the page counter unchanged; a non-empty page is
			// appended and advances it.
			if (list == null || list.size() == 0)
				detail_refresh_listview.setHasMoreData(false);
			else {
				msgs.addAll(list);
				msgAdapter.notifyDataSetChanged();
				pageUtil.skipSuccess();
			}
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			detail_refresh_listview.onPullDownRefreshComplete();
			detail_refresh_listview.onPullUpRefreshComplete();
			ToastUtil.Show(context, e);
		}
	}
}
