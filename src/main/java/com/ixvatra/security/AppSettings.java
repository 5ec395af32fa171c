/*
 * Reads and writes typed values in the app's default SharedPreferences through one lazily created
 * instance. Activation is derived from the stored serial, the feature switches share getSwitch and
 * setSwitch, and each disabled-style setter stores the inverse of its argument. Every write uses
 * commit, so the value is on disk before the call returns.
 */
package com.ixvatra.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * The app's own settings, stored in the default preferences that the settings screen also uses.
 */
public final class AppSettings {

    private static final String KEY_SERIAL = "serial";
    private static final String KEY_LAST_CLEAN_TIME = "last_clean_time";
    private static final String KEY_INITIAL_SCAN_DONE = "initial_scan_done";
    private static final String KEY_AUTO_UPDATE = "public_preference_startup_autoupdate";
    private static final String KEY_FILE_DOWNLOAD = "protection_file_download";
    private static final String KEY_FILE_INSTALL = "protection_file_install";
    private static final String KEY_FILE_OPEN = "protection_file_open";

    private static AppSettings instance;
    private final SharedPreferences preferences;

    private AppSettings(Context context) {
        // Using the application context's preferences keeps the singleton from holding the first
        // caller's activity.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized AppSettings getInstance(Context context) {
        // Built on the first call only; the context passed to any later call is ignored.
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    /**
     * True once a serial is saved, which happens only after the licence check accepted it.
     */
    public boolean isActivated() {
        // TextUtils.isEmpty counts both a missing serial (null) and a zero-length one as not
        // activated.
        return !TextUtils.isEmpty(getSavedSerial());
    }

    public boolean isLicenseValid() {
        // Gives the same answer as isActivated; no separate licence state is stored.
        return isActivated();
    }

    public void saveSerial(String serial) {
        // commit writes synchronously, so an isActivated call right after sees the new serial.
        this.preferences.edit().putString(KEY_SERIAL, serial).commit();
    }

    public String getSavedSerial() {
        return this.preferences.getString(KEY_SERIAL, null);
    }

    /**
     * True until the scan screen has been opened once.
     */
    public boolean needsInitialScan() {
        // The flag defaults to false, so a fresh install needs the initial scan until
        // setInitialScanDone stores true.
        return !this.preferences.getBoolean(KEY_INITIAL_SCAN_DONE, false);
    }

    public void setInitialScanDone() {
        this.preferences.edit().putBoolean(KEY_INITIAL_SCAN_DONE, true).commit();
    }

    public void setLastCleanTime(long time) {
        this.preferences.edit().putLong(KEY_LAST_CLEAN_TIME, time).commit();
    }

    public long getLastCleanTime() {
        // Returns 0 when no clean time was ever saved.
        return this.preferences.getLong(KEY_LAST_CLEAN_TIME, 0);
    }

    public boolean isAutoUpdate() {
        return getSwitch(KEY_AUTO_UPDATE);
    }

    public void setAutoUpdate(boolean enabled) {
        setSwitch(KEY_AUTO_UPDATE, enabled);
    }

    public void setAutoUpdateDisabled(boolean disabled) {
        // Stores the inverse: setAutoUpdateDisabled(true) writes false, the same as
        // setAutoUpdate(false); the other disabled setters work the same way.
        setSwitch(KEY_AUTO_UPDATE, !disabled);
    }

    public boolean isFileDownload() {
        return getSwitch(KEY_FILE_DOWNLOAD);
    }

    public void setFileDownload(boolean enabled) {
        setSwitch(KEY_FILE_DOWNLOAD, enabled);
    }

    public void setFileDownloadDisabled(boolean disabled) {
        setSwitch(KEY_FILE_DOWNLOAD, !disabled);
    }

    public boolean isFileInstall() {
        return getSwitch(KEY_FILE_INSTALL);
    }

    public void setFileInstall(boolean enabled) {
        setSwitch(KEY_FILE_INSTALL, enabled);
    }

    public void setFileInstallDisabled(boolean disabled) {
        setSwitch(KEY_FILE_INSTALL, !disabled);
    }

    public boolean isFileOpen() {
        return getSwitch(KEY_FILE_OPEN);
    }

    public void setFileOpen(boolean enabled) {
        setSwitch(KEY_FILE_OPEN, enabled);
    }

    public void setFileOpenDisabled(boolean disabled) {
        setSwitch(KEY_FILE_OPEN, !disabled);
    }

    /**
     * The feature switches are on until switched off.
     */
    private boolean getSwitch(String key) {
        return this.preferences.getBoolean(key, true);
    }

    private void setSwitch(String key, boolean enabled) {
        this.preferences.edit().putBoolean(key, enabled).commit();
    }
}
