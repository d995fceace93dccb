/*
 * Exercises the group-buying screens: list filters, sorting and search, deal detail, ordering and
 * paying, the user's orders with refunds, and reviews, plus direct AppAction calls that check the
 * server's refusals. Every wait goes through settle, which moves the main looper on 200 ms at a
 * time so delayed posts run between checks. Screens opened by a tap are fetched with next from the
 * screen that started them, while those that need a given intent are built with Robolectric.
 * Server state is read and seeded through SERVER.table and copies, and AppAction answers are
 * turned into ok or fail strings by handler and compared after sorting, so the order of arrival
 * does not matter.
 */
package com.obveria.oto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.pay.demo.AlipayActivity;
import com.android.widget.menu.ExpandTabView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.activity.GroupBillActivity;
import com.obveria.oto.activity.GroupDetailActivity;
import com.obveria.oto.activity.GroupListActivity;
import com.obveria.oto.activity.GroupOkActivity;
import com.obveria.oto.activity.GroupSearchShopActivity;
import com.obveria.oto.activity.GroupSureActivity;
import com.obveria.oto.activity.MyCouponImageList;
import com.obveria.oto.activity.MyGroupDetailActivity;
import com.obveria.oto.activity.MyGroupListActivity;
import com.obveria.oto.activity.MyGroupRefundActivity;
import com.obveria.oto.activity.ReviewActivity;
import com.obveria.oto.activity.ShopReviewActivity;
import com.obveria.oto.entity.MyGroupEntity;
import com.obveria.oto.entity.ShopItemEntity;
import com.obveria.oto.entity.ShopReviewEntity;
import com.pullrefresh.ui.PullToRefreshListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Group list, detail, buying, my groups with refund, reviews. */
public class GroupTest extends AppTestCase {

    @Test
    public void listFiltersByCategoryAndSortsAndSearches() {
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        ListView rows = rows(list, R.id.group_list_refresh_listview);
        settle(() -> count(rows) == 3); // the default city's deals
        ExpandTabView tabs = list.findViewById(R.id.group_head_tab);
        // Tab 0, entry 1, sub-entry 0 narrows the list to two deals.
        pick(list, tabs, 0, 1, 0); // 美食 -> 全部
        settle(() -> count(rows) == 2);
        // Newest first and then price descending list the same two deals in opposite order.
        pick(list, tabs, 2, 1, -1); // 最新发布
        settle(() -> "牛肉拉面双人餐".equals(name(rows, 0)) && "双人火锅套餐".equals(name(rows, 1)));
        pick(list, tabs, 2, 4, -1); // 价格降序
        settle(() -> "双人火锅套餐".equals(name(rows, 0)) && "牛肉拉面双人餐".equals(name(rows, 1)));

        list.findViewById(R.id.window_head_right_image_one).performClick();
        // The search screen is started from the list's head button and fetched from the list's
        // shadow.
        GroupSearchShopActivity search = next(list, GroupSearchShopActivity.class);
        ((EditText) search.findViewById(R.id.search_shop_search_edittext)).setText("欢唱");
        search.findViewById(R.id.search_btn).performClick();
        ListView found = rows(search, R.id.search_list_refresh_listview);
        // A term matching one deal lists just that deal.
        settle(() -> count(found) == 1 && "欢唱三小时".equals(name(found, 0)));
        ((EditText) search.findViewById(R.id.search_shop_search_edittext)).setText("潜水");
        search.findViewById(R.id.search_btn).performClick();
        // A term with no match ends with the no-more-data footer rather than any rows.
        settle(() -> footer(found).getText().toString().equals("没有更多数据了"));

        // After copies adds five copies of deal 2, the search finds six matches: five on the first
        // page and the sixth after loadMore.
        copies("groups", "group_id", "2", 5);
        ((EditText) search.findViewById(R.id.search_shop_search_edittext)).setText("欢唱");
        search.findViewById(R.id.search_btn).performClick();
        settle(() -> count(found) == 5);
        loadMore(found);
        settle(() -> count(found) == 6);
    }

    @Test
    public void aPullDownWithoutALocationFixEndsSoTheNextOneLoads() {
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        ListView rows = rows(list, R.id.group_list_refresh_listview);
        // Waits for the first load, so the pull below is not mixed up with it.
        settle(() -> count(rows) == 3);
        PullToRefreshListView pull = list.findViewById(R.id.group_list_refresh_listview);
        System.setProperty("o2o.lat", String.valueOf(Double.MIN_VALUE)); // the stand-in's "no fix"
        try {
            // This pull runs while o2o.lat is set to Double.MIN_VALUE, and one second of looper
            // time lets it finish before the property is cleared.
            pull.doPullRefreshing(true, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } finally {
            System.clearProperty("o2o.lat");
        }
        // An extra copy of deal 1 makes four rows, so a count of 4 proves that the second pull
        // really loaded instead of being ignored while the first still counted as refreshing.
        copies("groups", "group_id", "1", 1);
        pull.doPullRefreshing(true, 0);
        settle(() -> count(rows) == 4);
    }

    @Test
    public void detailShowsTheDealAndOpensTheOrderForm() {
        signIn();
        GroupDetailActivity detail = openDetail(1);
        assertEquals("欢唱三小时", text(detail, R.id.detail_name_textview));
        // The detail shows a whole-number price, while the bill shows quantity 1 at ￥68.0.
        assertEquals("￥68", text(detail, R.id.detail_now_price_textview));
        assertEquals("欢唱KTV", text(detail, R.id.detail_shop_name_textview));
        assertEquals(4.0f, ((RatingBar) detail.findViewById(R.id.detail_rating_bar)).getRating(), 0.01);
        detail.findViewById(R.id.detail_buy_btn).performClick();
        GroupBillActivity bill = next(detail, GroupBillActivity.class);
        assertEquals("￥68.0", text(bill, R.id.bill_count_price_textview));
    }

    @Test
    public void detailsOpenedByAnIdThatDoNotLoadIgnoreTaps() {
        signIn();
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent().putExtra("id", "99")).setup().get();
        settle(() -> "团购不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed load, the buy, review and share taps must start no screen.
        for (int id : new int[] {R.id.detail_buy_btn, R.id.group_detail_review_layout, R.id.window_head_right_image_one}) {
            detail.findViewById(id).performClick();
        }
        assertNull(shadowOf(detail).getNextStartedActivity());

        MyGroupDetailActivity mine = Robolectric.buildActivity(MyGroupDetailActivity.class,
                new Intent().putExtra("id", "99")).setup().get();
        // The same holds for an order id that matches nothing: the head, review and pay taps start
        // nothing.
        settle(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        for (int id : new int[] {R.id.my_group_head_layout, R.id.my_group_review_layout, R.id.my_group_pay_btn}) {
            mine.findViewById(id).performClick();
        }
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    @Test
    public void buyingStoresTheOrderUnpaidThenPaysIt() {
        signIn();
        GroupDetailActivity detail = openDetail(0);
        detail.findViewById(R.id.detail_buy_btn).performClick();
        GroupBillActivity bill = next(detail, GroupBillActivity.class);
        // One tap on add raises the quantity to 2, so 2 × 98 = 196.
        bill.findViewById(R.id.bill_add_img).performClick();
        assertEquals("￥196.0", text(bill, R.id.bill_count_price_textview));
        bill.findViewById(R.id.bill_submit_btn).performClick();
        GroupSureActivity sure = next(bill, GroupSureActivity.class);
        // The order count is taken just before paying, so the new row can be read at index before.
        int before = SERVER.table("group_orders").size();
        sure.findViewById(R.id.sure_pay_btn).performClick(); // the billing stand-in answers unpaid
        // The unpaid answer leaves the screen open, but the order is already stored with status 0
        // and one code per unit.
        settle(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!sure.isFinishing());
        assertEquals(before + 1, SERVER.table("group_orders").size());
        JSONObject order = SERVER.table("group_orders").get(before);
        assertEquals("2", order.getString("grab_num"));
        assertEquals("196", order.getString("grab_price"));
        assertEquals("0", order.getString("status"));
        assertEquals(2, order.getJSONArray("code_array").size());
        // Setting AlipayActivity.testResultStatus changes the payment answer so the second tap
        // pays; finally resets it so other tests are not affected.
        AlipayActivity.testResultStatus = "9000";
        try {
            sure.findViewById(R.id.sure_pay_btn).performClick(); // the same order, now paid
            settle(sure::isFinishing);
        } finally {
            AlipayActivity.testResultStatus = null;
        }
        // Paying again reuses the stored order and adds no second row.
        assertEquals(before + 1, SERVER.table("group_orders").size());
        GroupOkActivity ok = next(sure, GroupOkActivity.class);
        ok.findViewById(R.id.group_look_btn).performClick();
        // The look button passes the order's codes to the code-image screen.
        assertEquals(order.getJSONArray("code_array"), next(ok, MyCouponImageList.class).getIntent().getStringArrayListExtra("pass"));
    }

    @Test
    public void orderQuantityAndTotalMustFitTheDeal() {
        signIn();
        List<String> answers = new ArrayList<String>();
        // Quantity 0, a wrong total of 98 for two units at 98 each, and an update to order 1,
        // which is already paid.
        AppAction.getInstance().sendGroupBill(app(), "1", "0", "0", handler(answers));
        AppAction.getInstance().sendGroupBill(app(), "1", "2", "98", handler(answers));
        AppAction.getInstance().UpdateBill(app(), "1", "1", "98", handler(answers)); // order 1 is paid
        settle(() -> answers.size() == 3);
        // Sorted answers: quantity below 1, already paid, and a wrong total that names the due
        // 196.
        assertEquals("[fail 数量不能小于1, fail 订单已付款, fail 金额不对，应付196]", sorted(answers));
    }

    @Test
    public void myGroupsListByStatusAndRefundAPaidOrder() {
        signIn();
        MyGroupListActivity mine = Robolectric.buildActivity(MyGroupListActivity.class).setup().get();
        ListView rows = rows(mine, R.id.my_group_refresh_listview);
        // The no-use filter lists paid orders, and its last row is order 1 at status 1.
        mine.findViewById(R.id.my_bill_type_no_use).performClick();
        settle(() -> count(rows) > 0);
        MyGroupEntity paid = (MyGroupEntity) rows.getAdapter().getItem(count(rows) - 1);
        assertEquals("1", paid.getStatus());
        assertEquals("双人火锅套餐", paid.getGroup_name());
        // Tapping it opens the code screen, whose SMS share sends the codes joined by newlines.
        rows.performItemClick(null, count(rows) - 1, 0);
        MyCouponImageList passes = next(mine, MyCouponImageList.class);
        assertEquals(paid.getCode_array(), passes.getIntent().getStringArrayListExtra("pass"));
        assertEquals(String.join("\n", paid.getCode_array()), shared(passes));

        MyGroupDetailActivity detail = Robolectric.buildActivity(MyGroupDetailActivity.class,
                new Intent().putExtra("group", paid)).setup().get();
        // The refund button sets the first order's status to 4 and finishes the detail before the
        // refund screen opens.
        detail.findViewById(R.id.my_group_back_but).performClick();
        settle(() -> detail.isFinishing());
        assertEquals("4", SERVER.table("group_orders").get(0).getString("status"));
        MyGroupRefundActivity refund = next(detail, MyGroupRefundActivity.class);
        refund.findViewById(R.id.my_refund_btn).performClick();
        MyGroupDetailActivity after = next(refund, MyGroupDetailActivity.class);
        // After the refund is sent, the detail shows the refund-in-progress text and hides the
        // refund button.
        settle(() -> "退款中".equals(text(after, R.id.my_group_go_review_textview)));
        assertEquals(View.GONE, after.findViewById(R.id.my_group_back_but).getVisibility());
    }

    @Test
    public void onlyAPaidUnusedOrderIsRefunded() {
        signIn();
        List<String> answers = new ArrayList<String>();
        String used = SERVER.table("group_orders").get(1).getString("status");
        // Order 2 is used and order 99 does not exist, so both refunds fail.
        AppAction.getInstance().myGroupRefund(app(), "2", handler(answers)); // used
        AppAction.getInstance().myGroupRefund(app(), "99", handler(answers));
        settle(() -> answers.size() == 2);
        assertEquals("[fail 订单不存在, fail 该订单不能退款]", sorted(answers));
        // A refused refund leaves order 2's status unchanged.
        assertEquals(used, SERVER.table("group_orders").get(1).getString("status"));
    }

    @Test
    public void reviewsOfGroupHotelAndPlaceOrdersGoToTheShopsReviews() {
        signIn();
        MyGroupListActivity mine = Robolectric.buildActivity(MyGroupListActivity.class).setup().get();
        ListView rows = rows(mine, R.id.my_group_refresh_listview);
        mine.findViewById(R.id.my_group_type_review).performClick();
        // The to-review filter lists one order, whose review button opens ReviewActivity.
        settle(() -> count(rows) == 1);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_group_review_btn).performClick();
        review(next(mine, ReviewActivity.class), "好唱");
        JSONObject order = SERVER.table("group_orders").get(1);
        // Reviewing it sets the order's status to 3, and the review then heads shop 4's review
        // list.
        settle(() -> "3".equals(order.getString("status")));
        ShopReviewActivity shop = Robolectric.buildActivity(ShopReviewActivity.class,
                new Intent().putExtra(ShopReviewActivity.SHOP_ID, "4")).setup().get();
        ListView shown = rows(shop, R.id.shop_review_refresh_listview);
        settle(() -> count(shown) > 0 && "好唱".equals(((ShopReviewEntity) shown.getAdapter().getItem(0)).getRev_text()));

        // Two screens built with type 0 and type 1 store a hotel review and a seat review.
        review(Robolectric.buildActivity(ReviewActivity.class, new Intent()
                .putExtra("shopId", "8").putExtra("type", 0).putExtra("id", "1")).setup().get(), "干净");
        review(Robolectric.buildActivity(ReviewActivity.class, new Intent()
                .putExtra("shopId", "9").putExtra("type", 1).putExtra("id", "1")).setup().get(), "好吃");
        List<JSONObject> reviews = SERVER.table("reviews");
        settle(() -> reviews.size() >= 3);
        JSONObject last = reviews.get(reviews.size() - 1);
        // Each stored row prints as shop, score, rev_type, type and text; only the first review
        // set a rating, so the other two keep score 5.
        assertEquals("4 4 团购 group 好唱", row(reviews.get(reviews.size() - 3)));
        assertEquals("8 5 预约 hotel 干净", row(reviews.get(reviews.size() - 2)));
        assertEquals("9 5 预约 seat 好吃", row(last));
        assertEquals("测试用户", last.getString("user_nickname"));
    }

    // ---------------------------------------------------------------- helpers

    /** Idles the main looper, its delayed posts too, until the condition holds. */
    private static void settle(BooleanSupplier condition) {
        // Each poll first moves the looper on 200 ms and then checks, so a long wait also runs the
        // timers it depends on.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    private static ListView rows(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** The rows of a list, its footer aside. */
    private static int count(ListView rows) {
        // getItem gives null for the footer, so counting non-null items counts deals only; three
        // deals plus a footer give 3.
        int n = 0;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            n += rows.getAdapter().getItem(i) == null ? 0 : 1;
        }
        return n;
    }

    private static String row(JSONObject r) {
        // The score is parsed as a double and cut to an int, so 4.0 prints as 4; the fields are
        // joined by single spaces.
        return r.getString("shop_id") + " " + (int) Double.parseDouble(r.getString("score")) + " "
                + r.getString("rev_type") + " " + r.getString("type") + " " + r.getString("rev_text");
    }

    private static void review(ReviewActivity screen, String words) {
        ((EditText) screen.findViewById(R.id.dish_review_pingjia)).setText(words);
        // Only this word sets a rating of 4; other reviews keep the bar's starting value.
        if (words.equals("好唱")) {
            ((RatingBar) screen.findViewById(R.id.dish_review_rating_bar)).setRating(4);
        }
        // Submits the review and waits until the screen finishes, which marks the server round
        // trip as done.
        screen.findViewById(R.id.window_head_right_image_one).performClick();
        settle(screen::isFinishing);
    }

    /** What a screen's share button sends as a text message. */
    private static String shared(Activity screen) {
        List<String> sent = new ArrayList<String>();
        // The listener is registered before the tap and records the share content when onComplete
        // reports it.
        SocializeConfig.getSocializeConfig().registerListener(new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
                sent.add(entity.getShareContent());
            }
        });
        screen.findViewById(R.id.window_head_right_image_one).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 短信
        // Returns the first recorded content once sharing has completed.
        settle(() -> !sent.isEmpty());
        return sent.get(0);
    }

    private static GroupDetailActivity openDetail(int position) {
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        ListView rows = rows(list, R.id.group_list_refresh_listview);
        // Waits until the list has more than position rows, so the tap hits a loaded deal.
        settle(() -> count(rows) > position);
        rows.performItemClick(null, position, 0);
        return next(list, GroupDetailActivity.class);
    }

    /** Opens a filter tab and picks an entry (and a sub-entry unless son is -1). */
    private static void pick(Activity screen, ExpandTabView tabs, int tab, int father, int son) {
        tabs.getChildAt(tab).performClick();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The dropdown is added as the last child of the content frame; its first child holds the
        // entry list at 0 and the sub-entry list at 1.
        ViewGroup menu = (ViewGroup) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        ListView fathers = (ListView) menu.getChildAt(0);
        settle(() -> fathers.getAdapter().getCount() > father); // the tab's entries may still be on their way
        fathers.performItemClick(null, father, father);
        // A son of -1 picks only the entry, which the sort tab needs.
        if (son >= 0) {
            ((ListView) menu.getChildAt(1)).performItemClick(null, son, son);
        }
    }

    private static String name(ListView rows, int position) {
        // An out-of-range position gives null instead of throwing, so settle can keep polling.
        Object item = count(rows) > position ? rows.getAdapter().getItem(position) : null;
        return item == null ? null : ((ShopItemEntity) item).getGroup_name();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String sorted(List<String> answers) {
        // Sorts in place, so the caller's list is reordered too.
        java.util.Collections.sort(answers);
        return answers.toString();
    }

    private static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static HttpResponseHandler handler(List<String> answers) {
        // Success becomes ok plus getObj and failure becomes fail plus the message, the strings
        // that the tests compare.
        return new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                answers.add("ok " + baseJson.getObj());
            }

            @Override
            public void onResponeseFail(Throwable reason, String e) {
                answers.add("fail " + e);
            }
        };
    }
}
