package com.obveria.oto.activity;

/**
 * Callback that receives the order id, its name and the money to pay, all as strings.
 */
public interface OnClickAlipay {

	public void onClickA(String id,String name,String money);
}
