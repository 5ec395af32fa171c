/*
 * Builds a fresh list of the nine main items for one load request and tags it with that request's
 * id.
 */
package com.ixvatra.security.main;

import java.util.ArrayList;
import java.util.List;

final class ItemSnapshot {
    int requestId;
    List items;

    public ItemSnapshot(int requestId) {
        this.requestId = requestId;
        // The order matters: position i must match MainManager's TYPE constant i, because
        // MainManager reads items by those indices, for example items.get(TYPE_LAST).
        List items = new ArrayList(MainManager.itemCount);
        items.add(new InitAntivirusModule());
        items.add(new InitFirewallModule());
        items.add(new InitTrafficModule());
        items.add(new AntivirusModule());
        items.add(new FirewallModule());
        items.add(new TrafficModule());
        items.add(new SystemModule());
        items.add(new ProtectionModule());
        items.add(new NormalModule());
        this.items = items;
    }
}
