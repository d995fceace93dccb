/*
 * Drives the shop screens in Robolectric against the test server and its tables (shops,
 * collections), asserting on what the views show and on the intents they start. Network answers
 * arrive asynchronously, so tests poll with waitUntil, or with settle where the screens also post
 * delayed work on the main looper. Location is faked through the o2o.lat, o2o.lng and o2o.district
 * system properties, which defaultFix clears after every test. The helpers find views by id,
 * unwrap pull-to-refresh lists, read shop ids past header and footer rows, and name map markers by
 * tapping them and reading the info label.
 */
package com.obveria.oto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.indicator.view.indicator.FixedIndicatorView;
import com.obveria.network.utils.BaiduLocationUtil;
import com.obveria.oto.activity.CouponDetailActivity;
import com.obveria.oto.activity.GroupDetailActivity;
import com.obveria.oto.activity.HotelDetailActivity;
import com.obveria.oto.activity.IndexSearchShopActivity;
import com.obveria.oto.activity.LocationHostoryActivity;
import com.obveria.oto.activity.LoginActivity;
import com.obveria.oto.activity.MainActivity;
import com.obveria.oto.activity.MapActivity;
import com.obveria.oto.activity.PlaceOrderDetail;
import com.obveria.oto.activity.ShopAlbumActivity;
import com.obveria.oto.activity.ShopCouponActivity;
import com.obveria.oto.activity.ShopDeatilActivity;
import com.obveria.oto.activity.ShopEventActivity;
import com.obveria.oto.activity.ShopGroupActivity;
import com.obveria.oto.activity.ShopReviewActivity;
import com.obveria.oto.activity.TakeoutActivity;
import com.obveria.oto.activity.TakeoutDishActivity;
import com.obveria.oto.activity.WebViewActivity;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.entity.CouponEntity;
import com.obveria.oto.entity.ShopItemEntity;
import com.obveria.oto.entity.ShopReviewEntity;
import com.pullrefresh.ui.PullToRefreshListView;
import com.android.album.ImagePagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** Shop search with history, shop detail and its screens, map and location history. */
public class ShopTest extends AppTestCase {

    @Before
    public void chooseCity() {
        O2OApplication.UserPF.saveCity_id("1");
    }

    @After
    public void defaultFix() {
        System.clearProperty("o2o.lat");
        System.clearProperty("o2o.lng");
        System.clearProperty("o2o.district");
    }

    @Test
    public void searchFindsShopsKeepsTheWordAndSearchesItAgain() {
        IndexSearchShopActivity search = Robolectric.buildActivity(IndexSearchShopActivity.class).setup().get();
        ListView results = list(search, R.id.search_list_refresh_listview);
        search(search, "火锅");
        // The search answer arrives asynchronously, so wait until the results hold exactly shop 1.
        waitUntil(() -> ids(results).equals(List.of("1")));
        results.performItemClick(null, 0, 0);
        ShopDeatilActivity detail = next(search, ShopDeatilActivity.class);
        assertEquals("湖畔小馆", text(detail, R.id.shop_detail_name_textview));

        // A fresh search screen must show the history panel with the one word searched above.
        search = Robolectric.buildActivity(IndexSearchShopActivity.class).setup().get();
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_hostory_layout).getVisibility());
        ListView history = search.findViewById(R.id.search_hostory_listview);
        assertEquals(1, history.getAdapter().getCount());
        // Builds the view of history row 0 and clicks it, which must fill the search box and
        // search again.
        history.getAdapter().getView(0, null, history).performClick();
        assertEquals("火锅", text(search, R.id.search_shop_search_edittext));
        ListView again = list(search, R.id.search_list_refresh_listview);
        waitUntil(() -> ids(again).equals(List.of("1")));
        // Once results show, the history panel is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.search_hostory_layout).getVisibility());

        searchFindingNothing(search); // then a longer search pages
        // The assertions below expect five rows on the first page and six after a load-more, so
        // the extra matches must fill one page and spill onto the next.
        copies("shops", "shop_id", "1", 5);
        search(search, "火锅");
        waitUntil(() -> ids(again).size() == 5);
        loadMore(again);
        waitUntil(() -> ids(again).size() == 6);
    }

    @Test
    public void searchHistoryRefusesEmptyTextKeepsNoRepeatsAndClears() {
        IndexSearchShopActivity search = Robolectric.buildActivity(IndexSearchShopActivity.class).setup().get();
        search(search, "");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // read returns null while no history is stored, so the refused empty word must leave it
        // null.
        assertNull(search.read());
        // The distinct non-blank words are 酒店 and a to e, six in all; the expected list keeps only
        // the last five in the order searched, so the history holds at most five and drops the
        // oldest, and neither the repeat nor the blank word leaves a trace.
        for (String word : new String[] {"酒店", "  ", "酒店", "a", "b", "c", "d", "e"}) {
            search(search, word);
        }
        assertEquals(List.of("a", "b", "c", "d", "e"), search.read());
        // The clear control empties the stored history and hides the panel.
        search.findViewById(R.id.search_shop_clear_textview).performClick();
        assertNull(search.read());
        assertEquals(View.GONE, search.findViewById(R.id.search_hostory_layout).getVisibility());
    }

    @Test
    public void detailShowsTheShopAndItsEntriesOpenTheirScreens() {
        ShopDeatilActivity detail = detail("1");
        ListView reviews = detail.findViewById(R.id.listview);
        // The review list's footer appears only after the detail has loaded, so it serves as the
        // signal that the data arrived.
        waitUntil(() -> reviews.getFooterViewsCount() == 1);
        // The fields are joined into one string so a failure shows all four at once.
        assertEquals("湖畔小馆 0571-80000001 文三路88号 12评价", text(detail, R.id.shop_detail_name_textview) + " "
                + text(detail, R.id.shop_detail_phone_textview) + " " + text(detail, R.id.shop_detail_position_textview)
                + " " + text(detail, R.id.shop_detail_evaluate_textview));
        assertEquals("1 2", text(detail, R.id.shop_detail_group_num_textview) + " "
                + text(detail, R.id.shop_detail_coupon_num_textview));
        // Shop 1 has no hotel or event, so both rows stay hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.shop_detail_hotel_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.shop_detail_event_layout).getVisibility());
        // Index 1 because index 0 is the list header; the count of 7 is the header, five reviews
        // and the footer.
        ShopReviewEntity newest = (ShopReviewEntity) reviews.getAdapter().getItem(1);
        assertEquals(7, reviews.getAdapter().getCount()); // header, 5 reviews, footer
        assertEquals("测试用户 老味道，常来。", newest.getUser_nickname() + " " + newest.getRev_text());

        detail.findViewById(R.id.shop_detail_phone_layout).performClick();
        // The phone row starts a dial intent carrying a tel: URI of the shown number.
        assertEquals("tel:0571-80000001", shadowOf(detail).getNextStartedActivity().getDataString());
        // Each entry opens its own screen with the shop id; only the review screen takes it under
        // the key "SHOPID".
        assertEquals("1", opened(detail, R.id.shop_detail_group_layout, ShopGroupActivity.class).getStringExtra("id"));
        assertEquals("1", opened(detail, R.id.shop_detail_coupon_layout, ShopCouponActivity.class).getStringExtra("id"));
        assertEquals("1", opened(detail, R.id.shop_detail_order_layout, PlaceOrderDetail.class).getStringExtra("id"));
        assertEquals("1", opened(detail, R.id.shop_detail_out_layout, TakeoutDishActivity.class).getStringExtra("id"));
        assertEquals("1", opened(detail, R.id.foot_button, ShopReviewActivity.class).getStringExtra("SHOPID"));
        // The album screen receives the shop's three pictures as a serializable list.
        assertEquals(3, ((List<?>) opened(detail, R.id.shop_detail_shop_img, ShopAlbumActivity.class)
                .getSerializableExtra("SHOP_ALBUM")).size());

        detail.findViewById(R.id.window_head_right_image_one).performClick();
        AlertDialog share = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Picks the first share option, which must end in the success toast.
        share.getListView().performItemClick(null, 0, 0);
        waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        ShopDeatilActivity hotel = detail("2");
        // Shop 2 shows a hotel and an event row; waiting for the event count shows its detail has
        // loaded.
        waitUntil(() -> "1".equals(text(hotel, R.id.shop_detail_event_num_textview)));
        assertEquals("2", opened(hotel, R.id.shop_detail_hotel_layout, HotelDetailActivity.class).getStringExtra("shopId"));
        assertEquals("2", opened(hotel, R.id.shop_detail_event_layout, ShopEventActivity.class).getStringExtra("id"));

        // a detail that cannot be had: share, star and the entries wait for it
        ShadowToast.reset();
        ShopDeatilActivity missing = detail("999");
        waitUntil(() -> "商家不存在".equals(ShadowToast.getTextOfLatestToast()));
        for (int id : new int[] {R.id.window_head_right_image_one, R.id.window_head_right_image_two,
                R.id.shop_detail_group_layout, R.id.shop_detail_shop_img}) {
            missing.findViewById(id).performClick();
        }
        // None of the four clicks may start a screen while the shop is missing.
        assertNull(shadowOf(missing).getNextStartedActivity());
    }

    @Test
    public void shopScreensListItsAlbumCouponsEventsDealsAndReviews() {
        ShopDeatilActivity detail = detail("1");
        waitUntil(() -> ((ListView) detail.findViewById(R.id.listview)).getFooterViewsCount() == 1);
        ShopAlbumActivity album = Robolectric.buildActivity(ShopAlbumActivity.class,
                opened(detail, R.id.shop_detail_shop_img, ShopAlbumActivity.class)).setup().get();
        AdapterView<?> pics = album.findViewById(R.id.shop_album_gridview);
        assertEquals(3, pics.getAdapter().getCount());
        // Clicking picture 1 must open the image pager at position 1, not at the first picture.
        pics.performItemClick(null, 1, 1);
        Intent pager = shadowOf(album).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("position", 0));

        ShopCouponActivity coupons = Robolectric.buildActivity(ShopCouponActivity.class,
                opened(detail, R.id.shop_detail_coupon_layout, ShopCouponActivity.class)).setup().get();
        AdapterView<?> cells = coupons.findViewById(R.id.shop_coupon_gridview);
        waitUntil(() -> cells.getAdapter().getCount() == 2);
        cells.performItemClick(null, 1, 1);
        // Coupons load asynchronously; the second of shop 1's two coupons carries spike id 6.
        assertEquals("6", ((CouponEntity) next(coupons, CouponDetailActivity.class).getIntent()
                .getSerializableExtra("coupon")).getSpike_id());

        ShopGroupActivity groups = Robolectric.buildActivity(ShopGroupActivity.class,
                opened(detail, R.id.shop_detail_group_layout, ShopGroupActivity.class)).setup().get();
        ListView deals = groups.findViewById(R.id.shop_group_listview);
        waitUntil(() -> deals.getAdapter().getCount() == 1);
        deals.performItemClick(null, 0, 0);
        assertEquals("1", shadowOf(groups).getNextStartedActivity().getStringExtra("id"));

        ShopDeatilActivity hotel = detail("2");
        waitUntil(() -> "1".equals(text(hotel, R.id.shop_detail_event_num_textview)));
        ShopEventActivity events = Robolectric.buildActivity(ShopEventActivity.class,
                opened(hotel, R.id.shop_detail_event_layout, ShopEventActivity.class)).setup().get();
        ListView rows = events.findViewById(R.id.shop_even_listview);
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        WebViewActivity page = next(events, WebViewActivity.class);
        // An event row opens the web view at that event's page.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.base_web_webview)).getLastLoadedUrl().endsWith("/page/activity_1"));

        ShopReviewActivity reviews = Robolectric.buildActivity(ShopReviewActivity.class,
                opened(detail, R.id.foot_button, ShopReviewActivity.class)).setup().get();
        ListView all = list(reviews, R.id.shop_review_refresh_listview);
        // 6 is five reviews plus the footer, with no header here; settle is needed because the
        // pull-to-refresh list posts delayed work.
        settle(() -> all.getAdapter().getCount() == 6); // 5 reviews and the footer
        loadMore(all);
        // After loading more, 8 rows means seven reviews plus the footer.
        settle(() -> all.getAdapter().getCount() == 8);
        reviews.findViewById(R.id.shop_review_type_out).performClick();
        // The takeout filter leaves two reviews and the footer, and the loop checks that both are
        // takeout reviews.
        settle(() -> all.getAdapter().getCount() == 3);
        for (int i = 0; i < 2; i++) {
            assertEquals("外卖", ((ShopReviewEntity) all.getAdapter().getItem(i)).getRev_type());
        }
    }

    @Test
    public void favouriteTurnsOnAndOffForTheSignedInUserOnly() {
        ShopDeatilActivity detail = detail("1");
        waitUntil(() -> ((ListView) detail.findViewById(R.id.listview)).getFooterViewsCount() == 1);
        View star = detail.findViewById(R.id.window_head_right_image_two);
        star.performClick();
        // A signed-out tap on the star opens login and stores nothing on the server.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertFalse(favourite("1", "1"));

        signIn();
        star.performClick();
        // Both the toast and a clickable star are awaited, so the next tap is made only once the
        // star takes clicks again.
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()) && star.isClickable());
        assertTrue(favourite("1", "1"));
        ShopDeatilActivity again = detail("1");
        waitUntil(() -> ((ListView) again.findViewById(R.id.listview)).getFooterViewsCount() == 1);
        // A newly opened detail must show the solid star, drawn from the server's stored
        // favourite.
        assertEquals(R.drawable.head_star_solid_btn, shadowOf(((ImageView) again
                .findViewById(R.id.window_head_right_image_two)).getDrawable()).getCreatedFromResId());
        star.performClick();
        waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()) && star.isClickable());
        assertFalse(favourite("1", "1"));
        // Removing shop 1 must leave user 1's favourite of shop 2 in place.
        assertTrue(favourite("1", "2"));
    }

    @Test
    public void mapShowsTheShopsNearWhereItIsMovedAndAMarkerOpensTheShop() {
        System.setProperty("o2o.lat", "30.279");
        System.setProperty("o2o.lng", "120.142");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FixedIndicatorView) main.findViewById(R.id.main_tabmain_indicator)).getChildAt(1).performClick();
        ListView shops = list(main, R.id.shop_list_refresh_listview);
        waitUntil(() -> ids(shops).size() == 5);
        View tab = shops;
        // Walks up from the list to the first ancestor whose parent holds the header's left image,
        // the control that opens the map.
        while (((View) tab.getParent()).findViewById(R.id.window_head_left_image) == null) {
            tab = (View) tab.getParent();
        }
        ((View) tab.getParent()).findViewById(R.id.window_head_left_image).performClick();
        MapActivity map = next(main, MapActivity.class);
        MapView view = map.findViewById(R.id.map_mapview);
        settle(() -> markers(view).size() > 0);
        // Lets requests already in flight land, so their markers do not arrive after the drag.
        pause(1500);

        // drag the map so that the shops by 长河路 come to its centre
        Point from = view.getMap().getProjection().toScreenLocation(new LatLng(30.1985, 120.2055));
        drag(view, from.x, from.y + 30, view.getWidth() / 2, view.getHeight() / 2 + 30);
        // names taps each marker, so the set compares only which shops show, regardless of order.
        settle(() -> names(map, view).equals(new TreeSet<>(List.of("丽颜美容", "洁家家政"))));
        // Tapping a marker fills the info label, and tapping the overlay opens that shop's detail,
        // whose name must match.
        markers(view).get(0).performClick();
        String name = text(map, R.id.map_name_tv);
        map.findViewById(R.id.map_over_layout).performClick();
        ShopDeatilActivity detail = next(map, ShopDeatilActivity.class);
        waitUntil(() -> name.equals(text(detail, R.id.shop_detail_name_textview)));
    }

    @Test
    public void mapPlacesEachShopOnceThoughItsPictureFailsOrComesLate() {
        // The map is started with empty filters and an empty shop list, so every marker comes from
        // its own loads and from the overlay calls below.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("cate", "0")
                .putExtra("area", "0").putExtra("order", "0").putExtra(MapActivity.LISTS, new ArrayList<ShopItemEntity>()))
                .setup().get();
        MapView view = map.findViewById(R.id.map_mapview);
        settle(() -> markers(view).size() > 0);
        pause(1500);

        // the map moves again before the pictures of the pass before have come; 乙 has no picture
        String host = URI.create(System.getProperty("o2o.base_url")).resolve("/").toString();
        List<ShopItemEntity> near = new ArrayList<ShopItemEntity>();
        for (String name : new String[] {"甲", "乙"}) {
            ShopItemEntity shop = new ShopItemEntity();
            shop.setShop_name(name);
            shop.setShop_lat("30.259");
            shop.setShop_lng("120.165");
            // 甲's picture path is unique on every run, so no earlier load can answer it; 乙's
            // points at img/none.
            shop.setShop_pic(host + (name.equals("甲") ? "img/late_" + System.nanoTime() + ".png" : "img/none"));
            near.add(shop);
        }
        map.addInfosOverlay(near);
        // The same two shops are added twice before their pictures arrive, and this must still
        // yield one marker each.
        map.addInfosOverlay(near);
        settle(() -> markers(view).size() >= 2);
        // Waits for late pictures to land before counting, so a marker added on their arrival
        // would be caught.
        pause(1000);
        // The count is checked separately because the name set below would collapse duplicates.
        assertEquals(2, markers(view).size());
        assertEquals(new TreeSet<>(List.of("甲", "乙")), names(map, view));
    }

    @Test
    public void locationHistoryListsEarlierFixesAndReturnsThePickedOne() {
        System.setProperty("o2o.district", "西湖区");
        System.setProperty("o2o.lat", "30.279");
        System.setProperty("o2o.lng", "120.142");
        TakeoutActivity first = Robolectric.buildActivity(TakeoutActivity.class).setup().get();
        // The district 西湖区 shows as 西湖, without its last character; this first screen makes the
        // earlier fix.
        settle(() -> "西湖".equals(text(first, R.id.takeout_position_textview)));
        System.setProperty("o2o.district", "滨江区");
        System.setProperty("o2o.lat", "30.198");
        System.setProperty("o2o.lng", "120.205");
        TakeoutActivity takeout = Robolectric.buildActivity(TakeoutActivity.class).setup().get();
        // A second screen with a new fix shows 滨江, which becomes the current location.
        settle(() -> "滨江".equals(text(takeout, R.id.takeout_position_textview)));

        takeout.findViewById(R.id.takeout_position_textview).performClick();
        // The position label starts the history screen for a result, and that same intent builds
        // it.
        Intent asked = shadowOf(takeout).getNextStartedActivityForResult().intent;
        LocationHostoryActivity history = Robolectric.buildActivity(LocationHostoryActivity.class, asked).setup().get();
        settle(() -> "滨江".equals(text(history, R.id.location_now_textview)));
        ListView places = history.findViewById(R.id.location_listview);
        // Two entries are listed, with the earlier fix 西湖 first, while the current one shows in
        // its own label.
        assertEquals(2, places.getAdapter().getCount());
        assertEquals("西湖", places.getAdapter().getItem(0).toString());
        places.performItemClick(null, 0, 0);
        // Picking an entry finishes the screen and puts that fix's latitude in the result.
        assertTrue(history.isFinishing());
        Intent picked = shadowOf(history).getResultIntent();
        assertEquals(30.279, picked.getDoubleExtra("lat", 0), 1e-9);
        // Hands the result back to the takeout screen as the framework would, and the picked place
        // must then show there.
        shadowOf(takeout).receiveResult(asked, shadowOf(history).getResultCode(), picked);
        assertEquals("西湖", text(takeout, R.id.takeout_position_textview));
    }

    @Test
    public void aFixAtTheFailureMarkerIsReportedAsAFailureOnly() {
        // A longitude of Double.MIN_VALUE is the failure marker, so the callback must go to fail
        // and never also to success.
        System.setProperty("o2o.lng", String.valueOf(Double.MIN_VALUE));
        List<String> answers = new ArrayList<String>();
        BaiduLocationUtil.getPosition(new BaiduLocationUtil.OnGetBaiDuPositon() {
            @Override
            public void onGetPositoinSuccess(double longitude, double latitude) {
                answers.add("success " + longitude + " " + latitude);
            }

            @Override
            public void onGetPositoinFail(BDLocation location) {
                answers.add("fail");
            }
        });
        // Runs the callbacks posted to the main looper before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("fail"), answers);
    }

    // ---------------------------------------------------------------- helpers

    /** The shop detail as the favourites and the map open it (extra "id"). */
    private static ShopDeatilActivity detail(String id) {
        // The id travels under ShopDeatilActivity.SHOP_ID, whose value is "id".
        Intent intent = new Intent().putExtra(ShopDeatilActivity.SHOP_ID, id);
        return Robolectric.buildActivity(ShopDeatilActivity.class, intent).setup().get();
    }

    /** Clicks a view and returns the intent of the screen it opened, which must be of the class. */
    private static Intent opened(Activity from, int viewId, Class<?> expected) {
        from.findViewById(viewId).performClick();
        // Takes the next started intent, so each call consumes exactly the screen its own click
        // opened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void search(IndexSearchShopActivity search, String word) {
        ((EditText) search.findViewById(R.id.search_shop_search_edittext)).setText(word);
        search.findViewById(R.id.search_btn).performClick();
    }

    private static ListView list(Activity a, int id) {
        // The pull-to-refresh view wraps the ListView that holds the adapter.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<String>();
        // An empty list is returned until the first load sets an adapter, so the waits can poll
        // before any results arrive.
        if (list.getAdapter() == null) {
            return ids;
        }
        // Header and footer rows make the adapter a HeaderViewListAdapter, and its wrapped adapter
        // counts only the shops.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            ids.add(((ShopItemEntity) adapter.getWrappedAdapter().getItem(i)).getShop_id());
        }
        return ids;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean favourite(String uid, String shopId) {
        // True when the server's collections table has a row pairing this user and this shop.
        return SERVER.table("collections").stream().anyMatch(
                c -> uid.equals(c.getString("u_id")) && shopId.equals(c.getString("shop_id")));
    }

    /** The marker views on the map (the position icon takes no clicks). */
    private static List<View> markers(MapView view) {
        List<View> out = new ArrayList<View>();
        for (int i = 0; i < view.getChildCount(); i++) {
            // Only markers carry click listeners, so the position icon is left out.
            if (view.getChildAt(i).hasOnClickListeners()) {
                out.add(view.getChildAt(i));
            }
        }
        return out;
    }

    /** The shop names of the markers, as tapping each shows it. */
    private static TreeSet<String> names(MapActivity map, MapView view) {
        // A TreeSet makes the comparison independent of order, but it also merges repeated names.
        TreeSet<String> names = new TreeSet<String>();
        for (View marker : markers(view)) {
            marker.performClick();
            names.add(text(map, R.id.map_name_tv));
        }
        return names;
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        // Sends a down, four evenly spaced moves 20 ms apart, then an up at 100 ms; from (100,200)
        // to (300,400) the moves land at (150,250), (200,300), (250,350) and (300,400).
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Idles the main looper, its delayed posts too, until the condition holds. */
    private static void settle(java.util.function.BooleanSupplier condition) {
        waitUntil(() -> {
            // Each poll moves the looper clock ahead by 200 ms, which runs the delayed posts due
            // in that window before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** Lets the answers in flight land. */
    private static void pause(long millis) {
        // Wall-clock time, not the looper's, so answers arriving on other threads get real time to
        // land.
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }
}
