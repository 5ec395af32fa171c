/*
 * Keeps the blocker's on/off switch under KEY_ENABLED in the default preferences. A static
 * context, stored by initialize and cleared by release, backs setEnabled through getContext, which
 * falls back to the MoSecurityApplication instance when none is held. isEnabled reads with the
 * caller's own context and reports off when nothing was stored.
 */
package com.ijinshan.kinghelper.firewall;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ixvatra.security.MoSecurityApplication;

/**
 * The blocker's switch, stored in the default preferences.
 */
public final class FirewallHelper {

    static final String KEY_ENABLED = "firewall_enabled";
    private static Context context;

    private FirewallHelper() {
    }

    public static synchronized void initialize(Context ctx) {
        // Storing the application context keeps this static field from holding an activity alive.
        context = ctx.getApplicationContext();
    }

    public static synchronized Context getContext() {
        return context != null ? context : MoSecurityApplication.getInstance();
    }

    public static synchronized void release() {
        context = null;
    }

    public static void setEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean(KEY_ENABLED, enabled).commit();
    }

    public static boolean isEnabled(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(KEY_ENABLED, false);
    }
}
