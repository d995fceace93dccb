/*
 * Handles JPush broadcasts by action. A registration id is saved through `UserPF`. A custom
 * message of type "2" updates a static counter and is re-sent as a "NEW_BACK" broadcast. An opened
 * notification makes sure `MainActivity` exists, opens a screen chosen by the "type" field of the
 * extras JSON, and then reports the open back to JPush. Other actions are only logged.
 */
package com.obveria.oto.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.trinea.android.common.util.ParseUtils;

import com.lidroid.xutils.util.LogUtils;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.activity.HotelListActivity;
import com.obveria.oto.activity.HotelOrderSuccessActivity;
import com.obveria.oto.activity.MainActivity;
import com.obveria.oto.activity.PlaceOrderSuccessActivity;
import com.obveria.oto.activity.TakeoutBillActivity;
import com.obveria.oto.activity.WebViewActivity;

public class MyReceiver extends BroadcastReceiver {
    public static boolean newMessage = false;
    /**
     * Holds the last parsed "num" from a type "2" message, and is 0 when that value cannot be
     * parsed. Other code reads it statically.
     */
    public static int newBackSize = 0;
    /**
     * These codes are matched against the "type" field of the JSON carried in `EXTRA_EXTRA`.
     */
    private static final String HOTLE_SUCCESS = "3";
    private static final String PLACE_SUCCESS = "4";
    private static final String TAKEOUT_SUCCESS = "5";
    private static final String HOTLE_FAIL = "6";
    private static final String PLACE_FAIL = "7";
    private static final String NOTICE_KEY = "1";
    private static final String BACK_KEY = "2";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // All extras are logged before dispatch through `printBundle`.
        LogUtils.i("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtils.i("[MyReceiver] 接收Registration Id : " + regId);
            Log.d("slg", "广播收到极光设备id===================" + regId);
            // Only a non-empty id marks the device as bound and saves it. Otherwise the stored
            // state is left unchanged.
            if (regId != null && !regId.equals("")) {
                O2OApplication.UserPF.setBind(true);
                O2OApplication.UserPF.savePushRegistrationId(regId);
            }

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
            LogUtils.i("[MyReceiver] 接收到推送下来的自定义消息: " + message);
            String type = FastJsonUtils.getStr(message, "type");
            // Only type "2" is handled for custom messages; other types are logged and dropped.
            if (type.equals(BACK_KEY)) {
                String sizeStr = FastJsonUtils.getStr(message, "num");
                // For example, "5" gives 5 and "abc" gives 0. The broadcast below still carries
                // the raw string.
                newBackSize = ParseUtils.ParseToInt(sizeStr, 0);
                // Any receiver registered for the "NEW_BACK" action gets show=true and the count
                // as a string extra.
                Intent mIntent = new Intent("NEW_BACK");
                mIntent.putExtra("show", true);
                mIntent.putExtra("size", sizeStr);
                context.sendBroadcast(mIntent);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            LogUtils.i("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            bundle.getString(JPushInterface.EXTRA_EXTRA);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtils.i("[MyReceiver] 用户点击打开了通知");
            // `MainActivity` is started only when `AppManager` holds no instance of it, so the
            // target screen below opens on top of it. `FLAG_ACTIVITY_NEW_TASK` is required because
            // a receiver's context is not an Activity.
            if (AppManager.getAppManager().getActivity(MainActivity.class) == null) {
                Intent intentMain = new Intent(context, MainActivity.class);
                intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentMain);
            }
            String customContentString = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String type = FastJsonUtils.getStr(customContentString, "type");
            // Type "1" opens the web view with the given url and a fixed title. Types "3" and "4"
            // open success screens with the id, "5" opens the takeout bill, and "6" and "7" both
            // open the hotel list. Any other type opens nothing beyond `MainActivity`.
            if (type.equals(NOTICE_KEY)) {
                String url = FastJsonUtils.getStr(customContentString, "url");
                Intent intentWeb = new Intent(context, WebViewActivity.class);
                intentWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentWeb.putExtra("URL", url);
                intentWeb.putExtra("WEB_TITLE", "公告");
                context.startActivity(intentWeb);
            } else if (type.trim().equals(HOTLE_SUCCESS)) {
                Intent intentHotelSuccess = new Intent(context, HotelOrderSuccessActivity.class);
                intentHotelSuccess.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentHotelSuccess.putExtra("id", FastJsonUtils.getStr(customContentString,"id"));
                context.startActivity(intentHotelSuccess);
            } else if (type.trim().equals(HOTLE_FAIL)) {
                Intent intentHotel = new Intent(context, HotelListActivity.class);
                intentHotel.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentHotel);
            } else if (type.trim().equals(PLACE_SUCCESS)){
                Intent intentPlaceSuccess = new Intent(context, PlaceOrderSuccessActivity.class);
                intentPlaceSuccess.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentPlaceSuccess.putExtra("id", FastJsonUtils.getStr(customContentString,"id"));
                context.startActivity(intentPlaceSuccess);
            }else if (type.trim().equals(PLACE_FAIL)){
                Intent intentPlace = new Intent(context, HotelListActivity.class);
                intentPlace.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentPlace);
            }else if (type.trim().equals(TAKEOUT_SUCCESS)){
                Intent intentTakeout = new Intent(context, TakeoutBillActivity.class);
                intentTakeout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The takeout screen receives the same id under the key "orderId" rather than
                // "id".
                intentTakeout.putExtra("orderId", FastJsonUtils.getStr(customContentString,"id"));
                context.startActivity(intentTakeout);
            }
            // The open is reported for every notification type, including ones that matched no
            // branch.
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogUtils.i("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // False is used when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogUtils.i("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            LogUtils.w("[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Notification id and connection-state extras are read with their own types. Every other
        // key is read as a string, which gives null for non-string values.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
