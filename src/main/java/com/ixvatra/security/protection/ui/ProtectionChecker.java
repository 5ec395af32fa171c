/*
 * Decides from the three AppSettings file flags whether any file protection is off: one flag off,
 * such as file open, is enough to give true, and only all three on gives false.
 */
package com.ixvatra.security.protection.ui;

import android.content.Context;

import com.ixvatra.security.AppSettings;

public final class ProtectionChecker {

    private ProtectionChecker() {
    }

    /**
     * True while any of the file download, install or open protections is off.
     */
    public static boolean needsProtection(Context context) {
        AppSettings settings = AppSettings.getInstance(context);
        return !settings.isFileDownload() || !settings.isFileInstall() || !settings.isFileOpen();
    }
}
