/*
 * A plain holder that queryUsage fills with the two sums for a period.
 */
package com.ixvatra.security.traffic;

/**
 * Bytes sent and received over a period.
 */
public final class TrafficRecord {
    public long uploadBytes;
    public long downloadBytes;
}
