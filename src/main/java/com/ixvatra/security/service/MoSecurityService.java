/*
 * On each start request, starts the traffic monitor while the monitor option stored in preferences
 * is on, and keeps the service alive without binding.
 */
package com.ixvatra.security.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixvatra.security.traffic.TrafficMonitor;
import com.ixvatra.security.traffic.TrafficSettings;

/**
 * The app's background service; it keeps running once started until it is stopped, and runs the
 * traffic monitor while its option is on.
 */
public class MoSecurityService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // TrafficSettings rereads the preferences here, so the option's current value decides, and
        // a second start on a running monitor changes nothing.
        if (TrafficSettings.getInstance(this).mIsTrafficMonitorRunning) {
            TrafficMonitor.start(this);
        }
        // START_STICKY has the system recreate the service after it is killed and call this again
        // with a null intent, which starts the monitor again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
