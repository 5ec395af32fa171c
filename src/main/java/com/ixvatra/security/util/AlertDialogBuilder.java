package com.ixvatra.security.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's dialog builder; the byte argument is not used.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

    public AlertDialogBuilder(Context context, byte style) {
        super(context);
    }
}
