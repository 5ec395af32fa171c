/*
 * Runs whenever the APK download dialog closes. It marks the owner cancelled, cancels its task and
 * unregisters the owner from update events, which ends the session.
 */
package com.ixvatra.security.main;

import android.content.DialogInterface;

import com.ixvatra.security.monitor.EventManager;

final class ApkDismissListener implements DialogInterface.OnDismissListener {
    final ApkUpdateProgress owner;

    ApkDismissListener(ApkUpdateProgress apkUpdateProgress) {
        this.owner = apkUpdateProgress;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.owner.cancelled = true;
        this.owner.updateTask.cancel();
        // After this the owner receives no further update events, so a later finish is never
        // reported.
        EventManager.getInstance().unregister(EventManager.EVENT_UPDATE, this.owner);
    }
}
