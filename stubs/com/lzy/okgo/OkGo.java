/*
 * Stand-in for the OkGo HTTP library, which no registry here serves: only the members the app
 * calls. Each request is handed on to OkHttp.
 */
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private OkHttpClient client = new OkHttpClient();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> PostRequest<T> post(final String url) {
        return new PostRequest<T>(url);
    }

    public OkGo init(final Application app) {
        return this;
    }

    public OkGo setOkHttpClient(final OkHttpClient client) {
        this.client = client;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }
}
