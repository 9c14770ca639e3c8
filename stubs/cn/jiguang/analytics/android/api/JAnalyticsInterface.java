/*
 * Stand-in for the JAnalytics analytics service's SDK, which is not served and whose servers
 * can't be had: it logs each call and its values under the tag "JAnalytics".
 */
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

public class JAnalyticsInterface {
    private static final String TAG = "JAnalytics";

    public static void setDebugMode(final boolean debug) {
        Log.i(TAG, "setDebugMode " + debug);
    }

    public static void init(final Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void initCrashHandler(final Context context) {
        Log.i(TAG, "initCrashHandler");
    }

    public static void setChannel(final Context context, final String channel) {
        Log.i(TAG, "setChannel " + channel);
    }

    public static void setAnalyticsReportPeriod(final Context context, final int period) {
        Log.i(TAG, "setAnalyticsReportPeriod " + period);
    }
}
