/*
 * Robolectric tests of the helpers that the headers rest on. The device id is a name-based UUID of
 * ANDROID_ID and is kept after the first call. has matches manufacturer, brand or board regardless
 * of case and rejects null and "". Metadata lookups fall back to a given default. JSON parsing
 * gives null for bad input, and charset falls back to UTF-8. The built headers carry the stored
 * token, the user id, the device id and a fixed signature.
 */
package com.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.base.PushBean;
import com.ev123.util.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelperTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Writes ANDROID_ID into Robolectric's settings so DeviceHelper reads a known value.
     */
    private void setAndroidId(final String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    @Test
    public void deviceIdIsNamedFromAndroidIdAndStoredOnce() {
        setAndroidId("a1b2c3");
        final String id = DeviceHelper.getAppDeviceId();
        assertEquals(UUID.nameUUIDFromBytes("a1b2c3".getBytes(StandardCharsets.UTF_8)).toString(), id);
        setAndroidId("other");
        // The second call still returns the first id after ANDROID_ID has changed, so the value is
        // kept rather than computed again.
        assertEquals(id, DeviceHelper.getAppDeviceId());
    }

    @Test
    public void deviceFacts() {
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setBrand("Redmi");
        ShadowBuild.setBoard("lahaina");
        assertTrue(DeviceHelper.has("xiaomi"));
        assertTrue(DeviceHelper.has("REDMI"));
        assertTrue(DeviceHelper.has("Lahaina"));
        assertFalse(DeviceHelper.has("apple"));
        assertFalse(DeviceHelper.has(null));
        assertFalse(DeviceHelper.has(""));

        // The manifest's JPUSH_CHANNEL metadata is expected to read "official"; a name that is
        // absent gives the default passed as the third argument.
        assertEquals("official", DeviceHelper.getAppMetaData(app, "JPUSH_CHANNEL"));
        assertEquals("none", DeviceHelper.getAppMetaData(app, "NO_SUCH_NAME", "none"));
        assertTrue(DeviceHelper.getStatusHeight() > 0);
    }

    @Test
    public void jsonParsesPushBeanAndFallsBackToUtf8() {
        final PushBean bean = JsonHelper.parse("{\"type\":1,\"url\":\"u\",\"code\":\"A7\",\"sound\":1}", PushBean.class);
        assertEquals(1, bean.type);
        assertEquals("u", bean.url);
        assertEquals("A7", bean.code);
        assertEquals(1, bean.sound);
        assertNull(JsonHelper.parse("{not json", PushBean.class));
        // A media type with no charset gives UTF-8, and one that names ISO-8859-1 gives that
        // charset.
        assertEquals(StandardCharsets.UTF_8, JsonHelper.charset(MediaType.get("text/plain")));
        assertEquals(StandardCharsets.ISO_8859_1, JsonHelper.charset(MediaType.get("text/plain; charset=ISO-8859-1")));
    }

    @Test
    public void headersCarryTokenUserDeviceAndSignature() {
        setAndroidId("a1b2c3");
        SharePreferenceUtils.putString("token", "tk-9");
        SharePreferenceUtils.putString("user_id", "u-42");
        final Map<String, String> headers = HeaderHandler.buildHeader();
        assertEquals("tk-9", headers.get("token"));
        assertEquals("u-42", headers.get("user_id"));
        assertEquals(DeviceHelper.getAppDeviceId(), headers.get("device-id"));
        // The expected signature is the same fixed string that MultipleFunctionActivityTest
        // expects, sixteen hex digits like md5To16's output.
        assertEquals("8381d24fda120686", headers.get("signature"));
    }
}
