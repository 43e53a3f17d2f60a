// Stand-in for the BungeeCord proxy (not served): the proxy's scheduler, behind the API's
// TaskScheduler: delayed tasks and async tasks.
package net.md_5.bungee;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.scheduler.ScheduledTask;

import host.Facade;

/**
 * Ignores each task's owning plugin, where BungeeCord tracks tasks per plugin. Delayed tasks fire
 * on a single timer thread and then run on the cached pool.
 */
public class BungeeScheduler {

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(BungeeScheduler::daemon);
    private final ExecutorService async = Executors.newCachedThreadPool(BungeeScheduler::daemon);

    public ScheduledTask runAsync(Plugin owner, Runnable task) {
        return Facade.of(ScheduledTask.class, async.submit(() -> run(task)));
    }

    public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) {
        return Facade.of(ScheduledTask.class, timer.schedule(() -> async.execute(() -> run(task)), delay, unit));
    }

    private static void run(Runnable task) {
        try {
            task.run();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static Thread daemon(Runnable task) {
        Thread thread = new Thread(task, "Bungee Scheduler");
        thread.setDaemon(true);
        return thread;
    }

}
