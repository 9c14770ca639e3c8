/*
 * Stand-in for the JPush push service's SDK, which is not served and whose servers can't be had:
 * it keeps this device's registration id, alias and tags in memory and logs each call, with the
 * state it leaves, under the tag "JPush".
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    private static final String TAG = "JPush";
    private static String registrationId = "";
    private static String alias = "";
    private static final Set<String> TAGS = new LinkedHashSet<String>();

    private static void log(final String call) {
        Log.i(TAG, call + " -> rid=" + registrationId + " alias=" + alias + " tags=" + TAGS);
    }

    public static void setDebugMode(final boolean debug) {
        log("setDebugMode " + debug);
    }

    public static void init(final Context context) {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        }
        log("init");
    }

    public static String getRegistrationID(final Context context) {
        return registrationId;
    }

    public static void getAllTags(final Context context, final int sequence) {
        log("getAllTags " + sequence);
    }

    public static void setAlias(final Context context, final int sequence, final String alias) {
        JPushInterface.alias = alias;
        log("setAlias " + alias);
    }

    public static void deleteAlias(final Context context, final int sequence) {
        alias = "";
        log("deleteAlias");
    }

    public static void setTags(final Context context, final int sequence, final Set<String> tags) {
        TAGS.clear();
        TAGS.addAll(tags);
        log("setTags " + tags);
    }

    public static void deleteTags(final Context context, final int sequence, final Set<String> tags) {
        TAGS.removeAll(tags);
        log("deleteTags " + tags);
    }
}
