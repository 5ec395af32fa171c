/*
 * Formats a byte count with one decimal in binary units up to TB, using Locale.US so the decimal
 * point does not depend on the device language.
 */
package com.ixvatra.security.util;

import java.util.Locale;

public final class ByteFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private ByteFormatter() {
    }

    /**
     * E.g. 512 gives "512B", 1536 gives "1.5KB", 10485760 gives "10.0MB".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + UNITS[0];
        }
        double value = bytes;
        int unit = 0;
        // Stops at TB: 2^50 bytes gives 1024.0TB.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, UNITS[unit]);
    }
}
