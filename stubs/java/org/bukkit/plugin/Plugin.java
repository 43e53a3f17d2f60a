// Stand-in for the Bukkit server (not served): a plug-in of the backend.
package org.bukkit.plugin;

public interface Plugin {
}
