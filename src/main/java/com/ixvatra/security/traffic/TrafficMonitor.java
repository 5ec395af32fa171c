package com.ixvatra.security.traffic;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The traffic monitor's worker thread; the traffic work runs there, off the calling thread.
 */
public final class TrafficMonitor {

    private static ExecutorService executor;

    private TrafficMonitor() {
    }

    public static synchronized void runTask(Context context, Runnable task) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(task);
    }

    /**
     * Lets queued work finish; a later runTask starts a new worker.
     */
    public static synchronized void stop(Context context) {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}
