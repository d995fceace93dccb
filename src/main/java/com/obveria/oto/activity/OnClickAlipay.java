package com.obveria.oto.activity;

/**
 * Callback that receives the pay account, the total price and the description, all as strings.
 */
public interface OnClickAlipay {

	public void onClickA(String payAccount,String totalPrice,String payDesc);
}
