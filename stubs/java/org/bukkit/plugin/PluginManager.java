// Stand-in for the Bukkit server (not served): calls each registered listener's @EventHandler
// methods that take the event.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

/**
 * Ignores the plugin argument and handler priority. It finds only public handlers, where Bukkit
 * also scans declared methods and orders them by EventPriority.
 */
public class PluginManager {

    public void registerEvents(Listener listener, Plugin plugin) {
        HandlerList.register(listener);
    }

    public void callEvent(Event event) {
        for (Listener listener : HandlerList.getListeners()) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(listener, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e).printStackTrace();
                    }
                }
            }
        }
    }

}
