/*
 * Drives the main screen under Robolectric against the SERVER tables inherited from AppTestCase.
 * It covers the index tab (tab bar, recommended shop list, category grid, slider, search and
 * notice buttons), switching city, and the shops tab's filter menus and paging. Loads finish
 * asynchronously, so each test waits with waitUntil before asserting. Navigation is read from the
 * shadow's queue of started intents. Reading that queue removes the intent, so each navigation
 * check follows exactly one click.
 */
package com.obveria.oto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.daimajia.slider.library.SliderLayout;
import com.obveria.network.application.BaseApplication;
import com.obveria.oto.activity.EventListActivity;
import com.obveria.oto.activity.GroupListActivity;
import com.obveria.oto.activity.HotelListActivity;
import com.obveria.oto.activity.IndexSearchShopActivity;
import com.obveria.oto.activity.MainActivity;
import com.obveria.oto.activity.NoticeActivity;
import com.obveria.oto.activity.PlaceOrederListActivity;
import com.obveria.oto.activity.SelectCityActivity;
import com.obveria.oto.activity.ShopDeatilActivity;
import com.obveria.oto.activity.TakeoutActivity;
import com.obveria.oto.activity.CouponGridActivity;
import com.obveria.oto.activity.VegetableFruitActivity;
import com.obveria.oto.activity.YuwendaojiaActivityIndex;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.entity.ShopItemEntity;
import com.obveria.oto.fragment.IndexFragment;
import com.android.widget.menu.ExpandTabView;
import com.indicator.view.indicator.FixedIndicatorView;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Start to the main screen, the index tab, the shops tab. */
public class MainTest extends AppTestCase {

    /**
     * Built fresh for every test by chooseCityAndStart, so list, footer and menu state never carry
     * over between tests.
     */
    private MainActivity main;

    @Before
    public void chooseCityAndStart() {
        // City id and name are stored before the activity is built because setup() runs its
        // creation at once, so the first index load already sees city 1.
        O2OApplication.UserPF.saveCity_id("1");
        BaseApplication.BASE_SHAREPREFERENCE.saveChooseCity("杭州");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The shops a list shows (without header and footer rows). */
    private static List<ShopItemEntity> shops(ListView list) {
        // An empty list comes back while no adapter is set, so waitUntil conditions on size can be
        // checked before the first load without throwing.
        List<ShopItemEntity> out = new ArrayList<ShopItemEntity>();
        if (list.getAdapter() == null) {
            return out;
        }
        // The cast relies on the list having header or footer rows, which makes ListView wrap its
        // adapter. Counting the wrapped adapter skips them: five shops plus one header and one
        // footer give getCount() 7 but five entries here.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            out.add((ShopItemEntity) adapter.getWrappedAdapter().getItem(i));
        }
        return out;
    }

    private static List<String> ids(List<ShopItemEntity> shops) {
        List<String> ids = new ArrayList<String>();
        for (ShopItemEntity shop : shops) {
            ids.add(shop.getShop_id());
        }
        return ids;
    }

    /**
     * Takes the next started intent and keeps only the text after the last dot of its short class
     * name, so ".activity.TakeoutActivity" becomes "TakeoutActivity". It returns null when nothing
     * was started.
     */
    private String opened(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    @Test
    public void indexShowsTheCityAndOpensEachScreen() {
        FixedIndicatorView tabs = main.findViewById(R.id.main_tabmain_indicator);
        assertEquals(5, tabs.getChildCount());
        ListView shops = ((PullToRefreshListView) main
                .findViewById(R.id.index_list_refresh_listview)).getRefreshableView();
        // The first page holds five shops; the next line also fixes their order as ids 1 to 5.
        waitUntil(() -> shops(shops).size() == 5);
        assertEquals(List.of("1", "2", "3", "4", "5"), ids(shops(shops)));
        SliderLayout slider = main.findViewById(R.id.index_slider_img);
        GridView types = main.findViewById(R.id.index_type_gridview);
        assertEquals(6, types.getAdapter().getCount());
        // the bottom-right tile has no border, also in a row that showed a left one
        View tile = types.getAdapter().getView(0, null, types);
        assertNull(types.getAdapter().getView(5, tile, types).getBackground());

        // The order must match the grid positions 0 to 5, because the loop clicks position i and
        // expects the i-th screen.
        Class<?>[] typeScreens = {GroupListActivity.class, TakeoutActivity.class, CouponGridActivity.class,
                PlaceOrederListActivity.class, HotelListActivity.class, EventListActivity.class};
        for (int i = 0; i < typeScreens.length; i++) {
            // A null view is enough here; the item listener is only given the position and id.
            types.performItemClick(null, i, i);
            assertEquals(typeScreens[i].getSimpleName(), opened(main));
        }
        // Position 1 is the first shop, because position 0 is the list header (the next test shows
        // that clicking it opens nothing). So the detail screen must receive shop id "1".
        shops.performItemClick(null, 1, 0);
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopDeatilActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", ((ShopItemEntity) shop.getSerializableExtra("shop")).getShop_id());
        main.findViewById(R.id.index_search_textview).performClick();
        assertEquals(IndexSearchShopActivity.class.getSimpleName(), opened(main));
        main.findViewById(R.id.index_message_img).performClick();
        assertEquals(NoticeActivity.class.getSimpleName(), opened(main));

        // The first page of the more-categories pager is its GridView; cate() finds items in it by
        // category name rather than by position.
        GridView cates = (GridView) ((ViewPager) main.findViewById(R.id.index_more_viewpager)).getChildAt(0);
        cate(cates, "果蔬").performClick();
        assertEquals(VegetableFruitActivity.class.getSimpleName(), opened(main));
        cate(cates, "家政").performClick();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(YuwendaojiaActivityIndex.class.getName(), home.getComponent().getClassName());
        // The home-service entry opens its screen with the string extra "manicure" set to "7".
        assertEquals("7", home.getStringExtra("manicure"));
        assertTrue(slider.getVisibility() == View.VISIBLE);
    }

    @Test
    public void indexHeaderOpensNoShopAndARefreshReloadsListAndSlides() {
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.index_list_refresh_listview))
                .getRefreshableView();
        waitUntil(() -> shops(list).size() == 5);
        // The header row must start nothing, so no intent is queued.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        // The second page adds shops beyond five; the next load finds nothing and the footer
        // switches to its no-more-data text.
        loadMore(list);
        waitUntil(() -> shops(list).size() > 5);
        loadMore(list);
        waitUntil(() -> "没有更多数据了".equals(footer(list).getText().toString()));

        // The slides are copied before clearing so the finally block can put them back even if an
        // assertion fails, since later tests read the same table.
        List<JSONObject> slides = new ArrayList<JSONObject>(SERVER.table("slides"));
        SERVER.table("slides").clear();
        try {
            // Idling the main looper lets the REFRESH broadcast reach its receiver before the
            // count check.
            main.sendBroadcast(new Intent(IndexFragment.REFRESH));
            shadowOf(Looper.getMainLooper()).idle();
            // The ListView's own item count must agree with its adapter once the refresh has
            // rebuilt the data.
            assertEquals(list.getAdapter().getCount(), list.getCount());
            waitUntil(() -> shops(list).size() == 5);
        } finally {
            SERVER.table("slides").addAll(slides);
        }
        SliderLayout slider = main.findViewById(R.id.index_slider_img);
        // The slider reloaded while the slides table was empty, so its pager adapter has no pages.
        assertEquals(0, ((ViewPager) slider.getChildAt(0)).getAdapter().getCount());
        // After a refresh the footer is back to its load-more label, so paging can start again.
        assertEquals("点击加载更多", footer(list).getText().toString());
    }

    @Test
    public void indexPagesTheRecommendedShopsUntilAnEmptyPage() {
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.index_list_refresh_listview))
                .getRefreshableView();
        waitUntil(() -> shops(list).size() == 5);
        // Counts the recommended shops of city 1 in the store. Paging must reach exactly this
        // number and then stay there once the end footer shows.
        long recommended = SERVER.table("shops").stream().filter(
                s -> "1".equals(s.getString("city_id")) && "1".equals(s.getString("is_recommend"))).count();
        loadMore(list);
        waitUntil(() -> shops(list).size() == recommended);
        loadMore(list);
        waitUntil(() -> "没有更多数据了".equals(footer(list).getText().toString()));
        assertEquals(recommended, shops(list).size());
    }

    @Test
    public void choosingAnotherCityReloadsTheIndex() {
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.index_list_refresh_listview))
                .getRefreshableView();
        waitUntil(() -> !shops(list).isEmpty());
        // The city check box in the header starts city selection for a result; the started intent
        // is reused to build SelectCityActivity.
        main.findViewById(R.id.window_head_left_check).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        ListView cities = select.findViewById(R.id.select_city_listview);
        waitUntil(() -> cities.getAdapter().getCount() == 3);
        // Picking position 2 must finish the selection screen at once.
        shadowOf(cities).performItemClick(2);
        assertTrue(select.isFinishing());
        // The result is delivered to main by hand through its shadow, with null data, because the
        // two activities were built separately.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        // The reload is done once the list is non-empty and its first shop is no longer shop 1 of
        // the old city.
        waitUntil(() -> !shops(list).isEmpty() && !"1".equals(shops(list).get(0).getShop_id()));
        for (ShopItemEntity shop : shops(list)) {
            // Every listed shop must belong to city "3" in the store, so no row of the old city
            // survives the reload.
            assertEquals("3", SERVER.table("shops").stream().filter(s -> s.getString("shop_id")
                    .equals(shop.getShop_id())).findFirst().get().getString("city_id"));
        }
        assertEquals("温州", ((android.widget.CheckBox) main.findViewById(R.id.window_head_left_check))
                .getText().toString());
    }

    /** Opens a filter menu of the shops tab and picks a father entry, then a son entry if given. */
    private void pick(int tab, int father, int son) {
        ExpandTabView menus = main.findViewById(R.id.shop_head_tab);
        menus.getChildAt(tab).performClick();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The open dropdown is the last child added to the content view. Its first child holds the
        // father list at index 0 and the son list at index 1, and a negative son skips the second
        // click.
        ViewGroup menu = (ViewGroup) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        ListView fathers = (ListView) menu.getChildAt(0);
        fathers.performItemClick(null, father, father);
        if (son >= 0) {
            ListView sons = (ListView) menu.getChildAt(1);
            sons.performItemClick(null, son, son);
        }
    }

    @Test
    public void shopsTabMenusFilterAndTheListPages() {
        FixedIndicatorView tabs = main.findViewById(R.id.main_tabmain_indicator);
        // Child 1 of the tab bar is the shops tab.
        tabs.getChildAt(1).performClick();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.shop_list_refresh_listview))
                .getRefreshableView();
        // All city-1 shops, recommended or not, are the total this list must page up to.
        long inCity = SERVER.table("shops").stream().filter(s -> "1".equals(s.getString("city_id"))).count();
        waitUntil(() -> shops(list).size() == 5);
        loadMore(list);
        waitUntil(() -> shops(list).size() == inCity);
        loadMore(list);
        waitUntil(() -> "没有更多数据了".equals(footer(list).getText().toString()));
        pick(0, 0, -1); // 全部分类 again: the first page from the cache
        waitUntil(() -> shops(list).size() == 5);
        // Picking the same menu entry again also resets the footer to its load-more label.
        assertEquals("点击加载更多", footer(list).getText().toString());

        pick(0, 1, 0); // 美食, 全部
        waitUntil(() -> shops(list).size() == 2);
        for (ShopItemEntity shop : shops(list)) {
            assertTrue(shop.getCat_id().startsWith("1"));
        }
        pick(1, 1, 2); // 西湖区, 黄龙 (no 美食 there)
        waitUntil(() -> shops(list).isEmpty());
        pick(1, 1, 1); // 西湖区, 文三路
        waitUntil(() -> shops(list).size() == 2);
        pick(0, 0, -1); // 全部分类
        pick(1, 0, -1); // 全部区域
        pick(2, 1, -1); // 距离最近 (the fix is by 湖滨路, away from shop 1)
        // The list is re-sorted once shop 1 is no longer first, since the distance fix is away
        // from it.
        waitUntil(() -> shops(list).size() == 5 && !"1".equals(shops(list).get(0).getShop_id()));
        List<ShopItemEntity> near = shops(list);
        // Distances must be non-decreasing down the list when sorting by nearest.
        for (int i = 1; i < near.size(); i++) {
            assertTrue(Double.parseDouble(near.get(i - 1).getDistance()) <= Double.parseDouble(near.get(i).getDistance()));
        }
        pick(2, 2, -1); // 销量最高
        // Sorting by sales puts shop 2 first; scores must then be non-increasing.
        waitUntil(() -> "2".equals(shops(list).get(0).getShop_id()));
        List<ShopItemEntity> best = shops(list);
        for (int i = 1; i < best.size(); i++) {
            assertTrue(Double.parseDouble(best.get(i - 1).getScore()) >= Double.parseDouble(best.get(i).getScore()));
        }
    }

    @Test
    public void shopsTabEndsThePullWhenLocatingFails() {
        ((FixedIndicatorView) main.findViewById(R.id.main_tabmain_indicator)).getChildAt(1).performClick();
        PullToRefreshListView pull = main.findViewById(R.id.shop_list_refresh_listview);
        waitUntil(() -> shops(pull.getRefreshableView()).size() == 5);
        // After a pull while no location fix comes, the header text must be back at its idle 下拉刷新
        // label instead of staying in refresh.
        assertTrue(pullWithoutAFix(pull).startsWith("下拉刷新"));
    }

    /**
     * Inflates each category view fresh and matches the ShopCateEntity held in its tag. A missing
     * name fails the test with an AssertionError that names it.
     */
    private static View cate(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (name.equals(((com.obveria.oto.entity.ShopCateEntity) item.getTag()).getCat_name())) {
                return item;
            }
        }
        throw new AssertionError("no category " + name);
    }
}
