// Stand-in for the BungeeCord proxy (not served): a player connected to the stand-in host's proxy.
// It stands behind the API's ProxiedPlayer and PendingConnection (see host.Facade).
package net.md_5.bungee;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.Callback;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ServerConnectEvent;

import host.Facade;

public class UserConnection {

    private final String name;
    private final UUID uuid;
    private final ProxiedPlayer player = Facade.of(ProxiedPlayer.class, this);
    private final PendingConnection pendingConnection = Facade.of(PendingConnection.class, this);

    private volatile Server server;
    private volatile boolean connected = true;

    /**
     * A name has the same UUID in every run, as on an offline-mode server.
     */
    public UserConnection(String name) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public ProxiedPlayer getPlayer() {
        return player;
    }

    public PendingConnection getPendingConnection() {
        return pendingConnection;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        return false;
    }

    public Server getServer() {
        return server;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect(ServerInfo target) {
        connect(target, ServerConnectEvent.Reason.PLUGIN);
    }

    /**
     * The switch is over at once here: the callback hears whether the player landed on the target.
     */
    public void connect(ServerInfo target, Callback<Boolean> callback) {
        connect(target);

        callback.done(server != null && server.getInfo().equals(target), null);
    }

    /**
     * The player stays where they were when the ServerConnectEvent is cancelled.
     */
    public void connect(ServerInfo target, ServerConnectEvent.Reason reason) {
        ServerConnectEvent event = BungeeCord.getInstance().getPluginManager()
                .callEvent(new ServerConnectEvent(player, target, reason, null));

        if (event.isCancelled() || !connected)
            return;

        System.out.println("[" + name + "] on " + event.getTarget().getName());

        server = Facade.of(Server.class, new ServerConnection(this, event.getTarget()));
    }

    public void disconnect(String reason) {
        System.out.println("[" + name + "] disconnected: " + reason);

        quit();
    }

    public void quit() {
        connected = false;
        server = null;

        BungeeCord.getInstance().remove(this);
    }

}
