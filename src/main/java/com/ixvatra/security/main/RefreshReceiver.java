/*
 * On any broadcast it receives, rewinds the main cursor, reloads the items and redraws the
 * activity.
 */
package com.ixvatra.security.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver {
    final MainActivity activity;

    RefreshReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The cursor is reset first so that the next getCurrent scans the reloaded items from
        // index 0.
        MainManager.getInstance().resetCursor();
        MainActivity.reloadItems(this.activity);
        this.activity.refreshView();
    }
}
