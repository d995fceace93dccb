/*
 * Shows the user's exchange records in a pull-to-refresh list and opens a record's detail page in
 * WebViewActivity on tap. Loading starts from onCreate by starting a pull-down refresh.
 * onPullDownToRefresh clears the list and calls initInfo, which posts the request with the stored
 * user id. The response handler appends the rows it gets and closes both refresh indicators. An
 * empty result or a failure marks the list as having no more data.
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

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.ConvertAdapter;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.ConvertEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 兑换记录
 */
public class ExchangeRecordActivity extends BaseActivity
        implements
            PullToRefreshBase.OnRefreshListener<ListView>,
            AdapterView.OnItemClickListener {
    private Context                  context                      = this;
    private ListView                 listView;
    private PullToRefreshListView    convert_list_refresh_listview;
    private ConvertAdapter           convertAdapter;
    private List<ConvertEntity>      convertList                  = new ArrayList<ConvertEntity>();
    private UtilPage                 pageUtil                     = new UtilPage();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_list);
        initView();
        // Starts a pull-down refresh right away, so the first load runs through
        // onPullDownToRefresh.
        convert_list_refresh_listview.doPullRefreshing(true, 100);
    }
    
    private void initView(){
        bindExit();
        setHeadName("兑换记录");
        convert_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.convert_list_refresh_listview);
        // Loading on scroll is turned off, so requests come only from the refresh gestures.
        convert_list_refresh_listview.setScrollLoadEnabled(false);
        convert_list_refresh_listview.setPullRefreshEnabled(true);
        convert_list_refresh_listview.setOnRefreshListener(this);
        listView = convert_list_refresh_listview.getRefreshableView();
        listView.setOnItemClickListener(this);
        convertAdapter = new ConvertAdapter(context, convertList);
        listView.setAdapter(convertAdapter);
    }
    
    private void initInfo(){
        // No page number is sent. Each call posts the same request with the stored user id.
        AppAction.getInstance().postMallList(context, O2OApplication.UserPF.readUserId(), new HttpResponseHandler(){
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                convert_list_refresh_listview.onPullDownRefreshComplete();
                convert_list_refresh_listview.onPullUpRefreshComplete();
                List<ConvertEntity> list = FastJsonUtils.getObjectsList(baseJson.getObj(),ConvertEntity.class);
                // Rows are added only when the result is non-empty; an empty result stops further
                // pull-up loading.
                if(!list.isEmpty()){
                    convertList.addAll(list);
                    convertAdapter.notifyDataSetChanged();
                }else {
                    convert_list_refresh_listview.setHasMoreData(false);
                }
            }
            
            @Override
            public void onResponeseFail(Throwable reason, String e) {
                convert_list_refresh_listview.onPullDownRefreshComplete();
                convert_list_refresh_listview.onPullUpRefreshComplete();
                // A failure also marks no more data, besides showing the message.
                convert_list_refresh_listview.setHasMoreData(false);
                ToastUtil.Show(context, e);
            }
            
            @Override
            public void onResponesefinish() {
                // The label is set from onResponesefinish with the current date in locale format.
                convert_list_refresh_listview.setLastUpdatedLabel( new Date().toLocaleString() );
            }
            
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing before the request makes a pull-down replace the rows rather than add to them.
        convertList.clear();
        convertAdapter.notifyDataSetInvalidated();
        initInfo();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Unlike pull-down, the list is not cleared, so the result is appended to the rows already
        // shown.
        initInfo();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra("URL", convertList.get(position).getMessage_url());
        i.putExtra("WEB_TITLE", "兑换详情");
        startActivity(i);
    }

}
