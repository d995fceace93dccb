/*
 * Drives the vegetable-fruit goods, manicure and home-cleaning screens under Robolectric against
 * the shared SERVER store from AppTestCase. Each test builds a screen from an Intent extra, waits
 * with waitUntil for asynchronous loads and opens each started screen with next. After the order
 * is confirmed, it reads the last row of an order table to check what was stored. Tests that
 * change seeded rows, such as prices or recommend flags, put them back in a finally block so that
 * later tests start from the seeded goods.
 */
package com.obveria.oto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.oto.activity.ManicureActivity;
import com.obveria.oto.activity.ManicureBillActivity;
import com.obveria.oto.activity.VegetableFruitActivity;
import com.obveria.oto.activity.VgtFutBillActivity;
import com.obveria.oto.activity.YuwendaojiaActivityIndex;
import com.obveria.oto.activity.YuwendaojiaAddressItem;
import com.obveria.oto.activity.YuwendaojiaJiazhengIndex;
import com.obveria.oto.activity.YuwendaojiaNewAddress;
import com.obveria.oto.activity.YuwendaojiaOrderSwitch;
import com.obveria.oto.activity.YuwendaojiaTimeChoose;
import com.obveria.oto.activity.YuwendaojiajiazhengStands;
import com.pullrefresh.ui.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** Vegetable-fruit, manicure and home service. */
public class HomeTest extends AppTestCase {

    /**
     * Loads category 5, opens the second recommended item, raises its quantity once and orders it,
     * then checks that a refresh finding no recommended goods empties the recommended pager.
     */
    @Test
    public void fruitGoodsPageAndAnOrderIsStored() {
        // The stored order's u_id is expected to be "1", so a signed-in user is needed before the
        // list is built.
        signIn();
        VegetableFruitActivity list = Robolectric.buildActivity(VegetableFruitActivity.class,
                new Intent().putExtra("Cat_id", "5")).setup().get();
        ViewPager spe = list.findViewById(R.id.vtlfut_spe_viewpager);
        // With 3 goods a page, 4 goods make ceil(4 / 3) = 2 pages.
        waitUntil(() -> spe.getAdapter().getCount() == 2); // 4 recommended, 3 a page
        assertEquals(1, ((ViewPager) list.findViewById(R.id.vtlfut_nrm_viewpager)).getAdapter().getCount());
        VgtFutBillActivity bill = bill(list, spe, 1); // 赣南脐橙
        assertEquals("已售86斤", text(bill, R.id.fruit_sale));
        // One tap raises the count from 1 to 2, so the stored total of 13.00 is 2 × 6.50.
        bill.findViewById(R.id.vgtfut_add).performClick();
        order(bill, R.id.fruit_add_adress, R.id.fruit_tel_no);
        waitUntil(() -> "订购成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject row = last("fruit_orders");
        // Type "1" marks an order from this screen, where the manicure test expects "2" in the
        // same fruit_orders table.
        assertEquals(List.of("1", "1", "302", "3", "2", "13.00", "文三路1号", "13800000000"), List.of(row.getString("u_id"),
                row.getString("type"), row.getString("goods_id"), row.getString("shop_id"), row.getString("bill_count"),
                row.getString("total_price"), row.getString("address"), row.getString("tel")));

        // a refresh that finds no recommended goods any more takes their pages away
        List<JSONObject> recommended = SERVER.table("vgt_fut_goods").stream()
                .filter(g -> "1".equals(g.getString("is_recommend"))).collect(Collectors.toList());
        // Every seeded recommended goods row is unflagged, so the next load returns none.
        recommended.forEach(g -> g.put("is_recommend", "0"));
        PullToRefreshBase<?> scroll = list.findViewById(R.id.vgt_fut_ScrView);
        TextView header = (TextView) scroll.getChildAt(0);
        // A new pull is started only once the header no longer shows the refreshing text.
        waitUntil(() -> !header.getText().toString().startsWith("正在刷新")); // the first load's refresh has ended
        try {
            scroll.doPullRefreshing(true, 0);
            waitUntil(() -> spe.getAdapter().getCount() == 0);
        } finally {
            // This runs in finally, so a failed wait still leaves the seeded flags as they were.
            recommended.forEach(g -> g.put("is_recommend", "1"));
        }
    }

    /**
     * Checks the quantity floor at 1, the running total at 2.8 each, and that the server refuses
     * an order whose total no longer matches the current price.
     */
    @Test
    public void quantityStaysAtLeastOneAndAChangedPriceIsRefused() {
        signIn();
        VegetableFruitActivity list = Robolectric.buildActivity(VegetableFruitActivity.class,
                new Intent().putExtra("Cat_id", "5")).setup().get();
        ViewPager spe = list.findViewById(R.id.vtlfut_spe_viewpager);
        waitUntil(() -> spe.getAdapter().getCount() == 2);
        VgtFutBillActivity bill = bill(list, spe, 2); // 麒麟西瓜, 2.8
        // The count starts at 1, so this tap must leave it at 1.
        bill.findViewById(R.id.vgtfut_sub).performClick();
        assertEquals("1", text(bill, R.id.vgtfut_count));
        assertEquals("2.8", text(bill, R.id.total_price));
        // Four taps take the count from 1 to 5, and the tap below brings it back to 4, so the
        // total is 4 × 2.8 = 11.2.
        for (int i = 0; i < 4; i++) {
            bill.findViewById(R.id.vgtfut_add).performClick();
        }
        bill.findViewById(R.id.vgtfut_sub).performClick();
        assertEquals("(  共  4  斤  )", text(bill, R.id.total));
        assertEquals("11.2", text(bill, R.id.total_price));
        JSONObject goods = SERVER.table("vgt_fut_goods").stream()
                .filter(g -> g.getString("shop_id").equals("303")).findFirst().get();
        // This row count is taken before the refused order, so the check below can show that
        // nothing was stored.
        int stored = SERVER.table("fruit_orders").size();
        // The bill still shows 11.2, while 4 × 3.2 = 12.8 on the server, so the totals disagree.
        goods.put("out_price", "3.2"); // the shop raises the price meanwhile
        try {
            order(bill, R.id.fruit_add_adress, R.id.fruit_tel_no);
            waitUntil(() -> "订单金额不对".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            goods.put("out_price", "2.8");
        }
        // The refused order added no row.
        assertEquals(stored, SERVER.table("fruit_orders").size());
        // After the price is restored, the same bill is confirmed again and accepted.
        order(bill, R.id.fruit_add_adress, R.id.fruit_tel_no);
        waitUntil(() -> "订购成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4", last("fruit_orders").getString("bill_count"));
        // The stored total has two decimals, where the screen shows 11.2.
        assertEquals("11.20", last("fruit_orders").getString("total_price"));
        // Five more taps take the count from 4 to 9.
        for (int i = 4; i < 9; i++) {
            bill.findViewById(R.id.vgtfut_add).performClick();
        }
        assertEquals("25.2", text(bill, R.id.total_price)); // 9 × 2.8
    }

    /**
     * Opens manicure from the home screen, orders the second goods of the only shop, then checks a
     * price change and a refresh against the shop's goods rows.
     */
    @Test
    public void manicureGoodsByShopAndAnOrderIsStored() {
        signIn();
        YuwendaojiaActivityIndex home = Robolectric.buildActivity(YuwendaojiaActivityIndex.class,
                new Intent().putExtra("manicure", "7")).setup().get();
        home.findViewById(R.id.yuwendaojia_index_manicure_layout).performClick();
        ManicureActivity shops = next(home, ManicureActivity.class);
        ViewPager pager = shops.findViewById(R.id.pager);
        // Only one shop page is expected.
        waitUntil(() -> pager.getChildCount() == 1);
        assertEquals("丽颜美容", pager.getAdapter().getPageTitle(0));
        GridView grid = pager.getChildAt(0).findViewById(R.id.widget_mc_gridview);
        assertEquals(3, grid.getAdapter().getCount());
        grid.getAdapter().getView(1, null, grid).performClick(); // 法式美甲
        ManicureBillActivity bill = next(shops, ManicureBillActivity.class);
        // Waiting for the price means the bill's goods have loaded before they are read.
        waitUntil(() -> text(bill, R.id.manicure_now_price).equals("88.0"));
        assertEquals("128", text(bill, R.id.manicure_yuan_price));
        order(bill, R.id.manicure_add_adress, R.id.manicure_tel_no);
        waitUntil(() -> "订购成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject row = last("fruit_orders");
        assertEquals(List.of("2", "502", "5", "1", "88.00"), List.of(row.getString("type"), row.getString("goods_id"),
                row.getString("shop_id"), row.getString("bill_count"), row.getString("total_price")));

        // Manicure goods live in the same vgt_fut_goods table as fruit.
        JSONObject care = SERVER.table("vgt_fut_goods").stream().filter(g -> g.getString("shop_id").equals("503")).findFirst().get();
        // The bill shows this begin_price as its current price, as the wait for 6.8 below proves.
        care.put("begin_price", "6.8");
        try {
            grid.getAdapter().getView(2, null, grid).performClick(); // 手部护理
            ManicureBillActivity three = next(shops, ManicureBillActivity.class);
            waitUntil(() -> text(three, R.id.manicure_now_price).equals("6.8"));
            // The count starts at 1, so two taps make 3.
            three.findViewById(R.id.vgtfut_add).performClick();
            three.findViewById(R.id.vgtfut_add).performClick();
            assertEquals("20.4", text(three, R.id.total_price)); // 3 × 6.8
        } finally {
            // Restores the seeded price of 58 in finally.
            care.put("begin_price", "58");
        }

        // a refresh shows the shop's goods as they are now
        copies("vgt_fut_goods", "shop_id", "503", 1);
        ((PullToRefreshBase<?>) pager.getChildAt(0).findViewById(R.id.mc_ScrView)).doPullRefreshing(true, 0);
        // After copies adds one row for shop 503, the grid on the first page is expected to grow
        // from 3 to 4 goods.
        waitUntil(() -> ((GridView) pager.getChildAt(0).findViewById(R.id.widget_mc_gridview)).getAdapter().getCount() == 4);
    }

    /**
     * Builds the manicure and fruit screens while no location fix is given, then rebuilds the
     * manicure screen and expects its shop and goods again.
     */
    @Test
    public void goodsShowWithoutALocationFixAndManicureShopsAfterTheScreenIsRebuilt() {
        // The property is set before either activity is built, so both start without a fix, and
        // the finally block clears it for later tests.
        System.setProperty("o2o.lat", String.valueOf(Double.MIN_VALUE)); // the location service finds no fix
        ActivityController<ManicureActivity> shops;
        try {
            // The controller is kept, not only the activity, so that the screen can be recreated
            // below.
            shops = Robolectric.buildActivity(ManicureActivity.class, new Intent().putExtra("manicure", "7")).setup();
            ViewPager pager = shops.get().findViewById(R.id.pager);
            waitUntil(() -> pager.getChildCount() == 1);
            assertEquals("丽颜美容", pager.getAdapter().getPageTitle(0));
            VegetableFruitActivity fruit = Robolectric.buildActivity(VegetableFruitActivity.class,
                    new Intent().putExtra("Cat_id", "5")).setup().get();
            waitUntil(() -> ((ViewPager) fruit.findViewById(R.id.vtlfut_spe_viewpager)).getAdapter().getCount() == 2);
        } finally {
            System.clearProperty("o2o.lat");
        }
        shops.recreate(); // e.g. turned to landscape
        ViewPager pager = shops.get().findViewById(R.id.pager);
        // The rebuilt activity has a new pager, which must load its one shop page again.
        waitUntil(() -> pager.getChildCount() == 1);
        assertEquals(3, ((GridView) pager.getChildAt(0).findViewById(R.id.widget_mc_gridview)).getAdapter().getCount());
    }

    /**
     * Walks the home-cleaning screens in order: kind, standards, summary, duration, address list
     * and new address. It then books, and checks the stored home_orders row.
     */
    @Test
    public void homeCleaningIsBookedThroughTheChoosingScreens() {
        signIn();
        YuwendaojiaActivityIndex home = Robolectric.buildActivity(YuwendaojiaActivityIndex.class,
                new Intent().putExtra("manicure", "7")).setup().get();
        home.findViewById(R.id.yuwendaojia_index_jiazheng_layout).performClick();
        YuwendaojiaJiazhengIndex kinds = next(home, YuwendaojiaJiazhengIndex.class);
        kinds.findViewById(R.id.jiazheng_detail_dailyclean).performClick();
        YuwendaojiajiazhengStands stands = next(kinds, YuwendaojiajiazhengStands.class);
        stands.findViewById(R.id.yuyue_sure).performClick();
        YuwendaojiaOrderSwitch sum = next(stands, YuwendaojiaOrderSwitch.class);
        // Confirming before a duration is chosen is refused with a toast.
        sum.findViewById(R.id.order_switch_sure_btn).performClick();
        assertEquals("请选择服务时长", ShadowToast.getTextOfLatestToast());

        sum.findViewById(R.id.order_switch_time_layout).performClick();
        YuwendaojiaTimeChoose time = next(sum, YuwendaojiaTimeChoose.class);
        time.findViewById(R.id.subbt).performClick(); // 2.5 hours
        time.findViewById(R.id.time_sure).performClick();
        // Each choosing screen hands back to a new summary screen, so sum is reassigned after
        // every step.
        sum = next(time, YuwendaojiaOrderSwitch.class);
        sum.findViewById(R.id.order_switch_address_layout).performClick();
        YuwendaojiaAddressItem address = next(sum, YuwendaojiaAddressItem.class);
        address.findViewById(R.id.add_adress).performClick();
        YuwendaojiaNewAddress form = next(address, YuwendaojiaNewAddress.class);
        type(form, R.id.new_adress, "西溪花园");
        type(form, R.id.address_gate, "3-201");
        type(form, R.id.order_phone, "13800000000");
        // Saving the address leads back to the address list, where the new address still has to be
        // ticked.
        form.findViewById(R.id.address_sure).performClick();
        address = next(form, YuwendaojiaAddressItem.class);
        address.findViewById(R.id.wufu_adress).performClick(); // ticks the address
        address.findViewById(R.id.adress_queding).performClick();
        sum = next(address, YuwendaojiaOrderSwitch.class);
        assertEquals("2.5小时", text(sum, R.id.order_switch_time_textview));
        // 75 for 2.5 hours is 30 an hour.
        assertEquals("￥75", text(sum, R.id.order_switch_price_textview));
        type(sum, R.id.order_switch_area_edittext, "80");
        ((CheckBox) sum.findViewById(R.id.order_switch_cleaner_checkbox)).setChecked(true);
        sum.findViewById(R.id.order_switch_sure_btn).performClick();
        // The summary screen finishes once the booking is accepted.
        waitUntil(sum::isFinishing);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        JSONObject row = last("home_orders");
        // The stored address joins the address and gate with a space, and home_use_cleaner is "1"
        // because the box was ticked.
        assertEquals(List.of("1", "0", "75.00", "80", "1", "西溪花园 3-201", "13800000000"), List.of(row.getString("u_id"),
                row.getString("type"), row.getString("total_price"), row.getString("home_area"),
                row.getString("home_use_cleaner"), row.getString("address"), row.getString("tel")));
    }

    /** Opens the bill of the item at a position of the first page of a goods pager. */
    private static VgtFutBillActivity bill(VegetableFruitActivity list, ViewPager pager, int position) {
        // The first page of the pager is expected to be a GridView.
        GridView grid = (GridView) pager.getChildAt(0);
        // A view built with no view to reuse carries the click handler that opens this item's
        // bill.
        View item = grid.getAdapter().getView(position, null, grid);
        item.performClick();
        VgtFutBillActivity bill = next(list, VgtFutBillActivity.class);
        // The current price is empty until the bill's goods arrive.
        waitUntil(() -> text(bill, R.id.fruit_now_price).length() > 0);
        return bill;
    }

    private static void order(Activity bill, int address, int tel) {
        // Clearing toasts first keeps a toast left by an earlier order from satisfying the
        // caller's wait straight away.
        ShadowToast.reset();
        type(bill, address, "文三路1号");
        type(bill, tel, "13800000000");
        bill.findViewById(R.id.btnconfirm).performClick();
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JSONObject last(String table) {
        List<JSONObject> rows = SERVER.table(table);
        // An empty table fails here as an assertion, not as an index error on the line below.
        assertTrue(rows.size() > 0);
        return rows.get(rows.size() - 1);
    }
}
