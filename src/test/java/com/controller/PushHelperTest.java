/*
 * Robolectric tests of push setup and of the push-info round trip, checked through the lines that
 * the JAnalytics and JPush stubs log. Scheduled JPush calls are stepped on the paused main looper
 * one 3 s slot at a time. The push-info server is reached through the pushUrl system property,
 * which is cleared in finally so later tests don't inherit it.
 */
package com.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ev123.util.SharePreferenceUtils;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {
    /**
     * Messages logged under one tag, oldest first, used for counting and matching calls.
     */
    private static List<String> logs(final String tag) {
        final List<String> list = new ArrayList<String>();
        for (final ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            list.add(item.msg);
        }
        return list;
    }

    private static void idleFor(final long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Steps the looper to each 3 s mark and expects exactly the next JPush call there, none before. */
    private static void expectEvery3s(final String... calls) {
        final int start = logs("JPush").size();
        for (int i = 0; i < calls.length; i++) {
            // At 2999 ms into the slot no new call may be logged, and the next 1 ms must bring
            // exactly one, so each call lands exactly 3000 ms after the one before.
            idleFor(2999);
            assertEquals(start + i, logs("JPush").size());
            idleFor(1);
            final List<String> jpush = logs("JPush");
            assertEquals(start + i + 1, jpush.size());
            // The stub logs "call -> state", so matching the prefix plus " ->" checks the call and
            // its argument and ignores the state; the message doubles as the failure text.
            assertTrue(jpush.get(jpush.size() - 1), jpush.get(jpush.size() - 1).startsWith(calls[i] + " ->"));
        }
    }

    @Test
    public void appStartSetsUpAnalyticsAndPush() {
        assertTrue(logs("JAnalytics").contains("setChannel official"));
        assertTrue(logs("JAnalytics").contains("setAnalyticsReportPeriod 60"));
        // Index 1, the second JPush line, is expected to be init, which also shows the
        // registration id.
        assertTrue(logs("JPush").get(1).startsWith("init -> rid="));
        expectEvery3s("getAllTags 0");
    }

    @Test
    public void subscriptionsReplaceStoredOnesInOrder() throws Exception {
        // Runs the tag query queued at app start, so the following 3 s slots belong to this test.
        idleFor(3000);  // the app start's tag query
        SharePreferenceUtils.putString(PushHelper.UNIQUE_ALIAS, "[\"old\"]");
        SharePreferenceUtils.putString(PushHelper.UNIQUE_LABEL, "[\"t1\"]");
        try (MockWebServer server = new MockWebServer()) {
            // The duplicate label x is expected to be set only once, and the extra key "other" to
            // be ignored.
            server.enqueue(new MockResponse().setBody("{\"aliases\":[\"a\",\"b\"],\"labels\":[\"x\",\"x\",\"y\"],\"other\":[\"z\"]}"));
            System.setProperty("pushUrl", server.url("/push").toString());
            PushHelper.queryPushInfo();
            assertEquals("POST", server.takeRequest().getMethod());
            // The reply arrives on an OkHttp thread and is posted to the main looper, so this
            // polls up to 500 times at 10 ms until something is scheduled there.
            for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            System.clearProperty("pushUrl");
        }
        // The old alias is deleted before each new alias is set, then the stored tag t1 is deleted
        // before the new set is applied, one call every 3 s.
        expectEvery3s("deleteAlias", "setAlias a", "setAlias b", "deleteTags [t1]", "setTags [x, y]");
    }

    @Test
    public void emptyPushUrlSendsNothing() {
        System.setProperty("pushUrl", "");
        try {
            PushHelper.queryPushInfo();
        } finally {
            System.clearProperty("pushUrl");
        }
        final Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        // No queued and no running calls means no request was made for an empty url.
        assertEquals(0, dispatcher.queuedCallsCount() + dispatcher.runningCallsCount());
    }
}
