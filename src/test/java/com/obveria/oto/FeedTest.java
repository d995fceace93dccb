/*
 * Drives the feed (Find tab), post detail, new-post, message-list and login screens through real
 * view clicks, then checks both the views and the rows left in the tables that SERVER exposes.
 * Most tests call signIn and then openFind, which builds the main screen and stores it in main and
 * the Find fragment's view in find; later helpers and assertions read both fields. Loads are
 * asynchronous, so each test waits with waitUntil before asserting. Screens started for a result
 * are built by hand from the recorded intent, and their result is handed back with receiveResult,
 * so the order is build, act, then deliver. The nested Pictures provider feeds media-store rows to
 * the album screen.
 */
package com.obveria.oto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.album.ImagePagerActivity;
import com.indicator.view.indicator.FixedIndicatorView;
import com.obveria.oto.activity.AlbumActivity;
import com.obveria.oto.activity.FindDetailActivity;
import com.obveria.oto.activity.FindSendActivity;
import com.obveria.oto.activity.LoginActivity;
import com.obveria.oto.activity.MainActivity;
import com.obveria.oto.activity.NewMsgActivity;
import com.obveria.oto.adapter.NewMsgAdapter;
import com.obveria.oto.app.O2OApplication;
import com.obveria.oto.entity.DetailEntity;
import com.obveria.oto.entity.NewMsgEntity;
import com.obveria.oto.entity.ReturnMsgEntity;
import com.obveria.oto.fragment.FindFragment;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Feed list, post detail, new post, delete own post, message list; the smiley
 * text rules and the unread message count.
 */
public class FeedTest extends AppTestCase {

    /**
     * Set by openFind; the intents that child screens start are read from this activity's shadow,
     * so openFind must run before any such lookup.
     */
    private MainActivity main;
    /**
     * Root view of the Find fragment, also set by openFind; tab buttons, the head buttons and the
     * unread bar are looked up from it even while other screens are open.
     */
    private View find;

    /** The main screen on its Find tab, waiting for the first page of posts. */
    private ListView openFind() {
        // setup drives the activity through create, start and resume, so the tab indicator is laid
        // out before the click below.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the Find tab sits in a frame with its new-message badge
        ((ViewGroup) ((FixedIndicatorView) main.findViewById(R.id.main_tabmain_indicator)).getChildAt(2)).getChildAt(0)
                .performClick();
        // Read after the tab click, so this is the fragment view that the click brought up.
        find = FindFragment.getInstance().getView();
        // The pull-to-refresh widget wraps a plain ListView; all checks go through that inner list
        // and its adapter.
        ListView list = ((PullToRefreshListView) find.findViewById(R.id.find_list_reftesh_listview))
                .getRefreshableView();
        // Returns only once the first page holds posts, so callers can rely on at least one row
        // being listed.
        waitUntil(() -> !posts(list).isEmpty());
        return list;
    }

    /**
     * Unwraps the HeaderViewListAdapter so that only posts are collected, with no header or footer
     * rows.
     */
    private static List<DetailEntity> posts(ListView list) {
        List<DetailEntity> out = new ArrayList<DetailEntity>();
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // A list that has no adapter yet yields an empty list rather than throwing, which lets
        // waitUntil poll it before the first load ends.
        for (int i = 0; adapter != null && i < adapter.getWrappedAdapter().getCount(); i++) {
            out.add((DetailEntity) adapter.getWrappedAdapter().getItem(i));
        }
        return out;
    }

    /**
     * Post ids in display order, compared against com_id values in the server table.
     */
    private static List<String> ids(ListView list) {
        return posts(list).stream().map(DetailEntity::getCom_id).collect(Collectors.toList());
    }

    /**
     * Builds a fresh row from the wrapped adapter with no recycled view, so position counts posts
     * only and not header rows.
     */
    private static View row(ListView list, int position) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Filters a server table to rows whose member equals value as a string; value.equals puts
     * value on the left, so rows without that member are skipped rather than throwing.
     */
    private static List<JSONObject> rows(String table, String member, String value) {
        return SERVER.table(table).stream().filter(r -> value.equals(r.getString(member)))
                .collect(Collectors.toList());
    }

    /** A URL of the store with the server's host. */
    private static String url(String stored) {
        // Stored URLs carry a {host} placeholder, which is replaced by the o2o.base_url property
        // with its /base_set/ac_base suffix cut off, leaving the server root in front of the
        // stored path.
        return stored.replace("{host}", System.getProperty("o2o.base_url").replace("/base_set/ac_base", ""));
    }

    /**
     * Passes every URL through url, so stored URLs and full ones both work: a full URL has no
     * placeholder and stays unchanged.
     */
    private static byte[] get(String url) throws Exception {
        // try-with-resources closes the stream even when the read fails.
        try (InputStream in = new URL(url(url)).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The replies a post's detail screen lists (below its header). */
    private static ListView replies(FindDetailActivity detail) {
        // Position 0 of this list's adapter is the post header, so the first reply is at position
        // 1.
        return ((PullToRefreshListView) detail.findViewById(R.id.detail_refresh_listview)).getRefreshableView();
    }

    /** Writes a comment on the detail screen and sends it. */
    private static void send(FindDetailActivity detail, String text) {
        ((EditText) detail.findViewById(R.id.detail_return_edittext)).setText(text);
        // The text must be set before this click, because the click sends whatever the edit box
        // holds.
        detail.findViewById(R.id.detail_send_img).performClick();
    }

    @Test
    public void feedShowsThePinnedPostFirstPagesAndShowsMine() {
        // Signing in first is needed for the own-posts filter and for the distance shown on rows.
        signIn();
        ListView list = openFind();
        // The first page holds five posts, and the pinned post, id 1, comes first.
        assertEquals(5, posts(list).size());
        assertEquals("1", ids(list).get(0));
        View pinned = row(list, 0);
        // The pinned row shows its tag text where ordinary rows show a distance; row 1 below ends
        // in km.
        assertEquals("推荐", text(pinned, R.id.item_list_distance_textview));
        assertEquals(2, ((ViewGroup) pinned.findViewById(R.id.item_list_fixlayout)).getChildCount());
        assertEquals("阿梅:好热闹\uFFFC", ((TextView) ((ViewGroup) pinned.findViewById(R.id.item_list_reply_layout))
                .getChildAt(0)).getText().toString());
        assertTrue(text(row(list, 1), R.id.item_list_distance_textview).endsWith("km"));
        // One load-more brings in the remaining posts, so the list then matches every row in
        // feed_posts.
        loadMore(list);
        waitUntil(() -> posts(list).size() == SERVER.table("feed_posts").size());
        // A second load-more with nothing left switches the footer to the no-more-data text.
        loadMore(list);
        waitUntil(() -> "没有更多数据了".equals(footer(list).getText().toString()));
        find.findViewById(R.id.find_type_near_btn).performClick(); // the first page from the cache
        // Switching to the nearby list shows five posts again, and the footer goes back to its
        // tap-to-load text.
        waitUntil(() -> posts(list).size() == 5);
        assertEquals("点击加载更多", footer(list).getText().toString());

        // The own-posts filter lists only user 1's posts, newest id first.
        find.findViewById(R.id.find_type_my_btn).performClick();
        // Ids are compared as integers, so 10 sorts before 9, which a plain string sort would not
        // do.
        List<String> mine = rows("feed_posts", "u_id", "1").stream().map(p -> p.getString("com_id"))
                .sorted((a, b) -> Integer.parseInt(b) - Integer.parseInt(a)).collect(Collectors.toList());
        waitUntil(() -> ids(list).equals(mine));
    }

    @Test
    public void pullEndsWhenLocatingFails() {
        // No sign-in is needed here; only the state of the pull header is checked.
        openFind();
        PullToRefreshListView pull = find.findViewById(R.id.find_list_reftesh_listview);
        // The header label must be back at its pull prompt, so the pull has ended instead of
        // staying in the refreshing state.
        assertTrue(pullWithoutAFix(pull).startsWith("下拉刷新"));
    }

    @Test
    public void detailPlaysTheVoiceTakesCommentsAndRepliesAndShares() throws Exception {
        signIn();
        ListView list = openFind();
        // Post 7 is found by id because the page order comes from the server.
        int at = ids(list).indexOf("7");
        list.performItemClick(null, at, at);
        // The detail screen was started for a result; opened is kept so the result can be
        // delivered under the same intent later.
        IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        FindDetailActivity detail = Robolectric.buildActivity(FindDetailActivity.class, opened.intent).setup().get();
        ListView replies = replies(detail);
        // Position 0 of the header adapter is the post header, which holds the voice bubble and
        // the pictures.
        View header = ((HeaderViewListAdapter) replies.getAdapter()).getView(0, null, replies);
        // the voice is downloaded (3 s of AMR) and plays on a tap
        waitUntil(() -> "3''".equals(text(header, R.id.detail_voice_time)));
        // The voice is saved as feed_7_voice.amr in DEFAULT_VOICE_FOLDER, and its bytes must equal
        // what the stored com_voice URL serves.
        String voice = O2OApplication.DEFAULT_VOICE_FOLDER + "feed_7_voice.amr";
        JSONObject post = rows("feed_posts", "com_id", "7").get(0);
        assertArrayEquals(get(post.getString("com_voice")), Files.readAllBytes(new File(voice).toPath()));
        // ShadowMediaPlayer needs media info for a data source before it can prepare it; a 3000 ms
        // duration matches the 3-second label.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Tapping the bubble starts the frame animation on the playing image.
        header.findViewById(R.id.detail_voice_qipao).performClick();
        ImageView playing = header.findViewById(R.id.detail_voice_animation);
        assertTrue(((AnimationDrawable) playing.getDrawable()).isRunning());
        // Idling 4 seconds, past the 3-second clip, lets playback complete, after which the image
        // no longer holds an AnimationDrawable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(playing.getDrawable() instanceof AnimationDrawable);
        ((ViewGroup) header.findViewById(R.id.detail_imgs_fixlayout)).getChildAt(0).performClick();
        // The first picture opens ImagePagerActivity, and dataList holds the big picture URLs
        // resolved through url.
        Intent pictures = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals(List.of(url(post.getJSONArray("com_pic_big").getString(0))),
                pictures.getStringArrayListExtra("dataList"));

        // a comment goes to the author (阿梅, u_id 3), a reply to 小林's reply to 小林 alone
        int messages = SERVER.table("feed_messages").size();
        // The new comment shows at item 1, right under the header.
        send(detail, "真不错");
        waitUntil(() -> "真不错".equals(((ReturnMsgEntity) replies.getItemAtPosition(1)).getRev_text()));
        // The comment adds one message for the post author, u_id 3, left unread (is_read 0) and
        // carrying the sender's nickname.
        JSONObject toAuthor = SERVER.table("feed_messages").get(messages);
        assertEquals(List.of("3", "0", "真不错", "测试用户"), List.of(toAuthor.getString("u_id"),
                toAuthor.getString("is_read"), toAuthor.getString("rev_text"), toAuthor.getString("user_nickname")));
        // Tapping reply row 2 makes the next send a reply to that row's writer, as the hint shows.
        replies.performItemClick(null, 2, 2);
        assertEquals("回复小林", ((EditText) detail.findViewById(R.id.detail_return_edittext)).getHint().toString());
        send(detail, "谢谢");
        waitUntil(() -> "谢谢".equals(((ReturnMsgEntity) replies.getItemAtPosition(1)).getRev_text()));
        // A reply row renders as sender, reply marker, target, colon and then the text.
        assertEquals("测试用户回复小林:谢谢", ((TextView) replies.getAdapter().getView(1, null, replies)
                .findViewById(R.id.item_review_content)).getText().toString());
        // Each send added exactly one message, and the reply's message goes to u_id 2 alone, not
        // to the author as well.
        assertEquals(messages + 2, SERVER.table("feed_messages").size());
        assertEquals("2", SERVER.table("feed_messages").get(messages + 1).getString("u_id"));

        // The share button opens a platform dialog; item 0 is picked, and the test waits for the
        // success toast.
        detail.findViewById(R.id.window_head_right_image_one).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        // back on the feed the post shows its newest replies
        detail.findViewById(R.id.window_head_left_image).performClick();
        // The back button sets the detail's result; receiveResult hands it to main under the
        // original intent so the feed row can update.
        shadowOf(main).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The post in the feed now lists the newest reply first.
        assertEquals("谢谢", posts(list).get(at).getCom_list().get(0).getRev_text());

        // another post, only read, hands nothing back
        list.performItemClick(null, 0, 0);
        // A post that is only viewed gives RESULT_CANCELED, so the feed has nothing to update.
        FindDetailActivity other = Robolectric.buildActivity(FindDetailActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        other.findViewById(R.id.window_head_left_image).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
    }

    /** The device's pictures, as the media store lists them to AlbumActivity. */
    public static class Pictures extends ContentProvider {
        /**
         * Filled by the test before the provider is registered; it is static so the instance
         * Robolectric creates sees the same paths, and it is never cleared.
         */
        static final List<String> PATHS = new ArrayList<String>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its uri, projection, selection or order, gets one DATA column
            // with one row per stored path.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            PATHS.forEach(path -> cursor.addRow(new Object[] {path}));
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider started.
            return true;
        }

        /**
         * Only query returns data; type, insert, delete and update answer null or zero and change
         * nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void newPostWithSmileyPictureAndVoiceIsStoredServedAndListed() throws Exception {
        // A real PNG fetched from the server is written under the external Camera folder and
        // listed as a media-store path.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/lake.png");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), get("{host}/img/lake.png"));
        Pictures.PATHS.add(picture.getPath());
        // Binding to MediaStore.AUTHORITY makes media-store queries reach Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        // External storage is marked mounted before the send and album screens are opened.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn();
        ListView list = openFind();
        find.findViewById(R.id.window_head_right_image).performClick();
        IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        FindSendActivity send = Robolectric.buildActivity(FindSendActivity.class, opened.intent).setup().get();
        EditText text = send.findViewById(R.id.person_add_text);
        text.setText("晚饭");
        // The cursor sits after both characters, so the smiley is inserted at the end of the text.
        text.setSelection(2);
        send.findViewById(R.id.person_add_smile).performClick();
        ViewGroup brows = send.findViewById(R.id.person_add_browpager);
        // The smiley pager fills asynchronously; item 1 of its first page is stored later as
        // [smiley_001].
        waitUntil(() -> brows.getChildCount() > 0);
        ((GridView) brows.getChildAt(0)).performItemClick(null, 1, 1);

        send.findViewById(R.id.person_add_album).performClick();
        IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
        // The album is built from the intent the send screen started, so it returns its result to
        // that screen.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, pick.intent).setup().get();
        GridView folders = album.findViewById(R.id.alubm_gridview);
        // Pictures are grouped by folder, and the single Camera folder gives one entry.
        waitUntil(() -> folders.getAdapter() != null && folders.getAdapter().getCount() == 1);
        folders.performItemClick(null, 0, 0);
        GridView pictures = album.findViewById(R.id.album_pics_gridview);
        // Checks the first picture through its checkbox on a freshly built row.
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.item_album_pic_checkbox).performClick();
        album.findViewById(R.id.aubum_ok_button).performClick();
        // The album's result is passed to the send screen by hand, under the intent it was started
        // with.
        shadowOf(send).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());

        // hold the record button two seconds
        send.findViewById(R.id.person_add_voice).performClick();
        View record = send.findViewById(R.id.chat_expand_tape);
        // A touch down, two seconds of looper time and then a touch up make a 2-second recording,
        // labelled with a single quote mark.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("2'", ((TextView) send.findViewById(R.id.chat_voice_time)).getText().toString());

        int before = SERVER.table("feed_posts").size();
        // Sending finishes the screen, so isFinishing shows the upload round trip is over.
        send.findViewById(R.id.window_head_right_image_two).performClick();
        waitUntil(send::isFinishing);
        JSONObject post = SERVER.table("feed_posts").get(before);
        // The stored post has user 1, the text with the smiley as a bracket token, and one
        // picture.
        assertEquals(List.of("1", "晚饭[smiley_001]", "1"), List.of(post.getString("u_id"), post.getString("com_text"),
                String.valueOf(post.getJSONArray("com_pic").size())));
        // The uploaded picture is served back with a body that is not empty.
        assertTrue(get(post.getJSONArray("com_pic").getString(0)).length > 0);
        // The uploaded voice is byte for byte the temp recording file.
        assertArrayEquals(Files.readAllBytes(new File(O2OApplication.DEFAULT_VOICE_FOLDER, "youzhi_voice_temp.amr")
                .toPath()), get(post.getString("com_voice")));

        // After the result reaches main, the new post shows at index 1, below the pinned post.
        shadowOf(main).receiveResult(opened.intent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        waitUntil(() -> ids(list).indexOf(post.getString("com_id")) == 1);
        View row = row(list, 1);
        // Its row shows one picture and a visible voice layout.
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.item_list_fixlayout)).getChildCount());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_list_voice_layout).getVisibility());
    }

    @Test
    public void aPostWithoutALocationFixIsNotSentAndSaysSo() {
        signIn();
        // Set before the screen is built and cleared in finally, so later tests get a location
        // again.
        System.setProperty("o2o.lat", String.valueOf(Double.MIN_VALUE)); // the stand-in's "no fix"
        try {
            FindSendActivity send = Robolectric.buildActivity(FindSendActivity.class).setup().get();
            ((EditText) send.findViewById(R.id.person_add_text)).setText("晚饭");
            int before = SERVER.table("feed_posts").size();
            send.findViewById(R.id.window_head_right_image_two).performClick();
            // Once the progress dialog closes, the failure toast must show, the screen stays open,
            // and feed_posts gains no row.
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("定位失败，请稍后再试", ShadowToast.getTextOfLatestToast());
            assertFalse(send.isFinishing());
            assertEquals(before, SERVER.table("feed_posts").size());
        } finally {
            System.clearProperty("o2o.lat");
        }
    }

    @Test
    public void authorDeletesOwnPostFromMyList() {
        signIn();
        ListView list = openFind();
        // In the all-posts list the delete button of row 0 is hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.item_list_delete).getVisibility());
        find.findViewById(R.id.find_type_my_btn).performClick();
        // Waits until the list holds only user 1's posts and includes id 3, so no row from the
        // previous filter is left.
        waitUntil(() -> ids(list).contains("3") && posts(list).stream().allMatch(p -> "1".equals(p.getU_id())));
        row(list, ids(list).indexOf("3")).findViewById(R.id.item_list_delete).performClick();
        // The delete button asks for confirmation first; only the positive button removes the
        // post.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !ids(list).contains("3"));
        // The post is gone from the list and from feed_posts as well.
        assertTrue(rows("feed_posts", "com_id", "3").isEmpty());
    }

    @Test
    public void readMessagesOpenTheirPostAndClear() {
        signIn();
        // User 1's messages already marked read, in table order; the list must show exactly these.
        List<JSONObject> read = rows("feed_messages", "u_id", "1").stream()
                .filter(m -> "1".equals(m.getString("is_read"))).collect(Collectors.toList());
        openFind();
        find.findViewById(R.id.window_head_left_image).performClick();
        NewMsgActivity box = next(main, NewMsgActivity.class);
        ListView list = box.findViewById(R.id.msg_listview);
        waitUntil(() -> box.findViewById(R.id.msg_list_progress).getVisibility() == View.GONE);
        assertEquals(read.size(), list.getCount());
        // The last read message in table order must be the list's first row, so the list shows
        // newest first.
        JSONObject newest = read.get(read.size() - 1);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(List.of(newest.getString("user_nickname"), newest.getString("rev_text"), newest.getString("com_text")),
                List.of(text(first, R.id.item_msg_user_name_textview), text(first, R.id.item_msg_textview),
                        text(first, R.id.item_msg_info_textview)));
        // the row, recycled for a sender without a head image, drops the one it showed
        ImageView head = first.findViewById(R.id.item_msg_user_img);
        // Waits for a real head image, not a ColorDrawable, so the later null check shows the
        // image was cleared.
        waitUntil(() -> head.getDrawable() != null && !(head.getDrawable() instanceof ColorDrawable));
        // A message with no head image set, built locally and added to the adapter.
        NewMsgEntity noHead = new NewMsgEntity();
        noHead.setRev_text("好");
        noHead.setCom_text(newest.getString("com_text"));
        NewMsgAdapter adapter = (NewMsgAdapter) list.getAdapter();
        adapter.add(noHead);
        // Rebuilds the last position reusing the view first, which must drop the image it held.
        adapter.getView(adapter.getCount() - 1, first, list);
        assertNull(head.getDrawable());
        list.performItemClick(null, 0, 0);
        // Tapping the first row opens that message's post, whose header text must equal the
        // message's com_text.
        FindDetailActivity detail = next(box, FindDetailActivity.class);
        ListView replies = replies(detail);
        waitUntil(() -> replies.getAdapter() != null);
        assertEquals(newest.getString("com_text"),
                text(((HeaderViewListAdapter) replies.getAdapter()).getView(0, null, replies), R.id.detail_content));

        // The head's right text clears every message: the list empties and user 1's rows leave
        // feed_messages.
        box.findViewById(R.id.window_head_right_textview).performClick();
        waitUntil(() -> list.getCount() == 0);
        assertTrue(rows("feed_messages", "u_id", "1").isEmpty());
    }

    @Test
    public void smileysTravelAsTextAndShowAsImages() {
        signIn();
        // Opens post 2 directly by its id extra, without going through the feed.
        FindDetailActivity detail = Robolectric.buildActivity(FindDetailActivity.class, new Intent().putExtra("id", "2"))
                .setup().get();
        ListView replies = replies(detail);
        waitUntil(() -> replies.getAdapter() != null);
        EditText box = detail.findViewById(R.id.detail_return_edittext);
        // The less-than sign, ampersand and newline must be stored and shown as typed, not
        // escaped.
        box.setText("1<2 &\n3");
        box.setSelection(box.length());
        detail.findViewById(R.id.detail_smile_img).performClick();
        ViewGroup brows = detail.findViewById(R.id.detail_add_browpager);
        waitUntil(() -> brows.getChildCount() > 0);
        GridView page = (GridView) brows.getChildAt(0);
        // Smiley 0 goes in, item 20 takes it back out, then smiley 5 goes in, so only smiley 5
        // remains.
        page.performItemClick(null, 0, 0);
        page.performItemClick(null, 20, 20); // the delete key takes the smiley back
        page.performItemClick(null, 5, 5);
        detail.findViewById(R.id.detail_send_img).performClick();
        waitUntil(() -> replies.getCount() > 2);
        // The stored text keeps the raw characters and holds the smiley as [smiley_005].
        assertEquals("1<2 &\n3[smiley_005]", rows("feed_reviews", "com_id", "2").get(0).getString("rev_text"));
        CharSequence shown = ((TextView) replies.getAdapter().getView(1, null, replies)
                .findViewById(R.id.item_review_content)).getText();
        assertEquals("测试用户:1<2 &\n3\uFFFC", shown.toString());
        ImageSpan[] smileys = ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class);
        // The ImageSpan's source is a resource id written as a decimal string; its entry name
        // gives smiley_005.
        assertEquals("smiley_005", detail.getResources().getResourceEntryName(Integer.parseInt(smileys[0].getSource())));
    }

    @Test
    public void unreadCountFollowsCommentsAndReading() {
        // 测试用户 comments on 小林's post; then 小林 signs in from the Find tab
        signIn();
        FindDetailActivity detail = Robolectric.buildActivity(FindDetailActivity.class, new Intent().putExtra("id", "5"))
                .setup().get();
        waitUntil(() -> replies(detail).getAdapter() != null);
        // A comment on post 5 from user 1 creates a message for user 2.
        send(detail, "我知道一家");
        waitUntil(() -> !rows("feed_messages", "rev_text", "我知道一家").isEmpty());
        // User 2's unread count is taken now, because opening the list later marks every message
        // read.
        long unread = rows("feed_messages", "u_id", "2").stream().filter(m -> "0".equals(m.getString("is_read"))).count();
        // Marking the session signed out makes the own-posts button open the login screen.
        O2OApplication.UserPF.saveIsLogin(false);
        openFind();
        find.findViewById(R.id.find_type_my_btn).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_user_phone_edittext)).setText("13800000002");
        ((EditText) login.findViewById(R.id.login_user_pwd_edittext)).setText("123456");
        login.findViewById(R.id.login_login_btn).performClick();
        TextView bar = find.findViewById(R.id.find_list_new_textview);
        // The bar text is built from unread, so 2 unread messages give the fixed prefix, 2, and
        // the fixed suffix.
        waitUntil(() -> ("您有" + unread + "条未读消息").equals(bar.getText().toString()));

        bar.performClick();
        NewMsgActivity box = next(main, NewMsgActivity.class);
        ListView list = box.findViewById(R.id.msg_listview);
        // The list shows every unread message, the new comment first.
        waitUntil(() -> list.getCount() == unread);
        assertEquals("我知道一家", ((NewMsgEntity) list.getItemAtPosition(0)).getRev_text());
        // Opening the list marks all of user 2's messages read on the server and hides the badge
        // layout.
        assertEquals(0, rows("feed_messages", "u_id", "2").stream().filter(m -> "0".equals(m.getString("is_read"))).count());
        assertEquals(View.GONE, find.findViewById(R.id.find_new_msg_layout).getVisibility());
    }
}
