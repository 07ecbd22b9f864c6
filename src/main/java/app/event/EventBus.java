/*
 * Keeps a listener list per name and the last sticky event per name. Register adds a listener and
 * replays a pending sticky event to it; post stores sticky events and delivers to the current
 * list. Consumption is a flag on the event itself, checked before each listener, so a consumed
 * sticky event is no longer replayed.
 */
package app.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Builds events and hands them to the listeners registered under their name
 */
public class EventBus {
    /**
     * Listeners by event name, matched by String equality, so names are case-sensitive. Each list
     * keeps registration order, and delivery walks a snapshot of it, so a listener may register or
     * unregister while an event is being delivered.
     */
    private final Map<String, List<Event.Listener>> listeners = new ConcurrentHashMap<>();
    /**
     * The last sticky event posted under each name. A later sticky post of that name replaces it.
     */
    private final Map<String, Event> stickyEvents = new ConcurrentHashMap<>();

    /**
     * From now on the listener receives the events posted under exactly this name. If a sticky event
     * of this name was posted and is not consumed, the listener receives it at once, inside this call.
     */
    public void register(String name, Event.Listener listener) {
        // computeIfAbsent creates one list per name even when registrations race, and a listener
        // added twice is called twice per post.
        listeners.computeIfAbsent(name, key -> new CopyOnWriteArrayList<>()).add(listener);
        Event sticky = stickyEvents.get(name);
        // Only the new listener gets this replay; if it marks the event consumed, every later
        // register of this name skips it.
        if (sticky != null && !sticky.consumed) {
            listener.onEvent(sticky);
        }
    }

    /**
     * The listener receives no more events of this name. Does nothing if it is not registered.
     */
    public void unregister(String name, Event.Listener listener) {
        List<Event.Listener> registered = listeners.get(name);
        if (registered != null) {
            registered.remove(listener);
        }
    }

    /**
     * Builds the event, keeps it as this name's sticky event when sticky is true, and hands it to the
     * listeners of this name in registration order, stopping as soon as one marks it consumed. All
     * listeners receive the same payload reference.
     */
    public void post(String name, boolean sticky, Object payload) {
        Event event = new Event(name, sticky, payload);
        if (sticky) {
            // The stored event is the very object delivered next, so a listener consuming it now
            // also ends its replays.
            stickyEvents.put(name, event);
        }
        List<Event.Listener> registered = listeners.get(name);
        if (registered == null) {
            return;
        }
        for (Event.Listener listener : registered) {
            // Checked before each call, so the consuming listener finishes and the loop stops
            // before the next one.
            if (event.consumed) {
                return;
            }
            listener.onEvent(event);
        }
    }
}
