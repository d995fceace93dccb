/*
 * Wraps JPushInterface.setAliasAndTags. It passes no tags and records the bound state only when
 * the push service reports success.
 */
package com.obveria.oto.utils;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.obveria.oto.app.O2OApplication;

import java.util.Set;

/**
 * Push helpers: binds this device to a user alias so the backend can push to that user.
 */
public class JPushUtil {

	/**
	 * Sets the push alias of this device ("" clears it). When the push service accepts it, bind is
	 * saved as the bound state (true after a sign-in, false after a sign-out).
	 */
	public static void setAlias(Context context, String alias, final boolean bind) {
		// The callback arrives later, not before setAlias returns, so the bound state is unchanged
		// right after the call.
		JPushInterface.setAliasAndTags(context, alias, null, new TagAliasCallback() {

			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				// A code of 0 means the alias was accepted. Any other code leaves the saved state
				// as it was and is only logged.
				if (code == 0) {
					O2OApplication.UserPF.setBind(bind);
				} else {
					Log.i("JPushUtil", "alias not set, code " + code);
				}
			}
		});
	}
}
