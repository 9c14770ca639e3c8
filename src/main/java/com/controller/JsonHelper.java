/*
 * Helpers for Gson parsing and for picking the charset of an OkHttp media type.
 */
package com.controller;

import com.google.gson.Gson;

import java.nio.charset.Charset;

import okhttp3.MediaType;

public final class JsonHelper {
    /**
     * Builds a new Gson per call and returns null for an empty string or any parse failure, so
     * callers must check for null.
     */
    public static <T> T parse(final String str, final Class<T> clazz) {
        T obj = null;
        try {
            if (!StringHandler.isEmpty(str)) {
                final Gson gson = new Gson();
                obj = gson.fromJson(str, clazz);
            }
        } catch (final Throwable e) {
            Log.e(e);
        }
        return obj;
    }

    /**
     * Defaults to UTF-8; OkHttp's charset(default) returns that default when the media type has no
     * charset parameter.
     */
    public static Charset charset(final MediaType mediaType) {
        Charset charset = Charset.forName("UTF-8");
        if (mediaType != null) {
            try {
                charset = mediaType.charset(charset);
            } catch (final Throwable e) {
                Log.e(e);
            }
        }
        return charset;
    }
}
