/*
 * Starts the app from the manifest's launcher activity and follows it screen by screen. Each turn
 * builds the activity from the intent the previous screen started, waits for its list to fill,
 * draws it to a PNG, does what a user would do, and takes the next started intent. The walk stops
 * when a screen starts nothing or after ten screens. Native graphics mode and the fixed screen
 * size make the pictures real pixels at a set size.
 */
package com.obveria.oto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.obveria.oto.activity.GuideActivity;
import com.obveria.oto.activity.MainActivity;
import com.obveria.oto.activity.SelectCityActivity;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's start (README: mvn -Pstart test), not a test: launches the manifest's launcher
 * activity against the backend replacement, follows the app to its main screen as a user would
 * (through the guide, picking the first city) and writes a screenshot of each screen it reaches
 * to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        // The launch intent names the first activity, and each later turn takes its class from the
        // started intent's component.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // The limit of ten ends a chain of screens that keep starting each other; n also numbers
        // the files in order.
        for (int n = 1; intent != null && n <= 10; n++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent()
                    .getClassName()).asSubclass(Activity.class), intent).setup().get();
            // A city screen that finished during setup has no list to wait for.
            if (activity instanceof SelectCityActivity && !activity.isFinishing()) {
                ListView list = activity.findViewById(R.id.select_city_listview);
                waitUntil(() -> list.getAdapter().getCount() > 0);
            } else if (activity instanceof MainActivity) {
                ListView list = ((PullToRefreshListView) activity.findViewById(R.id.index_list_refresh_listview))
                        .getRefreshableView();
                // The main list counts only once it has rows beyond its header and footer views.
                waitUntil(() -> list.getAdapter() != null
                        && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
            }
            // Real time first, for work on other threads, then looper time, so delayed posts run
            // before the picture is taken.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            shot(activity, new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png"));
            act(activity);
            // A second of looper time lets the action's delayed start of the next screen happen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Null here ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("screens written to " + dir.getAbsolutePath());
    }

    /** What a user does on the screens before the main one. */
    private static void act(Activity activity) {
        if (activity instanceof GuideActivity) {
            ViewPager pager = activity.findViewById(R.id.guide_viewpager);
            // The pager is moved to its last page before the start button is clicked.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            activity.findViewById(R.id.guide_start_btn).performClick();
        } else if (activity instanceof SelectCityActivity) {
            if (!activity.isFinishing()) {
                // The first city is picked, but only on a screen that is still open.
                shadowOf((ListView) activity.findViewById(R.id.select_city_listview)).performItemClick(0);
            }
        }
    }

    private static void shot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Both sizes are at least 1 because createBitmap throws for zero, as with a decor view
        // never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        // The decor view draws the whole window, including any dialog shown over it.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
