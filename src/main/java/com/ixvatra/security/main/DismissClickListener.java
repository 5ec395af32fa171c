/*
 * A dialog button listener that does nothing; any closing of the dialog comes from the dialog
 * itself.
 */
package com.ixvatra.security.main;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
