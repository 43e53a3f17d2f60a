/*
 * Backend-server side of the moderation channel. When the proxy sends "open" for a player, that
 * moderator's panel data is loaded off the main thread and ModerGui is then opened on it.
 * sendPluginMessage carries messages the other way.
 */
package ixririo.plugins.forine.ban.bukkit;

import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ixririo.plugins.commons.Sched;
import ixririo.plugins.commons.db.SQLConnection;
import ixririo.plugins.forine.ban.bukkit.gui.ModerGui;
import ixririo.plugins.forine.sql.api.SQLConnectionAPI;

public class BukkitBan extends JavaPlugin {

    public static final String CHANNEL = "ForineAdmins";

    private static BukkitBan instance;

    private SQLConnection connection;

    @Override
    public void onEnable() {
        instance = this;

        saveDefaultConfig();

        this.connection = SQLConnectionAPI.getConnection(this);

        Bukkit.getMessenger().registerIncomingPluginChannel(this, CHANNEL, (channel, player, bytes) -> {
            if (new String(bytes).equals("open"))
                Sched.async(() -> {
                    try {
                        GuiData data = new GuiData(player, connection);
                        Sched.sync(() -> new ModerGui(player, data));
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                });
        });
        Bukkit.getMessenger().registerOutgoingPluginChannel(this, CHANNEL);
    }

    public static void sendPluginMessage(Player player, String message) {
        // The text is encoded with the platform default charset, matching how the proxy decodes
        // it.
        player.sendPluginMessage(instance, CHANNEL, message.getBytes());
    }

    public static BukkitBan getInstance() {
        return instance;
    }

    public SQLConnection getConnection() {
        return connection;
    }

}
