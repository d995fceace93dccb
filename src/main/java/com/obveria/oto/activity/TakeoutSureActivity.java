/*
 * Confirms a takeout order and submits it. The dish list, shop id and total price come from the
 * launching intent, and the address and phone come from stored user preferences or from a
 * default-address request. The user can pick a delivery time, edit a remark and change the address
 * through other screens, whose results come back in onActivityResult. On submit, the order is
 * posted first. The server's order id and share URL are kept in fields, and then either Alipay
 * payment starts through the inherited pay(...) or the success page opens directly. onPaySuccess
 * later needs those saved fields.
 */
package com.obveria.oto.activity;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.zcx.android.widget.util.ToastUtil;

import com.alipay.sdk.pay.demo.AlipayActivity;
import com.alipay.sdk.pay.demo.PayResult;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.R;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.entity.DishEntity;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 外卖确定订单页
 * 
 */
public class TakeoutSureActivity extends AlipayActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Request code for AddressAddActivity, used when no default address could be fetched; the
     * remark editor uses the literal 44 instead of a constant.
     */
    private static final int ADD_ADDRESS_REQUEST_CODE = 21;
    private static final int request_code = 20;

    private LinearLayout takeout_sure_time_layout;
    private TextView takeout_sure_remark_textview;
    private LinearLayout takeout_sure_add_layout;
    private TextView takeout_sure_default_address_textview;
    private TextView takeout_sure_default_phone_textview;
    private TextView takeout_sure_time_textview;
    private LinearLayout takeout_sure_remark_layout;
    private Button takeout_sure_btn;
    private TextView total_price;
    private RadioButton alipay_rb;
    private RadioButton arrive_rb;

    /**
     * True means pay by Alipay, false means pay on arrival; the radio button listeners set it and
     * the postBill success callback reads it.
     */
    private boolean aliOrArr = true;
    private Context context = this;

    /**
     * Starts true and turns false only when the default-address request fails, which sends the
     * address row to AddressAddActivity instead of the list; any OK result from either address
     * screen sets it back to true.
     */
    private boolean hasDefautlAddress = true;
    private ArrayList<DishEntity> dishs;
    private String shopId;
    private String allprice;

    /**
     * These hold the time at which the activity was constructed and are the time picker's starting
     * value; onTimeSet's parameters shadow them, so a picked time never updates them.
     */
    private int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    private int minute = Calendar.getInstance().get(Calendar.MINUTE);
    private ProgressDialog progressDialog;
    /**
     * Starts empty, so the remark editor opens blank and postBill sends an empty remark unless one
     * was entered.
     */
    private String remark = "";
    private String orderId;
    private String url;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initInfo, which writes into total_price, and getData fills the
        // address views that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeout_sure);
        initView();
        initInfo();
        initLis();
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the displayed address, phone and remark stay as they
        // were.
        if (resultCode == RESULT_OK) {
            if (request_code == requestCode || ADD_ADDRESS_REQUEST_CODE == requestCode) {
                // The address and phone are re-read from UserPF, not from the result intent.
                takeout_sure_default_address_textview.setText(O2OApplication.UserPF.readAddress());
                takeout_sure_default_phone_textview.setText(O2OApplication.UserPF.readPhone());
                hasDefautlAddress = true;
            } else if (requestCode == 44) {
                // The edited remark comes back from InputTextActivity in the "text" extra and is
                // kept for the next edit and for postBill.
                remark = data.getStringExtra("text");
                takeout_sure_remark_textview.setText(remark);
            }
        }
    }

    private void initView() {
        takeout_sure_time_layout = (LinearLayout) findViewById(R.id.takeout_sure_time_layout);
        takeout_sure_remark_textview = (TextView) findViewById(R.id.takeout_sure_remark_textview);
        takeout_sure_add_layout = (LinearLayout) findViewById(R.id.takeout_sure_add_layout);
        takeout_sure_default_address_textview = (TextView) findViewById(R.id.takeout_sure_default_address_textview);
        takeout_sure_default_phone_textview = (TextView) findViewById(R.id.takeout_sure_default_phone_textview);
        takeout_sure_time_textview = (TextView) findViewById(R.id.takeout_sure_time_textview);
        takeout_sure_remark_layout = (LinearLayout) findViewById(R.id.takeout_sure_remark_layout);
        takeout_sure_btn = (Button) findViewById(R.id.takeout_sure_btn);

        total_price = (TextView) findViewById(R.id.total_price);

        alipay_rb = (RadioButton) findViewById(R.id.alipay_rb);
        arrive_rb = (RadioButton) findViewById(R.id.arrive_rb);
        // Alipay is checked at start to match the initial aliOrArr value of true.
        alipay_rb.setChecked(true);

        // Each button's click listener checks itself, unchecks the other and updates aliOrArr,
        // keeping the pair exclusive without a RadioGroup.
        alipay_rb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alipay_rb.setChecked(true);
                arrive_rb.setChecked(false);
                aliOrArr = true;

            }
        });
        arrive_rb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                arrive_rb.setChecked(true);
                alipay_rb.setChecked(false);
                aliOrArr = false;

            }
        });

    }

    private void initInfo() {
        bindExit();
        setHeadName(R.string.sure_bill);
        // Unchecked cast of the "order" extra; the list is later serialized to JSON in postBill.
        dishs = (ArrayList<DishEntity>) getIntent().getSerializableExtra("order");
        shopId = getIntent().getStringExtra("shopId");
        // The "allPrice" extra must be present; its "￥" sign is stripped, so "￥25.5" becomes
        // "25.5", and that string is the amount passed to pay.
        allprice = getIntent().getStringExtra("allPrice").replace("￥", "");
        total_price.setText("总价:" + allprice);
    }

    /** 获取默认地址 */
    private void getData() {
        String address = O2OApplication.UserPF.readAddress();
        String phone = O2OApplication.UserPF.readPhone();
        // The request runs only when either value is missing locally; when both are stored, they
        // are shown without any network call.
        if (address == null || phone == null) {
            showProgressDialog(R.string.please_wait);
            AppAction.getInstance().getDefaultAddress(context, new HttpResponseHandler() {

                @Override
                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                    // The fetched "as_address" and "as_tel" values are only displayed, not written
                    // to UserPF.
                    String address = FastJsonUtils.getStr(baseJson.getObj(), "as_address");
                    String phone = FastJsonUtils.getStr(baseJson.getObj(), "as_tel");
                    takeout_sure_default_address_textview.setText(address);
                    takeout_sure_default_phone_textview.setText(phone);
                }

                @Override
                public void onResponeseFail(Throwable reason, String e) {
                    super.onResponeseFail(reason, e);
                    // With no default address, tapping the address row opens the add-address
                    // screen.
                    hasDefautlAddress = false;
                }

                public void onResponesefinish() {
                    // Runs after success or failure, so the blocking dialog is always closed.
                    dismissProgressDialog();
                    super.onResponesefinish();
                }
            });
        } else {
            takeout_sure_default_address_textview.setText(address);
            takeout_sure_default_phone_textview.setText(phone);
        }
    }

    private void initLis() {
        takeout_sure_time_layout.setOnClickListener(this);
        takeout_sure_btn.setOnClickListener(this);
        takeout_sure_add_layout.setOnClickListener(this);
        takeout_sure_remark_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.takeout_sure_add_layout:
            if (hasDefautlAddress) {
                Intent intentAddAddress = new Intent(context, AddressListActivity.class);
                // With a default address, the list screen opens; both screens' results are handled
                // the same way in onActivityResult.
                startActivityForResult(intentAddAddress, request_code);
            } else {
                Intent intentAddAddress = new Intent(context, AddressAddActivity.class);
                startActivityForResult(intentAddAddress, ADD_ADDRESS_REQUEST_CODE);
            }

            break;
        case R.id.takeout_sure_time_layout:
            // A 24-hour picker that opens at the fields' construction-time hour and minute.
            TimePickerDialog timePickerDialog = new TimePickerDialog(TakeoutSureActivity.this, new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // No zero padding, so 9:05 shows as "9:5"; this text is what postBill sends as
                    // the delivery time.
                    takeout_sure_time_textview.setText(hourOfDay + ":" + minute);
                }
            }, hourOfDay, minute, true);
            timePickerDialog.setTitle("选择送餐时间");
            timePickerDialog.show();
            break;
        case R.id.takeout_sure_remark_layout:
            Intent intentRemark = new Intent(context, InputTextActivity.class);
            intentRemark.putExtra("title", "备注");
            intentRemark.putExtra("text", remark);
            // Request code 44 is matched in onActivityResult to read back the remark.
            startActivityForResult(intentRemark, 44);
            break;
        case R.id.takeout_sure_btn:
            postBill();
            break;
        default:
            break;

        }

    }

    private void postBill() {
        String tel = takeout_sure_default_phone_textview.getText().toString();
        // Only the phone is checked; an empty phone shows a prompt to enter an address and sends
        // nothing.
        if (tel == null || tel.equals("")) {
            ToastUtil.Show(context, R.string.please_input_address);
        } else {
            showProgressDialog(R.string.please_wait);
            // The dishes from the intent are sent as one JSON string along with the visible
            // address, time and remark.
            String dishsJson = FastJsonUtils.toJSONString(dishs);
            String timeStr = takeout_sure_time_textview.getText().toString();
            String address = takeout_sure_default_address_textview.getText().toString();
            AppAction.getInstance().postBill(context, address, tel, shopId, timeStr, remark, dishsJson, new HttpResponseHandler() {

                @Override
                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                    // Saved in fields because onPaySuccess, which runs after the Alipay flow,
                    // needs both.
                    orderId = FastJsonUtils.getStr(baseJson.getObj(), "order_id");
                    url = FastJsonUtils.getStr(baseJson.getObj(), "share_url");
                    if (aliOrArr) {
                        // The order already exists on the server before payment starts, with the
                        // stripped total as the amount.
                        pay(orderId, "外卖订单", "外卖订单", allprice);
                    } else {
                        // On the pay-on-arrival path, the success page opens at once and this page
                        // closes.
                        Intent intentOk = new Intent(context, TakeoutOkActivity.class);
                        intentOk.putExtra("orderId", orderId);
                        intentOk.putExtra("url", url);
                        startActivity(intentOk);
                        finish();
                    }

                }

                public void onResponeseFail(com.obveria.network.entity.BaseJsonEntity baseJson) {
                    // Shows the server's message object as a toast before default handling.
                    ToastUtil.Show(context, baseJson.getObj());
                    super.onResponeseFail(baseJson);
                }

                @Override
                public void onResponesefinish() {

                    // Closes the dialog opened before the request, whatever the outcome.
                    dismissProgressDialog();
                    super.onResponesefinish();
                }
            });
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        }
    }

    // 进度对话框

    private void createProgressDialog() {
        // Created lazily once and reused afterwards; it cannot be cancelled by the user, so only
        // dismissProgressDialog closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }
    }

    public void showProgressDialog(int resourcesid) {
        createProgressDialog();
        // The message is replaced on every call, even when the dialog is already showing.
        progressDialog.setMessage(getResources().getString(resourcesid));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // Does nothing if no dialog was ever created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void setHeadName(int id) {
        // Sets the shared header title view from a string resource.
        TextView view = (TextView) findViewById(R.id.window_head_name);
        view.setText(id);
    }

    protected void bindExit() {
        // The header's left image becomes a back button that closes this page.
        ImageView view = (ImageView) findViewById(R.id.window_head_left_image);
        view.setImageResource(R.drawable.head_return_btn);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    /**
     * A failed payment leaves the user on this page, and the order created by postBill stays on
     * the server.
     */
    @Override
    protected void onPayFail(PayResult payResult) {

    }

    @Override
    protected void onPaySuccess(PayResult payResult) {
        // Same destination and extras as the pay-on-arrival path in postBill.
        Intent intentOk = new Intent(context, TakeoutOkActivity.class);
        intentOk.putExtra("orderId", orderId);
        intentOk.putExtra("url", url);
        startActivity(intentOk);
        finish();
    }

}
