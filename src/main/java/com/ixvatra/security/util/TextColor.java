/*
 * Colours whose html value HtmlColorUtil writes into the font tag.
 */
package com.ixvatra.security.util;

public enum TextColor {
    White("#FFFFFF");

    final String html;

    TextColor(String html) {
        this.html = html;
    }
}
