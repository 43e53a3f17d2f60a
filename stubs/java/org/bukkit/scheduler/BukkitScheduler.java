// Stand-in for the Bukkit server (not served): the backend's main thread and its async tasks.
package org.bukkit.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BukkitScheduler {

    private final ExecutorService main = Executors.newSingleThreadExecutor(task -> daemon(task, "Server thread"));
    private final ExecutorService async = Executors.newCachedThreadPool(task -> daemon(task, "Craft Scheduler Thread"));

    /**
     * Unlike Bukkit's runTask, which takes a Plugin and returns a BukkitTask, this stub takes no
     * plugin and returns a Future.
     */
    public Future<?> runTask(Runnable task) {
        return main.submit(() -> run(task));
    }

    public Future<?> runTaskAsynchronously(Runnable task) {
        return async.submit(() -> run(task));
    }

    private static void run(Runnable task) {
        try {
            task.run();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static Thread daemon(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        return thread;
    }

}
