/*
 * Handles the download dialog's cancel button by marking the owning ApkUpdateProgress cancelled
 * and then cancelling its download task.
 */
package com.ixvatra.security.main;

import android.content.DialogInterface;

final class ApkCancelListener implements DialogInterface.OnClickListener {
    final ApkUpdateProgress owner;

    ApkCancelListener(ApkUpdateProgress apkUpdateProgress) {
        this.owner = apkUpdateProgress;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The flag is set first so that onEvent and ApkProgressHandler stop forwarding a finish
        // for this download.
        this.owner.cancelled = true;
        this.owner.updateTask.cancel();
    }
}
