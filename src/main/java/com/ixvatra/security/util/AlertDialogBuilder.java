/*
 * Subclasses the platform AlertDialog.Builder without changes, so dialogs built with it behave as
 * the platform builder's do.
 */
package com.ixvatra.security.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's dialog builder.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
