/*
 * Exposes release, which forwards to MessageStore.release to close the shared log database; the
 * private constructor keeps the class static-only.
 */
package com.ijinshan.kinghelper.firewall.engine;

import com.ijinshan.kinghelper.firewall.core.MessageStore;

/**
 * The blocker's data: its log store.
 */
public final class FirewallData {

    private FirewallData() {
    }

    /**
     * Closes the log; the next use opens it again.
     */
    public static void release() {
        MessageStore.release();
    }
}
