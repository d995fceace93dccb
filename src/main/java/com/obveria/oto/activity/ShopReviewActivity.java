/*
 * Shows one shop's reviews in a pull-to-refresh, paged list that can be filtered by review type.
 * onCreate builds the views, reads the shop id from the intent and binds the adapter to the shared
 * list, then starts a pull-down refresh. Pull-down asks for the first page and empties the list.
 * Pull-up asks for the next page. The nested response handler appends each page and advances the
 * static page cursor. Tapping a type tab changes the type code and starts a new pull-down refresh.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;
import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.adapter.ShopReviewAdapter;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.ShopReviewEntity;

import java.util.ArrayList;
import java.util.List;

public class ShopReviewActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Intent extra key under which the caller must put the shop id; initInfo reads it.
	 */
	public static final String  SHOP_ID = "SHOPID";
	/**
	 * Static, so every instance of this activity shares one page cursor; it restarts at the first
	 * page on pull-down and moves forward only through skipSuccess in the response handler.
	 */
	public static final UtilPage pageUtil = new UtilPage();
	private Context                context  =  this;
	private ShopReviewAdapter      adapter;
	private PullToRefreshListView  shop_review_refresh_listview;
	private ListView               listview;
	/**
	 * Tab now highlighted; initInfo sets it to the "all" tab and onClick swaps it.
	 */
	private View                   selectTextview = null;
	private TextView shop_review_type_all,shop_review_type_group,shop_review_type_poupon,
	                 shop_review_type_order,shop_review_type_out;
	/**
	 * Rows the adapter shows; the response handler appends to it and pull-down clears it.
	 */
	private List<ShopReviewEntity> list  =  new ArrayList<ShopReviewEntity>();
	//店铺ID
	private String                 shopId    =  "";
	//评价类型
	private String                 selectId  =  "0";
	
	/**
	 * A single handler receives both first-page and next-page responses, so it cannot tell which
	 * pull caused a reply.
	 */
	private NetworkHandel          hand      =  new NetworkHandel();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_review);
		
		initView();
		initInfo();
		initLis();
		
		// Starts the first load; the refresh view calls back into onPullDownToRefresh, which
		// requests the first page.
		this.shop_review_refresh_listview.doPullRefreshing(true, 100);
	}
	
	/**
	 * 获取数据
	 * @param page
	 */
	private void getData(int page){
		// Each request carries the current shop id, type code and page, and is answered through
		// hand.
		AppAction.getInstance().getShopReview(context, shopId, selectId, page,hand);
	}
	
	private void initView(){
		shop_review_refresh_listview  =  (PullToRefreshListView) findViewById(R.id.shop_review_refresh_listview);
		shop_review_type_all          =  (TextView) findViewById(R.id.shop_review_type_all);
		shop_review_type_group        =  (TextView) findViewById(R.id.shop_review_type_group);
		shop_review_type_poupon       =  (TextView) findViewById(R.id.shop_review_type_poupon);
		shop_review_type_order        =  (TextView) findViewById(R.id.shop_review_type_order);
		shop_review_type_out          =  (TextView) findViewById(R.id.shop_review_type_out);
		
		listview  =  shop_review_refresh_listview.getRefreshableView();
		// Lets scrolling to the bottom trigger onPullUpToRefresh.
		shop_review_refresh_listview.setScrollLoadEnabled(true);
	}
	
	private void initInfo(){
		listview.setDivider(new ColorDrawable(Color.rgb(239, 239, 239)));  
        listview.setDividerHeight((int) ScreenUtils.dpToPx(context, 0.6f));
        
       
		bindExit();
		setHeadName(R.string.pingjia_string);
		shopId         =  getIntent().getStringExtra(SHOP_ID);
		selectTextview = shop_review_type_all;
		selectTextview.setSelected(true);
		adapter        =  new ShopReviewAdapter(context, list);

		listview.setAdapter(adapter);
		
		shop_review_refresh_listview.setOnRefreshListener(this);
	}
	
	private void initLis(){
		
		shop_review_type_all.setOnClickListener(this);
		shop_review_type_group.setOnClickListener(this);
		shop_review_type_poupon.setOnClickListener(this);
		shop_review_type_order.setOnClickListener(this);
		shop_review_type_out.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Moves the highlight from the previous tab to the tapped one.
		selectTextview.setSelected(false);
		selectTextview = v;
		selectTextview.setSelected(true);
		// Maps each tab to a type code: all "0", group "1", out "2", poupon "3", order "4". For
		// example, tapping the order tab makes later requests send "4". Any other id keeps the
		// previous code.
		switch (v.getId()) {
		case R.id.shop_review_type_all:
			selectId = "0";
			break;
		case R.id.shop_review_type_group:
			selectId = "1";
			break;
		case R.id.shop_review_type_out:
			selectId = "2";
			break;
		case R.id.shop_review_type_order:
			selectId = "4";
			break;
		case R.id.shop_review_type_poupon:
			selectId = "3";
			break;

		default:
			break;
		}
		
		// Reloads from the first page under the new type.
		this.shop_review_refresh_listview.doPullRefreshing(true, 100);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the first page, then empties the list so the rows the handler appends replace
		// the old ones.
		getData(pageUtil.getFirstPage());
		list.clear();
		adapter.notifyDataSetInvalidated();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the page after the last one that loaded successfully.
		getData(pageUtil.getNextPage());
	}
	
	private class NetworkHandel extends HttpResponseHandler{
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			// Ends both indicators, since the handler does not know which pull is pending.
			shop_review_refresh_listview.onPullDownRefreshComplete();
			shop_review_refresh_listview.onPullUpRefreshComplete();
			
			List<ShopReviewEntity> l =  FastJsonUtils.getObjectsList(baseJson.getObj(), ShopReviewEntity.class);
			// A null or empty page turns off further scroll loading.
			if(l==null||l.size()==0){
				shop_review_refresh_listview.setHasMoreData(false);
			}
			// A non-null page, even an empty one, is appended and moves the cursor forward; a null
			// result leaves the cursor where it was.
			if(l!=null){
				list.addAll(l);
				pageUtil.skipSuccess();
			}
			adapter.notifyDataSetChanged();
		}
		
		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			// Shows the failure text as a toast and stops both indicators; the list and the page
			// cursor stay as they were.
			ToastUtil.Show(context, e);
			shop_review_refresh_listview.onPullDownRefreshComplete();
			shop_review_refresh_listview.onPullUpRefreshComplete();
		}
	}
	
	
}
