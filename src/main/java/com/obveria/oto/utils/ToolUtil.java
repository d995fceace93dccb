/*
 * Guards actions that need a signed-in user. The stored login flag decides, and when it is false
 * the user is sent to the login screen with a toast instead.
 */
package com.obveria.oto.utils;

import android.content.Context;
import android.content.Intent;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.oto.activity.LoginActivity;
import com.obveria.oto.app.O2OApplication;

/**
 * Small helpers shared by the screens.
 */
public class ToolUtil {

	/**
	 * True when a user is signed in; otherwise opens the login screen with a hint and answers
	 * false.
	 */
	public static boolean getIsLogin(Context context) {
		if (O2OApplication.UserPF.readIsLogin()) {
			return true;
		}
		// The login screen starts and the toast shows before false is returned, so callers only
		// need to stop on false.
		context.startActivity(new Intent(context, LoginActivity.class));
		ToastUtil.Show(context, "请登录后操作");
		return false;
	}

	/**
	 * Opens cls with intent's extras when a user is signed in; otherwise opens the login screen.
	 */
	public static void LoginIntent(Context context, Intent intent, Class<?> cls) {
		if (getIsLogin(context)) {
			// setClass keeps the caller's extras and flags but replaces any target already set on
			// the intent.
			intent.setClass(context, cls);
			context.startActivity(intent);
		}
	}
}
