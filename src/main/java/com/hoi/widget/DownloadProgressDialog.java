/*
 * Wraps ProgressDialog as a horizontal bar that the back key cannot dismiss, with plainer setters
 * for buttons, the maximum, the progress value and the summary message.
 */
package com.hoi.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A horizontal progress dialog with a summary line.
 */
public class DownloadProgressDialog extends ProgressDialog {

    public DownloadProgressDialog(Context context) {
        super(context);
        // Set in the constructor, before show, because ProgressDialog picks its layout from the
        // style when the dialog is first created.
        setProgressStyle(STYLE_HORIZONTAL);
        // With cancelable off, neither the back key nor a touch outside closes it, so a button or
        // code has to dismiss it.
        setCancelable(false);
    }

    public static DownloadProgressDialog create(Context context) {
        return new DownloadProgressDialog(context);
    }

    public void addButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(which, text, listener);
    }

    public void setMaxValue(int max) {
        setMax(max);
    }

    public void setProgressValue(int value) {
        setProgress(value);
    }

    public void setSummary(CharSequence summary) {
        setMessage(summary);
    }
}
