/*
 * Runs one data-file download behind a progress dialog. start shows the dialog, registers for
 * EVENT_UPDATE and submits the data task. onEvent turns progress and finish states into messages
 * for DataUpdateHandler, which updates the dialog and passes completion to the activity's main
 * handler. The cancelled flag is shared with the cancel and dismiss listeners and blocks reporting
 * once the user backs out. Unlike the APK flow, no total-size state is handled, so the maximum
 * stays at the size from the update check.
 */
package com.ixvatra.security.main;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.hoi.widget.DownloadProgressDialog;
import com.ikingsoftjp.mguardprooem5.R;
import com.ixvatra.security.monitor.EventListener;
import com.ixvatra.security.monitor.EventManager;
import com.ixvatra.security.update.ConfigHolder;
import com.ixvatra.security.update.DataUpdateTask;
import com.ixvatra.security.update.DownloadTask;
import com.ixvatra.security.update.UpdateRequest;
import com.ixvatra.security.util.ByteFormatter;

final class DataUpdateProgress implements EventListener {
    private static final int MSG_SET_PROGRESS = 0;
    private static final int MSG_FINISH = 2;
    final MainActivity activity;
    DownloadProgressDialog dialog;
    private Handler handler;
    boolean cancelled;
    int progress;
    public DataUpdateTask dataTask;

    DataUpdateProgress(MainActivity activity) {
        this.activity = activity;
        this.dataTask = new DataUpdateTask();
        this.cancelled = false;
        this.progress = 0;
        // The handler binds to the constructing thread's looper, so the dialog updates run there.
        this.handler = new DataUpdateHandler(this);
    }

    public final void start(UpdateRequest updateRequest) {
        this.dialog = DownloadProgressDialog.create(this.activity);
        this.dialog.addButton(DialogInterface.BUTTON_NEGATIVE, this.activity.getString(R.string.btn_cancel), new DataUpdateCancelListener(this));
        this.dialog.show();
        this.dialog.setTitle(R.string.update_data_wait);
        // This maximum is never changed later, because onEvent has no STATE_TOTAL case.
        this.dialog.setMaxValue(updateRequest.getInfo().dataBytes);
        this.dialog.setProgressValue(0);
        this.dialog.setSummary(this.activity.getString(R.string.update_total_file, ByteFormatter.formatSize(updateRequest.getInfo().dataBytes)));
        this.dialog.setOnDismissListener(new DataUpdateDismissListener(this));
        // Registering happens before submit so that events from the task are not missed.
        // DataUpdateDismissListener removes the registration.
        EventManager.getInstance().register(EventManager.EVENT_UPDATE, this, 1342177279);
        this.dataTask.setSource(UpdateRequest.getDataUrl(), UpdateRequest.getDataPath());
        ConfigHolder.getInstance().submit(this.dataTask);
    }

    public final void dismiss() {
        // The null check allows dismiss to be called before start has created the dialog.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    @Override
    public final int onEvent(int eventCode, Object sender, Object event) {
        // Only events whose payload is this object's own data task are acted on.
        if (eventCode == EventManager.EVENT_UPDATE && event == this.dataTask) {
            switch (this.dataTask.getState()) {
                case DownloadTask.STATE_PROGRESS:
                    DataProgressHolder dataProgressHolder = new DataProgressHolder(this);
                    synchronized (dataProgressHolder) {
                        // Bytes done are read from the task info's dataBytes field.
                        dataProgressHolder.value = this.dataTask.getInfo().dataBytes;
                        Message.obtain(this.handler, MSG_SET_PROGRESS, Integer.valueOf(dataProgressHolder.value)).sendToTarget();
                    }
                    break;
                case DownloadTask.STATE_FINISHED:
                    // After a cancel the finish is dropped, so the activity never reports an
                    // abandoned download.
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
