/*
 * Stand-in for the CRM framework's controller, which is not served: getSystemProperty reads a JVM
 * system property, so -DpushUrl=... points the app at this machine.
 */
package xt.crm.mobi.c.base;

import android.content.Context;

public class Ctrler {
    private static final Ctrler INSTANCE = new Ctrler();

    public static Ctrler getInstance(final Context context) {
        return INSTANCE;
    }

    public String getSystemProperty(final String name) {
        return System.getProperty(name);
    }
}
