/*
 * release forwards to FirewallHelper.release, clearing the stored context so later getContext
 * calls fall back to the application instance.
 */
package com.ijinshan.kinghelper.firewall.engine;

import com.ijinshan.kinghelper.firewall.FirewallHelper;

/**
 * The blocker's runtime; what it holds is the context given to FirewallHelper.initialize.
 */
public final class FirewallEngine {

    private FirewallEngine() {
    }

    public static void release() {
        FirewallHelper.release();
    }
}
