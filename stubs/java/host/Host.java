// The stand-in host (see the README): one JVM playing the BungeeCord proxy and one Bukkit backend
// that serves every server of the network. Both load the plugin jar beside this jar; each line of
// standard input is one action, and what happens is printed one line an event.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.UserConnection;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PluginMessageEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Host {

    private static BungeeCord proxy;

    private static final Map<UUID, Player> backend = new ConcurrentHashMap<>();

    /**
     * The proxy's and the backend's data folders lie in ./work.
     */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));

        File jar = new File(new File(Host.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile(), "ForineBan.jar");
        File proxyPlugins = new File("work/proxy/plugins");

        Files.createDirectories(proxyPlugins.toPath());
        Files.copy(jar.toPath(), new File(proxyPlugins, jar.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);

        proxy = new BungeeCord(proxyPlugins);
        proxy.start();

        JavaPlugin plugin = JavaPlugin.load(jar, new File("work/backend/plugins"));
        Bukkit.getMessenger().connectProxy(Host::toProxy);
        Bukkit.getScheduler().runTask(plugin::onEnable).get();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));

        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();

            try {
                if (!line.isEmpty() && !line.startsWith("#"))
                    run(line);
            } catch (NumberFormatException e) {
                System.out.println("[host] not a number in: " + line);
            }
        }

        // What the backend's main thread still has queued runs before the host stops.
        Bukkit.getScheduler().runTask(() -> {
        }).get();
        System.exit(0);
    }

    private static void run(String line) throws Exception {
        String[] words = line.split(" +");

        if (words[0].endsWith(":")) {
            String name = words[0].substring(0, words[0].length() - 1);
            String text = line.substring(words[0].length()).trim();

            if (name.equals("console")) {
                if (!proxy.getPluginManager().dispatchCommand(proxy.getConsole(), text))
                    System.out.println("[console] Command not found");
            } else {
                UserConnection user = user(name);

                if (user != null)
                    proxy.chat(user, text);
            }

            return;
        }

        if (words.length == 2 && words[0].equals("join")) {
            if (proxy.getPlayer(words[1]) != null)
                System.out.println("[host] " + words[1] + " is already online");
            else
                proxy.login(words[1]);
        } else if (words.length == 2 && words[0].equals("quit")) {
            UserConnection user = user(words[1]);

            if (user != null)
                user.quit();
        } else if (words.length == 2 && words[0].equals("wait")) {
            Thread.sleep(Long.parseLong(words[1]));
        } else if (words.length == 3 && words[0].equals("connect")) {
            ServerInfo server = proxy.getServerInfo(words[2]);

            if (server == null) {
                System.out.println("[host] no server " + words[2] + "; the servers are " + proxy.getServers().keySet());
            } else {
                UserConnection user = user(words[1]);

                if (user != null)
                    user.connect(server);
            }
        } else if (words.length == 3 && words[0].equals("click")) {
            UserConnection user = user(words[1]);

            if (user != null) {
                Player player = backend.get(user.getUniqueId());
                int slot = Integer.parseInt(words[2]);

                Bukkit.getScheduler().runTask(() -> player.click(slot)).get();
            }
        } else {
            System.out.println("[host] unknown line: " + line);
        }
    }

    /**
     * The online player of that name; when there is none, a line says so and the result is null.
     */
    private static UserConnection user(String name) {
        UserConnection user = proxy.getUser(name);

        if (user == null)
            System.out.println("[host] " + name + " is not online");

        return user;
    }

    public static void joinBackend(UserConnection user) {
        backend.put(user.getUniqueId(), new Player(user.getName(), user.getUniqueId()));
    }

    public static void quitBackend(UserConnection user) {
        Player player = backend.remove(user.getUniqueId());

        if (player != null)
            Bukkit.getScheduler().runTask(player::closeInventory);
    }

    /**
     * A plugin message from the proxy reaches the backend's listeners for that player.
     */
    public static void toBackend(UserConnection user, String channel, byte[] data) {
        Player player = backend.get(user.getUniqueId());

        if (player != null)
            Bukkit.getScheduler().runTask(() -> Bukkit.getMessenger().dispatchIncoming(player, channel, data));
    }

    /**
     * A plugin message from the backend reaches the proxy as a PluginMessageEvent whose receiver is
     * the player.
     */
    private static void toProxy(String channel, Player player, byte[] data) {
        System.out.println("[" + player.getName() + "] to proxy: " + new String(data));

        UserConnection user = proxy.getUser(player.getUniqueId());

        if (user != null)
            proxy.getPluginManager().callEvent(new PluginMessageEvent(user.getServer(), user.getPlayer(), channel, data));
    }

    /**
     * Chat that reaches the backend: the players on the same server see it. The backend has no
     * commands of its own.
     */
    public static void chatOnBackend(UserConnection user, String message) {
        Player player = backend.get(user.getUniqueId());

        Future<?> done = Bukkit.getScheduler().runTask(() -> {
            if (message.startsWith("/")) {
                player.sendMessage("Unknown command. Type \"/help\" for help.");
                return;
            }

            // The chat event is fired here on the backend's main thread, while Bukkit fires
            // AsyncPlayerChatEvent for player chat off the main thread.
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
            Bukkit.getPluginManager().callEvent(event);

            if (event.isCancelled())
                return;

            for (Player other : backend.values()) {
                UserConnection listener = proxy.getUser(other.getUniqueId());
                Server server = listener == null ? null : listener.getServer();

                // The original message goes to the players on the sender's server, so a listener's
                // change to the event's message, format or recipients has no effect here, unlike
                // Bukkit, which builds and sends the chat line from them.
                if (server != null && server.getInfo() == user.getServer().getInfo())
                    other.sendMessage("<" + player.getName() + "> " + message);
            }
        });

        try {
            done.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

}
