/*
 * Passes a finished update check to the activity's main handler as what 0 with the owner, unless
 * the user cancelled after the event was posted.
 */
package com.ixvatra.security.main;

import android.os.Handler;
import android.os.Message;

final class UpdateCheckHandler extends Handler {
    final UpdateCheckProgress owner;

    UpdateCheckHandler(UpdateCheckProgress updateCheckProgress) {
        this.owner = updateCheckProgress;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1 && !this.owner.cancelled) {
            Message.obtain(this.owner.activity.mainHandler, 0, this.owner).sendToTarget();
        }
    }
}
