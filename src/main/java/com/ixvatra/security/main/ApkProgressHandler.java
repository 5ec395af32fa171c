/*
 * Applies download sizes to the owner's dialog on the looper this handler was built on. It passes
 * completion on to the activity's main handler.
 */
package com.ixvatra.security.main;

import android.os.Handler;
import android.os.Message;

final class ApkProgressHandler extends Handler {
    final ApkUpdateProgress owner;

    ApkProgressHandler(ApkUpdateProgress apkUpdateProgress) {
        this.owner = apkUpdateProgress;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // what 0 carries the total size as an Integer, and what 1 carries the bytes done.
                this.owner.dialog.setMaxValue(((Integer) msg.obj).intValue());
                return;
            case 1:
                this.owner.dialog.setProgressValue(((Integer) msg.obj).intValue());
                return;
            case 2:
                // Checked again here because the user may cancel between the event and this
                // message being handled.
                if (!this.owner.cancelled) {
                    // Forwards what 1 with the ApkUpdateProgress, the form UpdateHandler's case 1
                    // reads.
                    Message.obtain(this.owner.activity.mainHandler, 1, this.owner).sendToTarget();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
