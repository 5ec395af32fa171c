/*
 * Holds a delay, a handler and a message code, and on start queues one message on the handler's
 * looper.
 */
package com.ixvatra.security.util;

import android.os.Handler;

/**
 * Sends one message with the given what to a handler after a delay; the handler gets it on its
 * own thread.
 */
public final class DelayedTask {

    private final long delay;
    private final Handler handler;
    private final int what;

    public DelayedTask(long delay, Handler handler, int what) {
        this.delay = delay;
        this.handler = handler;
        this.what = what;
    }

    /**
     * The delay in milliseconds for the given number of milliseconds.
     */
    public static long computeDelay(int milliseconds) {
        // Passes the value through unchanged: 500 gives 500.
        return milliseconds;
    }

    public void start() {
        // Each start queues another message, so two calls deliver two messages.
        this.handler.sendMessageDelayed(this.handler.obtainMessage(this.what), this.delay);
    }
}
