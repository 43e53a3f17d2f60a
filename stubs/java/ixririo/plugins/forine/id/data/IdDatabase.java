// Stand-in for the maker's id plug-in (not served): the UUIDs of the players who have logged in
// through the proxy.
package ixririo.plugins.forine.id.data;

import java.util.UUID;

import net.md_5.bungee.BungeeCord;

public class IdDatabase {

    /**
     * Null for a name that has never logged in.
     */
    public static UUID getId(String name) {
        return BungeeCord.getInstance().getLoggedInId(name);
    }

}
