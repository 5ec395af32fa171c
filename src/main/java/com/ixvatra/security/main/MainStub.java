package com.ixvatra.security.main;

/**
 * Declares an empty package-private class with no members or behavior.
 */
final class MainStub {
}
