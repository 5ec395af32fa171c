/*
 * Answers whether the SMS log needs setup by negating FirewallHelper.isEnabled with the caller's
 * context, so it is true when the switch was never stored.
 */
package com.ijinshan.kinghelper.firewall;

import android.content.Context;

/**
 * The SMS log list's setup rule; the list itself is the SMS tab of FirewallLogTabActivity.
 */
public final class FirewallSmsLogListActivity {

    private FirewallSmsLogListActivity() {
    }

    /**
     * True while the blocker has not been enabled.
     */
    public static boolean needsSetup(Context context) {
        return !FirewallHelper.isEnabled(context);
    }
}
