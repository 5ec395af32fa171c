/*
 * Volatile counters, written on an update worker thread and read by listeners on other threads.
 */
package com.ixvatra.security.update;

/**
 * Byte counts of an update. For a request: the sizes to download, 0 for what is not newer. For a
 * download: totalBytes is the file's size, apkBytes or dataBytes the bytes done so far.
 */
public final class UpdateInfo {
    public volatile int apkBytes;
    public volatile int dataBytes;
    public volatile int totalBytes;
}
