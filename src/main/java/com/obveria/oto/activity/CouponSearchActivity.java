/*
 * Lets the user search coupons by keyword, showing results in a grid that sits as the header of a
 * pull-to-refresh list, with more pages loaded on pull-up. Past keywords are stored in an ACache
 * entry as a SearchCacheEntity holding at most the five newest distinct non-blank strings. The
 * history panel is refilled from that cache on creation and on every text change, and it is hidden
 * once a search starts. Each search goes through getData with searchKey and a page from pageUtil.
 * NetworkHandle replaces the grid's rows when the current page is 1 and appends them otherwise.
 */
package com.obveria.oto.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.android.widget.gridview.NoScrollGridView;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.data.cache.DataFormType;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.CouponGridAdapter;
import com.obveria.oto.adapter.SearchHistoryAdapter;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.CouponEntity;
import com.obveria.oto.entity.SearchCacheEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.afinal.simplecache.ACache;

/**
 * 电金卡搜索页面
 */
public class CouponSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, SearchHistoryAdapter.onItemClickLis {
    private Context context = this; // 上下文
    private EditText search_shop_search_edittext;
    private ImageView search_shop_delete_img; // 删除 按钮
    private Button search_btn;// 搜索按钮
    private LinearLayout search_list_layout; // 列表
    private LinearLayout search_hostory_layout; // 历史记录布局
    private ListView search_hostory_listview; // 历史记录容器
    private PullToRefreshListView search_list_refresh_listview;
    private List<String> historyList = new ArrayList<String>();
    private TextView search_shop_clear_textview; // 清理历史记录按钮
    private SearchHistoryAdapter historyAdapter; // 历史记录adapter
    /**
     * The grid adapter wraps this same list and item clicks index into it, so it is changed in
     * place and never replaced.
     */
    private ArrayList<CouponEntity> shopList = new ArrayList<CouponEntity>(); // 后台返回值
    private CouponGridAdapter shopAdapter; // 电金卡列表adapter
    /**
     * Its current page decides in NetworkHandle whether a response replaces the results or extends
     * them.
     */
    private UtilPage pageUtil = new UtilPage(); // 分页util
    /**
     * Kept between requests so pull-up loads ask for the same keyword as the first page.
     */
    private String searchKey = ""; // 搜索关键字
    private NoScrollGridView gridview;
    /**
     * One handler instance is reused for every page request.
     */
    private NetworkHandle hand = new NetworkHandle();
    private ListView listview;
    private ACache mCache;
    private SearchCacheEntity cache;
    /**
     * The one cache key shared by save, read and clear.
     */
    private String key = "CouponSearchKey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shop);
        // The cache must exist before initInfo, which reads the history.
        mCache = ACache.get(this);
        initView();
        initInfo();
        initLis();
    }

    /**
     * 获取电金卡数据方法 区分分页
     *
     * @param page 页码
     */
    private void getData(int page) {
        // Only searchKey and page vary between calls; the other filters are fixed values and the
        // city id comes from the saved user preferences.
        AppAction.getInstance().getCouponList(context, DataFormType.HTTP, searchKey, "0", "0", 0.0, 0.0, "0", page, O2OApplication.UserPF.readCity_id(), hand);
    }

    /**
     * 初始化界面数据
     */
    private void initView() {
        search_shop_search_edittext = (EditText) findViewById(R.id.search_shop_search_edittext);
        search_shop_delete_img = (ImageView) findViewById(R.id.search_shop_delete_img);
        search_btn = (Button) findViewById(R.id.search_btn);
        search_list_layout = (LinearLayout) findViewById(R.id.search_list_layout);
        search_hostory_layout = (LinearLayout) findViewById(R.id.search_hostory_layout);
        search_hostory_listview = (ListView) findViewById(R.id.search_hostory_listview);
        search_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.search_list_refresh_listview);
        search_shop_clear_textview = (TextView) findViewById(R.id.search_shop_clear_textview);
        listview = search_list_refresh_listview.getRefreshableView();
        // Inflated with no parent and added as a list header, so the results grid scrolls inside
        // the refreshable list.
        gridview = (NoScrollGridView) LayoutInflater.from(context).inflate(R.layout.widget_coupon_head, null);
        listview.addHeaderView(gridview);
    }

    /**
     * 初始化数据
     */
    private void initInfo() {
        bindExit();
        listview.setDividerHeight(0);
        search_list_refresh_listview.setScrollLoadEnabled(true);
        // Only scroll-to-bottom loading is enabled, which is why onPullDownToRefresh does nothing.
        search_list_refresh_listview.setPullRefreshEnabled(false);
        historyAdapter = new SearchHistoryAdapter(context, historyList);
        shopAdapter = new CouponGridAdapter(context, shopList);
        gridview.setAdapter(shopAdapter);
        // The list has no rows of its own; its only content is the header grid.
        listview.setAdapter(null);
        search_hostory_listview.setAdapter(historyAdapter);
        List<String> historis = read();
        // read gives null when no entry is stored, for example after clear. A stored empty list
        // still shows the panel.
        if (historis == null) {
            search_hostory_layout.setVisibility(View.GONE);
        } else {
            search_hostory_layout.setVisibility(View.VISIBLE);
            historyList.clear();
            historyList.addAll(historis);
            historyAdapter.notifyDataSetInvalidated();
            historyAdapter.notifyDataSetChanged();

        }

    }

    /**
     * 初始化事件监听
     */
    private void initLis() {
        search_list_refresh_listview.setOnRefreshListener(this);
        search_shop_clear_textview.setOnClickListener(this);
        historyAdapter.setOnItemClick(this);
        search_shop_delete_img.setOnClickListener(this);
        gridview.setOnItemClickListener(this);
        search_hostory_listview.setOnItemClickListener(this);
        search_btn.setOnClickListener(this);
        search_shop_search_edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入变化时刷新历史记录
                List<String> historis = read();
                // This brings the panel back after a search has hidden it, provided some history
                // exists.
                if (historis == null) {
                    search_hostory_layout.setVisibility(View.GONE);
                } else {
                    search_hostory_layout.setVisibility(View.VISIBLE);
                    historyList.clear();
                    historyList.addAll(historis);
                    historyAdapter.notifyDataSetInvalidated();
                    historyAdapter.notifyDataSetChanged();

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn: // 搜索按钮
                String key = search_shop_search_edittext.getText().toString();
                // Only the exact empty string is rejected; input made only of spaces is still
                // searched, although save will not record it.
                if (key.equals("")) {
                    ToastUtil.Show(context, "请输入搜索内容");
                } else {
                    searchKey = key;
                    search_hostory_layout.setVisibility(View.GONE);
                    // The search is sent before the keyword is saved to history.
                    getData(pageUtil.getFirstPage());
                    save(key);
                }
                break;
            case R.id.search_shop_delete_img:
                search_shop_search_edittext.setText("");
                break;
            case R.id.search_shop_clear_textview:
                clear();
                search_hostory_layout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid and the history list both use this listener. While the history panel is
        // visible, any tap only hides the panel.
        if (search_hostory_layout.getVisibility() == View.VISIBLE) { // 历史记录显示时先隐藏
            search_hostory_layout.setVisibility(View.GONE);
        } else {
            Intent intentDetail = new Intent(context, CouponDetailActivity.class);
            intentDetail.putExtra("coupon", shopList.get(position));
            startActivity(intentDetail);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void setLastUpdateTime(Date data) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        search_list_refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
    }

    /*
     * 请求网络回调处理
     */
    private class NetworkHandle extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            setLastUpdateTime(new Date());
            search_list_refresh_listview.setVisibility(View.VISIBLE);
            listview.setVisibility(View.VISIBLE);
            // The coupons are parsed from the response's obj payload.
            List<CouponEntity> list = FastJsonUtils.getObjectsList(baseJson.getObj(), CouponEntity.class);
            // Both indicators are completed because the same handler serves every load.
            search_list_refresh_listview.onPullDownRefreshComplete();
            search_list_refresh_listview.onPullUpRefreshComplete();
            // An empty page stops further pull-up loading. If it was the first page, the whole
            // result list is hidden.
            if (list == null || list.size() == 0) {
                search_list_refresh_listview.setHasMoreData(false);
                if (pageUtil.getCurrentPage() == 1) {
                    search_list_refresh_listview.setVisibility(View.GONE);
                }
            } else {
                // The first page clears the old rows, so a new keyword replaces the earlier
                // results; later pages are appended.
                if (pageUtil.getCurrentPage() == 1) {
                    shopList.clear();
                    shopAdapter.notifyDataSetInvalidated();
                    search_list_refresh_listview.setHasMoreData(true);
                }
                shopList.addAll(list);
                shopAdapter.notifyDataSetChanged();
                // pageUtil is told of success only when rows arrived, so an empty page leaves it
                // unchanged.
                pageUtil.skipSuccess();

            }
        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            super.onResponeseFail(reason, e);
            search_list_refresh_listview.onPullDownRefreshComplete();
            search_list_refresh_listview.onPullUpRefreshComplete();
            ToastUtil.Show(context, e);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {


    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Loads the following page for the same searchKey.
        getData(pageUtil.getNextPage());
    }

    /*
     * 历史记录点击回调
     */
    @Override
    public void OnItemClick(int position, String str) {
        // The search is run again without calling save, because the keyword is already in the
        // history.
        searchKey = str;
        search_shop_search_edittext.setText(str);
        search_hostory_layout.setVisibility(View.GONE);
        getData(pageUtil.getFirstPage());
    }

    /**
     * 存储历史记录
     */
    @SuppressWarnings("unchecked")
    public void save(String str) {
        // The cache is re-read on every save, so the stored list is the source of truth, not the
        // field.
        cache = (SearchCacheEntity) mCache.getAsObject(key);
        List<String> list;
        if (cache == null) {
            cache = new SearchCacheEntity();
            list = new ArrayList<String>();
        } else {
            list = cache.getText();
            if (list == null) {
                list = new ArrayList<String>();
            }
        }
        // Duplicates are skipped and keep their old position rather than moving to the end.
        if (!list.contains(str) && !str.trim().equals("")) {
            list.add(str);
        }
        int size = list.size();
        // Keeps the five newest entries. For example, with size 6, subList(1, 6) drops the oldest.
        // The copy into l is needed because a subList is a view of list and would be lost when
        // list is cleared.
        if (size > 5) {
            List<String> l = new ArrayList<String>();
            l.addAll(list);
            list.clear();
            list.addAll(l.subList(size - 5, size));
        }
        cache.setText(list);
        mCache.put(key, cache);
    }

    public List<String> read() {
        SearchCacheEntity bean = (SearchCacheEntity) mCache.getAsObject(key);
        // Returns null either when there is no entry or when the entry holds no list.
        return bean == null ? null : bean.getText();
    }

    public void clear() {
        // Removing the whole entry makes read return null, which hides the panel.
        mCache.remove(key);
    }
}
