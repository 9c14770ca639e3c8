package com.base;

/**
 * The "data" JSON of a link or a push, as Gson fills it.
 */
public class PushBean {
    public int type;
    public String url;
    public String code;
    public int sound;

    @Override
    public String toString() {
        return String.format("PushBean{type=%s, url=%s, code=%s, sound=%s}", type, url, code, sound);
    }
}
