/*
 * Stops the background service through the application context with an explicit intent for
 * MoSecurityService; stopping a service that is not running does nothing.
 */
package com.ixvatra.security.service;

import android.content.Intent;

import com.ixvatra.security.MoSecurityApplication;

public final class ServiceController {

    private static final ServiceController instance = new ServiceController();

    public static ServiceController getInstance() {
        return instance;
    }

    public void stop() {
        MoSecurityApplication app = MoSecurityApplication.getInstance();
        app.stopService(new Intent(app, MoSecurityService.class));
    }
}
