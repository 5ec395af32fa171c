/*
 * Holds one event's sizes while ApkUpdateProgress posts them to its handler.
 */
package com.ixvatra.security.main;

final class ApkProgressHolder {
    final ApkUpdateProgress owner;
    int doneSize;
    int totalSize;

    ApkProgressHolder(ApkUpdateProgress apkUpdateProgress) {
        this.owner = apkUpdateProgress;
    }
}
