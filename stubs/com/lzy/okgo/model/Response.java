/*
 * Stand-in for OkGo's response (see OkGo.java): the body, or the error.
 */
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final Throwable exception;

    public Response(final T body, final Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    @Override
    public String toString() {
        return exception != null ? String.valueOf(exception) : String.valueOf(body);
    }
}
