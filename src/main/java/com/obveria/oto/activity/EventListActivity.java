/*
 * Shows a pull-to-refresh list of events filtered by a category, an area and a sort order picked
 * from a three-tab drop-down menu. On creation it asks for categories and areas in cache mode and
 * loads the event list from cache through getDate; the tab handlers fall back to HTTP when the
 * cache read fails. NetworkHandler takes both cached and HTTP list results, and a list cache miss
 * starts a pull-down refresh, which asks HTTP for the first page, while a pull-up asks for the
 * next page. The cate, area and order fields hold the current filters: tab listeners set them and
 * onFinish reloads. Every list request first gets the device location, and the list is asked for
 * only in the location success callback.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.android.widget.menu.ExpandTabView;
import com.android.widget.menu.ExpandView;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.data.cache.DataFormType;
import com.obveria.data.cache.OnGetCacheLis;
import com.obveria.data.cache.OnGetPageCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.EventAdapter;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.EventEntity;
import com.obveria.oto.entity.ShopAreaEntity;
import com.obveria.oto.entity.ShopCateEntity;
import com.obveria.oto.entity.ShopSortEntity;
import com.obveria.oto.utils.LocationUtil;
import com.obveria.oto.utils.TabMenuUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 活动列表
 */
public class EventListActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private Context                   context        = this;
    private ArrayList<EventEntity>    list           = new ArrayList<EventEntity>();
    private EventAdapter              adapter;
    private PullToRefreshListView     refresh_listview;
    private ListView                  listview;

    /**
     * Filter values sent with every list request. They start at "0", which matches the id of the
     * default sort entry, and are replaced by tab selections.
     */
    private String                    cate           = "0";
    private String                    area           = "0";
    private String                    order          = "0";

    // tab
    private List<ShopCateEntity>      cates          = new ArrayList<ShopCateEntity>();
    /**
     * Filled by TabAddressHandrler and passed to typeAddress, so menu positions index it directly
     * in the select callbacks.
     */
    private List<ShopAreaEntity>      address        = new ArrayList<>();
    private List<ShopSortEntity>      sorts          = new ArrayList<ShopSortEntity>();

    public ExpandTabView              event_head_tab;
    private ExpandView<ShopCateEntity> typeCate;
    private ExpandView<ShopAreaEntity> typeAddress;
    private ExpandView<ShopSortEntity> typeSort;

    /**
     * Supplies the page number for each request. skipSuccess advances it only after an HTTP page
     * with rows arrives.
     */
    private UtilPage                  pageUtil       = new UtilPage();
    private NetworkHandler            hand           = new NetworkHandler();
    private TabAddressHandrler        addressHand    = new TabAddressHandrler();
    private TabCateHandrler           cateHand       = new TabCateHandrler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);
        initView();
        initInfo();
        initLis();
        // 获取分类和地区(并缓存)
        AppAction.getInstance().getEventCate(context, DataFormType.CACHE, cateHand);
        AppAction.getInstance().getShopAddress(context, DataFormType.CACHE, addressHand);
        // Loads the event list from cache with the initial "0" filters before the user picks
        // anything.
        getDate();
    }

    
    private void initView() {
        event_head_tab = (ExpandTabView) findViewById(R.id.event_head_tab);
        // 列表
        refresh_listview = (PullToRefreshListView) findViewById(R.id.event_list_refresh_listview);
        refresh_listview.setScrollLoadEnabled(true);
        listview = refresh_listview.getRefreshableView();
        listview.setDivider(getResources().getDrawable(R.drawable.default_line));
    }

    private void initInfo() {
        bindExit();
        setHeadName(R.string.event_list);
        adapter = new EventAdapter(context, list);
        listview.setAdapter(adapter);

        // 初始化Tab菜单
        
        typeSort = new ExpandView<>(context, "排序", R.drawable.tab_cate_img);
        // The first argument of each entry becomes order when picked, so "0" keeps the default
        // sort.
        sorts.add(new ShopSortEntity("0", "默认排序"));
        sorts.add(new ShopSortEntity("add_time", "最新发布"));
        sorts.add(new ShopSortEntity("begin_time", "开始时间"));
        sorts.add(new ShopSortEntity("end_time", "结束时间"));
        

        typeSort.setData(sorts);
        // Area and category menus start empty; their data arrives later in TabAddressHandrler and
        // TabCateHandrler.
        typeAddress = new ExpandView<>(context, "区域", R.drawable.tab_cate_img);

        typeCate = new ExpandView<>(context, "分类", R.drawable.tab_cate_img);

        // The order of the views here fixes the tab indices used below: 0 for category, 1 for
        // area, 2 for sort.
        event_head_tab.setData(typeCate, typeAddress, typeSort);
    }

    private void initLis() {
        refresh_listview.setOnRefreshListener(this);
        listview.setOnItemClickListener(this);
        event_head_tab.setOnSelectLis(new ExpandTabView.onSelectListerer() {
            @Override
            public void onSonSelect(int tab, int fatherPos, int sonPos) {
                // Only category and area have child entries read here. For example, tab 1,
                // fatherPos 2, sonPos 0 sets area to the first child of the third area entry.
                switch (tab) {
                    case 0:
                        cate = cates.get(fatherPos).getSon().get(sonPos).getCat_id();
                        break;
                    case 1:
                        area = address.get(fatherPos).getSon().get(sonPos).getArea_id();
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onFatherSelect(int tab, int fatherPos) {
                switch (tab) {
                    case 0:
                        cate = cates.get(fatherPos).getCat_id();
                        break;
                    case 1:
                        area = address.get(fatherPos).getArea_id();
                        break;
                    case 2:
                        order = sorts.get(fatherPos).getId();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFinish() {
                // Reloads through getDate, which asks for the first page in cache mode, so a cache
                // miss then falls through to a pull-down HTTP refresh.
                getDate();
            }
        });
    }

    // 获取列表
    private void getDate() {
        // If the location lookup fails, nothing is requested and the current rows stay on screen.
        LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {
            @SuppressWarnings("static-access")
            @Override
            public void OnSuccess(double lng, double lat, String address) {
                AppAction.getInstance().getEventList(context, DataFormType.CACHE, cate, area, lng,
                        lat, order, pageUtil.getFirstPage(), O2OApplication.UserPF.readCity_id(),
                        hand);
            }

            @Override
            public void OnFail() {}
        }, false);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intentDetail = new Intent(context, WebViewActivity.class);
        intentDetail.putExtra("WEB_TITLE", "活动详情");
        // position indexes the same list the adapter shows, so the tapped row's URL is opened.
        intentDetail.putExtra("URL", list.get(position).getMessage_url());
        startActivity(intentDetail);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down always asks HTTP for the first page. NetworkHandler then replaces the rows
        // instead of appending them.
        getListFromHttp(pageUtil.getFirstPage(), true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-up asks HTTP for the page after the last one that arrived with rows.
        getListFromHttp(pageUtil.getNextPage(), false);
    }

    /**
     * page is final so the location callback can use it after getLocation returns.
     */
    private void getListFromHttp(final int page, boolean refresh) {
        LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {
            @SuppressWarnings("static-access")
            @Override
            public void OnSuccess(double lng, double lat, String address) {
                AppAction.getInstance().getEventList(context, DataFormType.HTTP, cate, area, lng,
                        lat, order, page, O2OApplication.UserPF.readCity_id(), hand);
            }

            @Override
            public void OnFail() {
                // Both indicators are closed because the request may have started from either
                // gesture.
                refresh_listview.onPullDownRefreshComplete();
                refresh_listview.onPullUpRefreshComplete();
            }
        }, refresh);

    }

    /**
     * Serves both the cache path and the HTTP path of the event list. getPage reports pageUtil's
     * current page to the cache side.
     */
    private class NetworkHandler extends HttpResponseHandler implements OnGetPageCacheLis {

        @Override
        public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
            // The label shows when the cached data was stored, not the current time.
            setLastUpdateTime(new Date(updataTime));
            List<EventEntity> entities = FastJsonUtils
                    .getObjectsList(baseJson.getObj(), EventEntity.class);
            // A cache hit replaces every row with the cached ones.
            list.clear();
            list.addAll(entities);
            adapter.notifyDataSetInvalidated();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onGetCacheFail(boolean hasCache) {
            // With no usable cache, a pull-down refresh is started with a delay argument of 100.
            // This leads to the HTTP request for the first page.
            refresh_listview.doPullRefreshing(true, 100);

        }

        @Override
        public int getPage() {

            return pageUtil.getCurrentPage();
        }

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            setLastUpdateTime(new Date());
            List<EventEntity> entities = FastJsonUtils
                    .getObjectsList(baseJson.getObj(), EventEntity.class);
            refresh_listview.onPullDownRefreshComplete();
            refresh_listview.onPullUpRefreshComplete();
            // On page 1, the old rows are dropped before adding, so a refresh replaces the list
            // while later pages append.
            if (pageUtil.getCurrentPage() == 1) {
                list.clear();
                adapter.notifyDataSetInvalidated();
            }
            // An empty or missing page stops further loading and leaves pageUtil where it is, so
            // the next pull-up asks for the same page.
            if (entities == null || entities.size() == 0) {
                refresh_listview.setHasMoreData(false);
            } else {
                list.addAll(entities);
                adapter.notifyDataSetChanged();
                pageUtil.skipSuccess();
            }
        }

        @Override
        public void onResponeseFail(Throwable reason, String message) {
            super.onResponeseFail(reason, message);
            ToastUtil.Show(context, message);
            refresh_listview.onPullDownRefreshComplete();
            refresh_listview.onPullUpRefreshComplete();
        }

    }

    /**
     * Formats only the time of day, for example 14:05:09, as the refresh header label.
     */
    private void setLastUpdateTime(Date data) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
    }

    /**
     * Cache and HTTP success both rebuild address through TabMenuUtil.getAreaList and refill the
     * area menu. Only a cache failure leads to an HTTP request.
     */
    private class TabAddressHandrler extends HttpResponseHandler implements OnGetCacheLis {

        @Override
        public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
            List<ShopAreaEntity> areaEntities = FastJsonUtils
                    .getObjectsList(baseJson.getObj(), ShopAreaEntity.class);
            address.clear();
            address.addAll(TabMenuUtil.getAreaList(areaEntities));
            typeAddress.setData(address);
        }

        @Override
        public void onGetCacheFail(boolean hasCache) {
            // Reuses this handler, so the HTTP result arrives in onResponeseSucess below.
            AppAction.getInstance().getShopAddress(context, DataFormType.HTTP, addressHand);
        }

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            List<ShopAreaEntity> areaEntities = FastJsonUtils
                    .getObjectsList(baseJson.getObj(), ShopAreaEntity.class);
            address.clear();
            address.addAll(TabMenuUtil.getAreaList(areaEntities));
            typeAddress.setData(address);
        }

        @Override
        public void onResponeseFail(Throwable reason, String message) {
            super.onResponeseFail(reason, message);
            ToastUtil.Show(context, message);
        }

    }

    /**
     * Works the same way as TabAddressHandrler, but for the category menu and the cates list.
     */
    private class TabCateHandrler extends HttpResponseHandler implements OnGetCacheLis {

        @Override
        public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
            List<ShopCateEntity> cateEntities = FastJsonUtils
                    .getObjectsList(baseJson.getObj(), ShopCateEntity.class);
            cates.clear();
            cates.addAll(TabMenuUtil.getCateList(cateEntities));
            typeCate.setData(cates);
        }

        @Override
        public void onGetCacheFail(boolean hasCache) {
            // Retries over HTTP with this same handler, so the result comes back to
            // onResponeseSucess.
            AppAction.getInstance().getEventCate(context, DataFormType.HTTP, cateHand);
        }

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            List<ShopCateEntity> cateEntities = FastJsonUtils
                    .getObjectsList(baseJson.getObj(), ShopCateEntity.class);
            cates.clear();
            cates.addAll(TabMenuUtil.getCateList(cateEntities));
            typeCate.setData(cates);
        }

        @Override
        public void onResponeseFail(Throwable reason, String message) {
            super.onResponeseFail(reason, message);
            ToastUtil.Show(context, message);
        }

    }

}
