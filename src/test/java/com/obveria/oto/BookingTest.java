/*
 * Drives the table-reservation and hotel-booking screens end to end under Robolectric against the
 * test server in SERVER, and checks both the rendered views and the rows in the server's tables.
 * Each test builds an activity, acts on its widgets, waits with waitUntil for the request-driven
 * state to settle, and follows the next started activity with next. The helpers tableForm,
 * bookTable and bookRoom fill in and submit the forms, so later steps can read the newest row
 * through last. Tests then change that same JSONObject to act for the shop or hotel. The toast and
 * dialog shadows are shared static state, so helpers reset them before they wait for a fresh one.
 */
package com.obveria.oto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.widget.menu.ExpandTabView;
import com.daimajia.slider.library.SliderLayout;
import com.obveria.oto.activity.HotelDetailActivity;
import com.obveria.oto.activity.HotelListActivity;
import com.obveria.oto.activity.HotelOrderActivity;
import com.obveria.oto.activity.HotelOrderResultActivity;
import com.obveria.oto.activity.HotelOrderSuccessActivity;
import com.obveria.oto.activity.HotelSearchShopActivity;
import com.obveria.oto.activity.PlaceOrderDetail;
import com.obveria.oto.activity.PlaceOrderResultActivity;
import com.obveria.oto.activity.PlaceOrderSuccessActivity;
import com.obveria.oto.activity.PlaceOrederListActivity;
import com.obveria.oto.activity.PlaceOredrActivity;
import com.obveria.oto.activity.PlaceSearchShopActivity;
import com.obveria.oto.areapicker.WheelMain;
import com.obveria.oto.entity.HotelHouseEntity;
import com.obveria.oto.entity.ShopItemEntity;
import com.pullrefresh.ui.PullToRefreshListView;
import com.squareup.timessquare.CalendarPickerView;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Table (place) and hotel booking. */
public class BookingTest extends AppTestCase {

    /**
     * The seed data gives two shops on the unfiltered list. Category row 3 narrows it to the
     * single KTV shop, and the search screen opened from the header icon finds one shop by part of
     * its name.
     */
    @Test
    public void placeListFiltersByCategoryAndSearches() {
        PlaceOrederListActivity list = Robolectric.buildActivity(PlaceOrederListActivity.class).setup().get();
        // The wait checks only the count, because the first page arrives after setup and this test
        // does not check its order.
        waitUntil(() -> names(list, R.id.shop_list_refresh_listview).size() == 2);
        PullToRefreshListView refresh = list.findViewById(R.id.shop_list_refresh_listview);
        // Before any refresh, the header text from pullWithoutAFix must begin with the
        // pull-down-to-refresh prompt.
        assertTrue(pullWithoutAFix(refresh).startsWith("下拉刷新"));
        // Tab 0 opens the category drop-down, and row index 3 in its first list is chosen.
        pick(list, R.id.shop_head_tab, 0, 3); // 分类: KTV
        waitUntil(() -> names(list, R.id.shop_list_refresh_listview).equals(List.of("欢唱KTV")));
        list.findViewById(R.id.window_head_right_image_one).performClick();
        // next gives the activity this click started, so the search screen is the one launched
        // from this list.
        PlaceSearchShopActivity search = next(list, PlaceSearchShopActivity.class);
        ((EditText) search.findViewById(R.id.search_shop_search_edittext)).setText("小馆");
        search.findViewById(R.id.search_btn).performClick();
        waitUntil(() -> names(search, R.id.search_list_refresh_listview).equals(List.of("湖畔小馆")));
        // Load more on a result with a single hit reaches the end of the data, which the footer
        // text then reports.
        loadMore(list(search, R.id.search_list_refresh_listview));
        waitUntil(() -> footer(list(search, R.id.search_list_refresh_listview)).getText().equals("没有更多数据了"));
        // Shop 1 is the shop the search found, so its copies will also match the same query.
        pagesOnLoadMore(search, "1");
    }

    @Test
    public void placeDetailShowsShopAndOpensBooking() {
        // Signing in comes before the list, because the order button below has to open the booking
        // form.
        signIn();
        PlaceOrederListActivity list = Robolectric.buildActivity(PlaceOrederListActivity.class).setup().get();
        waitUntil(() -> names(list, R.id.shop_list_refresh_listview).size() == 2);
        click(list, R.id.shop_list_refresh_listview, "湖畔小馆");
        PlaceOrderDetail detail = next(list, PlaceOrderDetail.class);
        // Address, phone and rating come from shop 1's row, which the order button then passes on
        // as shopId "1".
        assertEquals("文三路88号", text(detail, R.id.place_detail_position_textview));
        assertEquals("0571-80000001", text(detail, R.id.place_detail_phone_textview));
        assertEquals("4.5分", text(detail, R.id.place_detail_count_textview));
        detail.findViewById(R.id.place_detail_order_btn).performClick();
        assertEquals("1", next(detail, PlaceOredrActivity.class).getIntent().getStringExtra("shopId"));
        // An id with no shop row takes the not-found path, which must raise the not-found toast.
        // The clicks on the phone row and header icon afterwards must neither throw nor close the
        // screen.
        PlaceOrderDetail missing = Robolectric.buildActivity(PlaceOrderDetail.class, new Intent().putExtra("id", "999"))
                .setup().get();
        waitUntil(() -> "商家不存在".equals(ShadowToast.getTextOfLatestToast()));
        missing.findViewById(R.id.place_detail_phone_layout).performClick();
        missing.findViewById(R.id.window_head_right_image_one).performClick();
        assertFalse(missing.isFinishing());
    }

    @Test
    public void bookTableWaitThenConfirmedShowsSuccess() {
        // 0x17 is wheel row 23. Row 24 shows 12:00 and row 0 shows 0:00, so rows step by half an
        // hour and row 23 is 11:30.
        PlaceOrderResultActivity result = bookTable(1, 0x17); // tomorrow 11:30, 3 persons
        // Pressing the send-code button in bookTable must have stored a code for the phone number
        // that tableForm typed in.
        assertNotNull(SERVER.lastCode("13800000001"));
        JSONObject row = last("seat_orders");
        // use_time joins the ISO date of the chosen day with the wheel time. Day row 1 is
        // tomorrow.
        assertEquals(LocalDate.now().plusDays(1) + " 11:30", row.getString("use_time"));
        assertEquals("3", row.getString("seat_num"));
        result.findViewById(R.id.place_order_btn).performClick();
        // The first press, while the row's is_status is still unchanged, opens a dialog that
        // offers to cancel or to keep waiting.
        AlertDialog wait = waitDialog();
        wait.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 继续等待
        // The test edits the server's row object in place, so the next press sees the seat as
        // arranged.
        row.put("is_status", "1"); // the shop arranges the seat
        result.findViewById(R.id.place_order_btn).performClick();
        // Once the status is 1, the same button finishes the result screen and starts the success
        // page.
        waitUntil(result::isFinishing);
        PlaceOrderSuccessActivity success = next(result, PlaceOrderSuccessActivity.class);
        waitUntil(() -> text(success, R.id.order_success_shop_textview).equals("湖畔小馆"));
        assertEquals(row.getString("use_time"), text(success, R.id.order_success_time_textview));
        // The date line is the row's ri and fen fields joined as stored, with no separator.
        assertEquals(row.getString("ri") + row.getString("fen"), text(success, R.id.order_success_date_textview));
        assertEquals("数量：3", text(success, R.id.order_success_person_textview));
        assertEquals("张三", text(success, R.id.order_success_name_textview));
    }

    @Test
    public void tableTimeKeepsOneDigitDayAndNoonAndRefusesPast() {
        // This loop finds the first day offset whose day of month is 1 to 9. For example, from the
        // 28th of a 30-day month, offsets 1 and 2 give 29 and 30, and offset 3 gives the 1st.
        int day = 1;
        while (LocalDate.now().plusDays(day).getDayOfMonth() > 9) {
            day++;
        }
        bookTable(day, 24); // 12:00
        // The stored date must match LocalDate's zero-padded form, such as "-01", and row 24 must
        // render as 12:00.
        assertEquals(LocalDate.now().plusDays(day) + " 12:00", last("seat_orders").getString("use_time"));
        // Taking the count before the refused attempt lets the assertion prove that no row was
        // written.
        int booked = SERVER.table("seat_orders").size();
        // Row 0 on both wheels is today at 0:00, a time already past, so submitting must be
        // refused.
        PlaceOredrActivity form = tableForm(0, 0); // today 0:00
        form.findViewById(R.id.place_order_btn).performClick();
        waitUntil(() -> "预订时间已过".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(booked, SERVER.table("seat_orders").size());
    }

    @Test
    public void tableBookingNeedsTheCodeSentToThePhone() {
        int booked = SERVER.table("seat_orders").size();
        PlaceOredrActivity form = tableForm(1, 0x17);
        form.findViewById(R.id.place_order_verify_btn).performClick();
        // The send button turns disabled once the code request goes out, and only then is the
        // wrong code entered.
        waitUntil(() -> !form.findViewById(R.id.place_order_verify_btn).isEnabled());
        ((EditText) form.findViewById(R.id.place_ored_verify_edittext)).setText("000");
        // Submitting with "000" instead of the stored code must toast the code error, keep the
        // form open and add no row.
        form.findViewById(R.id.place_order_btn).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals(booked, SERVER.table("seat_orders").size());
    }

    @Test
    public void digitWheelsStartAtTheGivenDigits() {
        LinearLayout view = new LinearLayout(RuntimeEnvironment.getApplication());
        for (int id : new int[] {R.id.area_hundred, R.id.area_ten, R.id.area_unit}) {
            // This is the areapicker package's own WheelView, not the kankan WheelView the booking
            // dialog uses.
            com.obveria.oto.areapicker.WheelView wheel = new com.obveria.oto.areapicker.WheelView(view.getContext());
            wheel.setId(id);
            view.addView(wheel);
        }
        // WheelMain is given a hand-built view that holds wheels under the hundred, ten and unit
        // ids. Starting them at 1, 2 and 3 must read back as "123".
        WheelMain digits = new WheelMain(view);
        digits.initDateTimePicker(1, 2, 3);
        assertEquals("123", digits.getTime());
    }

    @Test
    public void tableCancelsOnceOnly() {
        // 0x24 is wheel row 36. At half-hour steps that is 18:00, two days from today.
        bookTable(2, 0x24);
        JSONObject row = last("seat_orders");
        // orderId carries the booked row's seat_id, so both passes of the loop act on that one
        // order.
        Intent intent = new Intent().putExtra("orderId", row.getString("seat_id")).putExtra("url", "");
        for (String expected : new String[] { "订单已取消", "订单早已取消" }) {
            // Each pass opens a fresh result screen. The first cancel toasts that the order was
            // cancelled, and the second reports that it was already cancelled.
            PlaceOrderResultActivity result = Robolectric.buildActivity(PlaceOrderResultActivity.class, intent)
                    .setup().get();
            result.findViewById(R.id.place_order_btn).performClick();
            waitDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 取消订单
            waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
            // Resetting the toast shadow makes the next pass wait for its own toast rather than
            // match this one.
            ShadowToast.reset();
            // The row object was fetched before the loop, so each pass checks the server's current
            // status for the order, 2 after either cancel.
            assertEquals("2", row.getString("is_status"));
        }
    }

    @Test
    public void hotelListFiltersByAreaAndSearches() {
        HotelListActivity list = Robolectric.buildActivity(HotelListActivity.class).setup().get();
        waitUntil(() -> names(list, R.id.hotel_list_refresh_listview).size() == 2);
        assertTrue(pullWithoutAFix(list.findViewById(R.id.hotel_list_refresh_listview)).startsWith("下拉刷新"));
        // Sort tab 1, row 3, reorders the two hotels, and the expected order is checked exactly.
        pick(list, R.id.hotel_head_tab, 1, 3); // 排序: 最新发布
        waitUntil(() -> names(list, R.id.hotel_list_refresh_listview).equals(List.of("湖滨快捷酒店", "西溪酒店")));
        // Two row indexes pick in the drop-down's first list and then in the second list that
        // appears, leaving one hotel.
        pick(list, R.id.hotel_head_tab, 0, 2, 1); // 区域: 上城区, 湖滨
        waitUntil(() -> names(list, R.id.hotel_list_refresh_listview).equals(List.of("湖滨快捷酒店")));
        list.findViewById(R.id.window_head_right_image_one).performClick();
        HotelSearchShopActivity search = next(list, HotelSearchShopActivity.class);
        ((EditText) search.findViewById(R.id.search_shop_search_edittext)).setText("西溪");
        search.findViewById(R.id.search_btn).performClick();
        waitUntil(() -> names(search, R.id.search_list_refresh_listview).equals(List.of("西溪酒店")));
        // The found hotel is shop 2, the same shopId that bookRoom sends for it.
        pagesOnLoadMore(search, "2");
    }

    /** With five more of the found shop, a search shows a page of five and load more adds the sixth. */
    private static void pagesOnLoadMore(Activity search, String shopId) {
        searchFindingNothing(search); // the next search pages all the same
        // Five copies plus the original make six matches, one more than the first page of five
        // that the next wait expects.
        copies("shops", "shop_id", shopId, 5);
        search.findViewById(R.id.search_btn).performClick();
        waitUntil(() -> names(search, R.id.search_list_refresh_listview).size() == 5);
        // Load more must fetch the sixth match onto the same list.
        loadMore(list(search, R.id.search_list_refresh_listview));
        waitUntil(() -> names(search, R.id.search_list_refresh_listview).size() == 6);
    }

    @Test
    public void hotelDetailListsRoomsAndOpensBooking() {
        HotelListActivity list = Robolectric.buildActivity(HotelListActivity.class).setup().get();
        waitUntil(() -> names(list, R.id.hotel_list_refresh_listview).size() == 2);
        // Clicking a hotel by name opens its detail, where the room list and the slider fill in
        // after requests.
        click(list, R.id.hotel_list_refresh_listview, "西溪酒店");
        HotelDetailActivity detail = next(list, HotelDetailActivity.class);
        ListView rooms = detail.findViewById(R.id.hotel_detail_listview);
        waitUntil(() -> rooms.getAdapter().getCount() == 2);
        assertEquals("黄龙路6号", text(detail, R.id.hotel_detail_position_textview));
        SliderLayout slider = detail.findViewById(R.id.hotel_detail_slider);
        assertEquals(3, ((ViewPager) slider.getChildAt(0)).getAdapter().getCount()); // each photo once
        // Room row 1 is the second room. Its type and price, and the hotel name, must reach the
        // order screen.
        shadowOf(rooms).performItemClick(1);
        HotelOrderActivity order = next(detail, HotelOrderActivity.class);
        assertEquals("双床房", text(order, R.id.hotel_order_type_textview));
        assertEquals("￥328", text(order, R.id.hotel_order_price_textview));
        assertEquals("西溪酒店", text(order, R.id.hotel_order_name_textvew));
        // A shopId with no hotel row takes the not-found path, and the screen must stay open after
        // the phone and header clicks.
        HotelDetailActivity missing = Robolectric.buildActivity(HotelDetailActivity.class,
                new Intent().putExtra("shopId", "999")).setup().get();
        waitUntil(() -> "酒店不存在".equals(ShadowToast.getTextOfLatestToast()));
        missing.findViewById(R.id.hotel_detail_phone_layout).performClick();
        missing.findViewById(R.id.window_head_right_image_one).performClick();
        assertFalse(missing.isFinishing());
    }

    @Test
    public void bookRoomWithDatesWaitThenConfirmedShowsSuccess() {
        // Begin offset 1 and end offset 4 select a range from tomorrow to four days out.
        HotelOrderResultActivity result = bookRoom(1, 4);
        JSONObject row = last("hotel_orders");
        assertEquals(LocalDate.now().plusDays(1).toString(), row.getString("begin_time"));
        // The nights count the days from the first selected date to the last, 4 − 1 = 3.
        assertEquals("3", row.getString("nights"));
        assertEquals("1788.00", row.getString("order_price")); // 298 x 2 rooms x 3 nights
        // On the hotel result screen this button id does what place_order_btn does for tables: it
        // opens the wait-or-cancel dialog.
        result.findViewById(R.id.coupon_detail_btn).performClick();
        waitDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 继续等待
        // The row is edited in place, so the second press sees the booking as confirmed and moves
        // on.
        row.put("is_status", "1"); // the hotel confirms
        result.findViewById(R.id.coupon_detail_btn).performClick();
        waitUntil(result::isFinishing);
        HotelOrderSuccessActivity success = next(result, HotelOrderSuccessActivity.class);
        waitUntil(() -> text(success, R.id.order_success_shop_textview).equals("西溪酒店"));
        assertEquals(row.getString("begin_time"), text(success, R.id.order_success_time_textview));
        // The count line shows the two rooms that bookRoom chose, not the nights.
        assertEquals("数量：2", text(success, R.id.order_success_person_textview));
    }

    @Test
    public void oneDayPickedCountsOneNight() {
        // Equal offsets select one date only, because bookRoom skips the second selection.
        bookRoom(2, 2);
        assertEquals("1", last("hotel_orders").getString("nights"));
        // One night for two rooms at 298 gives 298 × 2 × 1 = 596.00, kept with two decimals.
        assertEquals("596.00", last("hotel_orders").getString("order_price"));
    }

    @Test
    public void hotelResultCancelsTheHotelBooking() {
        HotelOrderResultActivity result = bookRoom(1, 2);
        result.findViewById(R.id.coupon_detail_btn).performClick();
        // The positive button cancels the booking, which finishes the screen and leaves is_status
        // 2 on the newest hotel order.
        waitDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 取消订单
        waitUntil(result::isFinishing);
        assertEquals("2", last("hotel_orders").getString("is_status"));
    }

    // ---------------------------------------------------------------- helpers

    /** Books a table at shop 1 through the form (day and time wheel rows, 3 persons) as 张三. */
    private static PlaceOrderResultActivity bookTable(int day, int time) {
        // Fills the form, requests a code, reads that code back from the server and submits it, so
        // the result screen is reached without guessing the code.
        PlaceOredrActivity form = tableForm(day, time);
        form.findViewById(R.id.place_order_verify_btn).performClick();
        // Either the send button turning disabled or any toast ends the wait, so a toast from the
        // request cannot stall it.
        waitUntil(() -> !form.findViewById(R.id.place_order_verify_btn).isEnabled()
                || ShadowToast.getTextOfLatestToast() != null);
        // Clearing this toast keeps later toast waits from matching it.
        ShadowToast.reset();
        ((EditText) form.findViewById(R.id.place_ored_verify_edittext)).setText(SERVER.lastCode("13800000001"));
        form.findViewById(R.id.place_order_btn).performClick();
        // The form finishes only after a successful submit, and next then picks up the result
        // screen it started.
        waitUntil(form::isFinishing);
        return next(form, PlaceOrderResultActivity.class);
    }

    /**
     * Signs in, fills phone and name, then sets the day and time wheels by row index in the time
     * dialog and confirms it.
     */
    private static PlaceOredrActivity tableForm(int day, int time) {
        signIn();
        PlaceOredrActivity form = Robolectric.buildActivity(PlaceOredrActivity.class,
                new Intent().putExtra("shopId", "1")).setup().get();
        ((EditText) form.findViewById(R.id.place_order_phon_edittext)).setText("13800000001");
        ((EditText) form.findViewById(R.id.place_order_name_edittext)).setText("张三");
        form.findViewById(R.id.time_select_layout).performClick();
        // The latest alert dialog is the one the click on the time row just opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) dialog.findViewById(R.id.day)).setCurrentItem(day);
        ((WheelView) dialog.findViewById(R.id.time)).setCurrentItem(time);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the confirm, so the chosen time is on the
        // form before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    /** Books 2 rooms 大床房 at 西溪酒店 from today + begin to today + end through the form. */
    private static HotelOrderResultActivity bookRoom(int begin, int end) {
        signIn();
        // Builds the room entity the form receives as its "house" extra: goods id 1, type 大床房,
        // price 298.
        HotelHouseEntity house = new HotelHouseEntity();
        house.setGoods_id("1");
        house.setGoods_cate("大床房");
        house.setGoods_price("298");
        HotelOrderActivity form = Robolectric.buildActivity(HotelOrderActivity.class, new Intent()
                .putExtra("house", house).putExtra("shopName", "西溪酒店").putExtra("shopId", "2")).setup().get();
        // One click on the add button raises the room count to the 2 that the later checks expect,
        // which puts the start at 1.
        form.findViewById(R.id.hotel_order_add_img).performClick();
        ((EditText) form.findViewById(R.id.hotel_order_phone_edittext)).setText("13800000001");
        ((EditText) form.findViewById(R.id.hotel_order_call_edittext)).setText("李四");
        form.findViewById(R.id.hotel_order_time_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        CalendarPickerView calendar = dialog.findViewById(R.id.calendar_view);
        // Selecting a begin date and a later end date makes a range in the calendar. With equal
        // offsets only one date is selected.
        calendar.selectDate(day(begin));
        if (end != begin) {
            calendar.selectDate(day(end));
        }
        // The neutral button confirms the calendar dialog, and idling then applies the dates
        // before the form is submitted.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.hotel_order_btn).performClick();
        waitUntil(form::isFinishing);
        return next(form, HotelOrderResultActivity.class);
    }

    private static Date day(int fromToday) {
        // Gives midnight in the system zone of the day that many days from today, so it matches
        // the calendar's whole-day cells.
        return Date.from(LocalDate.now().plusDays(fromToday).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private static AlertDialog waitDialog() {
        // Resetting first means the wait ends only on a dialog shown after this call, not on one
        // left from an earlier step.
        ShadowAlertDialog.reset();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static JSONObject last(String table) {
        // Gives the newest row of a server table. An empty table makes get(-1) throw
        // IndexOutOfBoundsException.
        List<JSONObject> rows = SERVER.table(table);
        return rows.get(rows.size() - 1);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shop names a pull-to-refresh list shows. */
    private static List<String> names(Activity a, int id) {
        // A null adapter gives an empty list, so waits that poll before the first load simply see
        // no names yet.
        ListAdapter adapter = list(a, id).getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Items that are not ShopItemEntity are skipped and never counted.
            if (adapter.getItem(i) instanceof ShopItemEntity) {
                names.add(((ShopItemEntity) adapter.getItem(i)).getShop_name());
            }
        }
        return names;
    }

    private static void click(Activity a, int id, String name) {
        ListView list = list(a, id);
        // Clicks the first row whose shop name equals the given name. Without such a row it fails
        // with an AssertionError that names the shop.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ShopItemEntity
                    && ((ShopItemEntity) list.getAdapter().getItem(i)).getShop_name().equals(name)) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    private static ListView list(Activity a, int id) {
        // Unwraps the inner ListView that the pull-to-refresh wrapper holds, the view whose
        // adapter and clicks the tests use.
        return ((com.pullrefresh.ui.PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** Opens a filter tab and picks an entry (and a sub-entry) in its drop-down. */
    private static void pick(Activity a, int tabs, int tab, int... rows) {
        ((ExpandTabView) a.findViewById(tabs)).getChildAt(tab).performClick();
        ViewGroup content = a.findViewById(android.R.id.content);
        // The open drop-down is the first child of the last child of the content frame, the view
        // added most recently when the tab opened.
        ViewGroup menu = (ViewGroup) ((FrameLayout) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        for (int i = 0; i < rows.length; i++) {
            // rows[i] is clicked in the menu's i-th list, so a second index picks within the
            // sub-list that the first click filled.
            shadowOf((ListView) menu.getChildAt(i)).performItemClick(rows[i]);
        }
    }
}
