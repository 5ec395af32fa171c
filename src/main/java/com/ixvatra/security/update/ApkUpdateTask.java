/*
 * Reports the package download's progress in apkBytes; the chunked transfer itself is
 * DownloadTask.run.
 */
package com.ixvatra.security.update;

/**
 * Downloads the application package; apkBytes reports the progress.
 */
public final class ApkUpdateTask extends DownloadTask {

    @Override
    protected void setDone(UpdateInfo info, int bytes) {
        info.apkBytes = bytes;
    }
}
