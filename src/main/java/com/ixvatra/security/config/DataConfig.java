/*
 * Stores the installed data version as a string in its own private preferences file, apart from
 * the default preferences. getDataVersion returns the version built into the app until
 * setDataVersion has stored one; no versions are compared here.
 */
package com.ixvatra.security.config;

import android.content.SharedPreferences;

import com.ixvatra.security.MoSecurityApplication;

/**
 * The installed data version, a number such as 20260801 that grows with each release.
 */
public final class DataConfig {

    private static final String PREFS_NAME = "data_config";
    private static final String KEY_DATA_VERSION = "data_version";
    private static final String SHIPPED_DATA_VERSION = "20260801";
    private static final DataConfig instance = new DataConfig();

    public static DataConfig getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        // Mode 0 is Context.MODE_PRIVATE; the file is fetched through the application instance on
        // each call, so nothing is cached in this object.
        return MoSecurityApplication.getInstance().getSharedPreferences(PREFS_NAME, 0);
    }

    public String getDataVersion() {
        return preferences().getString(KEY_DATA_VERSION, SHIPPED_DATA_VERSION);
    }

    public void setDataVersion(String version) {
        preferences().edit().putString(KEY_DATA_VERSION, version).commit();
    }
}
