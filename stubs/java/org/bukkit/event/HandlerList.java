// Stand-in for the Bukkit server (not served): the registered listeners.
package org.bukkit.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a single static list for every event, where Bukkit keeps one list per event.
 */
public class HandlerList {

    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static void register(Listener listener) {
        listeners.add(listener);
    }

    public static void unregisterAll(Listener listener) {
        listeners.remove(listener);
    }

    public static List<Listener> getListeners() {
        return listeners;
    }

}
