// Stand-in for the Alipay SDK's pay screen base: no payment is made; answers unpaid unless a test sets testResultStatus.
package com.alipay.sdk.pay.demo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A screen that takes payment: pay() answers on the main thread with onPaySuccess (status
 * "9000") or onPayFail (any other status, with a toast saying why).
 */
public abstract class AlipayActivity extends Activity {

	/**
	 * For tests only: the resultStatus every following pay() answers with ("9000" paid, "8000"
	 * being confirmed, "4000" failed, "6001" cancelled). null (the default) answers "6001":
	 * unpaid. Nothing in the app sets it; a test that sets it puts it back to null.
	 */
	public static String testResultStatus = null;

	/** Pays price (yuan) for the order outTradeNo. */
	protected void pay(String outTradeNo, String subject, String body, String price) {
		String status = testResultStatus != null ? testResultStatus : "6001";
		final PayResult payResult = new PayResult("resultStatus={" + status + "};memo={};result={out_trade_no=\""
				+ outTradeNo + "\"&subject=\"" + subject + "\"&total_fee=\"" + price + "\"}");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				String s = payResult.getResultStatus();
				if ("9000".equals(s)) {
					Toast.makeText(AlipayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					onPaySuccess(payResult);
				} else {
					String why = "8000".equals(s) ? "支付结果确认中" : "6001".equals(s) ? "支付已取消" : "支付失败";
					Toast.makeText(AlipayActivity.this, why, Toast.LENGTH_SHORT).show();
					onPayFail(payResult);
				}
			}
		});
	}

	/** The order was paid. */
	protected abstract void onPaySuccess(PayResult payResult);

	/** The order was not paid (cancelled, failed or not yet confirmed). */
	protected abstract void onPayFail(PayResult payResult);
}
