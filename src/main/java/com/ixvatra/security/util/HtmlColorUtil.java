/*
 * Wraps escaped text in a font tag; for example, White with a<b gives a&lt;b inside a #FFFFFF font
 * tag.
 */
package com.ixvatra.security.util;

import android.text.TextUtils;

public final class HtmlColorUtil {

    private HtmlColorUtil() {
    }

    /**
     * The text, HTML-escaped, inside a font tag of the given colour.
     */
    public static String colorize(String text, TextColor color) {
        return "<font color=\"" + color.html + "\">" + TextUtils.htmlEncode(text) + "</font>";
    }
}
