/*
 * Robolectric tests of the launch flow. Each test builds SplashActivity and advances the main
 * looper by one second so its delayed start runs. It then follows the started screen with next and
 * checks the guide, city selection or main screen and what got saved. The third test stores an app
 * version first and compares the chosen city with the shared SERVER cities table.
 */
package com.obveria.oto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.obveria.network.application.BaseApplication;
import com.obveria.oto.activity.GuideActivity;
import com.obveria.oto.activity.MainActivity;
import com.obveria.oto.activity.SelectCityActivity;
import com.obveria.oto.activity.SplashActivity;
import com.obveria.oto.app.O2OApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Start and city selection. */
public class StartTest extends AppTestCase {

    @Test
    public void newVersionShowsWelcomeThenGuide() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String path = BaseApplication.BASE_SHAREPREFERENCE.readWelcomePath();
        int id = Integer.parseInt(path.substring("drawable://".length()));
        assertEquals("welcome", splash.getResources().getResourceEntryName(id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GuideActivity guide = next(splash, GuideActivity.class);
        guide.findViewById(R.id.guide_start_btn).performClick();
        // getBooleanExtra defaults to false, so this passes only when the extra is present and
        // true.
        assertTrue(next(guide, SelectCityActivity.class).getIntent().getBooleanExtra("isFirst", false));
    }

    @Test
    public void knownVersionGoesToCitySelection() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Takes the first launch's started activity off the queue, so next below sees only the
        // second launch's.
        shadowOf(splash).getNextStartedActivity();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        next(splash, SelectCityActivity.class);
    }

    @Test
    public void choosingCitySavesItAndOpensMain() {
        // With the int maximum stored as the app version, the splash is expected to skip the guide
        // and start city selection directly.
        O2OApplication.UserPF.saveAppVersion(Integer.MAX_VALUE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SelectCityActivity select = next(splash, SelectCityActivity.class);
        ListView list = select.findViewById(R.id.select_city_listview);
        // Waits for the whole city table to load, so position 1 is the table's second row in both
        // asserts below.
        waitUntil(() -> list.getAdapter().getCount() == SERVER.table("cities").size());
        shadowOf(list).performItemClick(1);
        assertEquals(SERVER.table("cities").get(1).getString("city_id"), O2OApplication.UserPF.readCity_id());
        assertEquals(SERVER.table("cities").get(1).getString("city_name"),
                BaseApplication.BASE_SHAREPREFERENCE.readChooseCity());
        next(select, MainActivity.class);
    }
}
