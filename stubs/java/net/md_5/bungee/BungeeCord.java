// Stand-in for the BungeeCord proxy (its proxy module is not served; its API is): the proxy of the
// stand-in host, with the API's own PluginManager. What nothing calls throws
// UnsupportedOperationException.
package net.md_5.bungee;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;
import net.md_5.bungee.config.Configuration;

import host.Facade;
import host.Host;
import ixririo.plugins.forine.games.api.ForineGamesAPI;

/**
 * Stands in for the proxy by keeping a single PluginManager, scheduler and console shared by its
 * players, with UserConnection and this class driving each other. Logins, chat and connects run at
 * once on the caller's thread. Nothing reads from sockets or from config.yml. Its server list is
 * built from the games data instead of the proxy's own configuration.
 */
public class BungeeCord extends ProxyServer {

    private final Logger logger = Logger.getLogger("BungeeCord");
    private final File pluginsFolder;
    private final PluginManager pluginManager;
    private final TaskScheduler scheduler = Facade.of(TaskScheduler.class, new BungeeScheduler());
    private final CommandSender console = Facade.of(CommandSender.class, new Console());
    private final ProxyConfig config = Facade.of(ProxyConfig.class, new Config());

    private final Map<String, ServerInfo> servers = new LinkedHashMap<>();
    private final Map<UUID, UserConnection> players = new ConcurrentHashMap<>();
    private final Map<String, UUID> loggedIn = new ConcurrentHashMap<>();
    private final ServerInfo defaultServer;

    /**
     * The servers are the hub and the arenas of the games stand-in's data file.
     */
    public BungeeCord(File pluginsFolder) {
        // The server list is the hub plus every arena under the games data's modes, where
        // BungeeCord reads its servers from config.yml. The hub stands in for the listener's
        // priority list as the only join target.
        ProxyServer.setInstance(this);

        this.pluginsFolder = pluginsFolder;
        this.pluginManager = new PluginManager(this);

        Configuration games = ForineGamesAPI.load();
        Configuration modes = games.getSection("modes");

        defaultServer = addServer(games.getString("hub"));

        for (String mode : modes.getKeys())
            for (String arena : modes.getStringList(mode + ".arenas"))
                addServer(arena);
    }

    private ServerInfo addServer(String name) {
        ServerInfo info = Facade.of(ServerInfo.class, new BungeeServerInfo(name));
        servers.put(name, info);
        return info;
    }

    public static BungeeCord getInstance() {
        return (BungeeCord) ProxyServer.getInstance();
    }

    public void start() {
        pluginManager.detectPlugins(pluginsFolder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    /**
     * The player logs in and connects to the hub; null when the login is cancelled.
     */
    public UserConnection login(String name) {
        UserConnection user = new UserConnection(name);
        // The done callback is ignored, and the cancel flag is read as soon as callEvent returns.
        // BungeeCord instead waits for every intent a listener registers on this async event
        // before it decides the login.
        LoginEvent event = pluginManager.callEvent(new LoginEvent(user.getPendingConnection(), (result, error) -> {
        }));

        if (event.isCancelled()) {
            System.out.println("[" + name + "] refused: " + (event.getReason() == null ? "" : event.getCancelReason()));
            return null;
        }

        players.put(user.getUniqueId(), user);
        loggedIn.put(name.toLowerCase(), user.getUniqueId());
        Host.joinBackend(user);

        user.connect(defaultServer, ServerConnectEvent.Reason.JOIN_PROXY);

        return user;
    }

    void remove(UserConnection user) {
        players.remove(user.getUniqueId());
        Host.quitBackend(user);
    }

    /**
     * A chat line: a proxy command runs here, anything else goes on to the player's server.
     */
    public void chat(UserConnection user, String message) {
        ChatEvent event = pluginManager.callEvent(new ChatEvent(user.getPlayer(), user.getServer(), message));

        if (event.isCancelled())
            return;

        if (!event.isCommand() || !pluginManager.dispatchCommand(user.getPlayer(), message.substring(1)))
            Host.chatOnBackend(user, message);
    }

    /**
     * The UUID of a player who has logged in through this proxy, or null.
     */
    public UUID getLoggedInId(String name) {
        return loggedIn.get(name.toLowerCase());
    }

    public UserConnection getUser(UUID uuid) {
        return players.get(uuid);
    }

    public UserConnection getUser(String name) {
        for (UserConnection user : players.values())
            if (user.getName().equalsIgnoreCase(name))
                return user;

        return null;
    }

    @Override
    public String getName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getTranslation(String name, Object... args) {
        // Gives the key back unformatted and ignores the arguments, where BungeeCord looks it up
        // in its message bundle and formats it.
        return name;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        return players.values().stream().map(UserConnection::getPlayer).toList();
    }

    @Override
    public ProxiedPlayer getPlayer(String name) {
        UserConnection user = getUser(name);
        return user == null ? null : user.getPlayer();
    }

    @Override
    public ProxiedPlayer getPlayer(UUID uuid) {
        UserConnection user = players.get(uuid);
        return user == null ? null : user.getPlayer();
    }

    @Override
    public Map<String, ServerInfo> getServers() {
        return Collections.unmodifiableMap(servers);
    }

    @Override
    public ServerInfo getServerInfo(String name) {
        return servers.get(name);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ConfigurationAdapter getConfigurationAdapter() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setConfigurationAdapter(ConfigurationAdapter adapter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ReconnectHandler getReconnectHandler() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setReconnectHandler(ReconnectHandler handler) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void stop() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void stop(String reason) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerChannel(String channel) {
        // No client here asks which channels are registered, and plugin messages pass on any.
    }

    @Override
    public void unregisterChannel(String channel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<String> getChannels() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getGameVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getProtocolVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
        throw new UnsupportedOperationException();
    }

    @Override
    public CommandSender getConsole() {
        return console;
    }

    @Override
    public File getPluginsFolder() {
        return pluginsFolder;
    }

    @Override
    public TaskScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public int getOnlineCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcast(String message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcast(BaseComponent... message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcast(BaseComponent message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<String> getDisabledCommands() {
        // Always empty here, where BungeeCord returns the disabled_commands list from config.yml.
        return Collections.emptySet();
    }

    @Override
    public ProxyConfig getConfig() {
        return config;
    }

    @Override
    public Collection<ProxiedPlayer> matchPlayer(String match) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Title createTitle() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Unsafe unsafe() {
        throw new UnsupportedOperationException();
    }

    /**
     * The console has every permission.
     */
    public static class Console {

        public String getName() {
            return "CONSOLE";
        }

        public void sendMessage(String message) {
            System.out.println("[console] " + message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }

    }

    public static class Config {

        /**
         * Fixed at false, where BungeeCord reads log_commands from config.yml.
         */
        public boolean isLogCommands() {
            return false;
        }

    }

}
