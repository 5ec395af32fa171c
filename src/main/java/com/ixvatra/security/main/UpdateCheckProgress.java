/*
 * Runs one update check behind a plain ProgressDialog. start creates a new request, shows the
 * dialog, registers for EVENT_UPDATE and submits the request. When the request reports STATE_DONE
 * and the user has not cancelled, onEvent signals UpdateCheckHandler, which passes this object to
 * the activity's main handler for the result to be shown. The cancel and dismiss listeners share
 * the cancelled flag and stop that hand-off.
 */
package com.ixvatra.security.main;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Html;

import com.ikingsoftjp.mguardprooem5.R;
import com.ixvatra.security.monitor.EventListener;
import com.ixvatra.security.monitor.EventManager;
import com.ixvatra.security.update.ConfigHolder;
import com.ixvatra.security.update.UpdateRequest;
import com.ixvatra.security.util.HtmlColorUtil;
import com.ixvatra.security.util.TextColor;

final class UpdateCheckProgress implements EventListener {
    private static final int MSG_CHECK_DONE = 1;
    final MainActivity activity;
    public UpdateRequest checkTask;
    boolean cancelled;
    private Handler handler;
    private ProgressDialog dialog;

    UpdateCheckProgress(MainActivity activity) {
        this.activity = activity;
        // The handler binds to the looper of the thread that builds this object.
        this.handler = new UpdateCheckHandler(this);
        this.cancelled = false;
        // One dialog is created per object here and reused by start.
        this.dialog = new ProgressDialog(this.activity);
    }

    public final void start(boolean silent) {
        // Each start makes a new request, which replaces checkTask, and passes silent through
        // unchanged.
        this.checkTask = new UpdateRequest(silent);
        String string = this.activity.getString(R.string.update_progress_title);
        TextColor textColor = TextColor.White;
        this.dialog.setTitle(null);
        // The title is cleared and the message is rendered as white HTML text.
        this.dialog.setMessage(Html.fromHtml(HtmlColorUtil.colorize(string, textColor)));
        this.dialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.activity.getString(R.string.btn_cancel), new UpdateCheckCancelListener(this));
        this.dialog.setOnDismissListener(new UpdateCheckDismissListener(this));
        this.dialog.show();
        // Registering happens before the request is submitted so that its completion event is not
        // missed.
        EventManager.getInstance().register(EventManager.EVENT_UPDATE, this, 1342177279);
        ConfigHolder.getInstance().submit(this.checkTask);
    }

    public final void dismiss() {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    @Override
    public final int onEvent(int eventCode, Object sender, Object event) {
        // Only the done state is reported, and only for this object's own request; every other
        // state is ignored.
        if (eventCode == EventManager.EVENT_UPDATE && event == this.checkTask && this.checkTask.getState() == UpdateRequest.STATE_DONE && !this.cancelled) {
            this.handler.sendEmptyMessage(MSG_CHECK_DONE);
        }
        return 1;
    }
}
