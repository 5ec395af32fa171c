/*
 * Collects activities in one process-wide list held by an eagerly created instance; addActivity
 * appends under the instance lock, so concurrent calls do not interleave, and an activity added
 * twice appears twice.
 */
package com.ixvatra.security;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that registered themselves.
 */
public final class ActivityHelper {

    private static final ActivityHelper instance = new ActivityHelper();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityHelper getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        this.activities.add(activity);
    }
}
