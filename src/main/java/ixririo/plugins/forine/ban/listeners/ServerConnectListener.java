/*
 * Stops players from joining arena servers of a game mode they are banned from. At highest
 * priority, for events not already cancelled, the target server is resolved through the games API,
 * and non-arena servers pass. For arenas, the ban for this player and the arena's mode is looked
 * up, and an unexpired ban cancels the connection and sends the ban message.
 */
package ixririo.plugins.forine.ban.listeners;

import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;
import net.md_5.bungee.event.EventPriority;

import ixririo.plugins.forine.ban.data.modeBans.ModeBan;
import ixririo.plugins.forine.ban.data.modeBans.ModeBansDatabase;
import ixririo.plugins.forine.games.api.ForineGamesAPI;
import ixririo.plugins.forine.games.api.modes.GameMode;
import ixririo.plugins.forine.games.api.servers.ForineServer;
import ixririo.plugins.forine.games.api.servers.impl.ArenaServer;

public class ServerConnectListener implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onServerConnect(ServerConnectEvent e) {
        if (e.isCancelled()) return;

        ServerInfo info = e.getTarget();

        ForineServer server = ForineGamesAPI.getServer(info);
        // This also covers an unknown server: if getServer returns null, instanceof is false and
        // the connection goes ahead.
        if (!(server instanceof ArenaServer)) return;

        ProxiedPlayer player = e.getPlayer();

        GameMode mode = ((ArenaServer) server).getMode();

        ModeBan ban = ModeBansDatabase.get(player.getUniqueId(), player.getName(), mode);

        if (ban == null || ban.isExpired()) return;

        e.setCancelled(true);

        // The reason reaches the player as a chat message after the connect event is cancelled,
        // not as a cancel or kick reason.
        player.sendMessage("§7[§6F§cAC§7] §cВы забанены на этом режиме: " + ban.getMessage());
    }
}
