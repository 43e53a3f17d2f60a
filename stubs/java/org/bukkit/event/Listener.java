// Stand-in for the Bukkit server (not served): an object with @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
