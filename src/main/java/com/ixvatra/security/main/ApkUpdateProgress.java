/*
 * Runs one APK download behind a progress dialog. start shows the dialog, registers for
 * EVENT_UPDATE and submits the task. onEvent turns each task state change into a handler message,
 * so dialog changes happen on the handler's thread. ApkProgressHandler then hands completion to
 * the activity's main handler. The cancelled flag is shared with the cancel and dismiss listeners,
 * and once the user backs out it stops a finish from being forwarded.
 */
package com.ixvatra.security.main;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.hoi.widget.DownloadProgressDialog;
import com.ikingsoftjp.mguardprooem5.R;
import com.ixvatra.security.monitor.EventListener;
import com.ixvatra.security.monitor.EventManager;
import com.ixvatra.security.update.ApkUpdateTask;
import com.ixvatra.security.update.ConfigHolder;
import com.ixvatra.security.update.DownloadTask;
import com.ixvatra.security.update.UpdateRequest;
import com.ixvatra.security.util.ByteFormatter;

final class ApkUpdateProgress implements EventListener {
    private static final int MSG_SET_MAX = 0;
    private static final int MSG_SET_PROGRESS = 1;
    private static final int MSG_FINISH = 2;
    final MainActivity activity;
    DownloadProgressDialog dialog;
    private Handler handler;
    boolean cancelled;
    public ApkUpdateTask updateTask;

    ApkUpdateProgress(MainActivity activity) {
        this.activity = activity;
        this.updateTask = new ApkUpdateTask();
        this.cancelled = false;
        // Handler() binds to the looper of the constructing thread, so build this object on the
        // thread that owns the dialog.
        this.handler = new ApkProgressHandler(this);
    }

    public final void start(UpdateRequest updateRequest) {
        this.dialog = DownloadProgressDialog.create(this.activity);
        this.dialog.addButton(DialogInterface.BUTTON_NEGATIVE, this.activity.getString(R.string.update_cancel), new ApkCancelListener(this));
        this.dialog.show();
        this.dialog.setTitle(R.string.update_apk_wait);
        // The maximum starts at the size the update check reported, and a later STATE_TOTAL event
        // may replace it.
        this.dialog.setMaxValue(updateRequest.getInfo().apkBytes);
        this.dialog.setProgressValue(0);
        this.dialog.setSummary(this.activity.getString(R.string.update_total_file, ByteFormatter.formatSize(updateRequest.getInfo().apkBytes)));
        this.dialog.setOnDismissListener(new ApkDismissListener(this));
        // Registering happens before the task is submitted so that no early event is missed. Only
        // ApkDismissListener unregisters.
        EventManager.getInstance().register(EventManager.EVENT_UPDATE, this, 1342177279);
        this.updateTask.setSource(UpdateRequest.getApkUrl(), UpdateRequest.getApkPath());
        ConfigHolder.getInstance().submit(this.updateTask);
    }

    /**
     * Only valid after start, because dialog stays null until then. Dismissing runs the
     * ApkDismissListener set in start, which cancels the task and unregisters this object.
     */
    public final void dismiss() {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    @Override
    public final int onEvent(int eventCode, Object sender, Object event) {
        // Events for other tasks on the same channel are filtered out by identity.
        if (eventCode == EventManager.EVENT_UPDATE && event == this.updateTask) {
            int i = this.updateTask.getState();
            switch (i) {
                case DownloadTask.STATE_TOTAL:
                    ApkProgressHolder apkProgressHolder = new ApkProgressHolder(this);
                    synchronized (apkProgressHolder) {
                        apkProgressHolder.totalSize = this.updateTask.getInfo().totalBytes;
                        Message.obtain(this.handler, MSG_SET_MAX, Integer.valueOf(apkProgressHolder.totalSize)).sendToTarget();
                    }
                    break;
                case DownloadTask.STATE_PROGRESS:
                    ApkProgressHolder apkProgressHolder2 = new ApkProgressHolder(this);
                    synchronized (apkProgressHolder2) {
                        // The bytes done so far are read from the task info's apkBytes field, not
                        // from totalBytes.
                        apkProgressHolder2.doneSize = this.updateTask.getInfo().apkBytes;
                        Message.obtain(this.handler, MSG_SET_PROGRESS, Integer.valueOf(apkProgressHolder2.doneSize)).sendToTarget();
                    }
                    break;
                case DownloadTask.STATE_FINISHED:
                    // A finish that arrives after a cancel is dropped, so no result is reported
                    // for an abandoned download.
                    if (!this.cancelled) {
                        this.handler.sendEmptyMessage(MSG_FINISH);
                        break;
                    }
                    break;
            }
        }
        return 1;
    }
}
