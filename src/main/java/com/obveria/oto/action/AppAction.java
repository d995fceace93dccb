/*
 * Each app operation here runs as a two-step asynchronous request. The method passes a fixed key
 * string to the shared BaseAction, which resolves it to a URL and calls back onSuccess. Only then
 * are the parameters gathered into a Base64Prarams and posted through BaseHttpUtil to the caller's
 * HttpResponseHandler. A failed URL lookup is forwarded to that same handler through
 * onResponeseFail, so a caller waits on one handler for both stages. Most calls read u_id and
 * session_key from O2OApplication.UserPF when the URL arrives, so they send whatever
 * onLoginSuccess last stored. List and category calls also give BaseAction a DataFormType, and the
 * two publishing calls build their parameters on an AsyncTask before posting.
 */
package com.obveria.oto.action;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import cn.trinea.android.common.util.ParseUtils;
import cn.zcx.android.widget.util.ImageCompressUtil;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.obveria.data.cache.DataFormType;
import com.obveria.network.action.Base64Prarams;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaseHttpUtil;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.app.MyReceiver;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.app.UserPF;
import com.obveria.oto.entity.LoginInfoEntity;
import com.obveria.oto.utils.JPushUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

/**
 * App所有操作类
 */
public class AppAction {

	/**
	 * The shared instance is created lazily on first use. The field is volatile so that the
	 * double-checked locking in getInstance never gives another thread a reference before the
	 * constructor's writes are visible to it.
	 */
	private static volatile AppAction INSTANCE = null;


	/**
	 * The outer null test skips the lock once the instance exists. The inner test, made while
	 * holding the class lock, stops two threads that both saw null from each building a separate
	 * instance. Every caller gets the same object, and it holds no per-request state.
	 */
	public static AppAction getInstance() {
		if (INSTANCE == null) {
			synchronized (AppAction.class) {
				if (INSTANCE == null) {
					INSTANCE = new AppAction();
				}
			}
		}
		return INSTANCE;
	}



	/**
	 * Each request key below is passed to BaseAction.getRequestUrl, which turns it into the URL
	 * that the parameters are posted to. Changing a value changes which URL the method that uses
	 * it reaches. Edit these strings only together with whatever resolves them.
	 */
	private static final String COUPON_LIST_KEY = "spike_list";
	private static final String LOGIN_KEY = "yz_login";
	private static final String SEND_CODE = "send_code";
	private static final String REGISTER_KEY = "yz_reg";
	private static final String ADD_CIRCLE_KEY = "com_add";
	private static final String FIND_LIST_KEY = "com_list";
	private static final String EVENT_LIST_KEY = "activity_list";
	private static final String ADD_RETURN_MSG = "review_add";
	private static final String HAS_MSG_KEY = "message_status";
	private static final String MSG_KEY = "com_read_list";
	/**
	 * Public so that other classes can name this key; deleteCircle in this class also uses it.
	 */
	public static final String DELETE_CIRCLE_KEY = "com_del";
	private static final String LIVE_CATE_KEY = "city_cate";
	private static final String LIVE_ADD_KEY = "city_message_insert";
	private static final String LIVE_LIST_KEY = "city_message_list";
	private static final String LIVE_SEARCH = "city_like_list";
	private static final String COUPON_CATE = "activity_cate_list";
	/**
	 * This holds the same string as COUPON_CATE, so getEventCate and getCouponCate both pass the
	 * key activity_cate_list.
	 */
	private static final String EVENT_CATE = "activity_cate_list";
	private static final String SHOP_CATE_KEY = "cate_list";
	private static final String SHOP_ADDRESS_KEY = "area_list";
	private static final String SHOP_DETAIL_KEY = "shop_message";
	/**
	 * Public key used by postShareUrl. That method hands the resolved URL straight to its caller
	 * instead of posting anything.
	 */
	public static final String SHARE_URL_KEY = "share";
	private static final String MALL = "mall";
	private static final String TAKE_OUT_SHOP = "takeout_message";
	private static final String TAKEOUT_CATE_KEY = "yz_take_cate";
	private static final String SHOP_REVIEW_LIST = "shop_review";
	private static final String STORE_SHOP_KEY = "shop_collection";
	private static final String BILL_DETAIL_KEY = "takeout_status_message";
	private static final String OK_BILL_KEY = "update_status";
	private static final String TAKE_OUT_DHIS_KEY = "takeout_message_index";
	private static final String SET_DEFAULT_ADDRESS = "takeout_address_default";
	private static final String DEAUFALT_ADDRESS_KEY = "default_address";
	private static final String ADDRESS_LIST_LEY = "takeout_address";
	private static final String UPLOAD_HEAD_KEY = "yz_upload_pic";
	private static final String UPDATE_PWD_KEY = "yz_edit_pass";
	/**
	 * Public keys for getNoticeList. That method takes its request key as an argument rather than
	 * fixing one, and either of these two strings fits that argument.
	 */
	public static final String NOTICE_LIST ="message_list";
	public static final String NOTICE_MY_LIST = "my_message_list";
	private static final String ADD_ADDRESS_KEY = "takeout_address_insert";
	private static final String EDIT_PWD_KEY = "edit_pass";
	private static final String TAKE_OUT_KEY = "takeout_list";
	private static final String INDEX_KEY = "index_data";
	private static final String INDEX_LIST_KEY = "re_shop";
	private static final String SHOP_LIST_KEY = "shop_list";
	private static final String SHOP_MAP = "shop_map";
	private static final String VEGETABLE_FRUIT = "vegetable_fruit_list";
	private static final String VEGETABLE_FRUIT_SHOP_DETAIL_KEY = "vegetable_fruit_shop_message";

	/**
	 * This is the same string as TAKEOUT_CATE_KEY. getTakeoutCate uses that constant and
	 * getTakeoutShopCate uses this one, so both pass the key yz_take_cate.
	 */
	private static final String TAKE_OUT_CATE_KEY = "yz_take_cate";
	private static final String TAKEOUT_OREDR_CALCLE = "del_status";
	private static final String SEND_BILL_KEY = "add_order";
	private static final String ADD_DISH_REVIEW = "takeout_add_review";
	private static final String NO_REVIEW_DIHS = "review_no_list";
	/**
	 * Public key used by postUserPoint near the end of the class.
	 */
	public static final String USER_POINT = "user_point";
	private static final String GET_COUPON_DOWN = "spike_down";

	private static final String UPDATE_USER_KEY = "yz_edit_info";
	private static final String DOWD_COUPON_KEY = "seckill";

	private static final String LIVE_DETAIL = "city_message";
	private static final String MY_LIVE_LIST = "my_city";
	private static final String UPDATE_MY_LIVE = "my_city_update";
	private static final String MY_SEND_LIVE = "my_city_ok";
	private static final String DELETE_MY_LIVE = "my_city_del";
	private static final String MY_AGREE_LIST = "feed_back_list";
	private static final String ADD_AGREE_KEY = "feedback";
	private static final String CLEAR_MESSAGE_LIST = "com_q";
	private static final String MY_LIVE_REFRESH = "refresh_city";
	private static final String MY_HOTEL_LIST = "my_hotel";
	private static final String MY_PLACE_LIST = "my_seat";
	private static final String MY_COUPON_LIST = "my_spike";
	private static final String DELETE_MY_COUPON = "my_spike_del";
	private static final String MY_STORE_LIST = "my_collection";
	private static final String MY_TAKEOUT_LIST = "my_takeout";
	private static final String FRUIT_HOME_LIST = "my_fruit_home";
	private static final String MY_GROUP_LIST = "my_group";
	private static final String MY_GROUP_REFUND = "group_back";
	private static final String GROUP_DETAIL = "group_content";
	/**
	 * This equals GROUP_DETAIL, so getGroupDetail and getMyGroupDetail resolve the same key. They
	 * differ only in what they post: getMyGroupDetail adds u_id and session_key to the group_id.
	 */
	private static final String MY_GROUP_DETAIL="group_content";

	private static final String GROUP_CATE_KEY = "group_cate";

	private static final String SEND_GROUP_BILL = "group_grab_insert";
	private static final String GROUP_STATUS_KEY = "group_check";
	private static final String GET_FIND_DETAIL = "comment_message";
	private static final String HOME_ORDERED = "home_ordered";
	private static final String FRUIT_ORDERED = "fruit_ordered";
	private static final String GROUP_LIST = "group_list";
	private static final String SHOP_COUPON = "spike_shop";
	private static final String SHOP_EVENT = "activity_shop";
	private static final String SHOP_GROUP = "group_shop";
	private static final String PLACE_ORDER_LIST = "seat_shop";
	private static final String PLACE_CATE_KEY = "seat_cate";
	private static final String PLACE_DETAIL_KEY = "seat_shop_message";
	private static final String PLACE_ORDER_SEND = "seat_insert";
	private static final String PLACE_ORDER_STATUS = "seat_status";
	private static final String PLACE_ORDER_CANCLE = "seat_cancel";
	private static final String PLACE_SUCCESS_INFO = "seat_order_status";
	private static final String HOTEL_ORDER_LIST = "hotel_shop";
	private static final String HOTEL_DETAIL_KEY = "hotel_shop_message";
	private static final String HOTEL_ORDER_SEND = "hotel_insert";
	private static final String HOTEL_ORDER_STATUS = "hotel_status";
	private static final String HOTEL_OREDR_CANCLE = "hotel_cancel";
	private static final String HOTEL_SUCCESS_INFO = "hotel_order_status";
	private static final String UPDATE_GROUP_BILL = "group_order_update";
	private static final String ADD_GROUP_REVIEW = "group_review";
	private static final String ADD_HOTEL_REVIEW = "hotel_review";
	private static final String ADD_PlACE_REVIEW = "seat_review";

	/**
	 * Public keys for the point and mall calls at the end of the class. Those calls take u_id from
	 * their caller instead of reading it from UserPF.
	 */
	public static final String MY_POINT_LOG = "my_point_log";
	public static final String POINT_MESSAGE = "point_message";
	public static final String MALL_LIST = "mall_list";
	public static final String MALL_INSERT = "mall_insert";
	public static final String SHOP_CITY = "shop_city";

	/**
	 * Public int codes with the distinct values 0, 1 and 2, so they can be compared with == or
	 * used as switch labels.
	 */
	public static final int HOME_TYPE = 0;
	public static final int FRUIT_TYPE = 1;
	public static final int MANICURE_TYPE = 2;



	/**
	 * 领取优惠券
	 */
	public void getCouponDown(final Context context, final String id, final HttpResponseHandler lis) {
		// This posts only spike_id. No u_id or session_key is added here, unlike downCoupon, which
		// sends a spike_id together with both values from UserPF.
		BaseAction.getInstance().getRequestUrl(context, GET_COUPON_DOWN,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						// A new parameter set is built for each call inside onSuccess, so it is
						// assembled only after a URL exists. Nothing is shared between two
						// concurrent calls.
						Base64Prarams params = new Base64Prarams();
						params.put("spike_id", id);
						BaseHttpUtil.post(urlString, params, lis);
					}

					// The parent onFail runs first, and then the failure goes on to the caller's
					// handler. Without this forwarding, a URL lookup that never produced a request
					// would leave the handler waiting for a response that never comes. Every
					// method below repeats this pattern.
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
	/**
	 * 首页数据获取
	 */
	public void getIndexData(final Context context, DataFormType from, final String city_id, final HttpResponseHandler lis) {
		// This uses the overload that also takes the DataFormType and the handler, so BaseAction
		// gets lis directly as well as this callback. city_id is the only value posted.
		BaseAction.getInstance().getRequestUrl(context, INDEX_KEY, from, lis,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("city_id", city_id);
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 首页商家列表获取
	 */
	public void getIndexList(final Context context, DataFormType from, final int page, final String city_id, final HttpResponseHandler lis) {
		// Same overload as getIndexData. page and city_id are both turned into strings before
		// posting.
		BaseAction.getInstance().getRequestUrl(context, INDEX_LIST_KEY, from,
				lis, new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						// An int page becomes its decimal text; for example, page 2 is posted as
						// "2".
						params.put("page", String.valueOf(page));
						// city_id is already a String, but String.valueOf still matters when it is
						// null: the null becomes the text "null" here, while getIndexData posts
						// the null reference unchanged.
						params.put("city_id", String.valueOf(city_id));
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 登录
	 *
	 * @param context
	 * @param phone   电话
	 * @param pwd     密码
	 * @param type    登录类型
	 * @param otherId 第三方ID
	 * @param lis
	 */
	public void login(final Context context, final String phone,
					  final String pwd, final String type, final String otherId,
					  final HttpResponseHandler lis) {
		// Login is identified only by the values passed in: user_name, user_pass, reg_type and
		// th_id are posted exactly as given. The push registration id is added when the URL
		// arrives. Storing the result is left to onLoginSuccess.
		BaseAction.getInstance().getRequestUrl(context, LOGIN_KEY,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("user_name", phone);
						prarams.put("user_pass", pwd);
						prarams.put("reg_type", type);
						prarams.put("th_id", otherId);
						// The registration id is read from UserPF when the URL arrives, not when
						// login was called. Any value saved in between is the one sent.
						prarams.put("baidu_id", O2OApplication.UserPF.readPushRegistrationId());
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 验证码获取验证码接口
	 *
	 * @param context
	 * @param type    短信类型
	 * @param phone   电话号码
	 * @param lis
	 */
	public void sendPhoneCode(final Context context, final String type,
							  final String phone, final HttpResponseHandler lis) {
		// This reads nothing from UserPF, so it does not rely on a stored session. It posts the
		// phone number as user_name together with the type value.
		BaseAction.getInstance().getRequestUrl(context, SEND_CODE,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("user_name", phone);
						prarams.put("type", type);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});

	}

	/**
	 * 注册
	 *
	 * @param context
	 * @param phone：电话
	 * @param pwd       ：密码
	 * @param type       注册类型
	 * @param otherId    第三方ID
	 * @param lis        注册结果监听
	 */
	public void register(final Context context, final String phone,
						 final String pwd, final String type, final String otherId,
						 final String code, final HttpResponseHandler lis) {
		// This sends the same identity fields as login, but without baidu_id, and adds the code
		// value. All values are posted as given, and no check of any of them happens on the client
		// side.
		BaseAction.getInstance().getRequestUrl(context, REGISTER_KEY,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("user_name", phone);
						prarams.put("user_pass", pwd);
						prarams.put("th_id", otherId);
						prarams.put("reg_type", type);
						prarams.put("code", code);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});

	}

	/**
	 * 登录成功后
	 *
	 * @param context
	 * @param baseJson 登录返回信息
	 */

	public void onLoginSuccess(final Context context, BaseJsonEntity baseJson) {
		// This runs synchronously on the caller's thread. It parses the response's obj into a
		// LoginInfoEntity and writes every field to UserPF before starting the follow-up request.
		// That order is what lets the getHasMsg call at the end post the new user's id.
		UserPF pf = O2OApplication.UserPF;
		// If parseObject returns null, the first getter call below throws a NullPointerException
		// before any field has been saved.
		LoginInfoEntity info = FastJsonUtils.parseObject(baseJson.getObj(),
				LoginInfoEntity.class);
		// The user id and session key saved here are what every authenticated method in this class
		// later reads back from UserPF when its URL arrives.
		pf.saveUserId(info.getU_id());
		pf.saveSessionKey(info.getSession_key());
		pf.saveUserName(info.getUser_name());
		pf.savePoint(info.getPay_point());
		pf.saveUserSex(info.getSex());
		pf.saveUserAddress(info.getUser_address());
		pf.saveUserPhone(info.getUser_tel());
		pf.saveUserCard(info.getId_card());
		pf.saveUserImg(info.getUser_pic());
		pf.saveBackground(info.getBackground());
		pf.saveUserLike(info.getHobbies());
		pf.saveUserSign(info.getMood());
		pf.saveUserNickName(info.getUser_nickname());
		// The login flag is set only after all profile fields have been written. Code that checks
		// the flag therefore finds the profile already stored.
		pf.saveIsLogin(true);
		// The phone and address slots are cleared with null on every login. These are separate
		// from saveUserPhone and saveUserAddress above, which store the server's values.
		pf.savePhone(null);
		pf.saveAddress(null);
		// 设置推送别名
		JPushUtil.setAlias(context.getApplicationContext(), O2OApplication.UserPF.readPushRegistrationId() + info.getU_id(), true);
		// Only onResponeseSucess is overridden. A failure of this follow-up check falls to
		// HttpResponseHandler's own behaviour and does not undo the login state saved above.
		getHasMsg(context, new HttpResponseHandler() {

			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				String hasNew = FastJsonUtils.getStr(baseJson.getObj(),
						"index_message");
				String num = FastJsonUtils.getStr(baseJson.getObj(), "com_num");
				// com_num is converted with 0 given as the second argument. For example, "3" gives
				// 3 and triggers the broadcast below, while "0" gives 0 and only updates the
				// static count.
				int size = ParseUtils.ParseToInt(num, 0);
				// The count is stored before the size test, so a count of 0 also overwrites any
				// earlier value in MyReceiver.newBackSize.
				MyReceiver.newBackSize = size;
				if (size > 0) {
					Intent mIntent = new Intent("NEW_BACK");
					mIntent.putExtra("show", true);
					// The size extra carries the original text num, not the parsed int. Receivers
					// read a String.
					mIntent.putExtra("size", num);
					// These broadcasts go out through the Context passed to onLoginSuccess, not
					// through the application context used for the alias.
					context.sendBroadcast(mIntent);
				}
				// The new-message broadcast fires only when index_message is exactly the string
				// "0". This code only ever sets MyReceiver.newMessage to true, so any other value
				// leaves the earlier state as it was.
				if (hasNew.equals("0")) {
					MyReceiver.newMessage = true;
					Intent mIntent = new Intent("NEW_MESSAGE");
					mIntent.putExtra("have", true);
					context.sendBroadcast(mIntent);
				}
			}
		});

	}

	/**
	 * 删除圈圈
	 */
	public void deleteCircle(final Context context, final String id, final HttpResponseHandler lis) {
		// Deletes the post by its com_id. The current user's u_id and session_key are read from
		// UserPF when the URL arrives and posted with it.
		BaseAction.getInstance().getRequestUrl(context, DELETE_CIRCLE_KEY,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("com_id", id);
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取圈圈详情
	 */
	public void getFindDetail(final Context context, final String id, final int page, final int isReview, final HttpResponseHandler lis) {
		// This uses the short overload with no DataFormType. The post id, a review flag and the
		// page are posted, all converted to strings.
		BaseAction.getInstance().getRequestUrl(context, GET_FIND_DETAIL,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("com_id", id);
						// Math.abs turns a negative flag into its positive value: -1 is sent as
						// "1" and 0 stays "0". Integer.MIN_VALUE has no positive int, so it would
						// still be sent as a negative number.
						params.put("is_review", String.valueOf(Math.abs(isReview)));
						params.put("page", String.valueOf(page));
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * Unlike every other method here, nothing is posted. The caller's own OnGetRequestUrl receives
	 * the resolved share URL directly, and failure handling is whatever that object does.
	 */
	public void postShareUrl(final Context context, OnGetRequestUrl lis) {
		BaseAction.getInstance().getRequestUrl(context, SHARE_URL_KEY, lis);
	}

	/**
	 * 添加评论
	 */
	public void addMsg(final Context context, final String id, final String byUserId, final String msg, final String com_user_id, final HttpResponseHandler lis) {
		// The comment text goes out as rev_text, byUserId as rev_return_uid, and com_user_id
		// unchanged. The author's identity is always taken from UserPF, never from the arguments.
		BaseAction.getInstance().getRequestUrl(context, ADD_RETURN_MSG,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("rev_text", msg);
						params.put("u_id", O2OApplication.UserPF.readUserId());
						params.put("com_id", id);
						params.put("session_key", O2OApplication.UserPF.readSessionKey());
						params.put("rev_return_uid", byUserId);
						params.put("com_user_id", com_user_id);
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 下载语音
	 */
	public void downVoice(String url, String path, RequestCallBack<File> lis) {
		// This bypasses BaseAction and BaseHttpUtil entirely. A new xUtils HttpUtils downloads the
		// given url straight to path and reports progress and the finished File through lis.
		HttpUtils http = new HttpUtils();
		// In the xUtils download signature the two flags are autoResume, set to true to continue a
		// partial file, and autoRename, set to false to keep path exactly as given.
		http.download(url, path, true, false, lis);
	}

	/**
	 * 获取圈圈列表
	 */
	public void getFindList(final Context context, DataFormType from, final double lng, final double lat, final String uid, final int page, final HttpResponseHandler lis) {
		// This is the overload with a second string besides the key, here FIND_LIST_KEY with uid
		// appended. For example, uid "42" gives "com_list42" and a null uid gives "com_listnull".
		// page is not part of that string.
		BaseAction.getInstance().getRequestUrl(context, FIND_LIST_KEY, FIND_LIST_KEY + uid, from, lis,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("page", String.valueOf(page));
						params.put("u_id", uid);
						// lng and lat are handed over as doubles, unlike page, which is converted
						// to a String first.
						params.put("lng", lng);
						params.put("lat", lat);
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 添加圈圈
	 */
	public void addFind(final Context context, final double lng, final double lat, final String text, final List<String> pics, final String voice, final HttpResponseHandler lis) {
		// onSuccess does not post directly. It starts an AsyncTask, so reading the voice file and
		// compressing the pictures happen on a worker thread, and the post goes out only once
		// every attachment has been handled.
		BaseAction.getInstance().getRequestUrl(context, ADD_CIRCLE_KEY,
				new OnGetRequestUrl() {
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}

					@Override
					public void onSuccess(final String urlString) {
						// doInBackground builds the whole parameter set. onPostExecute then
						// receives that same object on the main thread and posts it, so the
						// request is never sent with a partly filled set.
						new AsyncTask<String, String, Base64Prarams>() {

							@Override
							protected Base64Prarams doInBackground(
									String... params) {
								Base64Prarams urlparams = new Base64Prarams();
								urlparams.put("u_id", O2OApplication.UserPF.readUserId());
								urlparams.put("com_lat", lat);
								urlparams.put("com_lng", lng);
								urlparams.put("com_text", text);
								urlparams.put("session_key", O2OApplication.UserPF.readSessionKey());

								// The voice attachment is optional: null or an empty path skips
								// it. A path whose file cannot be opened is logged and left out,
								// and the rest of the post still goes ahead.
								if (voice != null && !voice.equals("")) {
									File v = new File(voice);
									try {
										urlparams.put("com_voice", v);
									} catch (FileNotFoundException e) {
										Log.e("slg", "语音不存在:" + voice);
										e.printStackTrace();
									}

								}

								// pics must not be null; an empty list posts no pictures. A
								// picture that fails is skipped, but i still advances. For
								// example, three paths with the second one unreadable give
								// com_pic[0] and com_pic[2], with no com_pic[1].
								for (int i = 0; i < pics.size(); i++) {
									String path = pics.get(i);
									try {
										// Each image is compressed into a byte array in memory and
										// given to the parameters as a stream over that array,
										// rather than as the original file.
										byte[] b = ImageCompressUtil
												.bitmapToByte(path);
										InputStream mbitmap = new ByteArrayInputStream(
												b);
										urlparams.put("com_pic[" + i + "]",
												mbitmap);
									} catch (Exception e) {
										Log.e("slg", "图片不存在：" + path);
										e.printStackTrace();
									}
								}
								return urlparams;
							}

							@Override
							protected void onPostExecute(
									Base64Prarams urlparams) {
								super.onPostExecute(urlparams);
								// urlString is the final value captured from onSuccess. The URL
								// resolved before the task started is the one used once the
								// background work ends.
								BaseHttpUtil.post(urlString, urlparams, lis);
							}
						}.execute("");
					}
				});

	}


	/**
	 * 获取消息列表
	 */

	public void getMsgList(final Context context, final String type, final HttpResponseHandler lis) {
		// type is posted as is_read. The user is identified by u_id alone; no session_key is sent.
		BaseAction.getInstance().getRequestUrl(context, MSG_KEY,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("is_read", type);
						params.put("u_id", O2OApplication.UserPF.readUserId());
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取是否有信息
	 */
	public void getHasMsg(final Context context, final HttpResponseHandler lis) {
		// Only u_id is sent. onLoginSuccess calls this right after saving the new id, so the reply
		// concerns the user who just logged in.
		BaseAction.getInstance().getRequestUrl(context, HAS_MSG_KEY,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("u_id", O2OApplication.UserPF.readUserId());
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取同城分类列表
	 */
	public void getLiveCate(final Context context, DataFormType from, final HttpResponseHandler lis) {
		// Category calls post with no parameter set at all, through the two-argument
		// BaseHttpUtil.post. The DataFormType and handler still go to BaseAction.
		BaseAction.getInstance().getRequestUrl(context, LIVE_CATE_KEY, from,
				lis, new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						BaseHttpUtil.post(urlString, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取同城列表
	 */
	public void getLiveList(final Context context, DataFormType from,
							final String cateId, final String sonCateId,
							final String addressId, final int page,
							final HttpResponseHandler lis) {
		// The composed string is LIVE_LIST_KEY, then cateId, addressId and sonCateId in that
		// order, which differs from the order they are posted. For example, "2", "5" and "9" give
		// "city_message_list259".
		BaseAction.getInstance().getRequestUrl(context, LIVE_LIST_KEY,
				LIVE_LIST_KEY + cateId + addressId + sonCateId, from, lis,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams p = new Base64Prarams();
						p.put("cat_id", cateId);
						p.put("son_cate_id", sonCateId);
						p.put("a_id", addressId);
						// page is put as an int here rather than converted to a String as in
						// getIndexList.
						p.put("page", page);
						BaseHttpUtil.post(urlString, p, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取搜索结果的同城列表
	 *
	 */
	public void searchLive(final Context context, final String key
			, final int page, final HttpResponseHandler lis) {
		// The search text goes out as like, along with the page. No DataFormType is passed, so
		// this uses the short getRequestUrl overload.
		BaseAction.getInstance().getRequestUrl(context, LIVE_SEARCH,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams p = new Base64Prarams();
						p.put("like", key);
						p.put("page", page);
						BaseHttpUtil.post(urlString, p, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 发布同城
	 *
	 * @param context
	 * @param pics
	 * @param lis
	 */
	public void addLive(final Context context, final String name,
						final String addressId, final String cateId,
						final String sonCateId, final String info,
						final String price, final String call, final String phone, final List<String> pics,
						final HttpResponseHandler lis) {
		// Same background pattern as addFind, with pictures sent under message_pic[i] and no voice
		// part. The text fields are captured as final arguments and read on the worker thread.
		BaseAction.getInstance().getRequestUrl(context, LIVE_ADD_KEY,
				new OnGetRequestUrl() {
					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}

					@Override
					public void onSuccess(final String urlString) {
						new AsyncTask<String, String, Base64Prarams>() {

							@Override
							protected Base64Prarams doInBackground(
									String... p) {
								// u_id and session_key are read inside doInBackground, so the
								// values stored in UserPF when the task runs are the ones sent.
								Base64Prarams params = new Base64Prarams();
								params.put("u_id", O2OApplication.UserPF.readUserId());
								params.put("session_key", O2OApplication.UserPF.readSessionKey());
								params.put("message_name", name);
								params.put("a_id", addressId);
								params.put("c_id", cateId); //大分类
								params.put("m_desc", info);
								params.put("price", price);
								params.put("contact", call);
								params.put("son_cate_id", sonCateId);
								params.put("tel", phone);
								// Same indexing rule as addFind: a picture that fails leaves a gap
								// in the message_pic numbering instead of shifting later pictures
								// down.
								for (int i = 0; i < pics.size(); i++) {
									String path = pics.get(i);
									try {
										byte[] b = ImageCompressUtil
												.bitmapToByte(path);
										InputStream mbitmap = new ByteArrayInputStream(
												b);
										params.put("message_pic[" + i + "]",
												mbitmap);
									} catch (Exception e) {
										Log.e("slg", "图片不存在：" + path);
										e.printStackTrace();
									}
								}
								return params;
							}

							@Override
							protected void onPostExecute(
									Base64Prarams params) {
								super.onPostExecute(params);
								BaseHttpUtil.post(urlString, params, lis);
							}
						}.execute("");
					}
				});

	}

	/**
	 * 获取商家信息
	 */
	public void getShopList(final Context context, DataFormType from,
							final String key, final String cate, final String area,
							final String order, final int page, final double lng,
							final double lat, final String city_id,
							final HttpResponseHandler lis) {
		// The composed string is the key followed by cate, area, order and city_id. For example,
		// "1", "2", "3" and "4" give "shop_list1234". The search key, page and coordinates are
		// posted but are not part of it.
		BaseAction.getInstance().getRequestUrl(context, SHOP_LIST_KEY,
				SHOP_LIST_KEY + cate + area + order + city_id, from, lis,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("page", String.valueOf(page));
						params.put("cat_id", cate);
						params.put("area_id", area);
						params.put("order", order);
						params.put("lng", lng);
						params.put("lat", lat);
						params.put("city_id", city_id);
						// The search text goes under search_key here; the takeout, coupon, hotel
						// and group lists use like instead.
						params.put("search_key", key);
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取果蔬商家信息
	 */
	public void getVgtFltShopList(final Context context, DataFormType from
			, final String key, final String cate, final String area,
								final String order, final int page, final double lng,
								final double lat, final String city_id,
								final HttpResponseHandler lis, final int page_count) {
		// Same shape as getShopList with the VEGETABLE_FRUIT prefix. The only extra value is
		// page_count, which comes after the handler in the argument list.
		BaseAction.getInstance().getRequestUrl(context, VEGETABLE_FRUIT,
				VEGETABLE_FRUIT + cate + area + order + city_id, from, lis,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("page", String.valueOf(page));
						params.put("cat_id", cate);
						params.put("area_id", area);
						params.put("order", order);
						params.put("lng", lng);
						params.put("lat", lat);
						params.put("city_id", city_id);
						params.put("search_key", key);
						// page_count goes out as page_size text; for example, 20 becomes "20".
						params.put("page_size", String.valueOf(page_count));
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 优惠券分类
	 */
	public void getCouponCate(final Context context, DataFormType from,
							  final HttpResponseHandler lis) {
		// A category list with no parameters. Its key has the same value as EVENT_CATE, so
		// getEventCate resolves the same URL.
		BaseAction.getInstance().getRequestUrl(context, COUPON_CATE, from,
				lis, new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						BaseHttpUtil.post(urlString, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 活动分类
	 */
	public void getEventCate(final Context context, DataFormType from,
							 final HttpResponseHandler lis) {
		// Same key value as getCouponCate and the same empty post, so both methods produce
		// identical requests.
		BaseAction.getInstance().getRequestUrl(context, EVENT_CATE, from, lis,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						BaseHttpUtil.post(urlString, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 外卖分类
	 */
	public void getTakeoutCate(final Context context, DataFormType from,
							   final HttpResponseHandler lis) {
		// A parameterless category request under TAKEOUT_CATE_KEY; getTakeoutShopCate reaches the
		// same key through TAKE_OUT_CATE_KEY.
		BaseAction.getInstance().getRequestUrl(context, TAKEOUT_CATE_KEY, from,
				lis, new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						BaseHttpUtil.post(urlString, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 团购分类
	 */
	public void getGroupCate(final Context context, DataFormType from,
							 final HttpResponseHandler lis) {
		// A parameterless category request for groups, with the DataFormType forwarded to
		// BaseAction.
		BaseAction.getInstance().getRequestUrl(context, GROUP_CATE_KEY, from,
				lis, new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						BaseHttpUtil.post(urlString, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 商家分类
	 */
	public void getShopCate(final Context context, DataFormType from,
							final HttpResponseHandler lis) {
		// A parameterless category request for shops, with the DataFormType forwarded to
		// BaseAction.
		BaseAction.getInstance().getRequestUrl(context, SHOP_CATE_KEY, from,
				lis, new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						BaseHttpUtil.post(urlString, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 商家地址
	 */
	public void getShopAddress(final Context context, DataFormType from,
							   final HttpResponseHandler lis) {
		// A parameterless area list request, with the DataFormType forwarded to BaseAction.
		BaseAction.getInstance().getRequestUrl(context, SHOP_ADDRESS_KEY,
				from, lis, new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						BaseHttpUtil.post(urlString, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 商家详情
	 */
	public void getShopDetail(final Context context, final String id,
							  final HttpResponseHandler lis) {
		// Posts shop_id and the stored u_id, but no session_key. If no login has been stored,
		// whatever readUserId returns is sent.
		BaseAction.getInstance().getRequestUrl(context, SHOP_DETAIL_KEY,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("shop_id", id);
						params.put("u_id", O2OApplication.UserPF.readUserId());
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 果蔬详情
	 */
	public void getVgtFutShopDetail(final Context context, DataFormType from, final String shop_id,
								  final HttpResponseHandler lis) {
		// The composed string is the key with shop_id appended; for example, "12" gives
		// "vegetable_fruit_shop_message12". Only shop_id is posted.
		BaseAction.getInstance().getRequestUrl(context, VEGETABLE_FRUIT_SHOP_DETAIL_KEY, VEGETABLE_FRUIT_SHOP_DETAIL_KEY+shop_id, from,
				lis, new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("shop_id", shop_id);
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
	/**
	 * 商家评论
	 */
	public void getShopReview(final Context context, final String ShopId,
							  final String type, final int page, final HttpResponseHandler lis) {
		// The review type goes out as rev_type, and the page is put as an int.
		BaseAction.getInstance().getRequestUrl(context, SHOP_REVIEW_LIST,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("shop_id", ShopId);
						params.put("page", page);
						params.put("rev_type", type);
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 外卖商家列表
	 */
	public void getTakeoutList(final Context context,
							   final String key, final String cateId, final String addressId,
							   final String order, final double lng, final double lat,
							   final int page, final String city_id,
							   final HttpResponseHandler lis) {
		// This uses the short overload, so no DataFormType or composed string is involved. cateId
		// is posted as take_id and the search text as like.
		BaseAction.getInstance().getRequestUrl(context, TAKE_OUT_KEY,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("take_id", cateId);
						params.put("area_id", addressId);
						params.put("order", order);
						params.put("lng", lng);
						params.put("lat", lat);
						params.put("like", key);
						params.put("page", page);
						params.put("city_id", city_id);
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 外卖商家详情
	 */
	public void getTakeoutShop(final Context context, final String id,
							   final HttpResponseHandler lis) {
		// Sends session_key with shop_id but no u_id.
		BaseAction.getInstance().getRequestUrl(context, TAKE_OUT_SHOP,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						prarams.put("shop_id", id);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 外卖商店下的菜式列表
	 */
	public void getDishs(final Context context, DataFormType from,
						 final String shopId, final String cateId, final int page,
						 final HttpResponseHandler lis) {
		// The composed string is the key, then shopId, then cateId; for example, "8" and "3" give
		// "takeout_message_index83". page is posted but is not part of it.
		BaseAction.getInstance().getRequestUrl(context, TAKE_OUT_DHIS_KEY,
				TAKE_OUT_DHIS_KEY + shopId + cateId, from, lis,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("page", page);
						params.put("shop_id", shopId);
						params.put("cat_id", cateId);
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 外卖商店分类
	 */
	public void getTakeoutShopCate(final Context context, DataFormType from,
								   final HttpResponseHandler lis) {
		// Same key value as getTakeoutCate, reached through the other constant, and posted with no
		// parameters.
		BaseAction.getInstance().getRequestUrl(context, TAKE_OUT_CATE_KEY,
				from, lis, new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						BaseHttpUtil.post(urlString, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 收藏/取消商家
	 *
	 * @param type 收藏或取消
	 */
	public void storeShop(final Context context, final String type, final String shopId, final HttpResponseHandler lis) {
		// One call serves both directions; only the collection value differs. shop_id and the
		// user's u_id and session_key are sent with it.
		BaseAction.getInstance().getRequestUrl(context, STORE_SHOP_KEY,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams p = new Base64Prarams();
						p.put("collection", type);
						p.put("shop_id", shopId);
						p.put("u_id", O2OApplication.UserPF.readUserId());
						p.put("session_key", O2OApplication.UserPF.readSessionKey());
						BaseHttpUtil.post(urlString, p, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取订单详情
	 */
	public void getBillDetail(final Context context, final String orderId, final HttpResponseHandler lis) {
		// Identifies the order only by order_id; nothing is read from UserPF.
		BaseAction.getInstance().getRequestUrl(context, BILL_DETAIL_KEY,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams p = new Base64Prarams();
						p.put("order_id", orderId);
						BaseHttpUtil.post(urlString, p, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 收货确认
	 */
	public void okBill(final Context context, final String orderId, final String timely, final String confirm_status, final HttpResponseHandler lis) {
		// confirm_status, order_id and timely are posted exactly as passed. No user id or session
		// is sent.
		BaseAction.getInstance().getRequestUrl(context, OK_BILL_KEY,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams p = new Base64Prarams();
						p.put("confirm_status", confirm_status);
						p.put("order_id", orderId);
						p.put("timely", timely);
						BaseHttpUtil.post(urlString, p, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 取消订单
	 */
	public void cancleTakeoutBill(final Context context, final String orderId, final HttpResponseHandler lis) {
		// Cancels by order_id, together with the user's u_id and session_key from UserPF.
		BaseAction.getInstance().getRequestUrl(context, TAKEOUT_OREDR_CALCLE,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams p = new Base64Prarams();
						p.put("order_id", orderId);
						p.put("u_id", O2OApplication.UserPF.readUserId());
						p.put("session_key", O2OApplication.UserPF.readSessionKey());
						BaseHttpUtil.post(urlString, p, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 下单
	 */
	public void postBill(final Context context, final String address,
						 final String tel, final String shopId, final String time,
						 final String remark, final String dishsJson, final HttpResponseHandler lis) {
		// dishsJson must already be serialized text; it is posted as order_desc unchanged and is
		// not built or checked here. time goes out as pay_time and remark as note.
		BaseAction.getInstance().getRequestUrl(context, SEND_BILL_KEY,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams p = new Base64Prarams();
						p.put("send_address", address);
						p.put("order_tel", tel);
						p.put("shop_id", shopId);
						p.put("pay_time", time);
						p.put("note", remark);
						p.put("order_desc", dishsJson);
						p.put("session_key", O2OApplication.UserPF.readSessionKey());
						p.put("u_id", O2OApplication.UserPF.readUserId());
						BaseHttpUtil.post(urlString, p, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 设置为默认地址
	 */
	public void setDefaultAddress(final Context context, final String addressId,
								  final HttpResponseHandler lis) {
		// The chosen address id is posted as as_id, together with the user's session values.
		BaseAction.getInstance().getRequestUrl(context, SET_DEFAULT_ADDRESS,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams p = new Base64Prarams();
						p.put("as_id", addressId);
						p.put("session_key", O2OApplication.UserPF.readSessionKey());
						p.put("u_id", O2OApplication.UserPF.readUserId());
						BaseHttpUtil.post(urlString, p, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取默认地址
	 */
	public void getDefaultAddress(final Context context,
								  final HttpResponseHandler lis) {
		// Posts only the user's session values. getAddress below sends the identical set and
		// differs only in its key.
		BaseAction.getInstance().getRequestUrl(context, DEAUFALT_ADDRESS_KEY,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams p = new Base64Prarams();
						p.put("session_key", O2OApplication.UserPF.readSessionKey());
						p.put("u_id", O2OApplication.UserPF.readUserId());
						BaseHttpUtil.post(urlString, p, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取地址
	 */
	public void getAddress(final Context context,
						   final HttpResponseHandler lis) {
		// The same two session fields as getDefaultAddress, posted under the address-list key.
		BaseAction.getInstance().getRequestUrl(context, ADDRESS_LIST_LEY,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams p = new Base64Prarams();
						p.put("session_key", O2OApplication.UserPF.readSessionKey());
						p.put("u_id", O2OApplication.UserPF.readUserId());
						BaseHttpUtil.post(urlString, p, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}


	/**
	 * 添加地址
	 */
	public void addAddress(final Context context, final String address, final String phone,
						   final HttpResponseHandler lis) {
		// The address and phone are posted as as_address and as_tel next to the session values.
		BaseAction.getInstance().getRequestUrl(context, ADD_ADDRESS_KEY,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams p = new Base64Prarams();
						p.put("session_key", O2OApplication.UserPF.readSessionKey());
						p.put("u_id", O2OApplication.UserPF.readUserId());
						p.put("as_address",address);
						p.put("as_tel",phone);
						BaseHttpUtil.post(urlString, p, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 发表外卖菜评论
	 */
	public void addDishReview(Context context,
							  String shopId, String orderId,
							  String dishId, String score,
							  String rev_text, HttpResponseHandler lis) {

		// The parameters are not declared final, but the anonymous class still captures them.
		// Reassigning any of them inside this method would therefore stop it compiling.
		BaseAction.getInstance().getRequestUrl(context, ADD_DISH_REVIEW,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams p = new Base64Prarams();
						p.put("session_key", O2OApplication.UserPF.readSessionKey());
						p.put("u_id", O2OApplication.UserPF.readUserId());
						p.put("score", score); //星级
						p.put("rev_text", rev_text); //评论文字
						p.put("takeout_id", dishId); 	//菜id
						p.put("shop_id", shopId);  //商家ID
						p.put("order_id", orderId);
						BaseHttpUtil.post(urlString, p, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取未评论的菜
	 */
	public void getNoReviewDish(Context context,
								String orderId, HttpResponseHandler lis) {
		// Lists the dishes not yet reviewed for one order_id, sending the user's session values as
		// well.
		BaseAction.getInstance().getRequestUrl(context, NO_REVIEW_DIHS,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams p = new Base64Prarams();
						p.put("session_key", O2OApplication.UserPF.readSessionKey());
						p.put("u_id", O2OApplication.UserPF.readUserId());
						p.put("order_id", orderId);
						BaseHttpUtil.post(urlString, p, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
	/**
	 * 优惠券列表
	 */
	public void getCouponList(final Context context, DataFormType from,
							  final String searchKey, final String cateId, final String addressId,
							  final double lng, final double lat, final String order,
							  final int page, final String city_id,
							  final HttpResponseHandler lis) {
		// The composed string includes searchKey, unlike getShopList. Its order is cateId,
		// addressId, order, searchKey and city_id. The posted names here are cate and area rather
		// than cat_id and area_id.
		BaseAction.getInstance()
				.getRequestUrl(
						context,
						COUPON_LIST_KEY,
						COUPON_LIST_KEY + cateId + addressId + order + searchKey + city_id,
						from, lis, new OnGetRequestUrl() {

							@Override
							public void onSuccess(String urlString) {
								Base64Prarams p = new Base64Prarams();
								p.put("cate", cateId);
								p.put("area", addressId);
								p.put("lng", lng);
								p.put("lat", lat);
								p.put("order", order);
								p.put("page", page);
								p.put("like", searchKey);
								p.put("city_id", city_id);
								BaseHttpUtil.post(urlString, p, lis);
							}

							@Override
							public void onFail(Throwable reason, String e) {
								super.onFail(reason, e);
								lis.onResponeseFail(reason, e);
							}
						});
	}

	/**
	 * 优惠券下载
	 */
	public void downCoupon(final Context context, final String couponId, final HttpResponseHandler lis) {
		// Posts spike_id with u_id and session_key. getCouponDown sends the same spike_id without
		// them.
		BaseAction.getInstance().getRequestUrl(context, DOWD_COUPON_KEY,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams p = new Base64Prarams();
						p.put("session_key", O2OApplication.UserPF.readSessionKey());
						p.put("u_id", O2OApplication.UserPF.readUserId());
						p.put("spike_id", couponId);
						BaseHttpUtil.post(urlString, p, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 果蔬订单
	 */
	public void FruitOrdered(int type, final Context context, final String shop_id, final String bill_count, final String addr,
								final String tel, final String price, final HttpResponseHandler lis) {
		// type is the first argument and is put as an int. shop_id, bill_count, address, tel and
		// total_price go out as the strings passed; no total is worked out here.
		BaseAction.getInstance().getRequestUrl(context, FRUIT_ORDERED,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams p = new Base64Prarams();
						p.put("session_key", O2OApplication.UserPF.readSessionKey());
						p.put("u_id", O2OApplication.UserPF.readUserId());
						p.put("shop_id", shop_id);
						p.put("bill_count", bill_count);
						p.put("address", addr);
						p.put("tel", tel);
						p.put("total_price", price);
						p.put("type", type);

						BaseHttpUtil.post(urlString, p, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 家政订单
	 */
	public void HomeOrdered(final Context context, final String addr, final String tel
			, final String price, final String home_area, final String home_use_cleaner,
							final HttpResponseHandler lis) {
		// The price is posted as total_price next to home_area and home_use_cleaner, all
		// unchanged. The user comes from UserPF.
		BaseAction.getInstance().getRequestUrl(context, HOME_ORDERED,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams p = new Base64Prarams();
						p.put("session_key", O2OApplication.UserPF.readSessionKey());
						p.put("u_id", O2OApplication.UserPF.readUserId());
						p.put("address", addr);
						p.put("tel", tel);
						p.put("home_area", home_area);
						p.put("home_use_cleaner", home_use_cleaner);
						p.put("total_price", price);

						BaseHttpUtil.post(urlString, p, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取活动列表
	 */
	public void getEventList(final Context context, DataFormType from,
							 final String cateId, final String addressId, final double lng,
							 final double lat, final String order, final int page,
							 final String city_id, final HttpResponseHandler lis) {
		// The composed string is the key, then cateId, addressId, order and city_id; for example,
		// "1", "2", "3" and "4" give "activity_list1234". The coordinates and page are posted but
		// are not part of it.
		BaseAction.getInstance()
				.getRequestUrl(context, EVENT_LIST_KEY, EVENT_LIST_KEY + cateId + addressId +
						order + city_id, from, lis, new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams p = new Base64Prarams();
						p.put("cat_id", cateId);
						p.put("area_id", addressId);
						p.put("lng", lng);
						p.put("lat", lat);
						p.put("order", order);
						p.put("page", page);
						p.put("city_id", city_id);
						BaseHttpUtil.post(urlString, p, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取订座列表
	 */
	public void getPlaceOrderList(final Context context, DataFormType from,
								  final String key, final String cate, final String area,
								  final String order, final int page, final double lng,
								  final double lat, final String city_id,
								  final HttpResponseHandler lis) {
		// The composed string includes the search key between order and city_id: cate, area,
		// order, key, city_id.
		BaseAction.getInstance().getRequestUrl(context, PLACE_ORDER_LIST,
				PLACE_ORDER_LIST + cate + area + order + key + city_id, from,
				lis, new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("page", String.valueOf(page));
						params.put("cat_id", cate);
						params.put("area_id", area);
						params.put("order", order);
						params.put("lng", lng);
						params.put("lat", lat);
						params.put("search_key", key);
						params.put("city_id", city_id);
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 订座分类
	 */
	public void getPlaceCate(final Context context, DataFormType from,
							 final HttpResponseHandler lis) {
		// A parameterless seat category request, with the DataFormType forwarded to BaseAction.
		BaseAction.getInstance().getRequestUrl(context, PLACE_CATE_KEY, from,
				lis, new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						BaseHttpUtil.post(urlString, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 订座商家详情
	 */
	public void getPlaceDetail(final Context context, final String shopId,
							   final HttpResponseHandler lis) {
		// Posts shop_id only; nothing is read from UserPF.
		BaseAction.getInstance().getRequestUrl(context, PLACE_DETAIL_KEY,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("shop_id", shopId);
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 发送订座单
	 */
	public void sendPlaceOrder(final Context context, final String shopId,
							   final int seatNum, final String name, final String time,
							   final String phone, final String remark, final String code, final HttpResponseHandler lis) {
		// seatNum is put as an int. The name, time, phone and remark go out as use_name, use_time,
		// seat_tel and seat_note, followed by code.
		BaseAction.getInstance().getRequestUrl(context, PLACE_ORDER_SEND,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("session_key", O2OApplication.UserPF.readSessionKey());
						params.put("u_id", O2OApplication.UserPF.readUserId());
						params.put("shop_id", shopId);
						params.put("seat_num", seatNum);
						params.put("use_name", name);
						params.put("use_time", time);
						params.put("seat_tel", phone);
						params.put("seat_note", remark);
						params.put("code", code);
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取订座信息
	 */
	public void getPlaceStatus(final Context context, final String orderId,
							   final HttpResponseHandler lis) {
		// The order id is posted as seat_id, along with the user's session values.
		BaseAction.getInstance().getRequestUrl(context, PLACE_ORDER_STATUS,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("seat_id", orderId);
						params.put("u_id", O2OApplication.UserPF.readUserId());
						params.put("session_key", O2OApplication.UserPF.readSessionKey());
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 取消酒店订单
	 */
	public void cancleHotel(final Context context, final String orderId,
							final HttpResponseHandler lis) {
		// The order id is posted as hotel_id, along with the user's session values.
		BaseAction.getInstance().getRequestUrl(context, HOTEL_OREDR_CANCLE,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("hotel_id", orderId);
						params.put("u_id", O2OApplication.UserPF.readUserId());
						params.put("session_key", O2OApplication.UserPF.readSessionKey());
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 取消订座
	 */
	public void canclePlace(final Context context, final String orderId,
							final HttpResponseHandler lis) {
		// Same fields as getPlaceStatus, seat_id with u_id and session_key, under the cancel key.
		BaseAction.getInstance().getRequestUrl(context, PLACE_ORDER_CANCLE,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("seat_id", orderId);
						params.put("u_id", O2OApplication.UserPF.readUserId());
						params.put("session_key", O2OApplication.UserPF.readSessionKey());
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取酒店列表
	 */
	public void getHotelOrderList(final Context context, DataFormType from,
								  final String key, final String area, final String order
			, final int page, final double lng,
								  final double lat, final String city_id,
								  final HttpResponseHandler lis) {
		// No category here. The composed string is the key, then area, order, key and city_id, and
		// the search text is posted as like.
		BaseAction.getInstance().getRequestUrl(context, HOTEL_ORDER_LIST,
				HOTEL_ORDER_LIST + area + order + key + city_id, from, lis,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("page", String.valueOf(page));
						params.put("area_id", area);
						params.put("order", order);
						params.put("lng", lng);
						params.put("lat", lat);
						params.put("like", key);
						params.put("city_id", city_id);
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}



	/**
	 * 订房商家详情
	 */
	public void getHotelDetail(final Context context, final String shopId,
							   final HttpResponseHandler lis) {
		// Posts shop_id only, under the hotel detail key.
		BaseAction.getInstance().getRequestUrl(context, HOTEL_DETAIL_KEY,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("shop_id", shopId);
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 发送订房单
	 */
	public void sendHotelOrder(final Context context, final String shopId,
							   final String id, final String num, final String name,
							   final String beginTime, final String endTime, final String phone, final String price, final HttpResponseHandler lis) {
		// id goes out as goods_id, num as hotel_num and price as order_price. All are strings
		// passed through unchanged with the dates and contact details.
		BaseAction.getInstance().getRequestUrl(context, HOTEL_ORDER_SEND,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("session_key", O2OApplication.UserPF.readSessionKey());
						params.put("u_id", O2OApplication.UserPF.readUserId());
						params.put("shop_id", shopId);
						params.put("goods_id", id);
						params.put("hotel_num", num);
						params.put("begin_time", beginTime);
						params.put("end_time", endTime);
						params.put("use_name", name);
						params.put("hotel_tel", phone);
						params.put("order_price", price); //预定总价
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取订房信息
	 */
	public void getHotelStatus(final Context context, final String orderId,
							   final HttpResponseHandler lis) {
		// Posts hotel_id and session_key only.
		BaseAction.getInstance().getRequestUrl(context, HOTEL_ORDER_STATUS,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("hotel_id", orderId);
						params.put("session_key", O2OApplication.UserPF.readSessionKey());
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}


	/**
	 * 修改密码
	 */
	public void updatePwd(final Context context, final String phoneNum,
						  final String newPwd, final String newPwd2, final String code, final HttpResponseHandler lis) {
		// The account is identified by phone number and code rather than by the stored session.
		// Both new password fields are posted as given, and no comparison between them happens
		// here.
		BaseAction.getInstance().getRequestUrl(context, UPDATE_PWD_KEY,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("user_name", phoneNum);
						prarams.put("user_pass", newPwd);
						prarams.put("user_pass2", newPwd2);
						prarams.put("code", code);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 上传头像
	 */
	public void uploadHeadImg(final Context context, final String imgPath, final HttpResponseHandler lis) {
		// No AsyncTask is used here. The File is wrapped on the thread that delivers the URL, and
		// a missing file is logged while the post still goes out without a pic part.
		BaseAction.getInstance().getRequestUrl(context, UPLOAD_HEAD_KEY,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						File file = new File(imgPath);
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						try {
							prarams.put("pic", file);
						} catch (FileNotFoundException e) {
							Log.e("slg", "图片没有找到：" + imgPath);
							e.printStackTrace();
						}
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 修改用户信息
	 *
	 * @param context
	 */
	public void updateUserInfo(final Context context,
							   final String nickName, final String sex, final String phone,
							   final String address, final HttpResponseHandler lis) {
		// Only the server is updated. This method writes nothing to UserPF, so stored profile
		// values stay as they were until they are saved again elsewhere.
		BaseAction.getInstance().getRequestUrl(context, UPDATE_USER_KEY,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("user_nickname", nickName);
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						prarams.put("sex", sex);
						prarams.put("user_tel", phone);
						prarams.put("user_address", address);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取我的外卖订单
	 */
	public void getMyTakeoutList(final Context context, final String type,
								 final int page, final HttpResponseHandler lis) {
		// The order filter goes out as where, with the page as an int and the user's session
		// values.
		BaseAction.getInstance().getRequestUrl(context, MY_TAKEOUT_LIST,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("where", type);
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取我的果蔬家政订单
	 */
	public void getMyFruitHomeList(final Context context, final String type,
								 final int page, final HttpResponseHandler lis) {
		// Same fields as getMyTakeoutList, under the fruit-and-home list key.
		BaseAction.getInstance().getRequestUrl(context, FRUIT_HOME_LIST,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("where", type);
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取我的酒店列表
	 */
	public void getMyHotelList(final Context context, final String type,
							   final int page, final HttpResponseHandler lis) {
		// The filter value is posted as hotel_status rather than where.
		BaseAction.getInstance().getRequestUrl(context, MY_HOTEL_LIST,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("hotel_status", type);
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取我的订座列表
	 */
	public void getMyPlacelList(final Context context, final String type,
								final int page, final HttpResponseHandler lis) {
		// The filter value is posted as seat_status rather than where.
		BaseAction.getInstance().getRequestUrl(context, MY_PLACE_LIST,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("seat_status", type);
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取我的优惠券列表
	 */
	public void getMyCouponlList(final Context context, final String type,
								 final int page, final HttpResponseHandler lis) {
		// The filter value goes out as where, with the page and the session values.
		BaseAction.getInstance().getRequestUrl(context, MY_COUPON_LIST,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("where", type);
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 删除我的优惠券
	 *
	 * @param ids 优惠券id
	 */
	public void deteltMyCoupon(final Context context, final String ids, final HttpResponseHandler lis) {
		// ids is posted as a single grab_id string. Any joining of several ids must already be
		// done by the caller.
		BaseAction.getInstance().getRequestUrl(context, DELETE_MY_COUPON,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						prarams.put("grab_id", ids);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取我的商家列表
	 */
	public void getMyStoreList(final Context context, final int page,
							   final HttpResponseHandler lis) {
		// Pages through the user's stored shops with u_id, session_key and an int page.
		BaseAction.getInstance().getRequestUrl(context, MY_STORE_LIST,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 修改密码（想要旧密码）
	 */
	public void editMyPwd(final Context context, final String oldPwd,
						  final String newPwd, final HttpResponseHandler lis) {
		// Unlike updatePwd, this one is identified by the stored session and sends the old and new
		// passwords as old_pass and new_pass.
		BaseAction.getInstance().getRequestUrl(context, EDIT_PWD_KEY,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						prarams.put("old_pass", oldPwd);
						prarams.put("new_pass", newPwd);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 删除我的同城
	 */
	public void deleteMyLive(final Context context, final String id, final HttpResponseHandler lis) {
		// Sends u_id, session_key and m_id. refreshMyLive, getLiveDetail and getMyLive post the
		// same three fields and differ only by key.
		BaseAction.getInstance().getRequestUrl(context, DELETE_MY_LIVE,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						prarams.put("m_id", id);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 刷新我的同城
	 */
	public void refreshMyLive(final Context context, final String id, final HttpResponseHandler lis) {
		// Same three fields as deleteMyLive, under the refresh key.
		BaseAction.getInstance().getRequestUrl(context, MY_LIVE_REFRESH,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						prarams.put("m_id", id);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取我的同城列表
	 */
	public void getMyLiveList(final Context context,
							  final int page, final HttpResponseHandler lis) {
		// Pages through the user's own posts with u_id, session_key and an int page.
		BaseAction.getInstance().getRequestUrl(context, MY_LIVE_LIST,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取同城详情（带登录信息）
	 */
	public void getLiveDetail(final Context context, final String id, final HttpResponseHandler lis) {
		// Posts the session values with m_id, so the detail request carries the viewer's identity.
		BaseAction.getInstance().getRequestUrl(context, LIVE_DETAIL,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						prarams.put("m_id", id);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取我的同城
	 */
	public void getMyLive(final Context context, final String id, final HttpResponseHandler lis) {
		// Same three fields as getLiveDetail, under the MY_SEND_LIVE key.
		BaseAction.getInstance().getRequestUrl(context, MY_SEND_LIVE,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						prarams.put("m_id", id);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 更新我的同城
	 */
	public void updateMyLive(final Context context, final String bigId,
							 final String sonId, final String name, final String info,
							 final String id, final String areaId, final String price,
							 final String contanct, final String phone, final HttpResponseHandler lis) {
		// This covers the same text fields as addLive plus m_id, but no pictures. Because no file
		// work is involved, it posts directly without an AsyncTask.
		BaseAction.getInstance().getRequestUrl(context, UPDATE_MY_LIVE,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						prarams.put("message_name", name);
						prarams.put("m_desc", info);
						prarams.put("c_id", bigId);//一级分类
						prarams.put("son_cate_id", sonId);
						prarams.put("price", price);
						prarams.put("contact", contanct);
						prarams.put("tel", phone);
						prarams.put("m_id", id);
						prarams.put("a_id", areaId);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取我的意见反馈列表
	 */
	public void getAgrreList(final Context context, final HttpResponseHandler lis) {
		// Posts only the user's session values to fetch their feedback list.
		BaseAction.getInstance().getRequestUrl(context, MY_AGREE_LIST,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 发送我的意见反馈
	 */
	public void addAgree(final Context context, final String text, final HttpResponseHandler lis) {
		// The feedback text goes out as feed_desc next to the session values.
		BaseAction.getInstance().getRequestUrl(context, ADD_AGREE_KEY,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						prarams.put("feed_desc", text);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}


	/**
	 * 获取团的列表
	 */
	public void getGroupList(final Context context, DataFormType from,
							 final String key, final String cate, final String area,
							 final String order, final int page, final double lng,
							 final double lat, final String city_id,
							 final HttpResponseHandler lis) {
		// The composed string is the key, then cate, area, order, key and city_id. The area is
		// posted under area rather than area_id.
		BaseAction.getInstance().getRequestUrl(context, GROUP_LIST,
				GROUP_LIST + cate + area + order + key + city_id, from, lis,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("page", String.valueOf(page));
						params.put("cat_id", cate);
						params.put("area", area);
						params.put("order", order);
						params.put("lng", lng);
						params.put("lat", lat);
						params.put("like", key);
						params.put("city_id", city_id);
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取团的详情
	 *
	 * @param id
	 * @param lis
	 */
	public void getGroupDetail(final Context context, final String id,
							   final HttpResponseHandler lis) {
		// Posts group_id only. The key value equals that of getMyGroupDetail.
		BaseAction.getInstance().getRequestUrl(context, GROUP_DETAIL,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("group_id", id);
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 发送团购单
	 *
	 * @param id
	 * @param num
	 */
	public void sendGroupBill(final Context context, final String id,
							  final String num, final String countMoney,
							  final HttpResponseHandler lis) {
		// num and countMoney are posted as given as grab_num and grab_price; the total is not
		// computed here.
		BaseAction.getInstance().getRequestUrl(context, SEND_GROUP_BILL,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("u_id", O2OApplication.UserPF.readUserId());
						params.put("session_key", O2OApplication.UserPF.readSessionKey());
						params.put("group_id", id);
						params.put("grab_num", num);
						params.put("grab_price", countMoney);//总价
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取团的状态
	 */
	public void getGroupStatus(final Context context, final String id,
							   final HttpResponseHandler lis) {
		// Identifies the order only by order_id, with nothing from UserPF.
		BaseAction.getInstance().getRequestUrl(context, GROUP_STATUS_KEY,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams params = new Base64Prarams();
						params.put("order_id", id);
						BaseHttpUtil.post(urlString, params, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取我的团购单
	 */
	public void getMyGroupList(final Context context, final String type,
							   final int page, final HttpResponseHandler lis) {
		// The filter value is posted as status with the page and session values.
		BaseAction.getInstance().getRequestUrl(context, MY_GROUP_LIST,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("status", type);
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取我的团购单详情
	 */
	public void getMyGroupDetail(final Context context, final String id, final HttpResponseHandler lis) {
		// Same key as getGroupDetail, but it adds u_id and session_key to group_id.
		BaseAction.getInstance().getRequestUrl(context, MY_GROUP_DETAIL,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("group_id", id);
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 申请退货
	 */
	public void myGroupRefund(final Context context, final String id,
							  final HttpResponseHandler lis) {
		// Sends order_id with the user's session values.
		BaseAction.getInstance().getRequestUrl(context, MY_GROUP_REFUND,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("order_id", id);
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取商家活动
	 */
	public void getShopEvents(final Context context, final String id, final HttpResponseHandler lis) {
		// Posts shop_id only. getShopCoupon and getShopGroup below have the same shape and differ
		// only in key.
		BaseAction.getInstance().getRequestUrl(context, SHOP_EVENT,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("shop_id", id);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取商家优惠券
	 */
	public void getShopCoupon(final Context context, final String id, final HttpResponseHandler lis) {
		// Same single shop_id post as getShopEvents, under the shop-coupon key.
		BaseAction.getInstance().getRequestUrl(context, SHOP_COUPON,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("shop_id", id);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取商家团购
	 */
	public void getShopGroup(final Context context, final String id, final HttpResponseHandler lis) {
		// Same single shop_id post as getShopEvents, under the shop-group key.
		BaseAction.getInstance().getRequestUrl(context, SHOP_GROUP,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("shop_id", id);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取消息列表
	 */
	public void getNoticeList(final Context context,final String keyType, final int page, final HttpResponseHandler lis) {
		// The request key is the keyType argument rather than a constant here. Whichever string is
		// passed is resolved, and the page and session values are posted.
		BaseAction.getInstance().getRequestUrl(context, keyType,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取获取订房订单结果
	 */
	public void getHotelSuccess(final Context context, final String id, final HttpResponseHandler lis) {
		// The id is posted as hotel_id, along with the user's session values.
		BaseAction.getInstance().getRequestUrl(context, HOTEL_SUCCESS_INFO,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						prarams.put("hotel_id", id);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 获取获取订座订单结果
	 */
	public void getPlaceSuccess(final Context context, final String id, final HttpResponseHandler lis) {
		// The id is posted as seat_id, along with the user's session values.
		BaseAction.getInstance().getRequestUrl(context, PLACE_SUCCESS_INFO,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
						prarams.put("seat_id", id);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 发表团购评论
	 */
	public void addGroupReview(Context context,String shopId, String id, String score, String rev_text, String order_id, HttpResponseHandler lis) {

		// score, rev_text, shop_id, group_id and order_id go out unchanged next to the session
		// values. The parameters are captured without being declared final.
		BaseAction.getInstance().getRequestUrl(context, ADD_GROUP_REVIEW,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams p = new Base64Prarams();
						p.put("session_key", O2OApplication.UserPF.readSessionKey());
						p.put("u_id", O2OApplication.UserPF.readUserId());
						p.put("score", score); //星级
						p.put("rev_text", rev_text); //评论文字
						p.put("shop_id", shopId); 	//商家id
						p.put("group_id", id);  //团购id
						p.put("order_id", order_id);
						BaseHttpUtil.post(urlString, p, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 发表酒店评论
	 */
	public void addHotelReview(Context context,String shopId, String hotelId, String score, String rev_text, HttpResponseHandler lis) {

		// Same review shape as addGroupReview, with hotel_id in place of group_id and no order_id.
		BaseAction.getInstance().getRequestUrl(context, ADD_HOTEL_REVIEW,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams p = new Base64Prarams();
						p.put("session_key", O2OApplication.UserPF.readSessionKey());
						p.put("u_id", O2OApplication.UserPF.readUserId());
						p.put("score", score); //星级
						p.put("rev_text", rev_text); //评论文字
						p.put("shop_id", shopId); 	//商家id
						p.put("hotel_id", hotelId);  //酒店订单id
						BaseHttpUtil.post(urlString, p, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

	/**
	 * 发表订座评论
	 */
	public void addPlaceReview(Context context,String shopId, String seatId, String score, String rev_text, HttpResponseHandler lis) {

		// Same review shape, keyed by seat_id.
		BaseAction.getInstance().getRequestUrl(context, ADD_PlACE_REVIEW,
				new OnGetRequestUrl() {

					@Override
					public void onSuccess(String urlString) {
						Base64Prarams p = new Base64Prarams();
						p.put("session_key", O2OApplication.UserPF.readSessionKey());
						p.put("u_id", O2OApplication.UserPF.readUserId());
						p.put("score", score); //星级
						p.put("rev_text", rev_text); //评论文字
						p.put("seat_id", seatId);
						p.put("shop_id", shopId);  //商家ID
						BaseHttpUtil.post(urlString, p, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}
	/**
	 * Sends only u_id, with no session_key.
	 */
	public void clearMessage(final Context context, final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, CLEAR_MESSAGE_LIST,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("u_id", O2OApplication.UserPF.readUserId());
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable reason, String e) {
						super.onFail(reason, e);
						lis.onResponeseFail(reason, e);
					}
				});
	}

    /**
     * 修改团购单
     *
     * @param context
     * @param orderId      团购订单id
     * @param size         购买数量
     * @param countMoney   团购金额
     * @param lis
     */
    public void UpdateBill(final Context context, final String orderId, final String size, final String countMoney, final HttpResponseHandler lis) {
        // orderId, size and countMoney are posted as order_id, grab_num and grab_price. grab_price
        // is the string passed, not recalculated here.
        BaseAction.getInstance().getRequestUrl(context, UPDATE_GROUP_BILL,
                new OnGetRequestUrl() {
                    @Override
                    public void onSuccess(String url) {
                        Base64Prarams prarams = new Base64Prarams();
                        prarams.put("u_id", O2OApplication.UserPF.readUserId());
                        prarams.put("session_key", O2OApplication.UserPF.readSessionKey());
                        prarams.put("order_id", orderId);
                        prarams.put("grab_num", size);
                        prarams.put("grab_price", countMoney);//总价
                        BaseHttpUtil.post(url, prarams, lis);
                    }

                    @Override
                    public void onFail(Throwable reason, String e) {
                        super.onFail(reason, e);
                        lis.onResponeseFail(reason, e);
                    }
                });

    }

    /**
     * lat and lng arrive and are posted as Strings, unlike the list methods, which put doubles.
     */
    public void shopMap(final Context context,final String lat,final String lng,final HttpResponseHandler handler){
        BaseAction.getInstance().getRequestUrl(context, SHOP_MAP, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String url) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("lat", lat);
                prarams.put("lng", lng);
                BaseHttpUtil.post(url,prarams,handler);


            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                handler.onResponeseFail(reason,e);
            }
        });

    }

    /**
     * u_id comes from the caller rather than from UserPF, and page is a String. No session_key is
     * sent.
     */
    public void postMall(final Context context,final String u_id,final String page,final HttpResponseHandler handler){
        BaseAction.getInstance().getRequestUrl(context, MALL, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String url) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("u_id", u_id);
                prarams.put("page", page);

                BaseHttpUtil.post(url,prarams,handler);

            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                handler.onResponeseFail(reason,e);
            }
        });
    }

    /**
     * A parameterless post through the two-argument BaseHttpUtil.post.
     */
    public void postShopCity(final Context context,final HttpResponseHandler handler){
        BaseAction.getInstance().getRequestUrl(context, SHOP_CITY, new OnGetRequestUrl() {

            @Override
            public void onSuccess(String url) {
                BaseHttpUtil.post(url,handler);

            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                handler.onResponeseFail(reason,e);
            }
        });

    }

    /**
     * Every value, including u_id, comes from the arguments, and no session_key is sent. price and
     * all_price are both passed through, and neither is derived from the other here.
     */
    public void postMallInsert(final Context context,final String price,
                               final String all_price,final String num,
                               final String use_name,final String use_tel,final String u_id,
                               final String mall_id,final HttpResponseHandler handler){
        BaseAction.getInstance().getRequestUrl(context, MALL_INSERT, new OnGetRequestUrl() {


            @Override
            public void onSuccess(String url) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("price", price);
                prarams.put("all_price", all_price);
                prarams.put("num", num);
                prarams.put("use_name", use_name);
                prarams.put("use_tel", use_tel);
                prarams.put("u_id", u_id);
                prarams.put("mall_id", mall_id);

                BaseHttpUtil.post(url,prarams,handler);

            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                handler.onResponeseFail(reason,e);
            }
        });
    }

    /**
     * Posts the u_id given by the caller.
     */
    public void postMallList(final Context context,final String u_id,final HttpResponseHandler handler){
        BaseAction.getInstance().getRequestUrl(context, MALL_LIST, new OnGetRequestUrl() {

            @Override
            public void onSuccess(String url) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("u_id", u_id);
                BaseHttpUtil.post(url,prarams,handler);

            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                handler.onResponeseFail(reason,e);
            }
        });
    }

    /**
     * Posts the caller's u_id and the page as a String.
     */
    public void postPointList(final Context context,final String u_id,final String page,final HttpResponseHandler handler){
        BaseAction.getInstance().getRequestUrl(context, MY_POINT_LOG, new OnGetRequestUrl() {

            @Override
            public void onSuccess(String url) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("u_id", u_id);
                prarams.put("page",page);
                BaseHttpUtil.post(url,prarams,handler);

            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                handler.onResponeseFail(reason,e);
            }
        });
    }


    /**
     * A parameterless post under the point-message key.
     */
    public void postPoint_message(final Context context,final HttpResponseHandler handler){
        BaseAction.getInstance().getRequestUrl(context, POINT_MESSAGE, new OnGetRequestUrl() {

            @Override
            public void onSuccess(String url) {
                BaseHttpUtil.post(url,handler);

            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                handler.onResponeseFail(reason,e);
            }
        });
    }

    /**
     * Posts the caller's u_id under the public USER_POINT key.
     */
    public void postUserPoint(final Context context,final String u_id,final HttpResponseHandler handler){
        BaseAction.getInstance().getRequestUrl(context, USER_POINT, new OnGetRequestUrl() {

            @Override
            public void onSuccess(String url) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("u_id", u_id);
                BaseHttpUtil.post(url,prarams,handler);

            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
                handler.onResponeseFail(reason,e);
            }
        });
    }


}
