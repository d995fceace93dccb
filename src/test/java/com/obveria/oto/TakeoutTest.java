/*
 * Robolectric tests of the takeout flow, run against the in-memory SERVER tables inherited from
 * AppTestCase: shop list and search, the dish screen and its cart, addresses, placing an order,
 * and the status page's bridge. Screens load asynchronously, so each check waits with waitUntil
 * and follows started screens with next. The helpers at the end open screens the way other screens
 * open them and tap cart buttons until the totals change. They also append orders to the shared
 * table and call the status page's htmlObj methods by reflection. Rows added by tests stay in the
 * shared tables; order() takes the largest id plus one, so they never clash.
 */
package com.obveria.oto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obveria.oto.activity.AddDishReviewActivity;
import com.obveria.oto.activity.AddressAddActivity;
import com.obveria.oto.activity.AddressListActivity;
import com.obveria.oto.activity.ReviewDishListActivity;
import com.obveria.oto.activity.TakeoutActivity;
import com.obveria.oto.activity.TakeoutBillActivity;
import com.obveria.oto.activity.TakeoutDishActivity;
import com.obveria.oto.activity.TakeoutOkActivity;
import com.obveria.oto.activity.TakeoutPostActivity;
import com.obveria.oto.activity.TakeoutSearchShopActivity;
import com.obveria.oto.activity.TakeoutShopDetail;
import com.obveria.oto.activity.TakeoutSureActivity;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.entity.AddressEntity;
import com.obveria.oto.entity.AddressListAdapter;
import com.obveria.oto.entity.DishCate;
import com.obveria.oto.entity.DishEntity;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Takeout shops, dishes and cart, addresses, ordering, order status, dish
 * reviews. The status page is a WebView asset whose JavaScript Robolectric does not run: the tests
 * call what the page calls, the activity's htmlObj interface.
 */
public class TakeoutTest extends AppTestCase {

    @Test
    public void shopListFiltersByCategoryAndSearchOpensTheShop() {
        TakeoutActivity list = Robolectric.buildActivity(TakeoutActivity.class).setup().get();
        ListView shops = ((PullToRefreshListView) list.findViewById(R.id.takeout_list_refresh_listview)).getRefreshableView();
        // The three seeded shops in list order; items joins their shop_name values with spaces.
        waitUntil(() -> items(shops).equals("湖畔小馆 鲜果园 面面俱到"));
        // the category tab: 全部分类, 美食 (with sub-categories), 果蔬
        ((ViewGroup) list.findViewById(R.id.takeout_head_tab)).getChildAt(0).performClick();
        ViewGroup content = list.findViewById(android.R.id.content);
        // The category popup is expected as the content view's last child, with its list two
        // levels inside; a layout change there breaks this view path.
        ListView cates = (ListView) ((ViewGroup) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0)).getChildAt(0);
        waitUntil(() -> cates.getCount() == 3);
        // Position 2, the third category, leaves only 鲜果园 in the shop list.
        cates.performItemClick(null, 2, 2);
        waitUntil(() -> items(shops).equals("鲜果园"));

        TakeoutSearchShopActivity search = Robolectric.buildActivity(TakeoutSearchShopActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_shop_search_edittext)).setText("拉面");
        search.findViewById(R.id.search_btn).performClick();
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.search_list_refresh_listview)).getRefreshableView();
        waitUntil(() -> items(found).equals("面面俱到"));
        found.performItemClick(null, 0, 0);
        TakeoutDishActivity dish = next(search, TakeoutDishActivity.class);
        assertEquals("面面俱到", text(dish, R.id.window_head_name));

        // With the extra rows for shop 7 that copies adds, the search finds six matches. Five fill
        // the first page, loading more brings the sixth, and a further load shows the footer's
        // no-more-data text.
        copies("shops", "shop_id", "7", 5);
        search.findViewById(R.id.search_btn).performClick();
        waitUntil(() -> items(found).equals(String.join(" ", Collections.nCopies(5, "面面俱到"))));
        loadMore(found);
        waitUntil(() -> items(found).equals(String.join(" ", Collections.nCopies(6, "面面俱到"))));
        loadMore(found);
        waitUntil(() -> footer(found).getText().toString().equals("没有更多数据了"));
        // searching again pages again
        search.findViewById(R.id.search_btn).performClick();
        // Five again, not seven or more, so a new search restarts from the first page instead of
        // appending.
        waitUntil(() -> items(found).equals(String.join(" ", Collections.nCopies(5, "面面俱到"))));
        loadMore(found);
        waitUntil(() -> items(found).equals(String.join(" ", Collections.nCopies(6, "面面俱到"))));
    }

    @Test
    public void aRefreshWithoutALocationFixEnds() {
        System.setProperty("o2o.lat", String.valueOf(Double.MIN_VALUE)); // the location service finds no fix
        try {
            TakeoutActivity list = Robolectric.buildActivity(TakeoutActivity.class).setup().get();
            TextView header = (TextView) ((ViewGroup) list.findViewById(R.id.takeout_list_refresh_listview)).getChildAt(0);
            // The pull header's text returning to 下拉刷新 shows the refresh ended without a fix. The
            // finally block clears the property so later tests locate normally.
            waitUntil(() -> header.getText().toString().startsWith("下拉刷新"));
        } finally {
            System.clearProperty("o2o.lat");
        }
    }

    @Test
    public void dishScreenListsCategoriesShowsDetailAndShopInfo() {
        TakeoutDishActivity dish = dishScreen("1");
        ListView dishes = dishList(dish);
        waitUntil(() -> items(dishes).equals("麻辣锅底 清汤锅底"));
        ListView cates = dish.findViewById(R.id.takeout_dish_cate_listview);
        // getView with a null convertView builds a new row; clicking it must switch the dish list
        // to the second category, as the next wait expects.
        cates.getAdapter().getView(1, null, cates).performClick();
        waitUntil(() -> items(dishes).equals("肥牛卷 毛肚 鸭血 土豆片 金针菇"));
        // the footer loads the next page
        loadMore(dishes);
        // The second category's first five dishes come first, and loading more appends 虾滑 as the
        // sixth.
        waitUntil(() -> items(dishes).endsWith("金针菇 虾滑"));
        // The cart is still empty, so the whole minimum of 20 is missing, the same 20 the shop
        // detail shows below.
        assertEquals("还差20.0元起送", text(dish, R.id.takeout_dish_down_btn));

        dishes.performItemClick(null, 0, 0);
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.dish_detail_webview);
        // The first row opens a dialog whose WebView loads a page path ending in dish_3.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/page/dish_3"));

        dish.findViewById(R.id.window_head_right_image_one).performClick();
        TakeoutShopDetail detail = next(dish, TakeoutShopDetail.class);
        assertEquals("文三路88号", text(detail, R.id.shop_detail_address_textview));
        assertEquals("20", text(detail, R.id.takeout_dish_sure_textview));

        // the shop detail screen and the index slider open it with the shop's id
        TakeoutDishActivity byId = Robolectric.buildActivity(TakeoutDishActivity.class, new Intent().putExtra("id", "3")).setup().get();
        waitUntil(() -> items(dishList(byId)).equals("苹果一斤 香蕉一斤"));
    }

    @Test
    public void cartCountsPerDishAndCategoryAndTotalsAgainstTheMinimum() {
        TakeoutDishActivity dish = dishScreen("1");
        ListView dishes = dishList(dish);
        ListView cates = dish.findViewById(R.id.takeout_dish_cate_listview);
        waitUntil(() -> items(dishes).equals("麻辣锅底 清汤锅底"));
        ViewGroup window = (ViewGroup) dish.getWindow().getDecorView();
        int layers = window.getChildCount();
        // Row 0 is 麻辣锅底 and row 1 清汤锅底. Adds on 0, 1, 0, 0 and one delete on 0 leave two of the
        // first and one of the second.
        tap(dish, dishes, 0, R.id.item_takeout_add_textview);
        tap(dish, dishes, 1, R.id.item_takeout_add_textview);
        tap(dish, dishes, 0, R.id.item_takeout_add_textview);
        tap(dish, dishes, 0, R.id.item_takeout_add_textview);
        tap(dish, dishes, 0, R.id.itme_takeout_del_textview);
        // 2 × 28 + 22 = 78
        assertEquals("3份 ￥78.0 去买单", text(dish, R.id.takeout_dish_count_textview) + " "
                + text(dish, R.id.takeout_dish_money_textview) + " " + text(dish, R.id.takeout_dish_down_btn).trim());
        assertEquals(layers, window.getChildCount()); // each landed add took its animation layer away
        cates.getAdapter().getView(1, null, cates).performClick();
        waitUntil(() -> items(dishes).startsWith("肥牛卷"));
        tap(dish, dishes, 2, R.id.item_takeout_add_textview);
        // A category's count sums its dishes in the cart: 2 + 1 = 3 in the first category, 1 in
        // the second.
        assertEquals(3, ((DishCate) cates.getAdapter().getItem(0)).getCount());
        assertEquals(1, ((DishCate) cates.getAdapter().getItem(1)).getCount());
        // 78 plus one 鸭血 gives 90, so 鸭血 costs 12.
        assertEquals("￥90.0", text(dish, R.id.takeout_dish_money_textview));
        // back in the first category: 清汤锅底 down to 0 while 麻辣锅底 keeps the category above 0
        cates.getAdapter().getView(0, null, cates).performClick();
        waitUntil(() -> items(dishes).startsWith("麻辣锅底"));
        tap(dish, dishes, 1, R.id.itme_takeout_del_textview);
        tap(dish, dishes, 0, R.id.itme_takeout_del_textview);
        tap(dish, dishes, 0, R.id.itme_takeout_del_textview);
        // 90 less 22 and two 28s leaves 12 for 鸭血 alone. Against the minimum of 20 that is 8
        // missing, and the order button is not clickable.
        assertEquals("还差8.0元起送", text(dish, R.id.takeout_dish_down_btn));
        assertFalse(dish.findViewById(R.id.takeout_dish_down_btn).isClickable());
        tap(dish, dishes, 0, R.id.item_takeout_add_textview);
        // One 麻辣锅底 brings the total to 40, above the minimum, so the button now opens the order
        // form.
        dish.findViewById(R.id.takeout_dish_down_btn).performClick();
        TakeoutPostActivity post = next(dish, TakeoutPostActivity.class);
        ListView lines = post.findViewById(R.id.takeout_post_listview);
        assertEquals("[鸭血, 麻辣锅底]", sorted(lines));
        DishEntity line = (DishEntity) lines.getAdapter().getItem(0);
        DishEntity same = new DishEntity();
        same.setTake_id(line.getTake_id());
        // A DishEntity holding only the same take_id must match the line in a hash set, so the
        // test requires equals and hashCode to agree on take_id.
        assertTrue(new HashSet<DishEntity>(List.of(line)).contains(same));
        // One 鸭血 and one 麻辣锅底: 2 items, 12 + 28 = 40.
        assertEquals("2份美食 ￥40.0", text(post, R.id.takeout_post_count_textview) + " " + text(post, R.id.takeout_post_money_textview));
    }

    @Test
    public void addressesListSetDefaultAndAdd() {
        signIn();
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.adderss_listvew);
        waitUntil(() -> rows.getCount() == 2);
        // Clicking the second row's freshly built view must make it the default on the server and
        // in UserPF, and set RESULT_OK for whoever opened the list.
        rows.getAdapter().getView(1, null, rows).performClick();
        waitUntil(() -> "黄龙路6号".equals(O2OApplication.UserPF.readAddress()));
        assertEquals("1", address("黄龙路6号").getString("is_default"));
        assertEquals("0", address("文三路88号").getString("is_default"));
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        list.findViewById(R.id.window_head_right_image_one).performClick();
        AddressAddActivity add = next(list, AddressAddActivity.class);
        ((EditText) add.findViewById(R.id.address_add_address_edittext)).setText("湖滨路12号");
        ((EditText) add.findViewById(R.id.address_add_phone_edittext)).setText("13900000000");
        add.findViewById(R.id.address_add_sure_btn).performClick();
        waitUntil(add::isFinishing);
        assertEquals("1", address("湖滨路12号").getString("is_default"));
        // Hands the add screen's result back to the list, which reloads and then shows three rows.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitUntil(() -> rows.getCount() == 3);
        // SERVER is shared across tests, and later ones expect 文三路88号 as the default, as the order
        // test does. So the new row is removed and both flags are put back.
        SERVER.table("addresses").remove(address("湖滨路12号"));
        address("文三路88号").put("is_default", "1");
        address("黄龙路6号").put("is_default", "0");
    }

    @Test
    public void choosingADefaultClearsOneThatWasNeverDrawn() {
        // Three addresses flagged 0, 0, 1. No adapter view is ever drawn, so setSelect alone must
        // clear the third's flag.
        List<AddressEntity> addresses = new ArrayList<AddressEntity>();
        for (String flag : new String[] {"0", "0", "1"}) {
            AddressEntity a = new AddressEntity();
            a.setIs_default(flag);
            addresses.add(a);
        }
        AddressListAdapter adapter = new AddressListAdapter(RuntimeEnvironment.getApplication(), addresses);
        adapter.setSelect(0);
        // setSelect(0) gives 1 0 0, then setSelect(1) gives 0 1 0.
        adapter.setSelect(1);
        assertEquals("0 1 0", addresses.get(0).getIs_default() + " " + addresses.get(1).getIs_default() + " "
                + addresses.get(2).getIs_default());
        // the address screen's own copy of the adapter
        addresses.get(2).setIs_default("1");
        com.obveria.oto.adapter.AddressListAdapter screens =
                new com.obveria.oto.adapter.AddressListAdapter(RuntimeEnvironment.getApplication(), addresses);
        screens.setSelect(0);
        screens.setSelect(1);
        assertEquals("0 1 0", addresses.get(0).getIs_default() + " " + addresses.get(1).getIs_default() + " "
                + addresses.get(2).getIs_default());
    }

    @Test
    public void orderIsSentUnpaidByAlipayAndOnArrivalOpensTheOkScreen() {
        signIn();
        TakeoutDishActivity dish = dishScreen("7");
        ListView dishes = dishList(dish);
        waitUntil(() -> items(dishes).equals("牛肉拉面 炒面"));
        // Two 牛肉拉面 at 15 each make the 30 checked as total_price below.
        tap(dish, dishes, 0, R.id.item_takeout_add_textview);
        tap(dish, dishes, 0, R.id.item_takeout_add_textview);
        dish.findViewById(R.id.takeout_dish_down_btn).performClick();
        TakeoutPostActivity post = next(dish, TakeoutPostActivity.class);
        post.findViewById(R.id.takeout_post_btn).performClick();
        TakeoutSureActivity sure = next(post, TakeoutSureActivity.class);
        // The seed user's phone; waiting on it covers the screen's load before the address is
        // read.
        waitUntil(() -> text(sure, R.id.takeout_sure_default_phone_textview).equals("13800000000"));
        assertEquals("文三路88号", text(sure, R.id.takeout_sure_default_address_textview));
        // Counts the orders before sending, so the two new rows are found at before and before +
        // 1.
        int before = SERVER.table("takeout_orders").size();

        ShadowToast.reset();
        // With the default payment the expected outcome is the 支付已取消 toast. The screen stays open,
        // and the order row already written has cash 0.
        sure.findViewById(R.id.takeout_sure_btn).performClick();
        waitUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sure.isFinishing());
        JSONObject unpaid = SERVER.table("takeout_orders").get(before);
        assertEquals("0", unpaid.getString("cash"));

        // Paying on arrival sends a second order, finishes this screen and opens the OK screen.
        sure.findViewById(R.id.arrive_rb).performClick();
        sure.findViewById(R.id.takeout_sure_btn).performClick();
        waitUntil(sure::isFinishing);
        TakeoutOkActivity ok = next(sure, TakeoutOkActivity.class);
        JSONObject order = SERVER.table("takeout_orders").get(before + 1);
        assertEquals("7 30 文三路88号 13800000000 0", order.getString("shop_id") + " " + order.getString("total_price")
                + " " + order.getString("send_address") + " " + order.getString("order_tel") + " "
                + order.getString("confirm_status"));
        // The dishes array is compared as exact JSON text, so field order and the numeric type of
        // num both matter.
        assertEquals("[{\"take_id\":\"12\",\"take_name\":\"牛肉拉面\",\"take_price\":\"15\",\"num\":2}]",
                order.getJSONArray("dishes").toJSONString());
        ok.findViewById(R.id.takeout_bill_btn).performClick();
        TakeoutBillActivity bill = next(ok, TakeoutBillActivity.class);
        // The bill button passes the new order's id as the orderId extra.
        assertEquals(order.getString("order_id"), bill.getIntent().getStringExtra("orderId"));
    }

    @Test
    public void statusPageLoadsTheOrderAndConfirmsReceipt() throws Exception {
        signIn();
        String id = order("0");
        TakeoutBillActivity bill = bill(id);
        WebView web = bill.findViewById(R.id.takeout_bill_webview);
        // The page is a local asset that must exist and be non-empty, since its JavaScript is
        // never run here.
        assertEquals("file:///android_asset/takeout_status_message.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(bill.getAssets().open("takeout_status_message.html").available() > 0);
        js(bill, "loadDetail");
        // The bridge's answer reaches the page as a loaded javascript:takeout_message(...) URL;
        // the regex below keeps only the JSON between the parentheses.
        waitUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:takeout_message("));
        JSONObject shown = JSON.parseObject(shadowOf(web).getLastLoadedUrl().replaceAll("^javascript:takeout_message\\((.*)\\)$", "$1"));
        assertEquals(id + " 面面俱到 0", shown.getString("order_id") + " " + shown.getString("shop_name") + " "
                + shown.getString("confirm_status"));

        // sure with "2" and the id asks to confirm receipt. The dialog's positive button sends it,
        // after which the order reads timely 1 and status 2.
        js(bill, "sure", "2", id);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "1".equals(row(id).getString("timely")));
        assertEquals("2", row(id).getString("confirm_status"));
    }

    @Test
    public void cancelAndConfirmFollowTheOrderStatus() throws Exception {
        signIn();
        String id = order("0");
        TakeoutBillActivity bill = bill(id);
        // cancleBill followed by the positive button moves a status-0 order to status 5.
        js(bill, "cancleBill", id);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "5".equals(row(id).getString("confirm_status")));
        // Asking to cancel an order already in status 5 brings the 订单早已取消 refusal.
        assertEquals("订单早已取消", cancel(bill));
        js(bill, "sure", "2", id);
        ShadowToast.reset();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());

        String received = order("2");
        // An order in status 2 is refused with 订单已送达，不能取消.
        assertEquals("订单已送达，不能取消", cancel(bill(received)));
    }

    @Test
    public void dishReviewsOfAReceivedOrderCloseIt() throws Exception {
        signIn();
        String id = order("2");
        TakeoutBillActivity bill = bill(id);
        js(bill, "reviewDish");
        ReviewDishListActivity list = next(bill, ReviewDishListActivity.class);
        ListView rows = list.findViewById(R.id.review_dish_listview);
        // order() added 拍黄瓜 to the seed order's 牛肉拉面, so two dishes await review.
        waitUntil(() -> items(rows).equals("牛肉拉面 拍黄瓜"));
        for (int left = 2; left > 0; left--) {
            // Always row 0: a reviewed dish is expected to leave the list once the result below
            // makes it reload.
            rows.performItemClick(null, 0, 0);
            AddDishReviewActivity add = next(list, AddDishReviewActivity.class);
            ((RatingBar) add.findViewById(R.id.dish_review_rating_bar)).setRating(left == 2 ? 4 : 5);
            ((EditText) add.findViewById(R.id.dish_review_pingjia)).setText("好吃");
            add.findViewById(R.id.window_head_right_image_one).performClick();
            waitUntil(add::isFinishing);
            // Returning RESULT_OK to the list makes it reload; after the last dish it finishes.
            shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        }
        assertTrue(list.isFinishing());
        // Ratings 4 and 5 average to 4.5, stored as the order's score, and status 3 marks the
        // order reviewed.
        assertEquals("3 4.5", row(id).getString("confirm_status") + " " + row(id).getString("score"));
        ShadowToast.reset();
        js(bill, "reviewDish");
        ReviewDishListActivity again = next(bill, ReviewDishListActivity.class);
        // A reviewed order still opens the list, which shows 本单已评价 instead.
        waitUntil(() -> "本单已评价".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---------------------------------------------------------------- helpers

    /** The dish screen of a shop as the takeout list opens it (the list's shop as extra). */
    private static TakeoutDishActivity dishScreen(String shopId) {
        TakeoutActivity list = Robolectric.buildActivity(TakeoutActivity.class).setup().get();
        ListView shops = ((PullToRefreshListView) list.findViewById(R.id.takeout_list_refresh_listview)).getRefreshableView();
        waitUntil(() -> shops.getAdapter() != null && shops.getAdapter().getCount() > 2);
        for (int i = 0; i < shops.getAdapter().getCount(); i++) {
            Object shop = shops.getAdapter().getItem(i);
            // Items are serialized to JSON to read shop_id whatever their class, and null items
            // are skipped. Every matching row is clicked, so a shop listed twice opens twice.
            if (shop != null && shopId.equals(JSON.parseObject(JSON.toJSONString(shop)).getString("shop_id"))) {
                shops.performItemClick(null, i, i);
            }
        }
        return next(list, TakeoutDishActivity.class);
    }

    private static ListView dishList(Activity dish) {
        return ((PullToRefreshListView) dish.findViewById(R.id.takeout_dish_refresh_listview)).getRefreshableView();
    }

    /** Taps a button of a dish row and waits for the cart to settle (an add lands after its animation). */
    private static void tap(Activity dish, ListView dishes, int position, int button) {
        // Records the money and count texts before the tap. An add lands only after its animation,
        // so the wait below holds until either text changes, and a tap that changes neither never
        // satisfies it.
        String before = text(dish, R.id.takeout_dish_money_textview) + text(dish, R.id.takeout_dish_count_textview);
        // Each tap inflates a new row with getView, so the button clicked is a fresh view bound to
        // that position.
        dishes.getAdapter().getView(position, null, dishes).findViewById(button).performClick();
        waitUntil(() -> !before.equals(text(dish, R.id.takeout_dish_money_textview) + text(dish, R.id.takeout_dish_count_textview)));
    }

    /** A fresh order of the seed user (shop 7, two dishes) in the given status. */
    private static String order(String status) {
        // The JSON round trip copies seed order 1, so adding a dish to the copy's array leaves row
        // 1 unchanged.
        JSONObject o = JSON.parseObject(JSON.toJSONString(row("1")));
        // One above the largest numeric order_id, for example ids 1 to 3 give "4";
        // max().getAsInt() throws on an empty table.
        String id = String.valueOf(SERVER.table("takeout_orders").stream().mapToInt(row -> row.getIntValue("order_id")).max().getAsInt() + 1);
        o.put("order_id", id);
        o.put("confirm_status", status);
        // timely is cleared so a confirm can be seen setting it to 1.
        o.put("timely", "");
        o.getJSONArray("dishes").add(JSON.parseObject("{\"take_id\":\"14\",\"take_name\":\"拍黄瓜\",\"take_price\":\"6\",\"num\":1}"));
        SERVER.table("takeout_orders").add(o);
        return id;
    }

    /** The status screen of an order as the OK screen and the member centre open it. */
    private static TakeoutBillActivity bill(String id) {
        Intent intent = new Intent().putExtra("orderId", id).putExtra("url", "");
        return Robolectric.buildActivity(TakeoutBillActivity.class, intent).setup().get();
    }

    /**
     * Calls the status page's bridge (htmlObj) as the page's JavaScript would: on a thread of the
     * WebView's, not the main one.
     */
    private static void js(TakeoutBillActivity bill, String name, String... args) throws Exception {
        // Gets the object registered on the WebView under htmlObj, through the Robolectric shadow.
        Object bridge = shadowOf((WebView) bill.findViewById(R.id.takeout_bill_webview)).getJavascriptInterface("htmlObj");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        // Looks the method up with one String parameter per argument, so only all-String methods
        // of that arity can be called. setAccessible lets a non-public bridge class be invoked.
        Method m = bridge.getClass().getMethod(name, types);
        m.setAccessible(true);
        Throwable[] thrown = new Throwable[1];
        // The call runs on its own thread and is joined, so the test goes on only after it
        // returns. A failure, which reflection wraps in InvocationTargetException, is kept and
        // rethrown below with the method's name.
        Thread page = new Thread(() -> {
            try {
                m.invoke(bridge, (Object[]) args);
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        page.start();
        page.join();
        if (thrown[0] != null) {
            throw new AssertionError(name + " failed on the page's thread", thrown[0]);
        }
        waitUntil(() -> true);
    }

    /** Asks to cancel through the page's bridge and answers the server's refusal toast. */
    private static String cancel(TakeoutBillActivity bill) throws Exception {
        js(bill, "appalyCancleBill");
        // Resets the toast record after the call and before the answer, so the text returned is
        // the one the answer produced.
        ShadowToast.reset();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Searches the shared orders table by order_id and returns null when absent, so a caller's
     * getString then throws NullPointerException.
     */
    private static JSONObject row(String orderId) {
        for (JSONObject o : SERVER.table("takeout_orders")) {
            if (orderId.equals(o.getString("order_id"))) {
                return o;
            }
        }
        return null;
    }

    /**
     * Finds an address row by its as_address text, or returns null.
     */
    private static JSONObject address(String text) {
        for (JSONObject a : SERVER.table("addresses")) {
            if (text.equals(a.getString("as_address"))) {
                return a;
            }
        }
        return null;
    }

    /** The list's items by name (shops) or as shown (dishes), space separated. */
    private static String items(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Shops give their shop_name and other items fall back to toString; null items, such
            // as header or footer rows without data, are skipped.
            Object item = list.getAdapter().getItem(i);
            if (item != null) {
                String name = JSON.parseObject(JSON.toJSONString(item)).getString("shop_name");
                sb.append(sb.length() == 0 ? "" : " ").append(name != null ? name : item.toString());
            }
        }
        return sb.toString();
    }

    /**
     * Sorts the names by String order so a check does not depend on list order; 鸭血 and 麻辣锅底 in
     * either order give [鸭血, 麻辣锅底].
     */
    private static String sorted(ListView list) {
        List<String> names = new ArrayList<>(Arrays.asList(items(list).split(" ")));
        Collections.sort(names);
        return names.toString();
    }

    /**
     * The view must be a TextView, or the cast throws ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
