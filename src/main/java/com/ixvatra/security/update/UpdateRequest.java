/*
 * Reads the descriptor at the base URL stored in preferences and resolves the package and data
 * file URLs against that base. It then compares the published versions with the installed version
 * code and DataConfig's data version and asks the server for the size of each newer file. The URLs
 * and local paths it sets are shared through the static getters, and the data version goes to
 * ConfigHolder. It ends by setting STATE_DONE and firing EVENT_UPDATE with itself, with errorCode
 * 0 on success.
 */
package com.ixvatra.security.update;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.config.DataConfig;
import com.ixvatra.security.monitor.EventManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

/**
 * Asks the update server what it publishes (the descriptor update.properties: apk.version,
 * apk.file, data.version, data.file) and what of it is newer than what is installed.
 */
public final class UpdateRequest implements Runnable {

    public static final String KEY_BASE_URL = "update_base_url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";
    public static final String DESCRIPTOR = "update.properties";
    public static final int STATE_DONE = 2;
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_DATA = 2;
    public static final int ERROR_CANCELLED = 3;

    /**
     * Static, so they hold the values from the last request that got this far, shared by every
     * instance.
     */
    private static String apkUrl;
    private static String apkPath;
    private static String dataUrl;
    private static String dataPath;

    private final UpdateInfo info = new UpdateInfo();
    private volatile int state;
    private volatile int errorCode;
    private volatile boolean cancelled;

    /**
     * A silent request is one the user did not ask for; it asks the server the same way.
     */
    public UpdateRequest(boolean silent) {
    }

    public static String getApkUrl() {
        return apkUrl;
    }

    public static String getApkPath() {
        return apkPath;
    }

    public static String getDataUrl() {
        return dataUrl;
    }

    public static String getDataPath() {
        return dataPath;
    }

    public int getState() {
        return this.state;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public UpdateInfo getInfo() {
        return this.info;
    }

    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public void run() {
        Context context = MoSecurityApplication.getInstance();
        String base = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_BASE_URL, DEFAULT_BASE_URL);
        try {
            URL baseUrl = new URL(base);
            Properties published = new Properties();
            // Resolved against the base, so the base should end with a slash; without one, its
            // last path segment is replaced.
            InputStream in = new URL(baseUrl, DESCRIPTOR).openStream();
            try {
                published.load(in);
            } finally {
                in.close();
            }
            // A missing key gives null and a NullPointerException on trim, and a non-number gives
            // NumberFormatException; both end in ERROR_DATA below.
            int apkVersion = Integer.parseInt(published.getProperty("apk.version").trim());
            String dataVersion = published.getProperty("data.version").trim();
            String apkFile = published.getProperty("apk.file").trim();
            String dataFile = published.getProperty("data.file").trim();
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            apkUrl = new URL(baseUrl, apkFile).toString();
            dataUrl = new URL(baseUrl, dataFile).toString();
            File folder = new File(context.getFilesDir(), "update");
            // Only the last name segment is kept: a data.file of dl/rules.dat is stored as
            // update/rules.dat under the app's files folder.
            apkPath = new File(folder, new File(apkFile).getName()).getPath();
            dataPath = new File(folder, new File(dataFile).getName()).getPath();
            if (apkVersion > installed) {
                this.info.apkBytes = sizeOf(apkUrl);
            }
            // Compared as numbers, so a published 10 is newer than an installed 9, which a string
            // comparison would get wrong.
            if (Long.parseLong(dataVersion) > Long.parseLong(DataConfig.getInstance().getDataVersion())) {
                this.info.dataBytes = sizeOf(dataUrl);
            }
            // Example: a 3000000-byte package and no newer data give a total of 3000000.
            this.info.totalBytes = this.info.apkBytes + this.info.dataBytes;
            // Set only after both sizes were fetched, so a failure keeps the version stored
            // before, while a cancel still lets this one be stored.
            ConfigHolder.getInstance().setLatestVersion(dataVersion);
            // cancel does not interrupt the request; the flag only changes the reported error once
            // all the work is done.
            if (this.cancelled) {
                this.errorCode = ERROR_CANCELLED;
            }
        } catch (IOException e) {
            this.errorCode = ERROR_NETWORK;
        } catch (Exception e) {
            // A descriptor with a missing or malformed entry.
            this.errorCode = ERROR_DATA;
        }
        this.state = STATE_DONE;
        EventManager.getInstance().fire(EventManager.EVENT_UPDATE, ConfigHolder.getInstance(), this);
    }

    private static int sizeOf(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        int size = connection.getContentLength();
        // The connection is opened only for its length and closed without reading the body; a
        // length of -1 or 0 becomes a network error.
        connection.getInputStream().close();
        if (size <= 0) {
            throw new IOException("no size for " + url);
        }
        return size;
    }
}
