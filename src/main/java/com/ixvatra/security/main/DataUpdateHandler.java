/*
 * Runs on the looper this handler was built on. what 0 stores the received byte count in the
 * owner's progress field and shows it. what 2 forwards completion to the activity's main handler
 * as what 2, unless the owner was cancelled.
 */
package com.ixvatra.security.main;

import android.os.Handler;
import android.os.Message;

final class DataUpdateHandler extends Handler {
    final DataUpdateProgress owner;

    DataUpdateHandler(DataUpdateProgress dataUpdateProgress) {
        this.owner = dataUpdateProgress;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // progress keeps the last value shown, and it starts at 0.
                this.owner.progress = ((Integer) msg.obj).intValue();
                this.owner.dialog.setProgressValue(this.owner.progress);
                return;
            case 2:
                // Rechecked because a cancel can land after the finish message was queued.
                if (!this.owner.cancelled) {
                    Message.obtain(this.owner.activity.mainHandler, 2, this.owner).sendToTarget();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
