/*
 * Streams a URL into a .part file next to the target and renames it into place once the transfer
 * ends without a cancel. Subclasses choose which UpdateInfo field counts progress and may act in
 * onFinished. setSource must come before run. cancel may be called from another thread and is seen
 * between chunks.
 */
package com.ixvatra.security.update;

import com.ixvatra.security.monitor.EventManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a URL to a path in chunks and delivers each state through EventManager with itself
 * as the event: 4 once the total is known, 5 after each chunk, 8 at the end on every path.
 */
public abstract class DownloadTask implements Runnable {

    public static final int STATE_TOTAL = 4;
    public static final int STATE_PROGRESS = 5;
    public static final int STATE_FINISHED = 8;

    private final UpdateInfo info = new UpdateInfo();
    private String url;
    private String path;
    /**
     * Volatile because run writes these on a worker thread while listeners read them elsewhere.
     */
    private volatile int state;
    private volatile int errorCode;
    private volatile boolean cancelled;

    public void setSource(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public int getState() {
        return this.state;
    }

    public UpdateInfo getInfo() {
        return this.info;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Stores the bytes done so far in the field that this kind of download reports.
     */
    protected abstract void setDone(UpdateInfo info, int bytes);

    /**
     * Runs after the file is complete at its path.
     */
    protected void onFinished() {
    }

    @Override
    public void run() {
        File target = new File(this.path);
        // Writing to a separate file means an interrupted or cancelled transfer never leaves a
        // partial file at the target path.
        File part = new File(this.path + ".part");
        try {
            URLConnection connection = new URL(this.url).openConnection();
            InputStream in = connection.getInputStream();
            try {
                // -1 when the server sends no length.
                this.info.totalBytes = connection.getContentLength();
                publish(STATE_TOTAL);
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(part);
                try {
                    byte[] buffer = new byte[8192];
                    int done = 0;
                    int count;
                    // A cancel is noticed before the next read, and the bytes already written are
                    // discarded below.
                    while (!this.cancelled && (count = in.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                        done += count;
                        setDone(this.info, done);
                        publish(STATE_PROGRESS);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            // Both streams are closed by now, so the part file can be deleted or renamed.
            if (this.cancelled) {
                part.delete();
                this.errorCode = UpdateRequest.ERROR_CANCELLED;
            } else if (!part.renameTo(target)) {
                // Caught just below, so a failed rename is reported as a network error and the
                // part file is deleted.
                throw new IOException("cannot move " + part + " to " + target);
            } else {
                onFinished();
            }
        } catch (IOException e) {
            part.delete();
            this.errorCode = UpdateRequest.ERROR_NETWORK;
        }
        // Reached after success, cancel and any IOException alike, so listeners get a final state
        // with errorCode set, which stays 0 on success.
        publish(STATE_FINISHED);
    }

    private void publish(int state) {
        this.state = state;
        EventManager.getInstance().fire(EventManager.EVENT_UPDATE, ConfigHolder.getInstance(), this);
    }
}
