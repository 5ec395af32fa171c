/*
 * Shows the app name as the activity title only when the app settings report activation and the
 * shared title state is not hidden; otherwise it does nothing.
 */
package com.ixvatra.security.main;

import com.ikingsoftjp.mguardprooem5.R;
import com.jxphone.mosecurity.common.TitleState;
import com.ixvatra.security.AppSettings;

final class ShowTitleRunnable implements Runnable {
    final MainActivity activity;

    ShowTitleRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (AppSettings.getInstance(this.activity.getApplicationContext()).isActivated() && !TitleState.isHidden()) {
            this.activity.showTitle(this.activity.getString(R.string.app_name));
        }
    }
}
