/*
 * Base class for the app's tests. One O2OServer runs for the whole JVM on a free port, and the URL
 * it returns is set as the o2o.base_url property before any test runs. Tests drive screens and
 * then call waitUntil, which turns the main looper in small steps until a background answer lands
 * or ten seconds pass. After each test, endProcess clears the static state a new process would not
 * have and drops rows made by copies(). The other helpers build paged-list and search situations
 * and a signed-in seed user.
 */
package com.obveria.oto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.obveria.network.action.BaseAction;
import com.obveria.oto.app.O2OApplication;

import com.obveria.oto.fragment.FindFragment;
import com.obveria.oto.fragment.IndexFragment;
import com.obveria.oto.fragment.LiveFragment;
import com.obveria.oto.fragment.MeFragment;
import com.obveria.oto.fragment.ShopFragment;
import com.obveria.oto.utils.LocationUtil;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import server.O2OServer;

/**
 * Base of the app's tests: the backend replacement runs on this machine for the whole run and
 * the app's base URL setting points at it; helpers idle the main looper until an answer lands.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Shared by all subclasses; its tables are changed in place by tests, so rows left there carry
     * over to later tests.
     */
    protected static final O2OServer SERVER = new O2OServer();

    /** The store tables copies() added to. */
    private static final Set<String> COPIED = new HashSet<String>();

    static {
        // start(0) takes any free port and returns the base URL, set before any app code runs.
        System.setProperty("o2o.base_url", SERVER.start(0));
    }

    /**
     * A test stands for one run of the app's process: the tabs' fragments and the action table
     * (with a read still under way) are process-wide singletons, so they are forgotten after each
     * test as the end of the process would, and so does the last location fix. The rows copies()
     * added go too.
     */
    @After
    public void endProcess() throws Exception {
        // Only rows marked with the "copy" member are removed; rows added in other ways stay.
        for (String table : COPIED) {
            SERVER.table(table).removeIf(row -> row.containsKey("copy"));
        }
        COPIED.clear();
        // Reset by reflection because the field is private and static in LocationUtil.
        Field fix = LocationUtil.class.getDeclaredField("hasFix"); // the last fix goes with the process
        fix.setAccessible(true);
        fix.set(null, false);
        // Each of these classes keeps its instance in a static field of its own type, and setting
        // that field to null makes the next test build a new one.
        for (Class<?> c : new Class<?>[] {IndexFragment.class, ShopFragment.class, FindFragment.class,
                LiveFragment.class, MeFragment.class, BaseAction.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /**
     * Puts n copies of the store row whose member is the value, under the values 9001 up of that
     * member, so that a list runs past a page; the base takes them away after the test.
     */
    protected static void copies(String table, String member, String value, int n) {
        // get() throws when no row has that value, so a wrong table or member fails the test at
        // once.
        JSONObject row = SERVER.table(table).stream().filter(r -> value.equals(r.getString(member))).findFirst().get();
        for (int i = 1; i <= n; i++) {
            JSONObject copy = (JSONObject) row.clone();
            // With n = 3, the copies get the values "9001", "9002" and "9003" for the member.
            copy.put(member, String.valueOf(9000 + i));
            // The marker endProcess uses to find the copies.
            copy.put("copy", "1");
            SERVER.table(table).add(copy);
        }
        // Only tables listed here are scanned for copies after the test.
        COPIED.add(table);
    }

    /** Taps a paged list's "load more" footer, as a user scrolled to the end would. */
    protected static void loadMore(ListView list) {
        footer(list).performClick();
    }

    /** The text of a paged list's footer ("点击加载更多", "没有更多数据了"). */
    protected static TextView footer(ListView list) {
        // The cast holds only for a list with header or footer views; the last position is the
        // footer, whose first child holds its text.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        return (TextView) ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
    }

    /**
     * Pulls a list down while the location stand-in finds no fix, and answers its header's text
     * once the app has handled that ("下拉刷新..." when the pull has ended).
     */
    protected static String pullWithoutAFix(PullToRefreshListView pull) {
        // Set only around the pull and cleared in finally, so a throw cannot leave later fixes
        // failing.
        System.setProperty("o2o.lat", String.valueOf(Double.MIN_VALUE)); // the fix fails
        try {
            pull.doPullRefreshing(true, 0);
            // Runs the pull's handling on the main looper before the header text is read.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("o2o.lat");
        }
        // Child 0 of the pull view is taken to be the header with its status text.
        return ((TextView) pull.getChildAt(0)).getText().toString();
    }

    /**
     * Runs a search that finds nothing on a search screen and waits for its list to hide, then
     * puts back the word that was typed: the next search comes after an empty one.
     */
    protected static void searchFindingNothing(Activity search) {
        EditText word = search.findViewById(R.id.search_shop_search_edittext);
        String typed = word.getText().toString();
        // A word that finds nothing, so the list is hidden.
        word.setText("无此结果");
        search.findViewById(R.id.search_btn).performClick();
        View list = search.findViewById(R.id.search_list_refresh_listview);
        waitUntil(() -> list.getVisibility() == View.GONE);
        // The typed word is put back, so the caller's next search uses it.
        word.setText(typed);
    }

    /** Signs the seed user (u_id 1) in, as a finished login leaves the app. */
    protected static void signIn() {
        // Written straight into preferences; no request reaches the server, and the values match
        // the seed row's phone and password.
        O2OApplication.UserPF.saveUserId("1");
        O2OApplication.UserPF.saveSessionKey("seed-session-1");
        O2OApplication.UserPF.saveIsLogin(true);
        O2OApplication.UserPF.saveUserPhone("13800000000");
        O2OApplication.UserPF.savePassWord("123456");
    }

    /**
     * Runs the main looper until the condition holds (answers come from a background thread),
     * letting the app's clock go on 10 ms a turn so that delayed posts run too.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // A real-time limit of ten seconds; past it the test fails instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // 10 ms of looper time runs delayed posts that come due, and the real sleep gives the
            // server thread time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs what the last turn's answer posted, so the caller's checks see its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off the queue, so a second call returns the next
        // one or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with the intent that was started, or null, when the screen did not start the
        // expected activity.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
