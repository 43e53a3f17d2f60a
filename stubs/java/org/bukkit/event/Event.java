// Stand-in for the Bukkit server (not served): an event that listeners handle.
package org.bukkit.event;

public abstract class Event {
}
