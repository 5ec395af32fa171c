package com.ixvatra.security.main;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener {
    final MainActivity activity;

    EnterKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consumes Enter on both down and up; all other keys pass through.
        return keyCode == KeyEvent.KEYCODE_ENTER;
    }
}
