/*
 * Runs when the update-check progress dialog closes. This includes the cancel button, since
 * ProgressDialog buttons close the dialog. It cancels the request and unregisters the owner from
 * update events.
 */
package com.ixvatra.security.main;

import android.content.DialogInterface;

import com.ixvatra.security.monitor.EventManager;

final class UpdateCheckDismissListener implements DialogInterface.OnDismissListener {
    final UpdateCheckProgress owner;

    UpdateCheckDismissListener(UpdateCheckProgress updateCheckProgress) {
        this.owner = updateCheckProgress;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.owner.cancelled = true;
        this.owner.checkTask.cancel();
        EventManager.getInstance().unregister(EventManager.EVENT_UPDATE, this.owner);
    }
}
