package com.ixvatra.security.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The dialog builder of the update flow; the byte argument is not used.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

    public AlertDialogBuilder(Context context, byte style) {
        super(context);
    }
}
