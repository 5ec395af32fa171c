/*
 * Each click builds a new confirmation dialog from the activity and shows it.
 */
package com.ixvatra.security.main;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShowDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.buildConfirmDialog().show();
    }
}
