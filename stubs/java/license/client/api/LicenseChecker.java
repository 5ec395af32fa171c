/*
 * STAND-IN for the licence server's client library (license.client.api), which this build does
 * not have. It talks to no server and accepts no serial: checkLicense never returns 1.
 */
package license.client.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class LicenseChecker {

    /** The intent extra that may carry a serial. */
    public static final String EXTRA_SERIAL = "serial";

    /**
     * The serial passed in the launching intent, or "NO_SERIAL".
     */
    public String extractSerial(Context context, Intent intent, String deviceId) {
        String serial = intent == null ? null : intent.getStringExtra(EXTRA_SERIAL);
        return TextUtils.isEmpty(serial) ? "NO_SERIAL" : serial;
    }

    /**
     * 8 for an empty serial; any other serial is refused as unknown (3), as no server can confirm it.
     */
    public int checkLicense(Context context, String deviceId, String product, String serial) {
        return TextUtils.isEmpty(serial) ? 8 : 3;
    }
}
