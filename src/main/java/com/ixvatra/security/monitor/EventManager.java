/*
 * Keeps one ordered list of (event, listener, priority) registrations behind the instance lock.
 * register keeps the list sorted by descending priority, unregister drops matching entries, and
 * fire copies the matching listeners under the lock before calling each one on the caller's
 * thread.
 */
package com.ixvatra.security.monitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers events to the listeners registered for them, highest priority first.
 */
public final class EventManager {

    public static final int EVENT_UPDATE = 1;

    private static final EventManager instance = new EventManager();
    private final List<Registration> registrations = new ArrayList<Registration>();

    private static final class Registration {
        final int event;
        final EventListener listener;
        final int priority;

        Registration(int event, EventListener listener, int priority) {
            this.event = event;
            this.listener = listener;
            this.priority = priority;
        }
    }

    public static EventManager getInstance() {
        return instance;
    }

    public synchronized void register(int event, EventListener listener, int priority) {
        int index = 0;
        // Skips every entry with priority >= the new one, so equal priorities run in registration
        // order; with priorities 5 and 3 listed, a new 3 goes in at index 2 and a new 4 at index
        // 1.
        while (index < this.registrations.size() && this.registrations.get(index).priority >= priority) {
            index++;
        }
        this.registrations.add(index, new Registration(event, listener, priority));
    }

    public synchronized void unregister(int event, EventListener listener) {
        // Walks backwards so removing index i does not shift entries still to be visited; every
        // entry with the same listener object (compared by ==) for that event is removed.
        for (int i = this.registrations.size() - 1; i >= 0; i--) {
            Registration registration = this.registrations.get(i);
            if (registration.event == event && registration.listener == listener) {
                this.registrations.remove(i);
            }
        }
    }

    /**
     * Listeners are called outside the lock, so they may unregister while being called.
     */
    public void fire(int event, Object sender, Object data) {
        List<EventListener> listeners = new ArrayList<EventListener>();
        synchronized (this) {
            for (Registration registration : this.registrations) {
                if (registration.event == event) {
                    listeners.add(registration.listener);
                }
            }
        }
        // The return value of onEvent is discarded; a listener unregistered during this loop still
        // runs if it was already copied, and one registered twice runs twice.
        for (EventListener listener : listeners) {
            listener.onEvent(event, sender, data);
        }
    }
}
