/*
 * Receives the final results of the three update flows on the activity's main handler and decides
 * what the user sees next. what 0 carries an UpdateCheckProgress, what 1 an ApkUpdateProgress and
 * what 2 a DataUpdateProgress. Each case first dismisses that flow's dialog, whose dismiss
 * listener cancels the task and unregisters the flow from update events. It then reads the task's
 * error code: 0 means success, and any other code is shown as a long toast.
 */
package com.ixvatra.security.main;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.Toast;

import com.ikingsoftjp.mguardprooem5.R;
import com.ixvatra.security.update.ApkUpdateTask;
import com.ixvatra.security.update.ConfigHolder;
import com.ixvatra.security.update.DataUpdateTask;
import com.ixvatra.security.update.UpdateInfo;
import com.ixvatra.security.update.UpdateRequest;
import com.ixvatra.security.util.AlertDialogBuilder;

final class UpdateHandler extends Handler {
    final MainActivity activity;

    UpdateHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        String errmsg = null;
        switch (message.what) {
            case 0:
                UpdateCheckProgress updateCheckProgress = (UpdateCheckProgress) message.obj;
                updateCheckProgress.dismiss();
                UpdateRequest updateRequest = updateCheckProgress.checkTask;
                if (updateRequest.getErrorCode() == 0) {
                    UpdateInfo updateInfo = updateRequest.getInfo();
                    // Both sizes at 0 means there is nothing to download, so a tip dialog shows
                    // the current and latest versions.
                    if (updateInfo.apkBytes == 0 && updateInfo.dataBytes == 0) {
                        ConfigHolder instance = ConfigHolder.getInstance();
                        String currentVersion = instance.getCurrentVersion();
                        String latestVersion = instance.getLatestVersion();
                        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.activity);
                        // The two lines are joined with <br> because the text goes through
                        // Html.fromHtml, which would collapse a plain newline.
                        String string = (this.activity.getString(R.string.update_result_failed_current_ver_latest) + "<br>") + this.activity.getString(R.string.update_result_current_ver_is_latest, currentVersion, latestVersion);
                        String string2 = this.activity.getString(R.string.update_dlg_title_tip);
                        alertDialogBuilder.setTitle(string2);
                        alertDialogBuilder.setPositiveButton(R.string.btn_ok, null);
                        alertDialogBuilder.setMessage(Html.fromHtml(string));
                        alertDialogBuilder.create().show();
                        return;
                    } else if (updateInfo.apkBytes != 0 && updateInfo.dataBytes != 0) {
                        MainActivity.promptBothUpdates(this.activity, updateRequest, updateInfo);
                        return;
                    } else if (updateInfo.apkBytes != 0) {
                        MainActivity.promptApkUpdate(this.activity, updateInfo, updateRequest, true);
                        return;
                    } else if (updateInfo.dataBytes != 0) {
                        MainActivity.promptDataUpdate(this.activity, updateRequest, updateInfo);
                        return;
                    } else {
                        return;
                    }
                }
                // Reached only when the check reported a nonzero error code.
                errmsg = MainActivity.getErrorMessage(this.activity, updateRequest.getErrorCode());
                Toast.makeText(this.activity, errmsg, Toast.LENGTH_LONG).show();
                return;
            case 1:
                ApkUpdateProgress apkUpdateProgress = (ApkUpdateProgress) message.obj;
                apkUpdateProgress.dismiss();
                ApkUpdateTask apkUpdateTask = apkUpdateProgress.updateTask;
                if (apkUpdateTask.getErrorCode() == 0) {
                    // A successful APK download calls ConfigHolder.refresh instead of showing a
                    // dialog.
                    ConfigHolder.getInstance().refresh();
                    return;
                }
                errmsg = MainActivity.getErrorMessage(this.activity, apkUpdateTask.getErrorCode());
                Toast.makeText(this.activity, errmsg, Toast.LENGTH_LONG).show();
                return;
            case 2:
                DataUpdateProgress dataUpdateProgress = (DataUpdateProgress) message.obj;
                dataUpdateProgress.dismiss();
                DataUpdateTask dataUpdateTask = dataUpdateProgress.dataTask;
                if (dataUpdateTask.getErrorCode() == 0) {
                    AlertDialogBuilder alertDialogBuilder3 = new AlertDialogBuilder(this.activity);
                    alertDialogBuilder3.setTitle(R.string.update_dlg_title_tip);
                    String latestVersion2 = ConfigHolder.getInstance().getLatestVersion();
                    // The success text embeds the latest version that ConfigHolder holds after the
                    // data download.
                    String format = String.format(this.activity.getString(R.string.update_success), latestVersion2);
                    alertDialogBuilder3.setMessage(format);
                    alertDialogBuilder3.setNegativeButton(R.string.btn_ok, null);
                    alertDialogBuilder3.create().show();
                    return;
                }
                // Any nonzero code from the data task is turned into text by MainActivity and
                // shown as a toast.
                errmsg = MainActivity.getErrorMessage(this.activity, dataUpdateTask.getErrorCode());
                Toast.makeText(this.activity, errmsg, Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }
}
