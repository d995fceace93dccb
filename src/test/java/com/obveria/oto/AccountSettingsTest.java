/*
 * Robolectric tests of the Me tab, the More screen, feedback, notices and push messages, run
 * against the SERVER tables inherited from AppTestCase. Each test drives real activities or
 * fragments through clicks. It then waits for asynchronous requests with waitUntil before checking
 * views, toasts, started activities or rows written to the server. Helpers such as waitUntil, next
 * and signIn come from the base class, and user setup comes from AccountTest.
 */
package com.obveria.oto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.indicator.view.indicator.FixedIndicatorView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.activity.AgreeBackActivity;
import com.obveria.oto.activity.EditMyPwdActivity;
import com.obveria.oto.activity.LoginActivity;
import com.obveria.oto.activity.MainActivity;
import com.obveria.oto.activity.MoreActivity;
import com.obveria.oto.activity.NoticeActivity;
import com.obveria.oto.activity.WebViewActivity;
import com.obveria.oto.app.MyReceiver;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.entity.NoticeEntity;
import com.obveria.oto.fragment.MeFragment;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** The Me tab, More, feedback, notices, pushes. */
public class AccountSettingsTest extends AppTestCase {

    @Test
    public void meTabShowsUserAndPointsOpensEntriesAndLogsOut() throws Exception {
        JSONObject u = AccountTest.signInAs(AccountTest.newUser("13911110020", "pass20"));
        // The user's points are set to 250 before the Me tab opens, and the tab is expected to
        // show that value.
        u.put("pay_point", "250");
        MainActivity main = mainScreen();
        ((FixedIndicatorView) main.findViewById(R.id.main_tabmain_indicator)).getItemView(4).performClick();
        View me = MeFragment.getInstance().getView();
        // Waits on the points text, which fills in only after the user's data has arrived.
        waitUntil(() -> "250".equals(((TextView) me.findViewById(R.id.me_scroll_textview)).getText().toString()));
        assertEquals("用户9020", ((TextView) me.findViewById(R.id.me_user_name_textview)).getText().toString());
        me.findViewById(R.id.me_pwd_layout).performClick();
        next(main, EditMyPwdActivity.class);
        // Logout asks for confirmation; the positive button confirms it, after which the login
        // flag must clear.
        me.findViewById(R.id.window_head_right_textview).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !O2OApplication.UserPF.readIsLogin());
        next(main, LoginActivity.class);
        // onResume is called directly so the fragment reads the signed-out state; the password row
        // must then lead to the login screen.
        MeFragment.getInstance().onResume();
        me.findViewById(R.id.me_pwd_layout).performClick();
        next(main, LoginActivity.class);
    }

    @Test
    public void moreOpensPagesClearsCacheAndChecksUpdate() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // rows[i] must open the page named pages[i], and the loaded url is checked only by its
        // ending.
        int[] rows = { R.id.more_about_layout, R.id.more_help_layout, R.id.more_privacy_layout, R.id.more_share_layout };
        String[] pages = { "yz_about", "help", "privacy", "code_img" };
        for (int i = 0; i < rows.length; i++) {
            more.findViewById(rows[i]).performClick();
            WebView web = next(more, WebViewActivity.class).findViewById(R.id.base_web_webview);
            waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/" + pages[i]));
        }
        File cached = new File(more.getCacheDir(), "old.tmp");
        // An empty file is put in the cache dir so the clear action has something to delete.
        new FileOutputStream(cached).close();
        more.findViewById(R.id.more_clera_layout).performClick();
        // Deletion is checked right after the click, so clearing must finish before the click
        // returns.
        assertFalse(cached.exists());
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
        more.findViewById(R.id.more_update_layout).performClick();
        // The update check answers asynchronously, so the test waits for its toast.
        waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackIsSentAndListed() {
        JSONObject u = AccountTest.signInAs(AccountTest.newUser("13911110021", "pass21"));
        // One existing feedback row for this user means the list starts with one entry.
        SERVER.table("feedbacks").add(JSONObject.parseObject("{\"feed_id\":\"9021\",\"u_id\":\"" + u.getString("u_id")
                + "\",\"feed_desc\":\"能否支持夜间配送\",\"is_return\":\"已回复\"}"));
        AgreeBackActivity agree = Robolectric.buildActivity(AgreeBackActivity.class).setup().get();
        ListView list = agree.findViewById(R.id.agree_listview);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        List<Boolean> waiting = new ArrayList<Boolean>(); // whether the progress dialog shows as the list reloads
        // Registered after the first load, so only changes caused by sending are recorded.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                waiting.add(ShadowAlertDialog.getLatestDialog().isShowing());
            }
        });
        // Sending with an empty field only shows a toast.
        agree.findViewById(R.id.agree_btn).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        AccountTest.type(agree, R.id.agree_edittext, "希望增加夜间模式");
        agree.findViewById(R.id.agree_btn).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // Exactly one list change is expected after sending, and the progress dialog must still be
        // showing when it happens.
        assertEquals("[true]", waiting.toString()); // the list reloads behind the progress dialog
        // The last row of the table is the feedback just sent.
        JSONObject row = SERVER.table("feedbacks").get(SERVER.table("feedbacks").size() - 1);
        assertEquals(u.getString("u_id"), row.getString("u_id"));
        assertEquals("希望增加夜间模式", row.getString("feed_desc"));
    }

    @Test
    public void noticesListPublicAndOwnOnes() {
        // A notice owned by user "1", which the public list should not lead with and the user's
        // own list should show.
        SERVER.table("notices").add(JSONObject.parseObject("{\"m_id\":\"9001\",\"u_id\":\"1\",\"m_desc\":\"您的订单已完成\","
                + "\"add_time\":\"2024-01-03 10:00\",\"is_read\":\"0\",\"message_url\":\"{host}/page/n9001\"}"));
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) notice.findViewById(R.id.notice_list_reftesh_listview))
                .getRefreshableView();
        // Lets main-thread work scheduled up to 400 ms ahead run before the test waits for the
        // list to fill.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        String newest = null;
        // The expected first entry is the m_desc of the last row that has no u_id.
        for (JSONObject n : SERVER.table("notices")) {
            newest = n.containsKey("u_id") ? newest : n.getString("m_desc");
        }
        assertEquals(newest, first(list).getM_desc());
        // The own-notices button needs a signed-in user, so before signIn it opens the login
        // screen.
        notice.findViewById(R.id.notice_type_my_btn).performClick();
        next(notice, LoginActivity.class);
        signIn();
        notice.findViewById(R.id.notice_type_my_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // After signing in, the own list must lead with the notice added above, still unread.
        waitUntil(() -> first(list) != null && "您的订单已完成".equals(first(list).getM_desc()));
        assertEquals("0", first(list).getIs_read());
        // The server must have recorded a read by user "1".
        assertEquals("1", SERVER.table("notice_reads").get(0).getString("u_id"));
    }

    @Test
    public void pushesShowBadgeAndOpenNotice() throws Exception {
        // the action table is read before the main screen's own requests start (a test that ends
        // while the table is being read leaves it unread for the next tests)
        boolean[] read = { false };
        AppAction.getInstance().postUserPoint(RuntimeEnvironment.getApplication(), "1", new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                read[0] = true;
            }
        });
        waitUntil(() -> read[0]);
        MainActivity main = mainScreen();
        // A custom message with type "2" and num "3" must set the unread count to 3 and show it in
        // the find list's banner.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(main.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"2\",\"num\":\"3\"}");
        main.sendBroadcast(push);
        waitUntil(() -> MyReceiver.newBackSize == 3);
        assertEquals("您有3条未读消息", ((TextView) main.findViewById(R.id.find_list_new_textview)).getText().toString());
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(main.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\",\"url\":\"http://127.0.0.1/page/n1\"}");
        main.sendBroadcast(opened);
        waitUntil(() -> true);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page/n1", started.getStringExtra("URL"));
    }

    /**
     * Runs MainActivity through its full create, start and resume sequence.
     */
    private static MainActivity mainScreen() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Skips the header views so the first data item is returned, not the pull-to-refresh header.
     */
    private static NoticeEntity first(ListView list) {
        return (NoticeEntity) list.getItemAtPosition(list.getHeaderViewsCount());
    }
}
