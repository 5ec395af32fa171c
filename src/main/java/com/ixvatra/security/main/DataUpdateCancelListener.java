/*
 * Handles the data download dialog's cancel button by flagging the owner cancelled and then
 * cancelling its data task.
 */
package com.ixvatra.security.main;

import android.content.DialogInterface;

final class DataUpdateCancelListener implements DialogInterface.OnClickListener {
    final DataUpdateProgress owner;

    DataUpdateCancelListener(DataUpdateProgress dataUpdateProgress) {
        this.owner = dataUpdateProgress;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Setting the flag first keeps a finish from reaching the activity's main handler.
        this.owner.cancelled = true;
        this.owner.dataTask.cancel();
    }
}
