package com.ixvatra.security.main;

public interface LoadCallback {
    /**
     * Receives the request id returned by requestLoad, on the main thread.
     */
    void onLoaded(int i);
}
