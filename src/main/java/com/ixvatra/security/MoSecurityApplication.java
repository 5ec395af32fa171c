/*
 * Publishes the running Application object through a static field set in onCreate; getInstance
 * returns null until the framework has called onCreate.
 */
package com.ixvatra.security;

import android.app.Application;

/**
 * The application object; its instance stands for the application context in the singletons.
 */
public class MoSecurityApplication extends Application {

    private static MoSecurityApplication instance;

    public static MoSecurityApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
