/*
 * Stand-in for OkGo's string callback (see OkGo.java).
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {
    public abstract void onSuccess(Response<String> response);

    public void onError(final Response<String> response) {
    }
}
