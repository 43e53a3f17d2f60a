// Stand-in for the BungeeCord proxy (not served): a server of the network, behind the API's
// ServerInfo.
package net.md_5.bungee;

public class BungeeServerInfo {

    private final String name;

    public BungeeServerInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

}
