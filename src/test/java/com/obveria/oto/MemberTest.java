/*
 * Each test seeds rows for member u_id 90 into SERVER tables, builds the screen under test, waits
 * for its list and asserts the row texts and the next screen opened. Setup writes the member's id,
 * session key and login flag to preferences, so the screens request data as that member. Teardown
 * removes every u_id 90 row from the listed tables, rebuilds the gift table from a snapshot and
 * clears the Alipay test status. The row helpers inflate adapter views directly, so assertions see
 * what the adapter binds for a position.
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
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.pay.demo.AlipayActivity;
import com.obveria.oto.activity.ConvertSureActivity;
import com.obveria.oto.activity.ExchangeRecordActivity;
import com.obveria.oto.activity.GiftCenterActivity;
import com.obveria.oto.activity.GiftDetailActivity;
import com.obveria.oto.activity.MyBillDetail;
import com.obveria.oto.activity.MyBillListActivity;
import com.obveria.oto.activity.MyStoreActivity;
import com.obveria.oto.activity.PointListActivity;
import com.obveria.oto.activity.PointWebViewActivity;
import com.obveria.oto.activity.ReviewActivity;
import com.obveria.oto.activity.ShopDeatilActivity;
import com.obveria.oto.activity.TakeoutBillActivity;
import com.obveria.oto.activity.TakeoutOkActivity;
import com.obveria.oto.app.O2OApplication;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My orders of four kinds, favourites, points log and rules, gift centre and
 * exchanges, and the points rule. Each test signs in a member of its own (u_id 90) whose rows it
 * puts in the store and takes away afterwards.
 */
public class MemberTest extends AppTestCase {

    /**
     * Every table a test writes member rows into. forget() clears u_id '90' rows only from these,
     * so a table a new test writes to must be added here or its rows outlive the test.
     */
    private static final String[] TABLES = { "users", "takeout_orders", "hotel_orders", "seat_orders", "fruit_orders",
        "home_orders", "reviews", "collections", "point_logs", "gift_orders" };

    /**
     * JSON snapshot of the gift table, taken before each test so that whatever a test changes in
     * it is undone afterwards.
     */
    private String gifts;

    @Before
    public void member() {
        // A serialized string is kept rather than a copied list, because a shallow copy would
        // share the same JSONObject instances and see any change made to them.
        gifts = JSON.toJSONString(SERVER.table("gifts"));
        // The 100 points are what the gift tests count on: two gifts at 30 spend 60 and leave 40,
        // while the dearer choices are refused.
        add("users", "{u_id:'90',user_name:'13800000090',user_pass:'123456',user_nickname:'会员',pay_point:'100',session_key:'member-90'}");
        O2OApplication.UserPF.saveUserId("90");
        O2OApplication.UserPF.saveSessionKey("member-90");
        O2OApplication.UserPF.saveIsLogin(true);
    }

    @After
    public void forget() {
        // With the status null, payment ends as cancelled, which the takeout test relies on before
        // it sets "9000".
        AlipayActivity.testResultStatus = null;
        SERVER.table("gifts").clear();
        // Clearing first and then adding the parsed snapshot leaves exactly the rows that were
        // there before the test.
        SERVER.table("gifts").addAll(JSON.parseArray(gifts, JSONObject.class));
        for (String t : TABLES) {
            // Rows of other users are kept; only rows whose u_id is "90" are removed.
            SERVER.table(t).removeIf(row -> "90".equals(row.getString("u_id")));
        }
    }

    @Test
    public void takeoutOrdersShowByTabAndAnUnpaidOnePaysThroughBilling() {
        // Common fields for all three orders; each add appends its order_id and confirm_status and
        // closes the object.
        String row = "{u_id:'90',shop_id:'1',shop_name:'湖畔小馆',shop_pic:'{host}/img/shop_1.png',score:'',total_price:'60',cash:'0',share_url:'x',";
        add("takeout_orders", row + "order_id:'9001',confirm_status:'0'}");
        add("takeout_orders", row + "order_id:'9002',confirm_status:'2'}");
        add("takeout_orders", row + "order_id:'9003',confirm_status:'5'}");
        // Kind 2 is the takeout order list.
        MyBillListActivity list = bills(2);
        ListView rows = list(list, R.id.bill_refresh_listview);
        waitUntil(() -> count(rows) == 3);
        // Three confirm statuses give three states: a cancelled label, a review button and a pay
        // button.
        assertEquals("已取消 | 评价 | 支付", status(rows, 0) + " | " + status(rows, 1) + " | " + status(rows, 2));
        list.findViewById(R.id.my_bill_type_no_arrive).performClick();
        // The not-arrived tab leaves only order 9001, the one with confirm_status '0'.
        waitUntil(() -> count(rows) == 1);
        assertEquals("湖畔小馆 总价：60", text(row(rows, 0), R.id.item_bill_shop_name_textview) + " "
                + text(row(rows, 0), R.id.item_bill_price_textview));
        rows.performItemClick(null, 0, 0);
        assertEquals("9001", next(list, TakeoutBillActivity.class).getIntent().getStringExtra("orderId"));

        // Clearing toasts first means the wait below can only match the toast this click produces.
        ShadowToast.reset();
        // In this row the review button acts as the pay button. With no test status set, payment
        // is cancelled and the list stays open.
        row(rows, 0).findViewById(R.id.item_bill_review_btn).performClick();
        waitUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(list.isFinishing());
        AlipayActivity.testResultStatus = "9000";
        row(rows, 0).findViewById(R.id.item_bill_review_btn).performClick();
        // A "9000" status makes payment succeed. The list then finishes and opens
        // TakeoutOkActivity with the order id and the row's share_url.
        waitUntil(list::isFinishing);
        Intent ok = next(list, TakeoutOkActivity.class).getIntent();
        assertEquals("9001 x", ok.getStringExtra("orderId") + " " + ok.getStringExtra("url"));
    }

    @Test
    public void bookingsAndHomeOrdersShowTheirStateAndOpenTheDetailAndReview() {
        String hotel = "{u_id:'90',shop_id:'2',shop_name:'西溪酒店',shop_pic:'{host}/img/shop_2.png',goods_cate:'大床房',hotel_num:'1',use_name:'会员',hotel_tel:'13800000090',";
        // Three hotel orders: 9101 unconfirmed, 9102 confirmed with no review, and 9103 confirmed
        // with the review row added below.
        add("hotel_orders", hotel + "hotel_id:'9101',is_status:'0',begin_time:'2099-01-01',end_time:'2099-01-02'}");
        add("hotel_orders", hotel + "hotel_id:'9102',is_status:'1',begin_time:'2024-01-01',end_time:'2024-01-02'}");
        add("hotel_orders", hotel + "hotel_id:'9103',is_status:'1',begin_time:'2024-02-01',end_time:'2024-02-02'}");
        add("reviews", "{u_id:'90',shop_id:'2',type:'hotel',order_id:'9103',score:'4',rev_text:'好'}");
        MyBillListActivity hotels = bills(0);
        ListView rows = list(hotels, R.id.bill_refresh_listview);
        waitUntil(() -> count(rows) == 3);
        // The reviewed order shows its score as a rating (4 becomes "4.0"), the unreviewed one a
        // review button, and the unconfirmed one a status text.
        assertEquals("4.0 | 评价 | 商家未确认", status(rows, 0) + " | " + status(rows, 1) + " | " + status(rows, 2));
        hotels.findViewById(R.id.shop_review_type_cancle).performClick();
        // This tab leaves only order 9102, as the dates in the detail and the review id both
        // confirm.
        waitUntil(() -> count(rows) == 1);
        rows.performItemClick(null, 0, 0);
        MyBillDetail detail = next(hotels, MyBillDetail.class);
        assertEquals("西溪酒店 2024-01-01至2024-01-02", text(detail, R.id.my_hotel_shop_textview) + " "
                + text(detail, R.id.my_hotel_date_textview));
        detail.findViewById(R.id.my_bill_review_btn).performClick();
        Intent review = shadowOf(detail).getNextStartedActivity();
        // Review type 0 goes with hotel orders and type 1 with seat orders.
        assertEquals(ReviewActivity.class.getName() + " 9102 0", review.getComponent().getClassName() + " "
                + review.getStringExtra("id") + " " + review.getIntExtra("type", -1));

        add("seat_orders", "{u_id:'90',seat_id:'9201',shop_id:'1',shop_name:'湖畔小馆',shop_pic:'{host}/img/shop_1.png',seat_num:'4',use_time:'2024-03-01 18:30',use_name:'会员',seat_tel:'13800000090',is_status:'1'}");
        MyBillListActivity places = bills(1);
        ListView seats = list(places, R.id.bill_refresh_listview);
        waitUntil(() -> count(seats) == 1);
        // use_time "2024-03-01 18:30" is shown as "2024年03月01日18:30", and seat_num 4 as "4人".
        assertEquals("2024年03月01日18:30 4人", text(row(seats, 0), R.id.item_bill_price_textview) + " "
                + text(row(seats, 0), R.id.item_bill_count_textview));
        assertEquals("评价", status(seats, 0)); // the row's status holds on a redraw
        seats.performItemClick(null, 0, 0);
        MyBillDetail seat = next(places, MyBillDetail.class);
        seat.findViewById(R.id.my_bill_review_btn).performClick();
        review = shadowOf(seat).getNextStartedActivity();
        assertEquals("9201 1", review.getStringExtra("id") + " " + review.getIntExtra("type", -1));

        add("fruit_orders", "{u_id:'90',type:'1',type_name:'果蔬',shop_id:'3',shop_name:'鲜果园',shop_pic:'{host}/img/goods_301.png',shop_brief:'红富士苹果',bill_count:'2',total_price:'11.00',addDate:'2024-06-02 10:00'}");
        add("home_orders", "{u_id:'90',type:'0',type_name:'家政',shop_id:'6',shop_name:'洁家家政',shop_pic:'',shop_brief:'日常保洁',bill_count:'1',total_price:'120.00',home_area:'80',addDate:'2024-06-03 10:00'}");
        // Kind 3 lists fruit and home orders together, so both seeded rows appear.
        MyBillListActivity home = bills(3);
        ListView orders = list(home, R.id.bill_refresh_listview);
        waitUntil(() -> count(orders) == 2);
        // A home row shows its brief, the total price with the floor area, and its type_name where
        // the status goes.
        assertEquals("日常保洁 总价:120.00元  面积:80 平方 家政", text(row(orders, 0), R.id.item_bill_shop_name_textview) + " "
                + text(row(orders, 0), R.id.item_bill_price_textview) + " " + status(orders, 0));
        home.findViewById(R.id.my_bill_type_no_review).performClick();
        // The no-review tab leaves only the fruit order.
        waitUntil(() -> count(orders) == 1 && status(orders, 0).equals("果蔬"));
    }

    @Test
    public void favouritesListOpensTheShopAndLongPressRemovesOne() {
        add("collections", "{u_id:'90',shop_id:'3'}");
        add("collections", "{u_id:'90',shop_id:'1'}");
        add("collections", "{u_id:'90',shop_id:'2'}");
        MyStoreActivity store = Robolectric.buildActivity(MyStoreActivity.class).setup().get();
        ListView rows = list(store, R.id.my_store_refresh_listview);
        // Rows come out in the reverse of insertion here: shop 2, shop 1, shop 3. Row 1 therefore
        // opens shop "1".
        waitUntil(() -> count(rows) == 3);
        assertEquals("西溪酒店", text(row(rows, 0), R.id.item_index_shop_name));
        rows.performItemClick(null, 1, 1);
        assertEquals("1", next(store, ShopDeatilActivity.class).getIntent().getStringExtra("id"));

        // two removals confirmed in a row, the first one's answer still to come
        for (int position : new int[] { 0, 2 }) {
            // The long-click listener is called directly with a null view. No wait comes between
            // the two rounds, so positions 0 and 2 both refer to the list as first loaded.
            rows.getOnItemLongClickListener().onItemLongClick(rows, null, position, position);
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        waitUntil(() -> count(rows) == 1);
        assertEquals("湖畔小馆", text(row(rows, 0), R.id.item_index_shop_name));
        // Only shop 1 is left in the store for this member, so both confirmed removals reached the
        // server.
        assertEquals("[1]", SERVER.table("collections").stream().filter(c -> "90".equals(c.getString("u_id")))
                .map(c -> c.getString("shop_id")).toList().toString());
    }

    @Test
    public void pointsLogListsGainsAndSpendingAndOpensTheRules() {
        add("point_logs", "{u_id:'90',log_message:'注册赠送积分',point:'50'}");
        add("point_logs", "{u_id:'90',log_message:'兑换定制帆布袋×1',point:'-30'}");
        PointListActivity points = Robolectric.buildActivity(PointListActivity.class).setup().get();
        ListView rows = list(points, R.id.point_list_refresh_listview);
        waitUntil(() -> count(rows) == 2);
        // Rows show the spending first and then the gain. A positive point value gets a "+" prefix
        // and a negative one keeps its sign.
        assertEquals("兑换定制帆布袋×1 -30 | 注册赠送积分 +50", text(row(rows, 0), R.id.item_point_message_textview) + " "
                + text(row(rows, 0), R.id.item_point_num_textview) + " | " + text(row(rows, 1), R.id.item_point_message_textview)
                + " " + text(row(rows, 1), R.id.item_point_num_textview));
        points.findViewById(R.id.window_head_right_textview).performClick();
        PointWebViewActivity rules = next(points, PointWebViewActivity.class);
        WebView web = rules.findViewById(R.id.base_web_webview);
        // The rules page is loaded through loadDataWithBaseURL, so the test waits for that call
        // and checks the loaded data.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("积分规则"));
    }

    @Test
    public void giftExchangeSpendsPointsAndShowsInTheRecords() {
        GiftCenterActivity centre = Robolectric.buildActivity(GiftCenterActivity.class).setup().get();
        ListView gifts = list(centre, R.id.gift_center_list_refresh_listview);
        waitUntil(() -> count(gifts) == 3);
        assertEquals("100积分", text(centre, R.id.my_scroll_text));
        // With 100 points, gift 0 is affordable and gift 2 is not.
        assertEquals("可兑换 | 积分不足", text(row(gifts, 0), R.id.gift_item_right) + " | " + text(row(gifts, 2), R.id.gift_item_right));
        gifts.performItemClick(null, 0, 0);
        GiftDetailActivity detail = next(centre, GiftDetailActivity.class);
        assertEquals("立即兑换", text(detail, R.id.gift_detail_btn));
        detail.findViewById(R.id.gift_detail_btn).performClick();
        ConvertSureActivity sure = next(detail, ConvertSureActivity.class);
        // One tap on plus makes the count 2, and at 30 points each the total reads "60积分".
        sure.findViewById(R.id.convert_plus).performClick();
        assertEquals("60积分", text(sure, R.id.convert_total_price));
        ((EditText) sure.findViewById(R.id.name_edit)).setText("会员");
        ((EditText) sure.findViewById(R.id.phone_edit)).setText("13800000090");
        sure.findViewById(R.id.convert_btn).performClick();
        // A confirmed exchange finishes both the confirmation screen and the gift detail behind
        // it.
        waitUntil(sure::isFinishing);
        assertTrue(detail.isFinishing());
        JSONObject order = SERVER.table("gift_orders").stream().filter(o -> "90".equals(o.getString("u_id"))).findFirst().get();
        assertEquals("定制帆布袋 2 60 13800000090", order.getString("mall_name") + " " + order.getString("num") + " "
                + order.getString("all_price") + " " + order.getString("use_tel"));
        // The member's pay_point drops from 100 to 40 after spending 60.
        assertEquals("40", SERVER.table("users").stream().filter(u -> "90".equals(u.getString("u_id"))).findFirst().get().getString("pay_point"));

        centre.findViewById(R.id.my_scroll_right).performClick();
        ExchangeRecordActivity records = next(centre, ExchangeRecordActivity.class);
        ListView done = list(records, R.id.convert_list_refresh_listview);
        waitUntil(() -> count(done) == 1);
        // The record row shows the gift name, the count "2个", an unfinished state and the order_id
        // as the exchange code.
        assertEquals("定制帆布袋 2个 未完成 兑换码：" + order.getString("order_id"), text(row(done, 0), R.id.exchange_name) + " "
                + text(row(done, 0), R.id.exchange_item_left) + " " + text(row(done, 0), R.id.exchange_item_right) + " "
                + text(row(done, 0), R.id.exchange_point));
        centre.findViewById(R.id.my_scroll_text).performClick();
        // Tapping the points text in the gift centre must open the points log.
        next(centre, PointListActivity.class);
    }

    @Test
    public void anExchangeBeyondThePointsIsRefused() {
        GiftCenterActivity centre = Robolectric.buildActivity(GiftCenterActivity.class).setup().get();
        ListView gifts = list(centre, R.id.gift_center_list_refresh_listview);
        waitUntil(() -> count(gifts) == 3);
        gifts.performItemClick(null, 2, 2);
        GiftDetailActivity dear = next(centre, GiftDetailActivity.class);
        assertEquals("积分不足", text(dear, R.id.gift_detail_btn));
        // A gift the member cannot afford shows the insufficient-points label and its button is
        // not clickable.
        assertFalse(dear.findViewById(R.id.gift_detail_btn).isClickable());

        gifts.performItemClick(null, 1, 1);
        GiftDetailActivity detail = next(centre, GiftDetailActivity.class);
        detail.findViewById(R.id.gift_detail_btn).performClick();
        ConvertSureActivity sure = next(detail, ConvertSureActivity.class);
        // Two of gift 1 cost more than 100 points, so the server refuses the exchange.
        sure.findViewById(R.id.convert_plus).performClick();
        ((EditText) sure.findViewById(R.id.name_edit)).setText("会员");
        ((EditText) sure.findViewById(R.id.phone_edit)).setText("13800000090");
        ShadowToast.reset();
        sure.findViewById(R.id.convert_btn).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal toast reports the member's current 100 points, and the screen stays open.
        assertEquals("积分不足，您现有100积分", ShadowToast.getTextOfLatestToast());
        assertFalse(sure.isFinishing());
        // A refused exchange must leave no gift_orders row for this member.
        assertTrue(SERVER.table("gift_orders").stream().noneMatch(o -> "90".equals(o.getString("u_id"))));
    }

    // ---------------------------------------------------------------- helpers

    private static void add(String table, String json) {
        // fastjson's parser accepts the unquoted keys and single-quoted values used in the seed
        // strings.
        SERVER.table(table).add(JSON.parseObject(json));
    }

    /** The order list as the Me tab opens it for a kind (0 hotel, 1 place, 2 takeout, 3 home/fruit). */
    private static MyBillListActivity bills(int kind) {
        // The kind is passed as the "activityType" int extra that MyBillListActivity is started
        // with.
        Intent intent = new Intent().putExtra("activityType", kind);
        return Robolectric.buildActivity(MyBillListActivity.class, intent).setup().get();
    }

    private static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** The rows of a list without its footer. */
    private static int count(ListView list) {
        // Returns 0 until an adapter is set. Only footers are subtracted, so the loading footer is
        // not counted but a header row would be.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int position) {
        // Passing a null convert view inflates a fresh row, so its text is what the adapter binds
        // for that position, not what is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** What an order row shows of its state: the button's text, the rating or the status text. */
    private static String status(ListView list, int position) {
        View row = row(list, position);
        // The review button is checked first, then the rating bar, so a row showing either never
        // falls through to the status text.
        if (row.findViewById(R.id.item_bill_review_btn).getVisibility() == View.VISIBLE) {
            return text(row, R.id.item_bill_review_btn);
        }
        if (row.findViewById(R.id.item_bill_rating_bar).getVisibility() == View.VISIBLE) {
            return String.valueOf(((android.widget.RatingBar) row.findViewById(R.id.item_bill_rating_bar)).getRating());
        }
        return text(row, R.id.item_bill_status_textview);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
