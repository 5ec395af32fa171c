/*
 * Base type for the items MainManager walks. Subclasses report a kind, do their work in execute
 * and set a state that MainManager reads, where only STATE_ACTIVE counts.
 */
package com.ixvatra.security.main;

import android.content.Context;

public abstract class MainItem {
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_PARAM1 = "param1";
    public static final String KEY_PARAM2 = "param2";
    public static final String KEY_PARAM3 = "param3";
    public static final String KEY_PROCESS = "process";
    public static final String SCOPE_MAIN = "main";
    public static final int STATE_ACTIVE = 2;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PENDING = 1;
    /**
     * Every item starts idle, so MainManager's scans skip it until a subclass marks it active.
     */
    private int state = STATE_IDLE;

    public abstract void execute();

    public abstract int getKind();

    public int getState() {
        return this.state;
    }

    /**
     * Kept protected and final so that only subclasses change the state MainManager scans.
     */
    protected final void setState(int state) {
        this.state = state;
    }

    public abstract void initialize(Context context);

    public abstract String resolveText(String str);
}
