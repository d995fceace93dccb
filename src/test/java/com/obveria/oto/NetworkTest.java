/*
 * Drives the network layer against the test server and checks what reaches the callbacks. Each
 * request records its callbacks in an Answer, and await waits for the first event before any
 * assertion reads it. The cache test depends on its order of steps: a CACHE read before any HTTP
 * read for city 2, then an HTTP read that stores the result, then a CACHE hit, then a CACHE read
 * with a lifetime shorter than the entry's age. The failure test covers three failures: an unknown
 * action name, a refused post and an unreachable host.
 */
package com.obveria.oto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obveria.data.cache.DataFormType;
import com.obveria.data.cache.OnGetCacheLis;
import com.obveria.network.action.Base64Prarams;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaseHttpUtil;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.oto.action.AppAction;
import com.obveria.oto.entity.ShopItemEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The network layer's rules: cache age, the failure path, Base64 parameters. */
public class NetworkTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Records what a request answered. */
    private static class Answer extends HttpResponseHandler implements OnGetCacheLis {
        /**
         * Callbacks are recorded in arrival order, and the tests read only index 0; await polls
         * this list, so every callback must add to it.
         */
        final List<String> events = new ArrayList<String>();
        /**
         * Set by both an HTTP success and a cache hit, so the cache test can compare the two; it
         * stays null on failure, which the refused-post check relies on.
         */
        String obj;
        /**
         * -1 keeps the inherited cache lifetime, and any non-negative value replaces it; 1 makes
         * an entry at least 5 ms old stale.
         */
        long validTime = -1;

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            obj = baseJson.getObj();
            events.add("success");
        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            events.add("fail " + e);
        }

        @Override
        public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
            obj = baseJson.getObj();
            events.add("cache");
        }

        @Override
        public void onGetCacheFail(boolean hasCache) {
            // false means nothing was stored (the first CACHE read); true means an entry exists
            // but is too old (the aged read).
            events.add("no cache " + hasCache);
        }

        @Override
        public long getCacheValidTimeLong() {
            return validTime < 0 ? super.getCacheValidTimeLong() : validTime;
        }
    }

    /**
     * Returns the same Answer so a call can chain straight into events.get(0).
     */
    private static Answer await(Answer answer) {
        waitUntil(() -> !answer.events.isEmpty());
        return answer;
    }

    @Test
    public void cacheAnswersOnlyWhileYoungerThanItsTime() throws Exception {
        Answer before = new Answer();
        AppAction.getInstance().getIndexData(context, DataFormType.CACHE, "2", before);
        assertEquals("no cache false", await(before).events.get(0));

        Answer http = new Answer();
        AppAction.getInstance().getIndexData(context, DataFormType.HTTP, "2", http);
        assertEquals("success", await(http).events.get(0));

        Answer cached = new Answer();
        AppAction.getInstance().getIndexData(context, DataFormType.CACHE, "2", cached);
        assertEquals("cache", await(cached).events.get(0));
        assertEquals(http.obj, cached.obj);

        // Sleeping ensures the stored entry is at least 5 ms old, so a 1 ms lifetime must reject
        // it while still reporting that an entry exists.
        Thread.sleep(5);
        Answer old = new Answer();
        old.validTime = 1;
        AppAction.getInstance().getIndexData(context, DataFormType.CACHE, "2", old);
        assertEquals("no cache true", await(old).events.get(0));
    }

    @Test
    public void failuresReachTheHandler() {
        final List<String> urlFail = new ArrayList<String>();
        // An action name the server does not know must end in onFail, never in a URL.
        BaseAction.getInstance().getRequestUrl(context, "no_such_action", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String url) {
                urlFail.add("url " + url);
            }

            @Override
            public void onFail(Throwable reason, String e) {
                urlFail.add("fail");
            }
        });
        waitUntil(() -> !urlFail.isEmpty());
        assertEquals("fail", urlFail.get(0));

        Answer refused = new Answer();
        BaseHttpUtil.post(System.getProperty("o2o.base_url").replaceFirst("/base_set/.*", "/action/no_such_action"),
                new Base64Prarams(), refused);
        // The first event doubles as the failure message, and obj must stay null because only
        // success sets it.
        assertTrue(await(refused).events.get(0), refused.events.get(0).startsWith("fail ") && refused.obj == null);

        Answer down = new Answer();
        // Nothing listens on loopback port 1, so the connection fails, and that failure must still
        // arrive through onResponeseFail.
        BaseHttpUtil.post("http://127.0.0.1:1/base_set/ac_base", new Base64Prarams(), down);
        assertTrue(await(down).events.get(0).startsWith("fail "));
    }

    @Test
    public void base64ParametersReachTheServer() {
        Answer answer = new Answer();
        AppAction.getInstance().getIndexList(context, DataFormType.HTTP, 1, "2", answer);
        await(answer);
        List<ShopItemEntity> shops = FastJsonUtils.getObjectsList(answer.obj, ShopItemEntity.class);
        assertTrue(!shops.isEmpty());
        for (ShopItemEntity shop : shops) {
            // Each returned shop is looked up by id in the server's shops table and must carry
            // city 2, which shows the city parameter reached the server intact; get() throws if
            // the server has no such shop.
            assertEquals("2", SERVER.table("shops").stream()
                    .filter(s -> s.getString("shop_id").equals(shop.getShop_id())).findFirst().get()
                    .getString("city_id"));
        }
    }
}
