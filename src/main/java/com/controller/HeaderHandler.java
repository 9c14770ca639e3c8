/*
 * Builds a fixed set of device, app and user headers and copies them onto an OkHttp request
 * builder; buildHeader returns the same map as buildCommonHeader.
 */
package com.controller;

import android.os.Build;

import com.ev123.activity.MainApplication;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class HeaderHandler {
    private HeaderHandler() {
    }

    /**
     * addHeader appends, so a name already on the builder gets a second value rather than being
     * replaced. The source is a HashMap, so header order does not follow the put order.
     */
    public static Request.Builder addHeader(final Request.Builder builder) {
        final Map<String, String> headers = HeaderHandler.buildCommonHeader();
        for (final Map.Entry<String, String> el : headers.entrySet()) {
            builder.addHeader(el.getKey(), el.getValue());
        }
        return builder;
    }

    public static Map<String, String> buildCommonHeader() {
        final Map<String, String> headers = new HashMap<String, String>();
        // If any getter throws, the entries put before it stay and the rest are missing, so a
        // partial map is returned.
        try {
            final MainApplication application = MainApplication.getInstance();
            headers.put("device-name", DeviceHelper.generateBrandInfo());
            headers.put("device-alias", Build.USER);
            headers.put("sdk-version", Build.VERSION.RELEASE);
            headers.put("device-id", DeviceHelper.getAppDeviceId());
            headers.put("device-os", "Android");
            headers.put("app-official", "ok");
            headers.put("signature", StringHandler.md5To16("com.sampleshop1000001"));
            headers.put("app-version-code", String.valueOf(30));
            headers.put("app-version-name", "v1.0.13");
            headers.put("language", DeviceHelper.getAppLanguage());
            headers.put("user_id", application.getStoredUserId());
            headers.put("token", application.getToken());
        } catch (final Throwable e) {
            Log.e(e);
        }
        return headers;
    }

    public static Map<String, String> buildHeader() {
        return buildCommonHeader();
    }
}
