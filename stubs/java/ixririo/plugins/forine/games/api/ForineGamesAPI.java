// Stand-in for the maker's games plug-in (not served): the network's modes and servers, read from
// its own data file games.yml.
package ixririo.plugins.forine.games.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

import ixririo.plugins.forine.games.api.modes.GameMode;
import ixririo.plugins.forine.games.api.servers.ForineServer;
import ixririo.plugins.forine.games.api.servers.impl.ArenaServer;
import ixririo.plugins.forine.games.api.servers.impl.HubServer;

public class ForineGamesAPI {

    private static final Map<String, GameMode> modes = new LinkedHashMap<>();
    private static final Map<String, ForineServer> servers = new HashMap<>();
    private static final String hub;

    static {
        Configuration games = load();

        hub = games.getString("hub");
        servers.put(hub, new HubServer());

        Configuration section = games.getSection("modes");

        for (String id : section.getKeys()) {
            GameMode mode = new GameMode(id, section.getString(id + ".name"));
            modes.put(id, mode);

            for (String arena : section.getStringList(id + ".arenas"))
                servers.put(arena, new ArenaServer(mode));
        }
    }

    /**
     * Null for a server that is not in games.yml.
     */
    public static ForineServer getServer(ServerInfo info) {
        return servers.get(info.getName());
    }

    /**
     * A mode by its id or by its name, in any letter case.
     */
    public static GameMode findGame(String idOrName) {
        for (GameMode mode : modes.values())
            if (mode.getId().equalsIgnoreCase(idOrName) || mode.getName().equalsIgnoreCase(idOrName))
                return mode;

        return null;
    }

    public static List<String> getModeIds() {
        return new ArrayList<>(modes.keySet());
    }

    public static void connectToHub(ProxiedPlayer player) {
        player.connect(ProxyServer.getInstance().getServerInfo(hub));
    }

    public static Configuration load() {
        try (InputStream in = ForineGamesAPI.class.getResourceAsStream("/games.yml")) {
            return ConfigurationProvider.getProvider(YamlConfiguration.class).load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

}
