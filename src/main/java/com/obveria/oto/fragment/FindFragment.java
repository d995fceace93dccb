/*
 * Shows a pull-to-refresh list of DetailEntity posts loaded through AppAction.getFindList using
 * the device location and a userId filter, where "0" means nearby posts and the stored user id
 * means the user's own posts. Every request reports to one shared handler, which takes both cache
 * and network replies. A cache miss starts a pull-down refresh, and a pull-down fetches over HTTP.
 * The first page replaces the list and later pages append, tracked by one UtilPage. The detail and
 * send screens are opened for a result, and their returns patch a row or reload the list.
 */
package com.obveria.oto.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshBase.OnRefreshListener;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.data.cache.DataFormType;
import com.obveria.data.cache.OnGetPageCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.activity.FindDetailActivity;
import com.obveria.oto.activity.FindSendActivity;
import com.obveria.oto.activity.NewMsgActivity;
import com.obveria.oto.adapter.FindListAdapter;
import com.obveria.oto.app.Constant;
import com.obveria.oto.app.MyReceiver;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseFragment;
import com.obveria.oto.entity.DetailEntity;
import com.obveria.oto.utils.LocationUtil;
import com.obveria.oto.utils.LocationUtil.OnGetLocationLis;
import com.obveria.oto.utils.ToolUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发现界面
 *
 */
public class FindFragment extends BaseFragment implements OnRefreshListener<ListView>, OnItemClickListener,
        OnClickListener {

    /**
     * Index of the last tapped row, which onActivityResult uses to patch that row. Being static,
     * it is shared by every instance of this class.
     */
    private static int slelctPosition = 0; // 点击列表条目后确定有变化的条目

    private static FindFragment findFragment = null;

    /**
     * Returns one shared instance, created on the first call while holding the class lock.
     */
    public static FindFragment getInstance() {
        if (findFragment == null) {
            synchronized (FindFragment.class) {
                if (findFragment == null) {
                    findFragment = new FindFragment();
                }
            }
        }
        return findFragment;
    }

    private Context context;

    private RelativeLayout find_new_msg_layout;// 头栏中新的消息布局

    private TextView find_list_new_textview; // 头栏中新的消息布局中的显示文字

    private ImageView window_head_left_image;// 头栏消息按钮

    private ImageView window_head_right_image;// 头栏发布发现按钮

    private PullToRefreshListView list_reftesh_listview; // 刷新的列表

    private ListView listView;

    private List<DetailEntity> infoList;

    private FindListAdapter adapter;

    private UtilPage pageUtil;

    private Button find_type_near_btn; // 搜索附近的发现

    private Button find_type_my_btn; // 搜索自己的发现

    /**
     * Sent with every getFindList call. It is "0" for nearby posts and becomes the stored user id
     * once the "my" button is chosen.
     */
    private String userId = "0";

    /**
     * Both coordinates stay 0 until a location lookup succeeds. Paging and button clicks reuse
     * whatever values are stored here.
     */
    private double lng = 0;// 经度

    private double lat = 0;// 纬度

    /**
     * One handler serves cache loads, refreshes and paging, so every reply lands in the same
     * infoList.
     */
    private MyHttpResponseHandler hand = new MyHttpResponseHandler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_find_list, null);
        // The view setup runs before the location request, so pageUtil, the adapter and the list
        // exist when the callback fires.
        initView(view);
        initInfo(view);
        initLis(view);
        // On success the coordinates are stored and the first page is asked for in CACHE mode. On
        // failure nothing is loaded and the list stays empty.
        LocationUtil.getLocation(new OnGetLocationLis() {

            @Override
            public void OnSuccess(double lng, double lat, String address) {
                FindFragment.this.lat = lat;
                FindFragment.this.lng = lng;
                AppAction.getInstance().getFindList(context, DataFormType.CACHE, lng, lat, userId,
                        pageUtil.getFirstPage(), hand);
            }

            @Override
            public void OnFail() {
            }
        }, false);
        return view;
    }

    @Override
    protected void initView(View v) {
        find_new_msg_layout = (RelativeLayout) v.findViewById(R.id.find_new_msg_layout);
        find_list_new_textview = (TextView) v.findViewById(R.id.find_list_new_textview);
        window_head_left_image = (ImageView) v.findViewById(R.id.window_head_left_image);
        window_head_right_image = (ImageView) v.findViewById(R.id.window_head_right_image);
        list_reftesh_listview = (PullToRefreshListView) v.findViewById(R.id.find_list_reftesh_listview);
        // The inner ListView behind the refresh wrapper, which gets the adapter, the divider and
        // the item clicks.
        listView = list_reftesh_listview.getRefreshableView();
        find_type_near_btn = (Button) v.findViewById(R.id.find_type_near_btn);
        find_type_my_btn = (Button) v.findViewById(R.id.find_type_my_btn);
        window_head_left_image.setImageResource(R.drawable.head_dian_btn);
    }

    @Override
    protected void initInfo(View v) {
        find_type_near_btn.setSelected(true);
        // The unread count is read once here. Later counts arrive through setHasMessage.
        if (MyReceiver.newBackSize > 0) {
            find_new_msg_layout.setVisibility(View.VISIBLE);
            find_list_new_textview.setText("您有" + MyReceiver.newBackSize + "条未读消息");
        } else {
            find_new_msg_layout.setVisibility(View.GONE);
        }
        pageUtil = new UtilPage();
        listView.setDivider(getResources().getDrawable(R.drawable.default_line));
        // Loading more is triggered by scrolling to the end rather than by a pull-up gesture.
        list_reftesh_listview.setScrollLoadEnabled(true);
        list_reftesh_listview.setPullLoadEnabled(false);
        infoList = new ArrayList<DetailEntity>();
        // The adapter holds the same infoList object, so every later change goes through infoList
        // followed by a notify call.
        adapter = new FindListAdapter(context, 0, infoList, true);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initLis(View v) {
        find_list_new_textview.setOnClickListener(this);
        window_head_left_image.setOnClickListener(this);
        window_head_right_image.setOnClickListener(this);
        list_reftesh_listview.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        find_type_near_btn.setOnClickListener(this);
        find_type_my_btn.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 comes from the send screen. A successful post starts a pull-down refresh so
        // the new post is fetched.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                list_reftesh_listview.doPullRefreshing(true, 100);
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                DetailEntity detail = (DetailEntity) data.getSerializableExtra("info");
                infoList.get(slelctPosition).setCom_list(detail.getCom_list());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Also supplies the data layer with the current page and the cache lifetime through getPage
     * and getCacheValidTimeLong.
     */
    private class MyHttpResponseHandler extends HttpResponseHandler implements OnGetPageCacheLis {

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            setLastUpdateTime(new Date());
            List<DetailEntity> details = FastJsonUtils.getObjectsList(baseJson.getObj(), DetailEntity.class);
            list_reftesh_listview.onPullDownRefreshComplete();
            list_reftesh_listview.onPullUpRefreshComplete();
            if (pageUtil.getCurrentPage() == 1) {
                infoList.clear();
                adapter.notifyDataSetInvalidated();
            }
            if (details == null || details.size() == 0) {
                list_reftesh_listview.setHasMoreData(false);
            } else {
                infoList.addAll(details);
                adapter.notifyDataSetChanged();
                // Called only when rows arrived, so an empty page never reaches skipSuccess.
                pageUtil.skipSuccess();
            }
        }

        @Override
        public void onResponeseFail(Throwable reason, String message) {
            ToastUtil.Show(context, message);
            list_reftesh_listview.onPullDownRefreshComplete();
            list_reftesh_listview.onPullUpRefreshComplete();
        }

        @Override
        public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
            setLastUpdateTime(new Date(updataTime));
            List<DetailEntity> details = FastJsonUtils.getObjectsList(baseJson.getObj(), DetailEntity.class);
            list_reftesh_listview.setHasMoreData(true);
            infoList.clear();
            adapter.notifyDataSetInvalidated();
            infoList.addAll(details);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onGetCacheFail(boolean hasCache) {
            list_reftesh_listview.doPullRefreshing(true, 100);
        }

        @Override
        public long getCacheValidTimeLong() {
            return Constant.FIND_LIST_VALID_LONG;
        }

        @Override
        public int getPage() {
            return pageUtil.getCurrentPage();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        slelctPosition = position;
        Intent intent = new Intent(context, FindDetailActivity.class);
        intent.putExtra(FindDetailActivity.IS_SHOW_BACK, true);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("info", infoList.get(position));
        intent.putExtras(mBundle);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.window_head_left_image:
            if (!ToolUtil.getIsLogin(context)) {
                return;
            }
            Intent intentOldMsg = new Intent(context, NewMsgActivity.class);
            // The header button opens messages with "1". The banner text opens them with "0" and
            // also hides the banner.
            intentOldMsg.putExtra("MSG_STATIC", "1");
            startActivity(intentOldMsg);
            break;
        case R.id.find_type_near_btn:
            find_type_near_btn.setSelected(true);
            find_type_my_btn.setSelected(false);
            userId = "0";
            break;
        case R.id.find_type_my_btn:
            if (!ToolUtil.getIsLogin(context)) {
                return;
            }
            find_type_near_btn.setSelected(false);
            find_type_my_btn.setSelected(true);
            userId = O2OApplication.UserPF.readUserId();
            break;
        case R.id.window_head_right_image:
            if (!ToolUtil.getIsLogin(context)) {
                return;
            }
            Intent intent = new Intent(context, FindSendActivity.class);
            startActivityForResult(intent, 0);
            break;
        case R.id.find_list_new_textview:
            Intent intentNewMsg = new Intent(context, NewMsgActivity.class);
            intentNewMsg.putExtra("MSG_STATIC", "0");
            startActivity(intentNewMsg);
            find_new_msg_layout.setVisibility(View.GONE);
            break;
        }
        AppAction.getInstance()
                .getFindList(context, DataFormType.CACHE, lng, lat, userId, pageUtil.getFirstPage(), hand);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        LocationUtil.getLocation(new OnGetLocationLis() {

            @Override
            public void OnSuccess(double lng, double lat, String address) {
                FindFragment.this.lat = lat;
                FindFragment.this.lng = lng;
                AppAction.getInstance().getFindList(context, DataFormType.HTTP, lng, lat, userId,
                        pageUtil.getFirstPage(), hand);
            }

            @Override
            public void OnFail() {
                list_reftesh_listview.onPullDownRefreshComplete();
            }
        }, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        AppAction.getInstance().getFindList(context, DataFormType.HTTP, lng, lat, userId, pageUtil.getNextPage(), hand);
    }

    /**
     * Formats the time as HH:mm:ss for the refresh label. The network path passes the current time
     * and the cache path passes the cache time.
     */
    private void setLastUpdateTime(Date data) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        list_reftesh_listview.setLastUpdatedLabel(dateFormat.format(data));
    }

    /**
     * Shows the unread banner with the given count. It touches views, so it needs onCreateView to
     * have run first.
     */
    public void setHasMessage(String size) {
        find_new_msg_layout.setVisibility(View.VISIBLE);
        find_list_new_textview.setText("您有" + size + "条未读消息");
    }
}
