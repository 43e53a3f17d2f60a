// Stand-in for the BungeeCord proxy (not served): a player's connection to a backend server,
// behind the API's Server.
package net.md_5.bungee;

import net.md_5.bungee.api.config.ServerInfo;

import host.Host;

public class ServerConnection {

    private final UserConnection user;
    private final ServerInfo info;

    public ServerConnection(UserConnection user, ServerInfo info) {
        this.user = user;
        this.info = info;
    }

    public ServerInfo getInfo() {
        return info;
    }

    public void sendData(String channel, byte[] data) {
        System.out.println("[" + user.getName() + "] to backend: " + new String(data));

        Host.toBackend(user, channel, data);
    }

}
