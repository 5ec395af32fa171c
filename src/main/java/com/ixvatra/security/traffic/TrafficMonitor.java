/*
 * Samples the mobile byte counters on the main thread once a minute and queues each difference as
 * a TrafficDatabase row on a single worker thread. start makes one Sampler and posts it, and each
 * tick reposts itself only while it is still the current sampler. stop just clears that reference
 * under the class lock, so the next tick sees the change and ends the chain.
 */
package com.ixvatra.security.traffic;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The traffic monitor: while started it samples the phone's mobile data counters every INTERVAL
 * and records what was sent and received since the previous sample. Its worker thread runs the
 * traffic work, samples and usage loads alike, off the calling thread and one at a time.
 */
public final class TrafficMonitor {

    /**
     * Sixty seconds in milliseconds; also the delay before the first tick.
     */
    public static final long INTERVAL = 60 * 1000;

    /**
     * A single thread, so inserts and loads run in the order they are handed over.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static Sampler sampler;

    private TrafficMonitor() {
    }

    public static void runTask(Context context, Runnable task) {
        executor.execute(task);
    }

    /**
     * Starts sampling from the counters' values now; a running monitor goes on as it is.
     */
    public static synchronized void start(Context context) {
        if (sampler == null) {
            sampler = new Sampler(context.getApplicationContext());
            sampler.timer.postDelayed(sampler, INTERVAL);
        }
    }

    /**
     * Ends the sampling; queued work still runs, in order, before any work handed on later.
     */
    public static synchronized void stop(Context context) {
        // A tick already posted still runs once, but it returns at the identity check without
        // adding a row or reposting, and a new start makes a sampler that the old tick also
        // ignores.
        sampler = null;
    }

    /**
     * Ticks on the main thread: reads the counters and hands what they moved by to the worker.
     * A counter lower than before (the phone restarted) counts from 0; an unsupported one (-1)
     * records nothing.
     */
    private static final class Sampler implements Runnable {
        final Handler timer = new Handler(Looper.getMainLooper());
        private final Context context;
        /**
         * The baseline is read when the sampler is made; an unsupported -1 counter becomes 0.
         */
        private long lastUpload = Math.max(TrafficStats.getMobileTxBytes(), 0);
        private long lastDownload = Math.max(TrafficStats.getMobileRxBytes(), 0);

        Sampler(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            synchronized (TrafficMonitor.class) {
                if (sampler != this) {
                    return;
                }
                long upload = TrafficStats.getMobileTxBytes();
                long download = TrafficStats.getMobileRxBytes();
                if (upload >= 0 && download >= 0) {
                    // Example: last 25MB and now 26MB gives 1MB; last 25MB and now 1MB after a
                    // restart gives the whole 1MB.
                    final long sent = upload < this.lastUpload ? upload : upload - this.lastUpload;
                    final long received = download < this.lastDownload ? download : download - this.lastDownload;
                    final TrafficDatabase db = TrafficDatabase.getInstance(this.context);
                    // The row's time is taken when the insert runs on the worker, not when the
                    // counters were read.
                    runTask(this.context, () -> db.addUsage(System.currentTimeMillis(), sent, received));
                    this.lastUpload = upload;
                    this.lastDownload = download;
                }
                // Reposted even when the counters are unsupported, so sampling goes on if they
                // become readable.
                this.timer.postDelayed(this, INTERVAL);
            }
        }
    }
}
