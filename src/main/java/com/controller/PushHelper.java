/*
 * Sets up JPush and JAnalytics and syncs the device's push aliases and tags with lists fetched
 * from a configured URL. queryPushInfo posts to the URL and parses a JSON object of string lists.
 * It sends the "aliases" list to bindAlias and the "labels" list to subscribe. Each of these first
 * queues removal of the previously stored values, then queues the new ones. JPush alias and tag
 * calls run inside tasks handed to TaskManager rather than directly. Each step catches and prints
 * its own errors, so one failure does not stop the others.
 */
package com.controller;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

import com.ev123.activity.MainApplication;
import com.ev123.util.SharePreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import xt.crm.mobi.c.base.Ctrler;

/**
 * Push helper: subscribes the device to the aliases and labels returned by the push info URL.
 */
public final class PushHelper {
    public static final String TAG = PushHelper.class.getSimpleName();
    /**
     * Both equal 3000 and are passed as the last QueueTask argument for every queued JPush call.
     */
    private static final int MIN_TIME = 3 * 1000;
    private static final int DEFAULT_TIME = 3 * 1000;

    /**
     * Preference keys that unbindAlias() and unsubscribe() read to find the previously applied
     * aliases and tags.
     */
    public static final String UNIQUE_ALIAS = "unique_alias";
    public static final String UNIQUE_LABEL = "unique_label";

    private PushHelper() {
        /* No instance. */
    }

    /**
     * Reads the "pushUrl" system property through Ctrler and queries it. A failure while reading
     * it is printed, and no request is sent.
     */
    public static void queryPushInfo() {
        try {
            String url = Ctrler.getInstance(MainApplication.getInstance()).getSystemProperty("pushUrl");
            queryPushInfo(url);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the URL through OkGo and overrides only onSuccess. A null or empty url sends
     * nothing.
     */
    public static void queryPushInfo(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                OkGo.post(url).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String rs = response.body();
                            Gson gson = new Gson();
                            // The TypeToken keeps the generic Map<String, List<String>> type for
                            // Gson. For example, {"aliases":["a"],"labels":["t1","t2"]} binds
                            // alias a and subscribes tags t1 and t2. A body of another shape
                            // throws and is printed by the outer catch.
                            Type type = new TypeToken<Map<String, List<String>>>() {
                            }.getType();
                            Map<String, List<String>> map = gson.fromJson(rs, type);
                            if (map != null && !map.isEmpty()) {
                                for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                                    try {
                                        // Each entry has its own catch, so a failure on aliases
                                        // does not stop labels. Other keys are skipped.
                                        switch (entry.getKey()) {
                                            case "aliases":
                                                bindAlias(entry.getValue());
                                                break;
                                            case "labels":
                                                subscribe(entry.getValue());
                                                break;
                                            default:
                                                break;
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes analytics first, then JPush. If a registration id already exists, it queues a
     * request for all tags. getAllTags returns nothing here; any result arrives asynchronously
     * through JPush's callbacks.
     */
    public static void initialize(final Context context) {
        try {
            PushHelper.analyticsInitialize(context);
            JPushInterface.setDebugMode(true);
            JPushInterface.init(context);
            final String rid = JPushInterface.getRegistrationID(context);
            if (!TextUtils.isEmpty(rid)) {
                TaskManager.addTask(new TaskManager.QueueTask(new TaskManager.Task() {
                    @Override
                    public void call(final String uuid, final long pushTime) {
                        try {
                            JPushInterface.getAllTags(context, 0);
                            android.util.Log.e(TAG, String.format("AllTags -> %s -> %s", uuid, pushTime));
                        } catch (final Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }, UUID.randomUUID().toString(), DEFAULT_TIME));
            }
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables analytics and its crash handler, then applies the optional JPUSH_CHANNEL and
     * JPUSH_TIME manifest meta-data. Each has its own catch, so a bad channel value does not stop
     * the period setting.
     */
    public static void analyticsInitialize(final Context context) {
        try {
            JAnalyticsInterface.setDebugMode(true);
            JAnalyticsInterface.init(context);
            JAnalyticsInterface.initCrashHandler(context);
            try {
                final String channel = DeviceHelper.getAppMetaData(context, "JPUSH_CHANNEL");
                if (channel != null) {
                    JAnalyticsInterface.setChannel(context, channel);
                }
            } catch (final Throwable e) {
                e.printStackTrace();
            }
            /* 设置数据上报间隔时间 */
            try {
                // Assigning to Integer makes the unchecked cast from getAppMetaData happen here. A
                // non-integer value throws ClassCastException, which the catch below handles;
                // otherwise the value is auto-unboxed for setAnalyticsReportPeriod.
                final Integer second = DeviceHelper.getAppMetaData(context, "JPUSH_TIME");
                if (second != null) {
                    JAnalyticsInterface.setAnalyticsReportPeriod(context, second);
                }
            } catch (final Throwable e) {
                e.printStackTrace();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues removal of the stored alias first, then one setAlias task per alias, each with a new
     * random UUID as its id. A null or empty list changes nothing, so the old alias is kept too.
     */
    private static void bindAlias(final List<String> aliases) {
        try {
            if ((aliases != null) && !aliases.isEmpty()) {
                unbindAlias();
                final Context context = MainApplication.getInstance();
                for (final String alias : aliases) {
                    TaskManager.addTask(new TaskManager.QueueTask(new TaskManager.Task() {
                        @Override
                        public void call(final String uuid, final long pushTime) {
                            try {
                                JPushInterface.setAlias(context, -1, alias);
                                android.util.Log.e(TAG, String.format("Alias -> %s -> %s", uuid, pushTime));
                            } catch (final Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }, UUID.randomUUID().toString(), MIN_TIME));
                }
            }
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored alias list with an empty default, so nothing is queued when none is stored.
     */
    public static void unbindAlias() {
        try {
            unbindAlias(SharePreferenceUtils.getValue(UNIQUE_ALIAS, Collections.<String>emptyList()));
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * deleteAlias takes no alias argument, so exactly one task is queued whatever the list size;
     * the list only decides whether to queue it.
     */
    private static void unbindAlias(final List<String> aliases) {
        try {
            if ((aliases != null) && !aliases.isEmpty()) {
                final Context context = MainApplication.getInstance();
                TaskManager.addTask(new TaskManager.QueueTask(new TaskManager.Task() {
                    @Override
                    public void call(final String uuid, final long pushTime) {
                        try {
                            JPushInterface.deleteAlias(context, -1);
                            android.util.Log.e(TAG, String.format("UnbindAlias -> %s -> %s", uuid, pushTime));
                        } catch (final Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }, UUID.randomUUID().toString(), MIN_TIME));
            }
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like bindAlias, except that all labels go into a single setTags task. Copying them
     * into a HashSet drops duplicate labels.
     */
    private static void subscribe(final List<String> labels) {
        try {
            if ((labels != null) && !labels.isEmpty()) {
                unsubscribe();
                final Context context = MainApplication.getInstance();
                TaskManager.addTask(new TaskManager.QueueTask(new TaskManager.Task() {
                    @Override
                    public void call(final String uuid, final long pushTime) {
                        try {
                            JPushInterface.setTags(context, 0, new HashSet<String>(labels));
                            android.util.Log.e(TAG, String.format("Subscribe -> %s -> %s", uuid, pushTime));
                        } catch (final Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }, UUID.randomUUID().toString(), MIN_TIME));
            }
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored label list with an empty default, so nothing is queued when none is stored.
     */
    public static void unsubscribe() {
        try {
            unsubscribe(SharePreferenceUtils.getValue(UNIQUE_LABEL, Collections.<String>emptyList()));
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues one deleteTags task for exactly the stored labels, which are copied into a set when
     * the task runs.
     */
    private static void unsubscribe(final List<String> labels) {
        try {
            if ((labels != null) && !labels.isEmpty()) {
                final Context context = MainApplication.getInstance();
                TaskManager.addTask(new TaskManager.QueueTask(new TaskManager.Task() {
                    @Override
                    public void call(final String uuid, final long pushTime) {
                        try {
                            JPushInterface.deleteTags(context, 0, new HashSet<String>(labels));
                            android.util.Log.e(TAG, String.format("Unsubscribe -> %s -> %s", uuid, pushTime));
                        } catch (final Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }, UUID.randomUUID().toString(), MIN_TIME));
            }
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }

}
