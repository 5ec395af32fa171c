/*
 * Records the data file's progress in dataBytes, and once DownloadTask has moved the finished file
 * into place, installs the version captured at construction.
 */
package com.ixvatra.security.update;

import com.ixvatra.security.config.DataConfig;

/**
 * Downloads the data file; dataBytes reports the progress, and a finished download makes the
 * data version published when the task was made the installed one, even if a finished package
 * download refreshed the config meanwhile.
 */
public final class DataUpdateTask extends DownloadTask {

    /**
     * Set when the task is made, so the task should be made after the update request has finished.
     */
    private final String version = ConfigHolder.getInstance().getLatestVersion();

    @Override
    protected void setDone(UpdateInfo info, int bytes) {
        info.dataBytes = bytes;
    }

    @Override
    protected void onFinished() {
        DataConfig.getInstance().setDataVersion(this.version);
    }
}
