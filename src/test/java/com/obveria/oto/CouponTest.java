/*
 * Exercises the coupon screens under Robolectric against the shared test server: the coupon grid
 * held as item 0 of a pull-to-refresh list, search with paging, the detail page and its grab
 * button, pass screens whose QR images are decoded back with ZXing, the signed-in user's coupons,
 * and the event list. Coupons are identified throughout by spike_id, gathered from adapter items
 * by ids and looked up in the server's coupons table by coupon. Grab and delete change server
 * rows, so counts are taken before an action and compared after it.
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
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obveria.oto.activity.CouponDetailActivity;
import com.obveria.oto.activity.CouponGridActivity;
import com.obveria.oto.activity.CouponPassActivity;
import com.obveria.oto.activity.CouponSearchActivity;
import com.obveria.oto.activity.EventListActivity;
import com.obveria.oto.activity.MyCouponImageList;
import com.obveria.oto.activity.MyCouponListActivity;
import com.obveria.oto.activity.WebViewActivity;
import com.obveria.oto.entity.CouponEntity;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import server.O2OServer;

/** Coupon grid and search, detail and grab, pass QR codes, my coupons, events. */
public class CouponTest extends AppTestCase {

    @Test
    public void gridFiltersByCategoryAndSearchFindsByName() {
        CouponGridActivity grid = Robolectric.buildActivity(CouponGridActivity.class).setup().get();
        AdapterView<?> cells = header(grid, R.id.coupon_list_refresh_listview);
        // startsWith lets the grid show further coupons after ids 1, 3, 4 and 6.
        waitUntil(() -> ids(cells).startsWith("1 3 4 6")); // the default city's coupons
        assertTrue(pullWithoutAFix(grid.findViewById(R.id.coupon_list_refresh_listview)).startsWith("下拉刷新"));
        // the category tab: 全部分类, then the shop categories; 美容 (7) has no sub-categories
        ((ViewGroup) grid.findViewById(R.id.shop_head_tab)).getChildAt(0).performClick();
        ViewGroup content = grid.findViewById(android.R.id.content);
        // The drop-down is the first child of the last view added to the content frame, the same
        // lookup BookingTest's pick uses.
        ViewGroup menu = (ViewGroup) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        ListView cates = (ListView) menu.getChildAt(0);
        // The wait needs all ten rows, 全部分类 plus nine categories, because the categories load
        // after the tab opens.
        waitUntil(() -> cates.getCount() == 10);
        // Position 7 is 美容. With no sub-categories, one click filters the grid, which must leave
        // only coupon 3.
        cates.performItemClick(null, 7, 7);
        waitUntil(() -> ids(cells).equals("3"));

        CouponSearchActivity search = Robolectric.buildActivity(CouponSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_shop_search_edittext)).setText("套餐");
        search.findViewById(R.id.search_btn).performClick();
        AdapterView<?> found = header(search, R.id.search_list_refresh_listview);
        waitUntil(() -> ids(found).equals("6"));
        // Five copies of coupon 6 plus the original make six hits for 套餐, one more than the first
        // page of five.
        searchFindingNothing(search); // then a longer search pages
        copies("coupons", "spike_id", "6", 5);
        search.findViewById(R.id.search_btn).performClick();
        waitUntil(() -> ids(found).split(" ").length == 5);
        loadMore(((PullToRefreshListView) search.findViewById(R.id.search_list_refresh_listview)).getRefreshableView());
        waitUntil(() -> ids(found).split(" ").length == 6);
    }

    @Test
    public void detailCountsDownloadsAndGrabOpensPass() {
        signIn();
        CouponGridActivity grid = Robolectric.buildActivity(CouponGridActivity.class).setup().get();
        AdapterView<?> cells = header(grid, R.id.coupon_list_refresh_listview);
        waitUntil(() -> cells.getCount() > 1);
        // Grid position 1 holds coupon 3, since the grid's ids start "1 3".
        cells.performItemClick(null, 1, 1);
        CouponDetailActivity detail = next(grid, CouponDetailActivity.class);
        // The stored message_url holds a {host} placeholder. The web view must load it with the
        // base address that host() rebuilds.
        assertEquals(coupon("3").getString("message_url").replace("{host}", host()),
                shadowOf((WebView) detail.findViewById(R.id.coupon_detail_webview)).getLastLoadedUrl());
        TextView count = detail.findViewById(R.id.coupon_detail_textview);
        waitUntil(() -> count.getText().toString().equals("共30张,18下载"));

        detail.findViewById(R.id.coupon_detail_btn).performClick();
        waitUntil(detail::isFinishing);
        CouponPassActivity pass = next(detail, CouponPassActivity.class);
        // Thirty issued and 18 downloaded leave 12, and this grab takes one, leaving spike_lastnum
        // at 11.
        assertEquals("11", coupon("3").getString("spike_lastnum"));
        // The newest my_coupons row must pair user 1 with coupon 3.
        JSONObject mine = SERVER.table("my_coupons").get(SERVER.table("my_coupons").size() - 1);
        assertEquals(Arrays.asList("1", "3"), Arrays.asList(mine.getString("u_id"), mine.getString("spike_id")));
        assertEquals("丽颜美容 有效期至2030-12-31 密码：" + mine.getString("spike_pass"),
                text(pass, R.id.coupon_pass_info_textview) + " " + text(pass, R.id.coupon_pass_time_textview)
                        + " " + text(pass, R.id.coupon_pass_textview));
    }

    @Test
    public void grabRefusesCouponOutOfStockAndTakenTwice() {
        signIn();
        int held = SERVER.table("my_coupons").size();
        // Coupon 4 has none left, so the grab must refuse it and leave spike_lastnum at 0.
        assertEquals("优惠券已经没有了", grab("4"));
        assertEquals("0", coupon("4").getString("spike_lastnum"));
        assertEquals("只能下载一次", grab("2")); // the seed user holds coupon 2
        assertEquals("50", coupon("2").getString("spike_lastnum"));
        // Neither refused grab may add a my_coupons row.
        assertEquals(held, SERVER.table("my_coupons").size());
    }

    @Test
    public void passScreensShowReadableQrCodes() throws Exception {
        signIn();
        MyCouponListActivity mine = Robolectric.buildActivity(MyCouponListActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) mine.findViewById(R.id.cooupon_refresh_listview)).getRefreshableView();
        waitUntil(() -> ids(rows).endsWith("2"));
        // The list ends with coupon 2's row and then its footer, so position count − 2 is coupon
        // 2.
        rows.performItemClick(null, rows.getCount() - 2, 0);
        CouponPassActivity pass = next(mine, CouponPassActivity.class);
        // The QR image on coupon 2's pass screen must decode to "20240001".
        assertEquals("20240001", qr(pass.findViewById(R.id.coupon_pass_img)));

        // the group coupons' passwords, as the group order's success screen opens them
        Intent intent = new Intent().putExtra("name", "双人火锅套餐").putExtra("time", "2030-12-31")
                .putStringArrayListExtra("pass", new ArrayList<>(Arrays.asList("80010001", "80010002")));
        MyCouponImageList images = Robolectric.buildActivity(MyCouponImageList.class, intent).setup().get();
        ListView list = images.findViewById(R.id.coupon_image_listview);
        // getView builds row 1 directly, so its text and QR image are read without laying out the
        // list.
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("密码2：80010002", text(second, R.id.item_coupon_pass_textview));
        assertEquals("80010002", qr(second.findViewById(R.id.item_coupon_pass_img)));
    }

    @Test
    public void myCouponsFilterByKindAndDelete() {
        signIn();
        MyCouponListActivity mine = Robolectric.buildActivity(MyCouponListActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) mine.findViewById(R.id.cooupon_refresh_listview)).getRefreshableView();
        waitUntil(() -> ids(rows).endsWith("6 5 2"));
        mine.findViewById(R.id.my_bill_type_use).performClick();
        // The my_bill_type_use button narrows the list to coupon 6, and the all button brings back
        // 6, 5 and 2.
        waitUntil(() -> ids(rows).equals("6"));
        mine.findViewById(R.id.my_coupon_type_all).performClick();
        waitUntil(() -> ids(rows).endsWith("6 5 2"));

        int at = rows.getCount() - 3; // the coupon 5 row (the list ends in its loading footer)
        // The long-click listener is called directly, with the coupon 5 row's position passed as
        // both position and id.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, at, at);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming the dialog deletes the coupon, which must drop it from the list and toast
        // success.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ids(rows).endsWith("6 2"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the delete, the server must hold no user 1 row for coupon 5.
        for (JSONObject row : SERVER.table("my_coupons")) {
            assertFalse(row.getString("spike_id").equals("5") && row.getString("u_id").equals("1"));
        }
    }

    @Test
    public void eventListOpensEventPage() {
        EventListActivity events = Robolectric.buildActivity(EventListActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) events.findViewById(R.id.event_list_refresh_listview)).getRefreshableView();
        waitUntil(() -> rows.getCount() > 2);
        // Row 1 is built directly to read its name in the default order, before and after sorting.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("KTV会员日", text(row, R.id.item_event_name_textview));
        assertTrue(pullWithoutAFix(events.findViewById(R.id.event_list_refresh_listview)).startsWith("下拉刷新"));
        rows.performItemClick(null, 1, 1);
        WebViewActivity page = next(events, WebViewActivity.class);
        // The clicked event opens a WebViewActivity whose page URL is the host with
        // "/page/activity_2".
        assertEquals(host() + "/page/activity_2",
                shadowOf((WebView) page.findViewById(R.id.base_web_webview)).getLastLoadedUrl());
        ((ViewGroup) events.findViewById(R.id.event_head_tab)).getChildAt(2).performClick(); // 排序
        ViewGroup content = events.findViewById(android.R.id.content);
        // The drop-down lookup goes one level deeper here, straight to the sort menu's only list.
        ListView menu = (ListView) ((ViewGroup) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0)).getChildAt(0);
        shadowOf(menu).performItemClick(1); // 最新发布
        // After sorting by newest, row 1 must show a different event.
        waitUntil(() -> "周末亲子活动".equals(text(rows.getAdapter().getView(1, null, rows), R.id.item_event_name_textview)));
    }

    // ---------------------------------------------------------------- helpers

    /** The coupon grid that a pull-to-refresh list carries as its header. */
    private static AdapterView<?> header(Activity a, int listId) {
        ListView list = ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
        // The grid is the view the outer adapter builds for position 0, and the checks watch that
        // view's own adapter.
        return (AdapterView<?>) list.getAdapter().getView(0, null, list);
    }

    /** The spike ids of an adapter view's coupon rows, space-separated. */
    private static String ids(AdapterView<?> view) {
        StringBuilder sb = new StringBuilder();
        // A null adapter yields "", and null items, such as placeholders, are skipped.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            Object item = view.getAdapter().getItem(i);
            if (item != null) {
                // Each item is serialized to JSON and its spike_id read back, so any item type
                // carrying that field works. An item without one appends "null".
                sb.append(sb.length() == 0 ? "" : " ").append(JSON.parseObject(JSON.toJSONString(item)).getString("spike_id"));
            }
        }
        return sb.toString();
    }

    private static JSONObject coupon(String id) {
        // Looks up the server's coupon row by spike_id and fails with an AssertionError when none
        // matches.
        for (JSONObject row : SERVER.table("coupons")) {
            if (row.getString("spike_id").equals(id)) {
                return row;
            }
        }
        throw new AssertionError("no coupon " + id);
    }

    /** Presses grab on a coupon's detail, opened with the coupon as the grid opens it; answers the toast. */
    private static String grab(String id) {
        // Resetting first means the wait returns this grab's toast and not an older one.
        ShadowToast.reset();
        // The server row is round-tripped through JSON into the CouponEntity extra that the detail
        // screen receives.
        CouponEntity coupon = JSON.parseObject(coupon(id).toJSONString(), CouponEntity.class);
        CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class,
                new Intent().putExtra("coupon", coupon)).setup().get();
        detail.findViewById(R.id.coupon_detail_btn).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String qr(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies all pixels as ARGB ints, row by row with stride equal to width, for ZXing's
        // luminance source.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The hybrid binarizer feeds QRCodeReader. If no code is found, decode throws and the test
        // fails.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String host() {
        // The base URL property points at the server's table path, and removing TABLE_PATH leaves
        // the bare host that page URLs are built on.
        return System.getProperty("o2o.base_url").replace(O2OServer.TABLE_PATH, "");
    }
}
