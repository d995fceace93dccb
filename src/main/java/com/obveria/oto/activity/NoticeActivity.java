/*
 * Shows a pull-to-refresh list of notices under two tabs, and keyType selects which request key
 * from requestKeys is sent. Pulling down loads the first page from pageUtil and pulling up loads
 * the next page. A non-empty response replaces the list when pageUtil's current page is 1 and
 * appends otherwise, then calls skipSuccess. Switching tabs clears the list and starts a refresh.
 * The second tab requires login and broadcasts "NEW_MESSAGE" with have=false. Tapping a notice
 * opens its URL in WebViewActivity and marks it read locally.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.NoticeListAdapter;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.NoticeEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoticeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private Button notice_type_notice_btn, notice_type_my_btn;
	private PullToRefreshListView notice_list_reftesh_listview;
	private ListView listView;
	private List<NoticeEntity> list;
	private NoticeListAdapter noticeListAdapter;
	private Context context = this;

	/**
	 * Paging state shared by the pull callbacks and the response handler, which chooses replace or
	 * append from getCurrentPage() at response time, not from the page argument.
	 */
	private UtilPage pageUtil = new UtilPage();

	private TextView item_notice_title, item_notice_daytime;

	private ImageView item_notice_image;

	/**
	 * Index into requestKeys: 0 sends "message_list", 1 sends "my_message_list"; only onClick
	 * changes it.
	 */
	private int keyType = 0;
	private String[] requestKeys = { "message_list", "my_message_list" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_list);

		initView();// 初始化
		initInfo();
		initLis();

		// Starts the first load through the pull-down path, so onPullDownToRefresh requests the
		// first page.
		notice_list_reftesh_listview.doPullRefreshing(true, 300);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		list = new ArrayList<NoticeEntity>();
		item_notice_title = (TextView) findViewById(R.id.item_notice_title);
		item_notice_daytime = (TextView) findViewById(R.id.item_notice_daytime);

		item_notice_image = (ImageView) findViewById(R.id.item_notice_image);

		notice_type_notice_btn = (Button) findViewById(R.id.notice_type_notice_btn);
		notice_type_my_btn = (Button) findViewById(R.id.notice_type_my_btn);
		notice_list_reftesh_listview = (PullToRefreshListView) findViewById(R.id.notice_list_reftesh_listview);
		// Enables pull-up loading, which is what drives onPullUpToRefresh and the next-page
		// requests.
		notice_list_reftesh_listview.setScrollLoadEnabled(true);// 设置底部可上拉
		listView = notice_list_reftesh_listview.getRefreshableView();
		listView.setDividerHeight(0);
	}

	/**
	 * 初始化数据
	 */
	private void initInfo() {
		notice_type_notice_btn.setSelected(true);
		bindExit();
		noticeListAdapter = new NoticeListAdapter(context, list);
		listView.setAdapter(noticeListAdapter);
	}

	/**
	 * 初始化事件监听
	 */
	private void initLis() {
		notice_list_reftesh_listview.setOnRefreshListener(this);
		notice_type_notice_btn.setOnClickListener(this);
		notice_type_my_btn.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	private void getData(int page) {
		AppAction.getInstance().getNoticeList(context, requestKeys[keyType], page, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				setLastUpdateTime(new Date());
				List<NoticeEntity> l = FastJsonUtils.getObjectsList(baseJson.getObj(), NoticeEntity.class);
				// Both indicators are completed whichever direction started the request.
				notice_list_reftesh_listview.onPullDownRefreshComplete();
				notice_list_reftesh_listview.onPullUpRefreshComplete();
				if (l == null || l.size() == 0) {
					// An empty page stops further pull-up loading and leaves the current items in
					// place.
					notice_list_reftesh_listview.setHasMoreData(false);
				} else {
					// Example: a pull-down for the first page clears the old items and then adds
					// the new ones, while a pull-up for page 2 only appends.
					if (pageUtil.getCurrentPage() == 1) {
						list.clear();
						noticeListAdapter.notifyDataSetInvalidated();
					}
					list.addAll(l);
					noticeListAdapter.notifyDataSetChanged();
					// Called only after a non-empty page, so empty or failed responses do not
					// advance the paging state.
					pageUtil.skipSuccess();
				}
			}

			@Override
			public void onResponeseFail(Throwable reason, String e) {
				ToastUtil.Show(context, e);
				super.onResponeseFail(reason, e);
				// Failure only stops the indicators; hasMoreData and the list are left unchanged.
				notice_list_reftesh_listview.onPullDownRefreshComplete();
				notice_list_reftesh_listview.onPullUpRefreshComplete();
			}

			@Override
			public void onResponesefinish() {
				super.onResponesefinish();
			}

		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(pageUtil.getFirstPage());

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(pageUtil.getNextPage());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("URL", list.get(position).getMessage_url());
		intent.putExtra("WEB_TITLE", "详情");
		startActivity(intent);
		// Marks the item read only in memory and redraws it; no request is sent here.
		list.get(position).setIs_read("1");
		noticeListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_type_notice_btn:
			keyType = 0;
			notice_type_notice_btn.setSelected(true);
			notice_type_my_btn.setSelected(false);
			list.clear();
			noticeListAdapter.notifyDataSetInvalidated();
			break;
		case R.id.notice_type_my_btn:
			boolean isLogin = O2OApplication.UserPF.readIsLogin();
			// Without login this returns before keyType, selection or refresh change, so the
			// current tab stays active.
			if (!isLogin) {
				Intent intentLogin = new Intent(context, LoginActivity.class);
				startActivity(intentLogin);
				return;
			}
			keyType = 1;
			notice_type_notice_btn.setSelected(false);
			notice_type_my_btn.setSelected(true);
			list.clear();
			noticeListAdapter.notifyDataSetInvalidated();

			Intent mIntent = new Intent("NEW_MESSAGE");
			mIntent.putExtra("have", false);
			context.sendBroadcast(mIntent);
			break;
		default:
			break;
		}
		// Reached by both tab branches, so the freshly cleared list is reloaded with the new
		// keyType.
		notice_list_reftesh_listview.doPullRefreshing(true, 300);
	}

	private void setLastUpdateTime(Date data) {
		// Formats hours, minutes and seconds, for example 14:05:09, as the last-update label. A
		// new formatter is built on each call.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		notice_list_reftesh_listview.setLastUpdatedLabel(dateFormat.format(data));
	}
}
