/*
 * Exposes a private flag that has no setter, so isHidden returns its initial false.
 */
package com.jxphone.mosecurity.common;

/**
 * Whether the main screen's title is hidden; it is shown in this build.
 */
public final class TitleState {

    private static boolean hidden = false;

    private TitleState() {
    }

    public static boolean isHidden() {
        return hidden;
    }
}
