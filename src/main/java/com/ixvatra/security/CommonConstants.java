/*
 * Holds a shared default string for preference reads and a constant answer to isFixedOrientation;
 * the class cannot be instantiated.
 */
package com.ixvatra.security;

public final class CommonConstants {

    /**
     * Read when a "PreferencesFile" marker is missing; it matches no marker.
     */
    public static final String DEFAULT_PREFERENCE_VALUE = "default";

    private CommonConstants() {
    }

    /**
     * The screens run in portrait only.
     */
    public static boolean isFixedOrientation() {
        return true;
    }
}
