/*
 * Lists the user's own posts page by page in a pull-to-refresh list and acts on single posts
 * through adapter callbacks. Opening the screen or pulling down loads the first page, and reaching
 * the end loads the next; both go through getData, which fills the list the adapter draws. The row
 * actions delete a post after confirmation, open LiveSendActivity to edit it (request 77, reloaded
 * on RESULT_OK), or refresh it on the server and reload. Tapping a row opens LiveDetailActivity
 * for that post's m_id.
 */
package com.obveria.oto.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.MyLiveAdapter;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.LiveEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyLiveListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private Context context = this;
	/**
	 * These are the rows the adapter shows. getData fills this list, delete removes from it, and
	 * item clicks index into it.
	 */
	private ArrayList<LiveEntity> list = new ArrayList<LiveEntity>();
	private PullToRefreshListView refresh_listview;
	/**
	 * Pull-down asks the tracker for the first page and pull-up for the next. It is advanced only
	 * after rows have been added.
	 */
	private UtilPage pageUtil = new UtilPage();
	private ListView listview;
	private MyLiveAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_live_list);
		initView();
		initInfo();
		initLis();
		// Starts with a pull-down refresh, so the first page loads without the user doing
		// anything.
		refresh_listview.doPullRefreshing(true, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 77 is the request code used by update, so only a saved edit reloads the list.
		if (resultCode == RESULT_OK && requestCode == 77) {
			refresh_listview.doPullRefreshing(true, 100);
		}
	}

	private void initView() {
		refresh_listview = (PullToRefreshListView) findViewById(R.id.my_live_refresh_listview);
		// Enables end-of-list loading, which drives onPullUpToRefresh.
		refresh_listview.setScrollLoadEnabled(true);
		listview = refresh_listview.getRefreshableView();

	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.me_send);
		listview.setDividerHeight(0);
		adapter = new MyLiveAdapter(context, list);

		listview.setAdapter(adapter);
	}

	private void initLis() {
		listview.setOnItemClickListener(this);
		refresh_listview.setOnRefreshListener(this);
		adapter.setOnChangClickLis(new MyLiveAdapter.OnClickChangeLis() {

			@Override
			public void onClickChange(final int position, int type) {
				// The entity is taken at tap time, so delete and edit act on the tapped post.
				final LiveEntity entity = list.get(position);
				AlertDialog.Builder builder;
				switch (type) {
				// Type 1 deletes after a confirm dialog, 2 edits and 3 refreshes. Other values do
				// nothing.
				case 1:
					builder = new AlertDialog.Builder(context);
					builder.setTitle("提示").setMessage("确定删除发布吗?")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									delete(position, entity);
								}
							}).setNegativeButton("取消", null).create();
					builder.show();
					break;
				case 2:
					update(position, entity);
					break;
				case 3:
					refresh(position, entity);
					break;
				}
			}
		});

	}

	private void delete(final int position, final LiveEntity entity) {
		// The dialog closes in onResponesefinish. On failure the message is shown and the list
		// stays as it is.
		showProgressDialog(R.string.please_wait);
		AppAction.getInstance().deleteMyLive(context, entity.getM_id(), new HttpResponseHandler() {
				@Override
				public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
					// The row is found again by the m_id the server deleted, as the list may have
					// been reloaded since the dialog opened.
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getM_id().equals(entity.getM_id())) {
							list.remove(i);
							break;
						}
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
					dismissProgressDialog();
					super.onResponesefinish();
				}
			});
	}

	private void update(int position, LiveEntity entity) {
		Intent intentUpdate = new Intent(context,LiveSendActivity.class);
		intentUpdate.putExtra("title", "修改");
		intentUpdate.putExtra("id", entity.getM_id());
		startActivityForResult(intentUpdate,77);
	}

	private void refresh(int position, LiveEntity entity) {
		// A successful refresh reloads from the first page so the post appears in its new place.
		showProgressDialog(R.string.please_wait);
		AppAction.getInstance().refreshMyLive(context, entity.getM_id(), new HttpResponseHandler() {
				@Override
				public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
					ToastUtil.Show(context, baseJson.getMessage());
					refresh_listview.doPullRefreshing(true, 100);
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
	public void onClick(View v) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(pageUtil.getFirstPage());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(pageUtil.getNextPage());
	}

	/**
	 * Both pull directions use this method; the caller chooses the page number.
	 */
	private void getData(int page) {
		AppAction.getInstance().getMyLiveList(context, page, new HttpResponseHandler() {
				@Override
				public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
					setLastUpdateTime(new Date());
					List<LiveEntity> l = FastJsonUtils.getObjectsList(	baseJson.getObj(), LiveEntity.class);

					// Both completions are called because either pull may be the one pending.
					refresh_listview.onPullDownRefreshComplete();
					refresh_listview.onPullUpRefreshComplete();

					// A null or empty page ends end-of-list loading and leaves the current rows
					// and the page tracker as they are.
					if (l == null || l.size() == 0) {
						refresh_listview.setHasMoreData(false);
						return;
					}

					// A first-page load replaces the rows. For example, with 20 rows shown, a
					// pull-down returning 10 leaves 10; the next page then appends, giving 20.
					if (pageUtil.getCurrentPage() == 1) {
						list.clear();
						adapter.notifyDataSetInvalidated();
					}
					list.addAll(l);
					adapter.notifyDataSetChanged();
					// skipSuccess runs only after rows were added, so failed or empty pages never
					// reach it.
					pageUtil.skipSuccess();
				}
				@Override
				public void onResponeseFail(Throwable reason, String e) {
					ToastUtil.Show(context, e);
					super.onResponeseFail(reason, e);
					// The spinners also end on failure, so the list can be pulled again.
					refresh_listview.onPullDownRefreshComplete();
					refresh_listview.onPullUpRefreshComplete();
				}
				@Override
				public void onResponesefinish() {
					super.onResponesefinish();
				}
			});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,  long id) {
		Intent intentDetail = new Intent(context,LiveDetailActivity.class);
		intentDetail.putExtra("id",list.get(position).getM_id());
		startActivity(intentDetail);
	}

	private void setLastUpdateTime(Date data) {
		// Shows the time of the last successful load as a 24-hour HH:mm:ss label, e.g. 14:05:09.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
	}

}
