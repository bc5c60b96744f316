// Stand-in for Fabric API's Event: the listeners registered for one event, called by the game stand-in.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Fabric API, there is no invoker(); callers walk listeners().
 */
public final class Event<T> {
    private static final List<Event<?>> ALL = new ArrayList<>();
    private final List<T> listeners = new ArrayList<>();

    public Event() {
        ALL.add(this);
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public List<T> listeners() {
        return listeners;
    }

    // A new start of the game stand-in in the same JVM begins with no listeners
    public static void clearAll() {
        ALL.forEach(event -> event.listeners.clear());
    }
}
