/*
 * Stand-in for OkGo's POST request (see OkGo.java): the params go as a form body through OkHttp,
 * and the answer comes back on the main looper.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest<T> {
    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();
    private Object tag;

    public PostRequest(final String url) {
        this.url = url;
    }

    public PostRequest<T> tag(final Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> params(final String key, final String value) {
        form.add(key, value);
        return this;
    }

    /**
     * This stub calls only onSuccess or onError, while OkGo's own execute also calls the
     * callback's onStart before sending and onFinish afterwards.
     */
    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Request request = new Request.Builder().url(url).tag(tag).post(form.build()).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(final Call call, final okhttp3.Response response) throws IOException {
                final String body = response.body().string();
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code() + ": " + body));
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(new Response<String>(body, null));
                    }
                });
            }

            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(new Response<String>(null, e));
                    }
                });
            }
        });
    }
}
