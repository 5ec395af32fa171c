/*
 * Holds one progress value while DataUpdateProgress posts it to its handler.
 */
package com.ixvatra.security.main;

final class DataProgressHolder {
    final DataUpdateProgress owner;
    int value;

    DataProgressHolder(DataUpdateProgress dataUpdateProgress) {
        this.owner = dataUpdateProgress;
    }
}
