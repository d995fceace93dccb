/*
 * Keeps the signed-in user's profile, login flags, push binding, chosen city and stored app
 * version in one private SharedPreferences file, with a save/read pair for each key. init must run
 * before any other method, because every accessor uses the sharedPreferences field that init
 * assigns; calling a reader first throws a NullPointerException. Each save opens a fresh editor
 * and commits synchronously, so the value is written when the call returns. Each read returns a
 * fixed fallback when its key is absent.
 */
package com.obveria.oto.app;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPF {

    /**
     * Null until init is called, and shared by every accessor below.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Name of the preferences file; values saved under an earlier name would not be found after
     * changing it.
     */
    private static final String DATABASE_NAME = "USER";
    //默认地址
    private static final String DEFAULT_ADDRESS = "DEFAULT_ADDRESS";
    //默认电话
    private static final String DEFAULT_PHONE = "DEFAULT_PHONE";

    /**
     * The string values, not the constant names, are the keys on disk; changing a value such as
     * "assress" or "headImg" makes previously saved data unreadable through these methods.
     */
    private static final String SESSION_KEY = "SESSION_KEY";
    private static final String USERNAME = "USERNAME";
    private static final String USERRESLNAME = "USERRESLNAME";
    private static final String USER_NICK_NAME = "NICK_NAME";
    private static final String REMEMNER_PWD = "REMEMBER_PWD";
    private static final String REGISTRATION_ID = "REGISTRATION_ID";

    private static final String PASSWORD = "PASSWORD";
    private static final String USER_ID = "USER_ID";
    //头像
    private static final String HEAD_IMG = "headImg";
    //性别
    private static final String USER_SEX = "sex";
    //喜欢
    private static final String USER_LIKE = "USER_LIKE";
    //签名
    private static final String USER_SIGN = "USER_SIGN";
    //地址
    private static final String USER_ADDRESS = "assress";
    //电话
    private static final String USER_PHONE = "phone";
    //背景
    private static final String USER_BACKGROUND = "USER_BACKGROUND";
    private static final String IS_AUTO_LOGIN = "IS_AUTO_LOGIN";
    //绑定标示
    private static final String HAS_BIND_PUSH = "IS_BIND_JG_PUSH";
    // 用户积分
    private static final String USER_POINT = "USER_POINT";
    //是否已登录
    private static final String IS_LOGIN = "IS_LOGIN";
    // 用户卡号
    private static final String CARD_ID = "card";

    private static final String USER_CHOOSE_CITY = "USER_CHOOSE_CITY";
    private static final String USER_CITY = "USER_CITY";
    private static final String USER_CITY_ID = "USER_CITY_ID";

    private static final String APP_VERSION = "APP_VERSION";

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        // MODE_PRIVATE limits the file to this app; calling init again simply rebinds to the same
        // file.
        sharedPreferences = context.getSharedPreferences(DATABASE_NAME, Context.MODE_PRIVATE);
    }

    public String readAddress() {
        // Unlike most readers here, this one falls back to null rather than "", so callers must
        // null-check.
        return sharedPreferences.getString(DEFAULT_ADDRESS, null);
    }

    public void saveAddress(String address) {
        // commit() writes synchronously; its boolean result is discarded, so callers cannot tell
        // whether the write succeeded.
        sharedPreferences.edit().putString(DEFAULT_ADDRESS, address).commit();
    }

    public String readPhone() {
        return sharedPreferences.getString(DEFAULT_PHONE, null);
    }

    public void savePhone(String phone) {
        sharedPreferences.edit().putString(DEFAULT_PHONE, phone).commit();
    }

    // 是否绑定了极光推送
    public boolean hasBind() {
        // Reads false until setBind(true) has been stored.
        return sharedPreferences.getBoolean(HAS_BIND_PUSH, false);
    }

    public void setBind(boolean bind) {
        sharedPreferences.edit().putBoolean(HAS_BIND_PUSH, bind).commit();
    }

    /**
     * 保存推送注册服务后的RegistrationId
     *
     * @param id
     */
    public void savePushRegistrationId(String id) {
        sharedPreferences.edit().putString(REGISTRATION_ID, id).commit();
    }

    public String readPushRegistrationId() {
        // Returns "" when no registration id has been saved yet.
        return sharedPreferences.getString(REGISTRATION_ID, "");
    }

    /**
     * 保存登录状态
     *
     * @param isLogin
     */
    public void saveIsLogin(boolean isLogin) {
        sharedPreferences.edit().putBoolean(IS_LOGIN, isLogin).commit();
    }

    public boolean readIsLogin() {
        // Never-saved state reads as logged out.
        return sharedPreferences.getBoolean(IS_LOGIN, false);
    }

    public void saveBackground(String url) {
        sharedPreferences.edit().putString(USER_BACKGROUND, url).commit();
    }

    public String readBackground() {
        return sharedPreferences.getString(USER_BACKGROUND, "");
    }

    public void saveIsAutoLogin(boolean isAutoLogin) {
        sharedPreferences.edit().putBoolean(IS_AUTO_LOGIN, isAutoLogin).commit();
    }

    public boolean readIsAutoLogin() {
        // Falls back to true, so auto login counts as on until saveIsAutoLogin(false) is stored.
        return sharedPreferences.getBoolean(IS_AUTO_LOGIN, true);
    }

    public void saveSessionKey(String session_key) {
        sharedPreferences.edit().putString(SESSION_KEY, session_key).commit();
    }

    public String readSessionKey() {
        // An empty session key means none has been saved.
        return sharedPreferences.getString(SESSION_KEY, "");
    }

    public void saveUserRealName(String realName) {
        sharedPreferences.edit().putString(USERRESLNAME, realName).commit();
    }

    public String readUserRealName() {
        return sharedPreferences.getString(USERRESLNAME, "");
    }

    public void saveUserName(String username) {
        sharedPreferences.edit().putString(USERNAME, username).commit();
    }

    public String readUserName() {
        return sharedPreferences.getString(USERNAME, "");
    }

    public void saveUserNickName(String userNickName) {
        sharedPreferences.edit().putString(USER_NICK_NAME, userNickName).commit();
    }

    public String readUserNickName() {
        return sharedPreferences.getString(USER_NICK_NAME, "");
    }

    public void saveRememberPwd(boolean remember) {
        sharedPreferences.edit().putBoolean(REMEMNER_PWD, remember).commit();
    }

    public boolean readRememberPwd() {
        // Defaults to false, so the saved password is not offered until saveRememberPwd(true)
        // runs.
        return sharedPreferences.getBoolean(REMEMNER_PWD, false);
    }

    public void savePassWord(String password) {
        sharedPreferences.edit().putString(PASSWORD, password).commit();
    }

    public String readPassWord() {
        return sharedPreferences.getString(PASSWORD, "");
    }

    public void saveUserId(String userId) {
        sharedPreferences.edit().putString(USER_ID, userId).commit();
    }

    public String readUserId() {
        // Falls back to "0" rather than "", so callers get a numeric string even with no stored
        // user.
        return sharedPreferences.getString(USER_ID, "0");
    }

    public void saveUserSex(String sex) {
        sharedPreferences.edit().putString(USER_SEX, sex).commit();
    }

    public String readUserSex() {
        // Falls back to "1" when no sex has been saved.
        return sharedPreferences.getString(USER_SEX, "1");
    }

    public void saveUserLike(String like) {
        sharedPreferences.edit().putString(USER_LIKE, like).commit();
    }

    public String readUserLike() {
        return sharedPreferences.getString(USER_LIKE, "");
    }

    public void saveUserSign(String sign) {
        sharedPreferences.edit().putString(USER_SIGN, sign).commit();
    }

    public String readUserSign() {
        return sharedPreferences.getString(USER_SIGN, "");
    }

    public void saveUserAddress(String address) {
        // Uses a different key from DEFAULT_ADDRESS, so saveAddress and saveUserAddress never
        // overwrite each other; the same holds for the two phone pairs.
        sharedPreferences.edit().putString(USER_ADDRESS, address).commit();
    }

    public String readUserAddress() {
        return sharedPreferences.getString(USER_ADDRESS, "");
    }

    public void saveUserPhone(String phone) {
        sharedPreferences.edit().putString(USER_PHONE, phone).commit();
    }

    public String readUserPhone() {
        return sharedPreferences.getString(USER_PHONE, "");
    }

    public void saveUserCard(String card) {
        sharedPreferences.edit().putString(CARD_ID, card).commit();
    }

    public String readUserCard() {
        return sharedPreferences.getString(CARD_ID, "");
    }

    public void savePoint(String point) {
        sharedPreferences.edit().putString(USER_POINT, point).commit();
    }

    public String readPoint() {
        // Points are kept as a string; "" when absent, so a numeric parse must handle the empty
        // case.
        return sharedPreferences.getString(USER_POINT, "");
    }

    public void saveCity(String city) {
        sharedPreferences.edit().putString(USER_CITY, city).commit();
    }

    public String readCity() {
        return sharedPreferences.getString(USER_CITY, "");
    }

    public void saveCity_id(String cityId) {
        sharedPreferences.edit().putString(USER_CITY_ID, cityId).commit();
    }

    public String readCity_id() {
        return sharedPreferences.getString(USER_CITY_ID, "");
    }

    public void saveChooseCity(boolean chosen) {
        sharedPreferences.edit().putBoolean(USER_CHOOSE_CITY, chosen).commit();
    }

    public boolean readChooseCity() {
        // False until a city choice has been stored.
        return sharedPreferences.getBoolean(USER_CHOOSE_CITY, false);
    }

    public void saveUserImg(String url) {
        sharedPreferences.edit().putString(HEAD_IMG, url).commit();
    }

    public String readUserImg() {
        return sharedPreferences.getString(HEAD_IMG, "");
    }

    public void saveAppVersion(int version) {
        // Stored with putInt; readAppVersion returns 0 when nothing was saved, which is below any
        // positive version code.
        sharedPreferences.edit().putInt(APP_VERSION, version).commit();
    }

    public int readAppVersion() {
        return sharedPreferences.getInt(APP_VERSION, 0);
    }
}
