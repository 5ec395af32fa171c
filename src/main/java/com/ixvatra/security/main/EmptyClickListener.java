/*
 * Dialog click listener with an empty body, so a press has no effect from this code.
 */
package com.ixvatra.security.main;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    EmptyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
