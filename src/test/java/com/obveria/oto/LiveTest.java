/*
 * Drives the Live tab's classified posts under Robolectric: the category grid, the filtered list,
 * detail and search, posting through the category, area, text and photo screens, editing, and the
 * my-posts list with its refresh-to-top and delete actions. Posts are rows of SERVER's "lives"
 * table. SEED snapshots that table when the class loads, and start() refills it from the snapshot
 * before every test, so posts added, deleted or changed by one test don't reach the next. Started
 * screens are built with next, and a screen's result is handed back with receiveResult, using the
 * result code and intent of the screen that was called.
 */
package com.obveria.oto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.widget.menu.ExpandTabView;
import com.daimajia.slider.library.SliderLayout;
import com.indicator.view.indicator.FixedIndicatorView;
import com.obveria.oto.activity.AreaSelectActivity;
import com.obveria.oto.activity.InputTextActivity;
import com.obveria.oto.activity.LiveCateSelectActivity;
import com.obveria.oto.activity.LiveDetailActivity;
import com.obveria.oto.activity.LiveListActivity;
import com.obveria.oto.activity.LiveSearchShopActivity;
import com.obveria.oto.activity.LiveSendActivity;
import com.obveria.oto.activity.MainActivity;
import com.obveria.oto.activity.MyLiveListActivity;
import com.obveria.oto.adapter.LiveCateAdapter;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.entity.LiveCateEntity;
import com.obveria.oto.entity.LiveEntity;
import com.obveria.oto.entity.ShopAreaEntity;
import com.obveria.oto.fragment.LiveFragment;
import com.obveria.oto.fragment.MeFragment;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** The Live tab's classifieds, posting and editing, my posts. */
public class LiveTest extends AppTestCase {

    /** The posts as seeded: each test starts from them (the tests change the store's posts). */
    private static final List<JSONObject> SEED = new ArrayList<JSONObject>(SERVER.table("lives"));

    /**
     * Set by main(); tests pass it to next to open the screen that the main screen started.
     */
    private MainActivity main;

    /**
     * Runs before every test.
     */
    @Before
    public void start() {
        SERVER.table("lives").clear();
        for (JSONObject post : SEED) {
            // Each seed post goes in as a clone, so a put on a table row changes the copy, not the
            // snapshot.
            SERVER.table("lives").add((JSONObject) post.clone());
        }
        // Every test starts with city id "1" saved.
        O2OApplication.UserPF.saveCity_id("1");
    }

    /** The main screen, started now (after a test signed in, as the app would be). */
    private MainActivity main() {
        // Each call builds a new main screen and replaces the field.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    /**
     * Opens the first category's list, narrows it with the area and category menus, opens a post's
     * detail and phone link, then searches and loads a second page of results.
     */
    @Test
    public void categoriesOpenTheirListFilteredByAreaThenDetailAndSearch() {
        View live = liveTab();
        GridView grid = live.findViewById(R.id.live_gridview);
        // a cell recycled for a category without a picture drops the one it showed
        LiveCateAdapter cates = (LiveCateAdapter) grid.getAdapter();
        // Building the cell with no view to reuse gives the ImageView that the check below
        // watches.
        View cell = cates.getView(0, null, grid);
        ImageView pic = cell.findViewById(R.id.live_cate_img);
        waitUntil(() -> pic.getDrawable() != null);
        LiveCateEntity noPic = new LiveCateEntity();
        noPic.setCat_name("其他");
        cates.add(noPic);
        // The cell is passed back in as the view to reuse for a category added without a picture.
        cates.getView(cates.getCount() - 1, cell, grid);
        assertNull(pic.getDrawable());
        grid.performItemClick(null, 0, 0); // 二手物品
        LiveListActivity list = next(main, LiveListActivity.class);
        ListView rows = rows(list, R.id.live_list_reftesh_listview);
        // Posts 1, 4 and 7 are the seeded posts of the first category.
        waitUntil(() -> ids(rows).equals(List.of("1", "4", "7")));
        assertEquals("二手物品", text(list, R.id.window_head_name));
        // pick arguments are menu tab, father row and son row.
        pick(list, 1, 1, 0); // 西湖区, 全部
        waitUntil(() -> ids(rows).equals(List.of("1", "4")));
        pick(list, 1, 1, 1); // 西湖区, 文三路
        waitUntil(() -> ids(rows).equals(List.of("1")));
        pick(list, 0, 0, 0); // 二手物品, 数码
        waitUntil(() -> ids(rows).equals(List.of("1")));
        // A son of -1 taps only the father row.
        pick(list, 1, 0, -1); // 全部区域
        waitUntil(() -> ids(rows).equals(List.of("1", "7")));
        rows.performItemClick(null, 0, 0);
        LiveDetailActivity detail = next(list, LiveDetailActivity.class);
        waitUntil(() -> "张先生".equals(text(detail, R.id.live_detail_user_textview)));
        assertEquals("13800000000", text(detail, R.id.live_detail_phone_textview));
        assertEquals(2, ((ViewPager) ((SliderLayout) detail.findViewById(R.id.live_detail_slider))
                .getChildAt(0)).getAdapter().getCount());
        String page = shadowOf((WebView) detail.findViewById(R.id.live_detail_webview)).getLastLoadedUrl();
        // The WebView was loaded with a data URL. The text after the first comma is Base64-decoded
        // as UTF-8 and must hold the post's description.
        assertTrue(new String(Base64.getDecoder().decode(page.substring(page.indexOf(',') + 1)), StandardCharsets.UTF_8)
                .contains("送电脑包"));
        // Opening the detail is expected to leave the first stored post's browse count at "13".
        assertEquals("13", SERVER.table("lives").get(0).getString("browse"));
        detail.findViewById(R.id.live_detail_phone_img).performClick();
        // The phone icon starts a dial intent with a tel: URI.
        assertEquals("tel:13800000000", shadowOf(detail).getNextStartedActivity().getDataString());
        pick(list, 0, 3, -1); // 宠物, which has no sub-categories
        waitUntil(() -> ids(rows).equals(List.of("3")));

        live.findViewById(R.id.window_head_left_image).performClick();
        LiveSearchShopActivity search = next(main, LiveSearchShopActivity.class);
        ((EditText) search.findViewById(R.id.search_shop_search_edittext)).setText("自行车");
        search.findViewById(R.id.search_btn).performClick();
        ListView found = rows(search, R.id.search_list_refresh_listview);
        waitUntil(() -> ids(found).equals(List.of("6")));
        found.performItemClick(null, 0, 0);
        // Only the started intent is checked; the detail screen is not built.
        assertEquals("6", shadowOf(search).getNextStartedActivity().getStringExtra("id"));

        searchFindingNothing(search); // then a longer search pages
        // One seeded match plus five copies make 6 results: the first page shows 5 and loadMore
        // brings the sixth.
        copies("lives", "m_id", "6", 5);
        search.findViewById(R.id.search_btn).performClick();
        waitUntil(() -> ids(found).size() == 5);
        loadMore(found);
        waitUntil(() -> ids(found).size() == 6);
    }

    /**
     * With an unknown id the detail never loads, so the phone and text icons start nothing.
     */
    @Test
    public void aDetailThatDoesNotLoadIgnoresThePhoneAndTextIcons() {
        LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class,
                new Intent().putExtra("id", "99")).setup().get();
        waitUntil(() -> "信息不存在".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.live_detail_phone_img).performClick();
        detail.findViewById(R.id.live_detail_sms_img).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /**
     * Posts through the category, area, text and photo screens with the user signed in. It then
     * opens the new post from my posts, changes its price and checks that the stored row keeps
     * everything else.
     */
    @Test
    public void postWithCategoryAreaAndPicturesThenEditIt() throws Exception {
        signIn();
        liveTab().findViewById(R.id.window_head_right_image_one).performClick();
        LiveCateSelectActivity cates = next(main, LiveCateSelectActivity.class);
        ListView cateRows = cates.findViewById(R.id.live_cate_listview);
        cateRows.performItemClick(null, 0, 0); // 二手物品
        // After the father row is tapped, the same list shows the sons, and a son tap moves on to
        // the posting form.
        cateRows.performItemClick(null, 1, 1); // 家具
        LiveSendActivity send = next(cates, LiveSendActivity.class);
        assertEquals("二手物品-家具", text(send, R.id.live_send_cate_textview));

        send.findViewById(R.id.live_send_address_layout).performClick();
        Intent asked = shadowOf(send).getNextStartedActivity();
        // The area screen is built from the intent the form started, so its result can be handed
        // back to that request.
        AreaSelectActivity areas = next(send, asked);
        ListView areaRows = areas.findViewById(R.id.live_cate_listview);
        waitUntil(() -> areaRows.getAdapter().getCount() > 0);
        areaRows.performItemClick(null, 1, 1); // 上城区
        // The second tap at position 1 lands in the sub-area list that replaced the districts.
        areaRows.performItemClick(null, 1, 1); // 南星
        // The form only sees the chosen area once the area screen's result is handed back.
        shadowOf(send).receiveResult(asked, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        assertEquals("南星", text(send, R.id.live_send_address_textview));

        send.findViewById(R.id.live_send_info_layout).performClick();
        asked = shadowOf(send).getNextStartedActivity();
        InputTextActivity input = next(send, asked);
        EditText info = input.findViewById(R.id.input_text_editext);
        info.setText("a".repeat(298));
        info.setSelection(298);
        // 298 characters plus the first 2 of the 5 pasted reach the limit of 300.
        info.getText().insert(298, "bcdef"); // a paste past the 300 limit keeps what fits
        assertEquals("a".repeat(298) + "bc", info.getText().toString());
        info.setText("八成新，自提。");
        // The header's right text confirms, and its result is then handed back to the form.
        input.findViewById(R.id.window_head_right_textview).performClick();
        shadowOf(send).receiveResult(asked, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());

        for (int i = 0; i < 2; i++) {
            send.findViewById(R.id.live_send_add_layout).performClick();
            // Item 1 of the photo dialog picks from the gallery.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 相册
            Intent pick = shadowOf(send).getNextStartedActivity();
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "desk" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Writes a real 400 × 300 PNG, so the form has a decodable file behind the
                // returned URI.
                Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        // The two picked photos and one more child make 3.
        assertEquals(3, ((ViewGroup) send.findViewById(R.id.live_send_img_selected_layout)).getChildCount());
        type(send, R.id.live_send_name_edittext, "旧书桌");
        type(send, R.id.live_send_prive_edittext, "150");
        type(send, R.id.live_send_call_name_edittext, "测试用户");
        type(send, R.id.live_send_phone_edittext, "13800000000");
        send.findViewById(R.id.window_head_right_image_one).performClick();
        waitUntil(send::isFinishing);
        // The new post is expected at index 0 of the table.
        JSONObject post = SERVER.table("lives").get(0);
        assertEquals("旧书桌 1 12 122 八成新，自提。 150 测试用户 1", post.getString("message_name") + " "
                + post.getString("c_id") + " " + post.getString("son_cate_id") + " " + post.getString("a_id") + " "
                + post.getString("m_desc") + " " + post.getString("price") + " " + post.getString("contact") + " "
                + post.getString("u_id"));
        assertEquals(2, post.getJSONArray("pics").size());
        // Stored picture paths begin with the "{host}/file/" prefix.
        assertTrue(post.getJSONArray("pics").getString(0).startsWith("{host}/file/"));

        // A successful post goes on to the my-posts screen.
        MyLiveListActivity mine = next(send, MyLiveListActivity.class);
        ListView myRows = rows(mine, R.id.my_live_refresh_listview);
        // The user's three seeded posts plus the new one make 4.
        waitUntil(() -> ids(myRows).size() == 4);
        assertEquals(post.getString("m_id"), ids(myRows).get(0));
        View row = myRows.getAdapter().getView(0, null, myRows);
        row.findViewById(R.id.item_update_layout).performClick();
        LiveSendActivity edit = next(mine, LiveSendActivity.class);
        waitUntil(() -> "旧书桌".equals(text(edit, R.id.live_send_name_edittext)));
        assertEquals("修改 二手物品-家具 南星 八成新，自提。", text(edit, R.id.window_head_name) + " "
                + text(edit, R.id.live_send_cate_textview) + " " + text(edit, R.id.live_send_address_textview) + " "
                + text(edit, R.id.live_send_info_textview));
        // The edit form shows the two stored photos again with the same extra child.
        assertEquals(3, ((ViewGroup) edit.findViewById(R.id.live_send_img_selected_layout)).getChildCount());
        type(edit, R.id.live_send_prive_edittext, "120");
        edit.findViewById(R.id.window_head_right_image_one).performClick();
        // The wait is on the row object read above, so the edit must update that stored row in
        // place rather than add another.
        waitUntil(() -> "120".equals(post.getString("price")));
        assertEquals("旧书桌 1 12 122 八成新，自提。", post.getString("message_name") + " " + post.getString("c_id")
                + " " + post.getString("son_cate_id") + " " + post.getString("a_id") + " " + post.getString("m_desc"));
        // Resubmitting without new photos keeps the two stored pictures.
        assertEquals(2, post.getJSONArray("pics").size());
    }

    /**
     * Reaches my posts from the Me tab, refreshes the last post to the top, then deletes a post
     * and checks that it is gone from the store.
     */
    @Test
    public void myPostsFromTheMeTabRefreshToTheTopAndDelete() {
        signIn();
        ((FixedIndicatorView) main().findViewById(R.id.main_tabmain_indicator)).getItemView(4).performClick();
        MeFragment.getInstance().getView().findViewById(R.id.me_send_layout).performClick();
        MyLiveListActivity mine = next(main, MyLiveListActivity.class);
        ListView rows = rows(mine, R.id.my_live_refresh_listview);
        waitUntil(() -> ids(rows).equals(List.of("1", "3", "7")));
        // Row 2 is post 7.
        myRow(rows, 2, R.id.item_refresh_layout);
        waitUntil(() -> ids(rows).equals(List.of("7", "1", "3")));
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());

        // After the reorder to 7, 1, 3, row 1 is post 1.
        myRow(rows, 1, R.id.item_delete_layout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ids(rows).equals(List.of("7", "3")));
        assertNull(SERVER.table("lives").stream().filter(p -> "1".equals(p.getString("m_id"))).findFirst().orElse(null));
    }

    /**
     * Asks to delete post 3 while a refresh reorders the list. Confirming afterwards still deletes
     * post 3, even though row 1 then shows post 1.
     */
    @Test
    public void aDeleteConfirmedAfterTheListReloadedTakesAwayItsPost() {
        signIn();
        MyLiveListActivity mine = Robolectric.buildActivity(MyLiveListActivity.class).setup().get();
        ListView rows = rows(mine, R.id.my_live_refresh_listview);
        waitUntil(() -> ids(rows).equals(List.of("1", "3", "7")));
        myRow(rows, 2, R.id.item_refresh_layout); // 7 comes to the top while the delete below is asked
        myRow(rows, 1, R.id.item_delete_layout); // 3
        waitUntil(() -> ids(rows).equals(List.of("7", "1", "3")));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ids(rows).size() == 2);
        assertEquals(List.of("7", "1"), ids(rows));
    }

    /** A refreshed post leads the category's list and the search, with the time it was refreshed. */
    @Test
    public void aRefreshedPostComesFirstInEveryList() {
        // The category list is loaded before the refresh, so the pull further down has to bring in
        // the new order.
        signIn();
        View live = liveTab();
        ((GridView) live.findViewById(R.id.live_gridview)).performItemClick(null, 0, 0);
        LiveListActivity list = next(main, LiveListActivity.class);
        ListView rows = rows(list, R.id.live_list_reftesh_listview);
        waitUntil(() -> ids(rows).equals(List.of("1", "4", "7")));

        MyLiveListActivity mine = Robolectric.buildActivity(MyLiveListActivity.class).setup().get();
        ListView myRows = rows(mine, R.id.my_live_refresh_listview);
        waitUntil(() -> ids(myRows).size() == 3);
        // Row 2 is post 7, which moves to the top of my posts.
        myRow(myRows, 2, R.id.item_refresh_layout);
        waitUntil(() -> ids(myRows).get(0).equals("7"));

        ((PullToRefreshListView) list.findViewById(R.id.live_list_reftesh_listview)).doPullRefreshing(true, 0);
        waitUntil(() -> ids(rows).equals(List.of("7", "1", "4")));
        // add_time values are compared as strings, and the refreshed post 7 must sort after post
        // 1.
        assertTrue(((LiveEntity) rows.getItemAtPosition(0)).getAdd_time()
                .compareTo(((LiveEntity) rows.getItemAtPosition(1)).getAdd_time()) > 0);
        live.findViewById(R.id.window_head_left_image).performClick();
        LiveSearchShopActivity search = next(main, LiveSearchShopActivity.class);
        ((EditText) search.findViewById(R.id.search_shop_search_edittext)).setText("新");
        search.findViewById(R.id.search_btn).performClick();
        ListView found = rows(search, R.id.search_list_refresh_listview);
        // The search matches posts 7, 1, 3 and 6, with the refreshed post 7 first.
        waitUntil(() -> ids(found).equals(List.of("7", "1", "3", "6")));
    }

    /** The form stops a post at its first missing or wrong field; another user's post does not open to edit. */
    @Test
    public void formRulesStopAPostAndAnotherUsersPostDoesNotOpen() {
        // The form is opened directly with a category that has no sons and the title used for a
        // new post.
        signIn();
        LiveCateEntity pets = new LiveCateEntity();
        pets.setCat_id("4");
        pets.setCat_name("宠物");
        LiveSendActivity send = Robolectric.buildActivity(LiveSendActivity.class,
                new Intent().putExtra("title", "发布").putExtra("bigCate", pets)).setup().get();
        send.findViewById(R.id.window_head_right_image_one).performClick();
        // Without an area, the first check stops the post with a toast before any field is read.
        assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
        ShopAreaEntity area = new ShopAreaEntity();
        area.setArea_id("131");
        area.setArea_name("长河");
        send.findViewById(R.id.live_send_address_layout).performClick();
        // The area is handed back as the started screen's result, without building the area
        // screen.
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("area", area));
        send.findViewById(R.id.window_head_right_image_one).performClick();
        // A missing name is shown as an error on its field.
        assertEquals("名称不能为空", ((EditText) send.findViewById(R.id.live_send_name_edittext)).getError().toString());
        type(send, R.id.live_send_name_edittext, "猫粮");
        type(send, R.id.live_send_prive_edittext, "50");
        type(send, R.id.live_send_call_name_edittext, "测试用户");
        // Five digits fail the phone check.
        type(send, R.id.live_send_phone_edittext, "12345");
        send.findViewById(R.id.window_head_right_image_one).performClick();
        assertEquals("请正确输入手机号", ((EditText) send.findViewById(R.id.live_send_phone_edittext)).getError().toString());
        // 8 is the count that start() restored, so no post was added.
        assertEquals(8, SERVER.table("lives").size());

        LiveSendActivity edit = Robolectric.buildActivity(LiveSendActivity.class,
                new Intent().putExtra("title", "修改").putExtra("id", "2")).setup().get();
        waitUntil(() -> "信息不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(edit, R.id.live_send_name_edittext));
    }

    // ---------------------------------------------------------------- helpers

    private View liveTab() {
        ((FixedIndicatorView) main().findViewById(R.id.main_tabmain_indicator)).getItemView(3).performClick();
        // Tab 3 of the indicator shows the Live fragment, which is then read through its
        // getInstance.
        View live = LiveFragment.getInstance().getView();
        GridView grid = live.findViewById(R.id.live_gridview);
        // The grid is ready once its 6 categories have loaded.
        waitUntil(() -> grid.getAdapter().getCount() == 6);
        return live;
    }

    /** Opens a filter menu of the list and picks a father entry, then a son entry if given. */
    private static void pick(Activity activity, int tab, int father, int son) {
        ExpandTabView menus = activity.findViewById(R.id.live_list_tab);
        menus.getChildAt(tab).performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The opened menu is the last child added to the content view, and its first child holds
        // the father list at index 0 and the son list at index 1.
        ViewGroup menu = (ViewGroup) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        ((ListView) menu.getChildAt(0)).performItemClick(null, father, father);
        // A negative son taps only the father list.
        if (son >= 0) {
            ((ListView) menu.getChildAt(1)).performItemClick(null, son, son);
        }
    }

    /** Opens a row's menu of my posts and taps one of its entries. */
    private static void myRow(ListView rows, int position, int entry) {
        // A row view built with no view to reuse carries the tap handlers for its menu.
        View row = rows.getAdapter().getView(position, null, rows);
        row.findViewById(R.id.item_live_open_img).performClick();
        // The adapter is asked for the row again after the open tap, and the entry is tapped on
        // that new view.
        rows.getAdapter().getView(position, null, rows).findViewById(entry).performClick();
    }

    private static ListView rows(Activity activity, int id) {
        // The pull-to-refresh wrapper is unwrapped to its inner ListView.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** The m_ids of the posts a list shows. */
    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<String>();
        // A list without an adapter yields an empty list of ids.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items that are not LiveEntity are skipped.
            if (item instanceof LiveEntity) {
                ids.add(((LiveEntity) item).getM_id());
            }
        }
        return ids;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Intent intent) {
        try {
            // The activity class is taken from the intent's component name and built with that
            // same intent, so its extras reach the screen.
            return (T) Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
