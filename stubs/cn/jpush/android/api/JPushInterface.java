// Stand-in for the JPush SDK: no push service; keeps its state in SharedPreferences and answers at once.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.UUID;

/**
 * The push client. init makes up a registration id once (kept in SharedPreferences) and
 * announces it to the app's receiver with ACTION_REGISTRATION_ID, as the service would after
 * registering. A test delivers a push by sending the app's receiver an intent with the action
 * and extra constants below.
 */
public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static final String PREFS = "jpush_standin";
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/** No log to switch: nothing is printed. */
	public static void setDebugMode(boolean enable) {
	}

	/** Registers (made-up id) and broadcasts the id to the app's own receiver. */
	public static void init(Context context) {
		final Context app = context.getApplicationContext();
		final String regId = getRegistrationID(app);
		// Sent at once on every init. The real SDK sends this broadcast only after it has
		// registered with its server.
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(ACTION_REGISTRATION_ID);
				intent.setPackage(app.getPackageName());
				intent.putExtra(EXTRA_REGISTRATION_ID, regId);
				app.sendBroadcast(intent);
			}
		});
	}

	/** The registration id, made up on first use and kept. */
	public static String getRegistrationID(Context context) {
		SharedPreferences sp = prefs(context);
		String id = sp.getString("reg_id", null);
		if (id == null) {
			// The id is made up and stored on the first call, so it is never empty. The real SDK
			// answers an empty string until registration has succeeded.
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
			sp.edit().putString("reg_id", id).commit();
		}
		return id;
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean("stopped", false);
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean("stopped", true).commit();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean("stopped", false).commit();
	}

	/**
	 * Keeps the alias (null leaves it as it is) and answers success (0) on the main thread.
	 */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		if (alias != null) {
			prefs(context).edit().putString("alias", alias).commit();
		}
		// This always answers 0 and ignores tags. The real SDK checks alias and tags and can
		// answer an error code.
		if (callback != null) {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, alias, tags);
				}
			});
		}
	}

	/** The alias last set ("" when none). */
	public static String getAlias(Context context) {
		return prefs(context).getString("alias", "");
	}

	/** Nothing to report to: no statistics are kept. */
	public static void reportNotificationOpened(Context context, String msgId) {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
