// Stand-in for the Bukkit server (not served): plugin messages between the backend's plug-ins and
// the proxy.
package org.bukkit.plugin.messaging;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Messenger {

    private final Map<String, List<PluginMessageListener>> incoming = new ConcurrentHashMap<>();
    private final Set<String> outgoing = ConcurrentHashMap.newKeySet();

    private PluginMessageListener proxy;

    public void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
        incoming.computeIfAbsent(channel, c -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        outgoing.add(channel);
    }

    /**
     * The host's link to the proxy, which receives what the backend sends.
     */
    public void connectProxy(PluginMessageListener proxy) {
        this.proxy = proxy;
    }

    /**
     * A message from the proxy for this player.
     */
    public void dispatchIncoming(Player player, String channel, byte[] message) {
        for (PluginMessageListener listener : incoming.getOrDefault(channel, List.of()))
            listener.onPluginMessageReceived(channel, player, message);
    }

    public void sendToProxy(Player player, String channel, byte[] message) {
        if (!outgoing.contains(channel))
            throw new IllegalArgumentException("Channel " + channel + " is not registered for outgoing messages");

        proxy.onPluginMessageReceived(channel, player, message);
    }

}
