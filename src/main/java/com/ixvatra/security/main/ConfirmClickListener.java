/*
 * Forwards any dialog button press to MainActivity.confirmUpdate for its activity, ignoring which
 * dialog or button fired.
 */
package com.ixvatra.security.main;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ConfirmClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity.confirmUpdate(this.activity);
    }
}
