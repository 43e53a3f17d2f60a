package ixririo.plugins.forine.ban;

import java.util.concurrent.TimeUnit;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;

import ixririo.plugins.forine.ban.data.moderators.ModeratorsDatabase;
import ixririo.plugins.forine.ban.data.watches.WatchesDatabase;

public class WatchManager {

    /**
     * Refuses if the caller is already watching, or if the target is offline or not on a backend
     * server. Otherwise it marks the caller as watching before connecting, so a second request is
     * refused meanwhile.
     */
    public static void tryWatchPlayer(ProxiedPlayer player, String name) {
        if (WatchesDatabase.isWatching(player.getUniqueId())) {
            player.sendMessage("§cВы уже находитесь в режиме слежки. Выйти можно через /mod watch stop");
            return;
        }

        ProxiedPlayer watchee = BungeeCord.getInstance().getPlayer(name);

        if (watchee == null) {
            player.sendMessage("§cИгрок " + name + " не найден на сервере");
            return;
        }

        Server server = watchee.getServer();

        if (server == null) {
            player.sendMessage("§cК игроку " + name + " сейчас нельзя присоединиться");
            return;
        }

        ServerInfo info = server.getInfo();

        WatchesDatabase.setWatching(player.getUniqueId(), true);

        player.sendMessage("§aПодключаю к серверу игрока...");

        // The connect is delayed by one second. Once it is done, an async task polls every 100 ms
        // until the watcher has reached that server and left it again.
        BungeeCord.getInstance().getScheduler().schedule(ForineBan.getInstance(), () -> {
            player.connect(info, (connected, error) -> BungeeCord.getInstance().getScheduler().runAsync(ForineBan.getInstance(), () -> {
                // A connect that did not go through leaves the player where they were, so the wait
                // for the arrival is skipped
                boolean arrived = !connected;
                boolean there;

                // Poll until the player leaves the watched server
                do {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ignored) {
                    }

                    if (!player.isConnected())
                        return;

                    there = player.getServer() != null && player.getServer().getInfo().equals(info);
                    arrived |= there;
                } while (!arrived || there);

                // Checked again because the flag may have been cleared elsewhere while this task
                // was polling.
                if (WatchesDatabase.isWatching(player.getUniqueId())) {
                    WatchesDatabase.setWatching(player.getUniqueId(), false);
                    player.sendMessage("§eВы вышли из режима слежки");
                }
            }));
            ModeratorsDatabase.get(player.getUniqueId()).incTeleports();
        }, 1, TimeUnit.SECONDS);
    }

}
