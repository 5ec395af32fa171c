/*
 * Pairs a single worker thread, which runs submitted update work in submission order, with the
 * data version that UpdateRequest last read from the server. After refresh, getLatestVersion falls
 * back to the installed version that DataConfig holds.
 */
package com.ixvatra.security.update;

import com.ixvatra.security.config.DataConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the update tasks one after another off the main thread and keeps the data version that
 * the update server last published.
 */
public final class ConfigHolder {

    private static final ConfigHolder instance = new ConfigHolder();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile because UpdateRequest writes it on the worker thread while other threads read it.
     */
    private volatile String latestVersion;

    public static ConfigHolder getInstance() {
        return instance;
    }

    public void submit(Runnable task) {
        this.executor.execute(task);
    }

    public String getCurrentVersion() {
        return DataConfig.getInstance().getDataVersion();
    }

    /**
     * The published version, or the installed one while nothing was asked yet.
     */
    public String getLatestVersion() {
        // Read once into a local, so a refresh between the check and the return cannot make this
        // give null.
        String latest = this.latestVersion;
        return latest != null ? latest : getCurrentVersion();
    }

    void setLatestVersion(String version) {
        this.latestVersion = version;
    }

    /**
     * Forgets what the server published, so that the next check asks again.
     */
    public void refresh() {
        this.latestVersion = null;
    }
}
