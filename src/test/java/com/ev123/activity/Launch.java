package com.ev123.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start: the host's part only. Run: mvn -q test -Dtest=Launch -Dlink='ev123://open?data=...'
 * (and -DpushUrl=... to point the app at a push-info server).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws InterruptedException {
        Robolectric.buildActivity(MultipleFunctionActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("link", "ev123://open")))).setup();
        for (int i = 0; i < 150; i++) {
            // The real sleep gives OkHttp threads time to answer before their posts to the main
            // looper are run.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        final Deque<Intent> started = new ArrayDeque<Intent>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.push(intent);  // most recent first
        }
        for (Intent each : started) {
            System.out.println("started " + each.getComponent().getClassName() + " " + each.getExtras());
        }
        // ShadowLog keeps every tag, so the JPush, JAnalytics and EV123 lines print together in
        // the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }
}
