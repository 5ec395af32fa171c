/*
 * Runs whenever the data download dialog closes. It flags the owner cancelled, cancels its data
 * task and unregisters the owner from update events, so the session ends.
 */
package com.ixvatra.security.main;

import android.content.DialogInterface;

import com.ixvatra.security.monitor.EventManager;

final class DataUpdateDismissListener implements DialogInterface.OnDismissListener {
    final DataUpdateProgress owner;

    DataUpdateDismissListener(DataUpdateProgress dataUpdateProgress) {
        this.owner = dataUpdateProgress;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.owner.cancelled = true;
        this.owner.dataTask.cancel();
        // Without this the owner would keep receiving update events after its dialog is gone.
        EventManager.getInstance().unregister(EventManager.EVENT_UPDATE, this.owner);
    }
}
