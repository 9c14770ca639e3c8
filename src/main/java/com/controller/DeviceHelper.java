/*
 * Static helpers that read device and app facts and start or raise the app's screens.
 * generateBrandInfo feeds both has and the request headers. getAppDeviceId derives an identifier
 * once and caches it in shared preferences, so later calls skip the lookup. Methods that need a
 * Context take it from MainApplication.getInstance(), so they depend on that instance being set.
 * Many methods catch every Throwable and return a default value instead of throwing.
 */
package com.controller;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ev123.activity.EV123Activity;
import com.ev123.activity.MainApplication;
import com.ev123.activity.WelcomeActivity;
import com.ev123.util.SharePreferenceUtils;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class DeviceHelper {
    private DeviceHelper() {
        /* No instance. */
    }

    /**
     * Joins manufacturer, brand and board with '|', giving for example "Maker|Brand|board". If
     * formatting fails, it returns an empty string.
     */
    public static String generateBrandInfo() {
        String brandInfo = "";
        try {
            brandInfo = String.format("%s|%s|%s", Build.MANUFACTURER, Build.BRAND, Build.BOARD);
        } catch (final Throwable e) {
            e.printStackTrace();
        }
        return brandInfo;
    }

    /**
     * Does a case-insensitive substring test of board against the whole joined brand string, so a
     * match in the manufacturer or brand part also counts. A null or empty board gives false.
     */
    public static boolean has(final String board) {
        if (!TextUtils.isEmpty(board)) {
            try {
                return upper(DeviceHelper.generateBrandInfo()).contains(DeviceHelper.upper(board));
            } catch (final Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Reads a manifest meta-data entry by name. The first vararg, if one is given, is the default:
     * it is returned when the context is null, the name is empty, the key is absent or the lookup
     * throws. The cast is unchecked, so a value of another type only fails where the caller
     * assigns it; for example, an Integer entry assigned to a String throws ClassCastException in
     * the caller.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getAppMetaData(final Context context, final String name, final T... def) {
        T result = null;
        if ((def != null) && (def.length > 0)) {
            result = def[0];
        }
        if (context != null) {
            try {
                if (!TextUtils.isEmpty(name)) {
                    final PackageManager pm = context.getPackageManager();
                    if (pm != null) {
                        final ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        if (ai != null) {
                            final Bundle bi = ai.metaData;
                            // The containsKey check keeps the default when the key is missing, but
                            // a key present with a null value overrides the default with null.
                            if ((bi != null) && bi.containsKey(name)) {
                                result = (T) bi.get(name);
                            }
                        }
                    }
                }
            } catch (final Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the cached id when one is stored. Otherwise it takes ANDROID_ID, falls back to the
     * telephony device id, and turns whichever is found into a name-based UUID. If neither is
     * usable, it uses a random UUID, then stores the result. A stored value equal to the second
     * getString argument counts as absent.
     */
    public static String getAppDeviceId() {
        final Context ctx = MainApplication.getInstance();
        String deviceId = SharePreferenceUtils.getString("9999999999999999", "8888888888888888");
        if (TextUtils.isEmpty(deviceId) || TextUtils.equals(deviceId, "8888888888888888")) {
            deviceId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceId) || TextUtils.equals(deviceId, "8888888888888888")) {
                try {
                    final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                    // A missing permission or a null service throws here; the catch leaves
                    // deviceId as it was, so the check below falls through to a random UUID.
                    deviceId = tm.getDeviceId();
                } catch (final Throwable e) {
                    e.printStackTrace();
                }
            }
            try {
                final UUID uuid;
                if (!TextUtils.isEmpty(deviceId) && !TextUtils.equals(deviceId, "8888888888888888")) {
                    // nameUUIDFromBytes builds an MD5-based type 3 UUID, so the same source id
                    // always maps to the same UUID string.
                    uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("UTF8"));
                } else {
                    uuid = UUID.randomUUID();
                }
                // deviceId is set before storing, so if putString throws, the UUID is still
                // returned. The next call then recomputes it, and in the random branch that gives
                // a different id.
                deviceId = uuid.toString();
                SharePreferenceUtils.putString("9999999999999999", deviceId);
            } catch (final Throwable e) {
                e.printStackTrace();
            }
        }
        return deviceId;
    }

    /**
     * Returns the language code of the current configuration locale, for example "en", or
     * "undefined" when it cannot be read.
     */
    public static String getAppLanguage() {
        String lang = "undefined";
        try {
            lang = MainApplication.getInstance().getResources().getConfiguration().locale.getLanguage();
        } catch (final Throwable e) {
            e.printStackTrace();
        }
        return lang;
    }

    /**
     * Upper-cases using the default locale. Null and empty strings are returned unchanged.
     */
    public static String upper(final String s) {
        if (!TextUtils.isEmpty(s)) {
            return s.toUpperCase(Locale.getDefault());
        }
        return s;
    }

    /**
     * Starts from 20dp converted to pixels and rounded up; for example, density 2.75 gives
     * ceil(55.0) = 55. The platform's status_bar_height dimension replaces that value whenever its
     * resource id is found.
     */
    public static int getStatusHeight() {
        final Resources resources = MainApplication.getInstance().getResources();   //获取系统资源
        int result = (int) Math.ceil(20.0f * resources.getDisplayMetrics().density);
        try {
            final int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }
        } catch (final Throwable e) {
            Log.e(e);
        }
        return result;
    }

    /**
     * Walks the running tasks and moves the first one to the front whose base activity's
     * "package/class" string contains this app's package name. The string includes the class name,
     * so a match there also counts. Returns true only when moveTaskToFront was called.
     */
    public static boolean launchActivityToTop() {
        boolean ret = false;
        try {
            final Context ctx = MainApplication.getInstance();
            final ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                final List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(Integer.MAX_VALUE);
                if ((list != null) && !list.isEmpty()) {
                    final String packageName = ctx.getPackageName();
                    for (final ActivityManager.RunningTaskInfo rti : list) {
                        if (rti != null) {
                            try {
                                final ComponentName cn = rti.baseActivity;
                                if (cn != null) {
                                    if (StringHandler.format("%s/%s", cn.getPackageName(), cn.getClassName()).contains(packageName)) {
                                        am.moveTaskToFront(rti.id, 0);
                                        ret = true;
                                        break;
                                    }
                                }
                            } catch (final Throwable e) {
                                // A failure on one task is logged and the scan continues with the
                                // next task.
                                Log.e(e);
                            }
                        }
                    }
                }
            }
        } catch (final Throwable e) {
            Log.e(e);
        }
        return ret;
    }

    /**
     * Calls launchMainPage first. When that returns false, it starts EV123Activity if a non-empty
     * "token" preference exists, otherwise WelcomeActivity, using the application context when
     * activity is null. The result is true in every case, even if starting throws.
     */
    public static boolean launchApplication(Activity activity) {
        boolean ret = true;
        ContextWrapper wrapper = activity;
        try {
            // The two-argument overload passes a new Intent with no action, so this call returns
            // false and the start below always runs.
            if (!launchMainPage(activity, true)) {
                if (activity == null) {
                    wrapper = MainApplication.getInstance();
                }

                Class<?> clazz;
                if (!SharePreferenceUtils.getString("token").isEmpty()) {
                    clazz = EV123Activity.class;
                } else {
                    clazz = WelcomeActivity.class;
                }
                wrapper.startActivity(new Intent(wrapper, clazz));
            }
        } catch (final Throwable e) {
            Log.e(e);
        }
        return ret;
    }

    /**
     * Delegates with a new, empty Intent.
     */
    public static boolean launchMainPage(final Activity activity, final boolean anyway) {
        return launchMainPage(activity, new Intent(), anyway);
    }

    /**
     * Returns true only when activity is non-null, anyway is true and the intent has an action. It
     * logs its inputs and starts nothing.
     */
    public static boolean launchMainPage(final Activity activity, final Intent intent, final boolean anyway) {
        boolean ret = false;
        if (activity != null) {
            try {
                if (anyway) {
                    if (intent.getAction() != null) {
                        ret = true;
                    }
                }
                Log.e(StringHandler.format("%s -> %s -> %s", anyway, intent, activity));
            } catch (final Throwable e) {
                Log.e(e);
            }
        }
        return ret;
    }

}
