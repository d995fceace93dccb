/*
 * Shows a list of message entries that is fetched once in onCreate, filtered by a read status
 * taken from the launching intent, which defaults to unread. Fetched items are appended to
 * listMsg, the same list the adapter displays, so every change to it is followed by an adapter
 * notification. Tapping an entry opens FindDetailActivity with that entry's com_id. The header's
 * right text calls clearMessage and, on success, empties the local list. Each creation also sends
 * a "NEW_BACK" broadcast.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.NewMsgAdapter;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.NewMsgEntity;

import java.util.ArrayList;
import java.util.List;

public class NewMsgActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Intent extra key; when present, its value replaces readStatic before the list is requested.
	 */
	public static final String MSG_STATIC = "MSG_STATIC";
	// 0未读
	public static final String NO_READ = "0";
	// 1已读
	public static final String IS_READ = "1";

	private ProgressBar msg_list_progress;
	private ListView listview;
	private TextView msg_list_no_Textview;

	/**
	 * Read status sent to getMsgList; stays NO_READ unless the intent carries MSG_STATIC.
	 */
	private String readStatic = NO_READ;

	private List<NewMsgEntity> listMsg;
	private NewMsgAdapter adapter;
	private Context context = this;
	/**
	 * Created in a field initializer, but its callbacks use listMsg, adapter and views that
	 * initView assigns, so responses must not arrive before onCreate has run initView.
	 */
	private NetworkHandler hand = new NetworkHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_list);

		initView();// 初始化控件
		initInfo(); // 初始化数据
		InitLis(); // 初始化事件监听
		// Must run after initView, because the handler writes into listMsg and the adapter that
		// initView creates.
		getData(); // 获取数据
		Intent mIntent = new Intent("NEW_BACK");
		context.sendBroadcast(mIntent);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		msg_list_no_Textview = (TextView) findViewById(R.id.msg_list_no_Textview);
		msg_list_progress = (ProgressBar) findViewById(R.id.msg_list_progress);
		listview = (ListView) findViewById(R.id.msg_listview);
		listMsg = new ArrayList<NewMsgEntity>();
		// The adapter is given this same list object, so mutating listMsg and notifying refreshes
		// the screen; assigning a new list to listMsg would leave the adapter showing the old one.
		adapter = new NewMsgAdapter(context, 0, listMsg);
		listview.setAdapter(adapter);
	}

	/**
	 * 初始化控信息
	 */
	private void initInfo() {
		setHeadName(R.string.message_list);
		setHeadTextClick(R.string.clear_string, this);
		bindExit();
		String extraStatic = this.getIntent().getStringExtra(MSG_STATIC);
		if (extraStatic != null) {
			readStatic = extraStatic;
		}
	}

	/**
	 * 初始化事件监听
	 */
	private void InitLis() {
		listview.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, FindDetailActivity.class);
		// position indexes listMsg directly, which works because the adapter renders that very
		// list.
		intent.putExtra("id", listMsg.get(position).getCom_id());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_right_textview:
			showProgressDialog(R.string.please_wait);
			AppAction.getInstance().clearMessage(context, new HttpResponseHandler() {

				@Override
				public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
					ToastUtil.Show(context, baseJson.getMessage());
					// Empties the shared list in place so the adapter sees the change without
					// being rebuilt.
					listMsg.clear();
					adapter.notifyDataSetInvalidated();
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
			break;
		default:
			break;
		}

	}

	/**
	 * 获取数据
	 */
	private void getData() {
		AppAction.getInstance().getMsgList(context, readStatic, hand);
	}

	private class NetworkHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<NewMsgEntity> lis = FastJsonUtils.getObjectsList(baseJson.getObj(), NewMsgEntity.class);
			// A null or empty result shows the no-data text; nothing in this class hides it again.
			if (lis == null || lis.size() == 0) {
				msg_list_no_Textview.setVisibility(View.VISIBLE);
			} else {
				// Appends rather than replaces; getData is only called from onCreate here, so the
				// list starts empty.
				listMsg.addAll(lis);
			}
			adapter.notifyDataSetChanged();

		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			ToastUtil.Show(context, e);
			super.onResponeseFail(reason, e);
		}

		@Override
		public void onResponesefinish() {
			super.onResponesefinish();
			// The progress bar is hidden in the finish callback instead of in the success or
			// failure branches.
			msg_list_progress.setVisibility(View.GONE);
		}
	}
}
