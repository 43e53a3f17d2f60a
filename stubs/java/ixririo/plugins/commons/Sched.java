// Stand-in for the maker's commons library (not served): runs tasks off or on the backend's main
// thread.
package ixririo.plugins.commons;

import org.bukkit.Bukkit;

public class Sched {

    public static void async(Runnable task) {
        Bukkit.getScheduler().runTaskAsynchronously(task);
    }

    public static void sync(Runnable task) {
        Bukkit.getScheduler().runTask(task);
    }

}
