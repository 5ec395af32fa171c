/*
 * Holds one shared list of main items and a cursor over it. requestLoad starts a LoadItemsTask
 * whose result replaces items, and setThreshold discards loads whose id is at or below the
 * threshold. getCurrent and moveToNext walk the cursor over active items and fall back to the
 * TYPE_LAST item, which the counting methods leave out. Settings are kept per item kind in one
 * SharedPreferences file. Most methods index items by the TYPE constants, so they need a loaded
 * list of itemCount entries.
 */
package com.ixvatra.security.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public final class MainManager {
    private static MainManager instance;
    private static final String prefsName = "com.ixvatra.security.main.main_manager";
    /**
     * ItemSnapshot and LoadItemsTask read this as the list length.
     */
    public static int itemCount = 0;
    public static final int TYPE_INIT_FIREWALL;
    public static final int TYPE_INIT_TRAFFIC;
    public static final int TYPE_ANTIVIRUS;
    public static final int TYPE_FIREWALL;
    public static final int TYPE_TRAFFIC;
    public static final int TYPE_SYSTEM;
    public static final int TYPE_PROTECTION;
    /**
     * TYPE_LAST is also the highest index, 8, and it is where the cursor parks when no active item
     * remains.
     */
    public static final int TYPE_LAST;
    public static final int TYPE_INIT_ANTIVIRUS;
    /**
     * Shared by all requests, and starts at 1 so that the first id exceeds the initial threshold
     * of 0.
     */
    private static int requestCounter = 1;
    private Context context;
    /**
     * Index into items. resetCursor, getCurrent and moveToNext keep it within 0..TYPE_LAST.
     */
    private int cursor;
    LoadCallback listener;
    List items;
    /**
     * LoadItemsTask stops and drops any load whose id is not greater than this.
     */
    int threshold = 0;

    // Item indices 0..8; itemCount ends up as the number of items.
    static {
        TYPE_INIT_ANTIVIRUS = itemCount++;
        TYPE_INIT_FIREWALL = itemCount++;
        TYPE_INIT_TRAFFIC = itemCount++;
        TYPE_ANTIVIRUS = itemCount++;
        TYPE_FIREWALL = itemCount++;
        TYPE_TRAFFIC = itemCount++;
        TYPE_SYSTEM = itemCount++;
        TYPE_PROTECTION = itemCount++;
        TYPE_LAST = itemCount++;
    }

    /**
     * Uses the same order as ItemSnapshot, so each index equals its TYPE constant.
     */
    private static List createItems() {
        List items = new ArrayList(itemCount);
        items.add(new InitAntivirusModule());
        items.add(new InitFirewallModule());
        items.add(new InitTrafficModule());
        items.add(new AntivirusModule());
        items.add(new FirewallModule());
        items.add(new TrafficModule());
        items.add(new SystemModule());
        items.add(new ProtectionModule());
        items.add(new NormalModule());
        return items;
    }

    /**
     * Creates the instance lazily with the application context. The method is synchronized so that
     * concurrent first calls share one instance.
     */
    public static synchronized MainManager getInstance() {
        if (instance == null) {
            instance = new MainManager(MoSecurityApplication.getInstance());
        }
        return instance;
    }

    private MainManager(Context context) {
        this.context = context;
    }

    /**
     * Scans from the highest index down for the last active item that is not of kind TYPE_LAST,
     * and reports whether that item is the argument. For example, if the items at indices 3 and 5
     * are active and not of TYPE_LAST kind, the call returns true for item 5 and false for item 3.
     * If the list is empty or has no such item, the answer is simply whether the argument itself
     * is active.
     */
    public final boolean isCurrent(MainItem item) {
        boolean flag = true;
        if (!this.items.isEmpty()) {
            for (int i = itemCount - 1; i >= 0; i--) {
                MainItem mainItem = (MainItem) this.items.get(i);
                if (mainItem.getKind() != TYPE_LAST && mainItem.getState() == MainItem.STATE_ACTIVE) {
                    if (mainItem != item) {
                        flag = false;
                    }
                    return flag;
                }
            }
        }
        if (item.getState() != MainItem.STATE_ACTIVE) {
            flag = false;
        }
        return flag;
    }

    public final boolean isOnlyCurrent(MainItem item) {
        // getCurrent can move the cursor forward as a side effect of this check.
        return countSelectable() == 1 && item == getCurrent();
    }

    /**
     * Returns true when any item not of kind TYPE_LAST is active, and false for an empty list.
     */
    public final boolean hasActive() {
        if (this.items.size() > 0) {
            for (int i = 0; i < itemCount; i++) {
                MainItem mainItem = (MainItem) this.items.get(i);
                if (mainItem.getKind() != TYPE_LAST && mainItem.getState() == MainItem.STATE_ACTIVE) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * The number of active items besides TYPE_LAST.
     */
    private int countSelectable() {
        int i = 0;
        int activeCount = 0;
        // An empty list gives 0; otherwise exactly itemCount entries are read.
        if (this.items.size() > 0) {
            while (i < itemCount) {
                MainItem mainItem = (MainItem) this.items.get(i);
                if (mainItem.getKind() != TYPE_LAST && mainItem.getState() == MainItem.STATE_ACTIVE) {
                    activeCount++;
                }
                i++;
            }
        }
        return activeCount;
    }

    /**
     * Makes the next getCurrent scan start again from index 0.
     */
    public final void resetCursor() {
        this.cursor = 0;
    }

    /**
     * Pass the last id returned by requestLoad to discard that load and every earlier one.
     */
    public final void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /**
     * Replaces the listener that every pending load will call on completion, so only the latest
     * caller hears results. The id given to the new task is returned.
     */
    public final synchronized int requestLoad(LoadCallback listener) {
        int nextId;
        this.listener = listener;
        nextId = requestCounter;
        requestCounter = nextId + 1;
        new LoadItemsTask(this).execute(new Integer[]{Integer.valueOf(nextId)});
        return nextId;
    }

    public final MainItem getItem(int index) {
        // Returns null for an unloaded list or an index outside 0..itemCount-1.
        return (this.items == null || index < 0 || index >= itemCount) ? null : (MainItem) this.items.get(index);
    }

    public final Context getContext() {
        return this.context;
    }

    public final String getString(int resId) {
        return this.context.getString(resId);
    }

    public final void putSetting(int kind, String key, String value) {
        SharedPreferences prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(buildKey(kind, key), value);
        // commit writes synchronously, so this call blocks until the value is stored.
        editor.commit();
    }

    public final String getSetting(int kind, String key) {
        // Returns null when nothing has been stored for that kind and key.
        return this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(buildKey(kind, key), null);
    }

    private static String buildKey(int kind, String key) {
        // The int sum is formed before the string join. For example, kind 3 with key "param1"
        // gives 3*10+95 = 125, so the key is "125param1".
        return kind * 10 + 95 + key;
    }

    /**
     * Advances the cursor past inactive items and returns the first active one. If none remain, it
     * parks the cursor on TYPE_LAST and returns that item whatever its state. For example, with
     * the cursor at 0 and only item 4 active, the cursor ends at 4 and item 4 is returned.
     */
    public final MainItem getCurrent() {
        if (this.items != null) {
            while (this.cursor < itemCount) {
                MainItem mainItem = (MainItem) this.items.get(this.cursor);
                if (mainItem.getState() == MainItem.STATE_ACTIVE) {
                    return mainItem;
                }
                this.cursor++;
            }
            this.cursor = TYPE_LAST;
            return (MainItem) this.items.get(this.cursor);
        }
        return null;
    }

    public final void moveToNext() {
        // When the cursor is already at TYPE_LAST this does nothing. Otherwise it steps to the
        // next active item after the current one, or to TYPE_LAST if there is none.
        if (this.cursor < TYPE_LAST) {
            this.cursor++;
            while (this.cursor < itemCount) {
                if (((MainItem) this.items.get(this.cursor)).getState() == MainItem.STATE_ACTIVE) {
                    return;
                }
                this.cursor++;
            }
            this.cursor = TYPE_LAST;
        }
    }
}
