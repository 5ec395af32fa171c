package com.ixvatra.security.update;

import com.ixvatra.security.config.DataConfig;

/**
 * Downloads the data file; dataBytes reports the progress, and a finished download makes the
 * published data version the installed one.
 */
public final class DataUpdateTask extends DownloadTask {

    @Override
    protected void setDone(UpdateInfo info, int bytes) {
        info.dataBytes = bytes;
    }

    @Override
    protected void onFinished() {
        DataConfig.getInstance().setDataVersion(ConfigHolder.getInstance().getLatestVersion());
    }
}
