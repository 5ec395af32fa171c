/*
 * Handles the update-check dialog's cancel button by flagging the owner cancelled and then
 * cancelling its check request.
 */
package com.ixvatra.security.main;

import android.content.DialogInterface;

final class UpdateCheckCancelListener implements DialogInterface.OnClickListener {
    final UpdateCheckProgress owner;

    UpdateCheckCancelListener(UpdateCheckProgress updateCheckProgress) {
        this.owner = updateCheckProgress;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The flag makes onEvent and UpdateCheckHandler drop a completed check.
        this.owner.cancelled = true;
        this.owner.checkTask.cancel();
    }
}
