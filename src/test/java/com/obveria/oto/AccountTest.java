/*
 * These tests drive the account screens against the SERVER backend from AppTestCase. They click
 * views, type into fields and idle the main looper with waitUntil until an answer lands, then
 * check both the rows in SERVER's "users" table and what O2OApplication.UserPF saved. Screens
 * chain through next(), which builds the activity the previous one started. Where a screen
 * finishes with a result, the test hands that result code back to the starting screen itself with
 * receiveResult. The helpers at the end seed users by cloning the first stored user, fake a
 * finished login, and walk the forgotten-password steps.
 */
package com.obveria.oto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.activity.BindLoginActivity;
import com.obveria.oto.activity.EditMyPwdActivity;
import com.obveria.oto.activity.ForgetPwdActivity;
import com.obveria.oto.activity.LoginActivity;
import com.obveria.oto.activity.MainActivity;
import com.obveria.oto.activity.MyInfoActivity;
import com.obveria.oto.activity.RegisterActivity;
import com.obveria.oto.activity.UpdatePwdActivity;
import com.obveria.oto.app.MyReceiver;
import com.obveria.oto.app.O2OApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Register, log in, third-party sign-in, forgotten and changed password, my info. */
public class AccountTest extends AppTestCase {

    @Test
    public void registerWithSmsCodeThenLogIn() {
        // The head's right text on the login screen opens registration; next() throws unless that
        // click started RegisterActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.window_head_right_textview).performClick();
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.register_user_phone_edittext, "13911110008");
        reg.findViewById(R.id.register_get_code_btn).performClick();
        // The get-code button turns disabled once the code request is under way, so waiting for it
        // keeps the next line from reading a code the server has not issued yet.
        waitUntil(() -> !reg.findViewById(R.id.register_get_code_btn).isEnabled());
        type(reg, R.id.register_code_edittext, SERVER.lastCode("13911110008"));
        type(reg, R.id.register_user_pwd_edittext, "pass88");
        reg.findViewById(R.id.register_register_btn).performClick();
        // Robolectric does not deliver activity results by itself, so the register screen's result
        // code is passed back to the login screen, which is then expected to finish signed in as
        // the new user.
        waitUntil(reg::isFinishing);
        shadowOf(login).receiveResult(reg.getIntent(), shadowOf(reg).getResultCode(), null);
        waitUntil(login::isFinishing);
        JSONObject user = user("13911110008");
        // The stored row holds the password exactly as typed, and the saved id and session come
        // from that same row.
        assertEquals("pass88", user.getString("user_pass"));
        assertEquals(user.getString("u_id"), O2OApplication.UserPF.readUserId());
        assertEquals(user.getString("session_key"), O2OApplication.UserPF.readSessionKey());
    }

    @Test
    public void mainScreenRenewsTheSavedLoginAndARefusedOneSignsOut() {
        // signIn only writes the saved login into preferences; no server call happens until the
        // main screen starts.
        signIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The user name turns into the phone only when the main screen's renewal has been answered
        // and saved.
        waitUntil(() -> "13800000000".equals(O2OApplication.UserPF.readUserName()));
        assertTrue(O2OApplication.UserPF.readIsLogin());
        // A saved password the server no longer accepts makes the next renewal fail.
        O2OApplication.UserPF.savePassWord("changed-elsewhere");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The refused renewal clears the login, and the saved user id falls back to "0".
        waitUntil(() -> !O2OApplication.UserPF.readIsLogin());
        assertEquals("0", O2OApplication.UserPF.readUserId());
    }

    @Test
    public void formRulesAndRefusedLoginAndCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.login_user_phone_edittext);
        EditText pwd = login.findViewById(R.id.login_user_pwd_edittext);
        // With both fields empty, the phone check runs first and puts its error on the phone
        // field.
        login.findViewById(R.id.login_login_btn).performClick();
        assertEquals("手机号不能为空", String.valueOf(phone.getError()));
        // Eleven digits that the app's phone check still refuses, so the request never leaves the
        // form.
        phone.setText("12345678901");
        login.findViewById(R.id.login_login_btn).performClick();
        assertEquals("请正确输入手机号", String.valueOf(phone.getError()));
        phone.setText("13800000000");
        login.findViewById(R.id.login_login_btn).performClick();
        assertEquals("密码不能为空", String.valueOf(pwd.getError()));
        // A well-formed but wrong password reaches the server; the refusal only shows as a toast.
        pwd.setText("wrong");
        login.findViewById(R.id.login_login_btn).performClick();
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(O2OApplication.UserPF.readIsLogin() || login.isFinishing());

        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The seed user's phone is already taken, so the code request is refused.
        type(reg, R.id.register_user_phone_edittext, "13800000000");
        reg.findViewById(R.id.register_get_code_btn).performClick();
        waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        type(reg, R.id.register_user_phone_edittext, "13911110009");
        reg.findViewById(R.id.register_get_code_btn).performClick();
        // This waits on the server's issued code rather than on the button, so the wrong code
        // below is known to be wrong.
        waitUntil(() -> SERVER.lastCode("13911110009") != null);
        // "000" is not the issued code, so registration is refused and no user row is created for
        // the phone.
        type(reg, R.id.register_code_edittext, "000");
        type(reg, R.id.register_user_pwd_edittext, "pass99");
        reg.findViewById(R.id.register_register_btn).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
        assertEquals(null, user("13911110009"));
    }

    @Test
    public void logInShowsNewMessageBadges() {
        // newUser derives u_id 9010 from the last two digits "10".
        JSONObject u = newUser("13911110010", "pass10");
        // An unread notice for this user, which the login's follow-up reads are expected to find.
        SERVER.table("notices").add(JSONObject.parseObject("{\"m_id\":\"9010\",\"u_id\":\"" + u.getString("u_id")
                + "\",\"m_desc\":\"您的账户已开通\",\"add_time\":\"2024-01-02 09:00\",\"is_read\":\"0\",\"message_url\":\"{host}/page/n\"}"));
        // One unread feedback row, counted into newBackSize.
        SERVER.table("feed_messages").add(JSONObject.parseObject("{\"u_id\":\"" + u.getString("u_id") + "\",\"is_read\":\"0\"}"));
        MyReceiver.newMessage = false;
        MyReceiver.newBackSize = 0;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_user_phone_edittext, "13911110010");
        type(login, R.id.login_user_pwd_edittext, "pass10");
        login.findViewById(R.id.login_login_btn).performClick();
        waitUntil(() -> MyReceiver.newMessage);
        assertTrue(login.isFinishing());
        assertEquals(u.getString("session_key"), O2OApplication.UserPF.readSessionKey());
        // The nickname newUser wrote, so it must have come from this login's answer.
        assertEquals("用户9010", O2OApplication.UserPF.readUserNickName());
        assertEquals(1, MyReceiver.newBackSize);
    }

    @Test
    public void thirdPartySignInBindsPhone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The QQ image starts the third-party sign-in, which answers on another thread before any
        // screen starts.
        login.findViewById(R.id.login_qq_img).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // A third-party id without an account leads to the bind screen, which needs a phone, a
        // code and a password.
        BindLoginActivity bind = next(login, BindLoginActivity.class);
        type(bind, R.id.bind_user_phone_edittext, "13911110011");
        bind.findViewById(R.id.bind_get_code_btn).performClick();
        waitUntil(() -> !bind.findViewById(R.id.bind_get_code_btn).isEnabled());
        type(bind, R.id.bind_code_edittext, SERVER.lastCode("13911110011"));
        type(bind, R.id.bind_user_pwd_edittext, "pass11");
        bind.findViewById(R.id.bind_bind_btn).performClick();
        waitUntil(bind::isFinishing);
        shadowOf(login).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), null);
        waitUntil(login::isFinishing);
        JSONObject user = user("13911110011");
        // The bound third-party id is stored in th_1 with a "qq_" prefix.
        assertTrue(user.getString("th_1").startsWith("qq_"));
        assertEquals(user.getString("u_id"), O2OApplication.UserPF.readUserId());
        // the bound account now signs in at once
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The same third-party id now has an account, so the login screen finishes without a bind
        // screen.
        again.findViewById(R.id.login_qq_img).performClick();
        waitUntil(again::isFinishing);
        assertEquals(user.getString("session_key"), O2OApplication.UserPF.readSessionKey());
        assertEquals("pass11", O2OApplication.UserPF.readPassWord()); // the empty password field is not saved
    }

    @Test
    public void forgottenPasswordIsReset() {
        JSONObject u = newUser("13911110012", "old12");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forget_pwd_textview).performClick();
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.forget_user_phone_edittext, "13911110012");
        forget.findViewById(R.id.forgetr_get_code_btn).performClick();
        waitUntil(() -> !forget.findViewById(R.id.forgetr_get_code_btn).isEnabled());
        // reset types the code, moves to the update screen and sends the new password twice.
        UpdatePwdActivity update = reset(forget, SERVER.lastCode("13911110012"), "new12");
        waitUntil(update::isFinishing);
        assertEquals("new12", u.getString("user_pass"));
    }

    @Test
    public void resetRefusesAPhoneEditedAfterItsCodeWasSent() {
        // Two users whose phones differ, each with its own password.
        JSONObject other = newUser("13911110015", "old15");
        newUser("13911110016", "old16");
        // A code is sent for the first phone and then for the second, so each phone has its own
        // last code.
        forgetWithCode("13911110015");
        ForgetPwdActivity forget = forgetWithCode("13911110016");
        // The phone field is edited after the second code was sent, so the screen now shows a
        // phone that does not match the code.
        type(forget, R.id.forget_user_phone_edittext, "13911110015");
        // The second phone's code sent with the first phone must be refused, so the first user's
        // password stays as it was.
        UpdatePwdActivity update = reset(forget, SERVER.lastCode("13911110016"), "new15");
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(update.isFinishing());
        assertEquals("old15", other.getString("user_pass"));
    }

    @Test
    public void changePasswordNeedsOldOne() {
        // signInAs saves the login without using the login screen and returns the same stored row.
        JSONObject u = signInAs(newUser("13911110013", "old13"));
        EditMyPwdActivity edit = Robolectric.buildActivity(EditMyPwdActivity.class).setup().get();
        // A wrong old password is refused by the server, shown as a toast, and the screen stays
        // open.
        type(edit, R.id.edit_old_pwd_edittext, "bad");
        type(edit, R.id.edit_new_pwd1, "new13");
        type(edit, R.id.edit_new_pwd2, "new13");
        edit.findViewById(R.id.edit_btn).performClick();
        waitUntil(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Only the old password is retyped; the new ones typed above are still in their fields.
        type(edit, R.id.edit_old_pwd_edittext, "old13");
        edit.findViewById(R.id.edit_btn).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("new13", u.getString("user_pass"));
    }

    @Test
    public void myInfoEditsFieldsAndUploadsHeadImage() throws Exception {
        JSONObject u = signInAs(newUser("13911110014", "pass14"));
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // The head's right image is clicked before any field is typed.
        info.findViewById(R.id.window_head_right_image_one).performClick();
        type(info, R.id.info_name_editext, "小明");
        type(info, R.id.info_address_edittext, "西湖路1号");
        info.findViewById(R.id.info_sex_textview).performClick();
        // Item 0 of the sex dialog shows "女" and is stored as sex "0".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("女", ((TextView) info.findViewById(R.id.info_sex_textview)).getText().toString());
        info.findViewById(R.id.info_sure_btn).performClick();
        // The saved nickname changes only once the server has answered the save.
        waitUntil(() -> "小明".equals(O2OApplication.UserPF.readUserNickName()));
        assertEquals("小明", u.getString("user_nickname"));
        assertEquals("西湖路1号", u.getString("user_address"));
        assertEquals("0", u.getString("sex"));

        // A fresh info screen, so the picture dialog opens on a screen with no edit under way.
        info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        info.findViewById(R.id.info_pic_layout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 400×300 PNG is written into the app's cache directory as the file the picker returns.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's answer is handed back as RESULT_OK with a file Uri, which starts the
        // upload.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload is done when the saved image URL points under "/file/".
        waitUntil(() -> O2OApplication.UserPF.readUserImg().contains("/file/"));
        // The stored URL keeps the "{host}" placeholder rather than a real host.
        assertTrue(u.getString("user_pic").startsWith("{host}/file/"));
    }

    // ---------------------------------------------------------------- helpers

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Goes on from the forgotten-password screen with the code and sends the new password twice. */
    static UpdatePwdActivity reset(ForgetPwdActivity forget, String code, String pwd) {
        // The code goes in before the next button, whose click must start UpdatePwdActivity or
        // next() throws.
        type(forget, R.id.forgetr_code_edittext, code);
        forget.findViewById(R.id.forget_next_btn).performClick();
        UpdatePwdActivity update = next(forget, UpdatePwdActivity.class);
        // Both password fields get the same value, so only the server's code check can refuse the
        // reset.
        type(update, R.id.update_pwd_edittext1, pwd);
        type(update, R.id.update_pwd_edittext2, pwd);
        update.findViewById(R.id.update_btn).performClick();
        return update;
    }

    /** A forgotten-password screen that has had a code sent to the phone. */
    static ForgetPwdActivity forgetWithCode(String phone) {
        // A fresh screen each call, so one test can hold screens for two phones at once.
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.forget_user_phone_edittext, phone);
        forget.findViewById(R.id.forgetr_get_code_btn).performClick();
        // The disabled button shows that the code request was sent for this phone.
        waitUntil(() -> !forget.findViewById(R.id.forgetr_get_code_btn).isEnabled());
        return forget;
    }

    /** The stored user of a phone, or null. */
    static JSONObject user(String phone) {
        // Linear search that returns the first row whose user_name equals the phone.
        for (JSONObject u : SERVER.table("users")) {
            if (phone.equals(u.getString("user_name"))) {
                return u;
            }
        }
        // Null when no row matches, for example after a refused registration.
        return null;
    }

    /** A user stored as the seed user is, with its own phone, password, u_id (9000 + last digits) and session. */
    static JSONObject newUser(String phone, String pass) {
        // A clone of row 0, so every field newUser does not set keeps the seed user's value.
        JSONObject u = (JSONObject) SERVER.table("users").get(0).clone();
        // For "13911110012", the last two digits "12" give u_id "9012". Two phones ending in the
        // same two digits get the same id, and a phone shorter than two characters throws.
        String id = String.valueOf(9000 + Integer.parseInt(phone.substring(phone.length() - 2)));
        u.put("u_id", id);
        u.put("user_name", phone);
        u.put("user_tel", phone);
        u.put("user_pass", pass);
        u.put("user_nickname", "用户" + id);
        // The session key is derived from the id, so each seeded user gets a distinct session.
        u.put("session_key", "session-" + id);
        // An empty picture, so a finished upload is the only way user_pic can start with
        // "{host}/file/".
        u.put("user_pic", "");
        SERVER.table("users").add(u);
        return u;
    }

    /** Leaves the app as a finished login of the user does. */
    static JSONObject signInAs(JSONObject u) {
        // An answer entity carrying the user's JSON, shaped like a server login answer, fed
        // straight into AppAction's success handler.
        BaseJsonEntity answer = new BaseJsonEntity();
        answer.setObj(u.toJSONString());
        AppAction.getInstance().onLoginSuccess(RuntimeEnvironment.getApplication(), answer);
        // The condition holds at once, so this only idles the main looper once to run whatever
        // onLoginSuccess posted.
        waitUntil(() -> true);
        return u;
    }
}
