/*
 * Lets the user confirm redeeming a gift for points: it shows the gift passed in the "gift" intent
 * extra, keeps a quantity of at least 1 with plus and minus buttons, and shows the total as unit
 * points times quantity. The confirm button checks the name and then the phone number before
 * posting the order through AppAction. On success it closes both GiftDetailActivity and this
 * screen.
 */
package com.obveria.oto.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.app.AppManager;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.base.BaseActivity;
import com.obveria.oto.entity.GiftCenterEntity.GiftCenterSonEntity;
import com.obveria.oto.utils.ValidateUtil;

public class ConvertSureActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Held as a field so the anonymous response handler can reach the activity, since this inside
	 * the handler is the handler.
	 */
	private Context context = ConvertSureActivity.this;
	private TextView convert_name, convert_price, convert_total_price,
			convert_num_edit;
	private EditText name_edit, phone_edit;
	private ImageButton convert_plus, convert_reduce;
	private Button convert_btn;
	private GiftCenterSonEntity giftCenterSonEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_convert_sure);
		// Must be read before initInfo, which dereferences it.
		giftCenterSonEntity = (GiftCenterSonEntity) getIntent()
				.getSerializableExtra("gift");
		// Views are looked up before setLis attaches listeners to them and before initInfo writes
		// to them.
		initView();
		setLis();
		initInfo();
	}

	private void initView() {
		bindExit();
		setHeadName("确认兑换");
		convert_name = (TextView) findViewById(R.id.convert_name);
		convert_price = (TextView) findViewById(R.id.convert_price);
		convert_total_price = (TextView) findViewById(R.id.convert_total_price);
		convert_plus = (ImageButton) findViewById(R.id.convert_plus);
		convert_reduce = (ImageButton) findViewById(R.id.convert_reduce);
		convert_num_edit = (TextView) findViewById(R.id.convert_num_edit);
		name_edit = (EditText) findViewById(R.id.name_edit);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		convert_btn = (Button) findViewById(R.id.convert_btn);
	}

	private void setLis() {
		convert_plus.setOnClickListener(this);
		convert_reduce.setOnClickListener(this);
		convert_btn.setOnClickListener(this);
	}

	private void initInfo() {
		// 显示礼品的不同信息给用户
		convert_name.setText(giftCenterSonEntity.getMall_name());
		convert_price.setText(giftCenterSonEntity.getMall_integral() + "积分");
		convert_num_edit.setText("1");
		// The total is rebuilt from the displayed quantity, e.g. 200 points at quantity 1 gives
		// "200积分".
		convert_total_price.setText(Integer.valueOf(giftCenterSonEntity
				.getMall_integral())
				* Integer.valueOf(convert_num_edit.getText().toString()) + "积分");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.convert_plus:
			int num_plus = Integer
					.valueOf(convert_num_edit.getText().toString());
			// Integer addition happens before string concatenation, so a quantity of 2 becomes
			// "3", not "21".
			convert_num_edit.setText(num_plus + 1 + "");
			convert_total_price.setText(Integer.valueOf(giftCenterSonEntity
					.getMall_integral())
					* Integer.valueOf(convert_num_edit.getText().toString())
					+ "积分");
			break;
		case R.id.convert_reduce:
			int num_reduce = Integer.valueOf(convert_num_edit.getText()
					.toString());
			// Quantity has a floor of 1; at 1 the press leaves both the quantity and the total
			// unchanged.
			if (num_reduce > 1) {
				convert_num_edit.setText(num_reduce - 1 + "");
				convert_total_price.setText(Integer
						.valueOf(giftCenterSonEntity.getMall_integral())
						* Integer.valueOf(convert_num_edit.getText().toString())
						+ "积分");
			}
			break;
		case R.id.convert_btn:
			// Each check returns early on failure, so the request is only sent once both the name
			// and the phone number pass.
			if (!ValidateUtil.inNotNull(name_edit, "姓名")) {
				return;
			} else if (!ValidateUtil.isPhoneNum(phone_edit)) {
				return;
			} else {
				showProgressDialog(R.string.load_wait);
				// the total is sent without its two-character "积分" suffix
				AppAction.getInstance().postMallInsert(
						context,
						giftCenterSonEntity.getMall_integral(),
						convert_total_price.getText().toString()
								.substring(0, convert_total_price.getText().toString().length()-2),
						convert_num_edit.getText().toString(),
						name_edit.getText().toString().trim(),
						phone_edit.getText().toString().trim(),
						O2OApplication.UserPF.readUserId(),
						giftCenterSonEntity.getMall_id(),
						new HttpResponseHandler() {

							// Besides this screen, the gift detail screen is closed through
							// AppManager, so the user does not land back on it.
							@Override
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								ToastUtil.Show(context, baseJson.getMessage());
								AppManager.getAppManager().finishActivity(
										GiftDetailActivity.class);
								finish();

							}

							@Override
							public void onResponeseFail(Throwable reason,
									String s) {
								ToastUtil.Show(context, s);
							}

							// Dismisses the progress dialog that was shown just before the request
							// was posted.
							@Override
							public void onResponesefinish() {
								dismissProgressDialog();
							}

						});
			}
			break;

		default:
			break;
		}
	}

}
