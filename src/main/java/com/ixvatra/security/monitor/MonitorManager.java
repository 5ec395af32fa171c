/*
 * Holds one shared manager whose stop ends the traffic monitor's sampling, passing the application
 * object as the context so that no activity is needed to call it.
 */
package com.ixvatra.security.monitor;

import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.traffic.TrafficMonitor;

/**
 * Owns the monitors that run in the background; the traffic monitor is the one this build has.
 */
public final class MonitorManager {

    private static final MonitorManager instance = new MonitorManager();

    public static MonitorManager getInstance() {
        return instance;
    }

    public void stop() {
        TrafficMonitor.stop(MoSecurityApplication.getInstance());
    }
}
