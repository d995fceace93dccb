package com.obveria.oto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obveria.network.action.BaseAction;
import com.obveria.oto.app.O2OApplication;

import com.obveria.oto.fragment.FindFragment;
import com.obveria.oto.fragment.IndexFragment;
import com.obveria.oto.fragment.LiveFragment;
import com.obveria.oto.fragment.MeFragment;
import com.obveria.oto.fragment.ShopFragment;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.O2OServer;

/**
 * Base of the app's tests: the backend replacement runs on this machine for the whole run and
 * the app's base URL setting points at it; helpers idle the main looper until an answer lands.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final O2OServer SERVER = new O2OServer();

    static {
        System.setProperty("o2o.base_url", SERVER.start(0));
    }

    /**
     * A test stands for one run of the app's process: the tabs' fragments and the action table
     * (with a read still under way) are process-wide singletons, so they are forgotten after each
     * test as the end of the process would.
     */
    @After
    public void endProcess() throws Exception {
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

    /** Signs the seed user (u_id 1) in, as a finished login leaves the app. */
    protected static void signIn() {
        O2OApplication.UserPF.saveUserId("1");
        O2OApplication.UserPF.saveSessionKey("seed-session-1");
        O2OApplication.UserPF.saveIsLogin(true);
    }

    /**
     * Runs the main looper until the condition holds (answers come from a background thread),
     * letting the app's clock go on 10 ms a turn so that delayed posts run too.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
