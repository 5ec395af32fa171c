/*
 * Callback shape used by EventManager.fire, which passes the event code, sender and data and
 * ignores the returned int.
 */
package com.ixvatra.security.monitor;

public interface EventListener {
    /**
     * Called on the thread that fired the event.
     */
    int onEvent(int eventCode, Object sender, Object event);
}
