/*
 * Application entry point: it keeps itself in a static field for callers that have no Context,
 * routes every OkGo request through an interceptor that adds HeaderHandler's headers, and then
 * starts push and asks for push info. The token and user id are read back through
 * SharePreferenceUtils, which itself reaches the preferences through getInstance.
 */
package com.ev123.activity;

import android.app.Application;

import com.controller.HeaderHandler;
import com.controller.PushHelper;
import com.ev123.util.SharePreferenceUtils;
import com.lzy.okgo.OkGo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class MainApplication extends Application {
    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set first in onCreate because SharePreferenceUtils finds its preferences through
        // getInstance, which stays null until this line.
        instance = this;
        // Every request the app sends carries the common headers.
        OkGo.getInstance().init(this).setOkHttpClient(new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(final Chain chain) throws IOException {
                return chain.proceed(HeaderHandler.addHeader(chain.request().newBuilder()).build());
            }
        }).build());
        PushHelper.initialize(this);
        PushHelper.queryPushInfo();
    }

    /**
     * Gives an empty string rather than null when nothing is stored, because the one-argument
     * getString defaults to "".
     */
    public String getToken() {
        return SharePreferenceUtils.getString("token");
    }

    public String getStoredUserId() {
        return SharePreferenceUtils.getString("user_id");
    }
}
