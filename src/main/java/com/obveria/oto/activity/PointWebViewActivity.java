package com.obveria.oto.activity;

import android.content.Context;
import android.os.Bundle;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.base.BaseWebActivity;

/**
 * 积分说明: the points rules page. The backend's point_message answer carries it in obj, either
 * as an address ("http...") to load or as the page's HTML text.
 */
public class PointWebViewActivity extends BaseWebActivity {

	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindExit();
		setHeadName(R.string.point_introduce);
		getData();
	}

	private void getData() {
		AppAction.getInstance().postPoint_message(context, new HttpResponseHandler() {

			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				String page = baseJson.getObj();
				if (page == null) {
					goneProgress();
					return;
				}
				page = page.trim();
				if (page.startsWith("http://") || page.startsWith("https://")) {
					loadUrl(page);
				} else {
					loadHtml(page);
				}
			}

			@Override
			public void onResponeseFail(Throwable reason, String e) {
				goneProgress();
				ToastUtil.Show(context, e);
				super.onResponeseFail(reason, e);
			}
		});
	}

	@Override
	protected void OnLoadFinish() {
		goneProgress();
	}
}
