package com.ev123.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ev123.util.SharePreferenceUtils;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class MultipleFunctionActivityTest {
    private static final String URL = "https://shop.example/item/7";

    private Activity open(final Intent intent) {
        // setup drives the activity through create, start and resume, so every start it makes is
        // recorded before the test looks.
        return Robolectric.buildActivity(MultipleFunctionActivity.class, intent).setup().get();
    }

    private Intent link(final String json) {
        // The JSON is URL-encoded so its quotes and braces survive as the value of the data query
        // parameter.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("ev123://open?data=" + URLEncoder.encode(json, StandardCharsets.UTF_8)));
    }

    private Intent extra(final String json) {
        return new Intent().putExtra("data", json);
    }

    /** The started activities, first started first. */
    private List<Intent> started() {
        final List<Intent> list = new ArrayList<Intent>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Robolectric gives back the most recent start first, so inserting at the front
            // restores the order of starting.
            list.add(0, intent);
        }
        return list;
    }

    @Test
    public void typeZeroLinkOpensStartScreenThenUrl() {
        final Activity activity = open(link("{\"type\":0,\"url\":\"" + URL + "\"}"));
        // The activity finishes itself after routing.
        assertTrue(activity.isFinishing());
        List<Intent> started = started();
        assertEquals(2, started.size());
        // With no stored token, the welcome screen starts first, followed by EV123Activity with
        // the link's url.
        assertEquals(WelcomeActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(EV123Activity.class.getName(), started.get(1).getComponent().getClassName());
        assertEquals(URL, started.get(1).getStringExtra("url"));

        SharePreferenceUtils.putString("token", "tk-9");
        open(link("{\"type\":0,\"url\":\"" + URL + "\"}"));
        started = started();
        assertEquals(EV123Activity.class.getName(), started.get(0).getComponent().getClassName());
        // Once a token is stored, the first start is EV123Activity with no url, and the url screen
        // follows as the second.
        assertNull(started.get(0).getStringExtra("url"));
        assertEquals(URL, started.get(1).getStringExtra("url"));
    }

    @Test
    public void typeOneExtraPostsCodeWithCommonHeaders() throws Exception {
        SharePreferenceUtils.putString("token", "tk-9");
        final List<Request> sent = new ArrayList<Request>();
        // The added interceptor records each request and answers 200 "pushed" without any network.
        // It runs after the header interceptor that MainApplication added first, which is why the
        // recorded request already carries the headers.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            sent.add(chain.request());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create("pushed", MediaType.get("text/plain"))).build();
        }).build());
        open(extra("{\"type\":1,\"code\":\"A7\"}"));
        // The reply comes through an OkHttp thread and then a post to the main looper, so this
        // polls up to 500 times at 10 ms for the "true -> pushed" log line.
        for (int i = 0; i < 500 && !logged("true -> pushed"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(logged("true -> pushed"));
        assertEquals(1, sent.size());
        final Request request = sent.get(0);
        // The code goes to a fixed push address as the form body code=A7.
        assertEquals("https://www.baidu.com/push", request.url().toString());
        final Buffer body = new Buffer();
        request.body().writeTo(body);
        assertEquals("code=A7", body.readUtf8());
        assertEquals("tk-9", request.header("token"));
        assertEquals("8381d24fda120686", request.header("signature"));
        assertTrue(request.header("device-id").length() > 0);
    }

    private static boolean logged(final String msg) {
        for (final ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (msg.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void otherDataOnlyOpensStartScreen() {
        // Three inputs with nowhere else to go: JSON that cannot be parsed, an unknown type 5, and
        // type 2; each still opens WelcomeActivity once.
        open(extra("{not json"));
        open(link("{\"type\":5,\"url\":\"" + URL + "\"}"));
        open(extra("{\"type\":2,\"sound\":1}"));
        final List<Intent> started = started();
        assertEquals(3, started.size());
        for (final Intent intent : started) {
            assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        }
        // The parsed bean is logged through PushBean.toString, with the unset strings showing as
        // null.
        assertTrue(logged("PushBean{type=2, url=null, code=null, sound=1}"));
    }
}
