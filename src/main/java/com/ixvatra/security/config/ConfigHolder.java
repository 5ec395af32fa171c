/*
 * isEnabled reads AppSettings.isAutoUpdate on every call through the application instance, so a
 * change saved from settings counts at the next call, and it reads as on until switched off.
 */
package com.ixvatra.security.config;

import com.ixvatra.security.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

/**
 * Whether the update check is offered at start: the settings screen's startup auto update box.
 */
public final class ConfigHolder {

    private static final ConfigHolder instance = new ConfigHolder();

    public static ConfigHolder getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return AppSettings.getInstance(MoSecurityApplication.getInstance()).isAutoUpdate();
    }
}
