// Stand-in for the Baidu auto-update SDK: every check finds no update.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class BDAutoUpdateSDK {

	/** Checks for an update: on the main thread, says "no update" and calls back. */
	public static void asUpdateAction(final Context context, final UICheckUpdateCallback callback) {
		// Never asks any server: it always shows the up-to-date toast and calls back, unlike the
		// real SDK, which checks for a newer version.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
				if (callback != null) {
					callback.onCheckComplete();
				}
			}
		});
	}
}
