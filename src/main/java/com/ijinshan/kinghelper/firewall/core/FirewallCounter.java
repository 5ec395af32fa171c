/*
 * Counts logged rows of each type through MessageStore.count, using FirewallHelper.getContext so
 * callers need no context; every call runs a fresh count query.
 */
package com.ijinshan.kinghelper.firewall.core;

import com.ijinshan.kinghelper.firewall.FirewallHelper;

/**
 * How many SMS and calls the blocker logged.
 */
public final class FirewallCounter {

    private FirewallCounter() {
    }

    public static int getBlockedSmsCount() {
        return MessageStore.count(FirewallHelper.getContext(), MessageStore.TYPE_SMS);
    }

    public static int getBlockedCallCount() {
        return MessageStore.count(FirewallHelper.getContext(), MessageStore.TYPE_CALL);
    }
}
