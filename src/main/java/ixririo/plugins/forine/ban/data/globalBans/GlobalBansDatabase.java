/*
 * Keeps an in-memory map of global bans keyed by playerId and mirrors it to the bans_global table.
 * connect must run first: it sets the connection, creates the table and loads every row not yet
 * expired. get, addSync and removeSync then read or change the map and run SQL on the calling
 * thread.
 */
package ixririo.plugins.forine.ban.data.globalBans;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ixririo.commons.sql.SQLBoilerplate;
import ixririo.plugins.commons.db.SQLConnection;
import ixririo.plugins.forine.ban.utils.BanDataUtils;

public class GlobalBansDatabase {

    private static SQLConnection connection;
    /**
     * One ban per key; putting a ban with an existing key replaces the previous entry.
     */
    private static Map<String, GlobalBan> bans = new HashMap<>();

    public static void connect(SQLConnection c) {
        connection = c;

        try {
            c.execute(SQLBoilerplate.getCreateTableQuery(GlobalBan.class));
        } catch (SQLException ex) {
            // A failure to create the table aborts connect as an unchecked exception. The
            // connection has already been assigned by that point.
            throw new RuntimeException(ex);
        }

        // Only rows with expires strictly after the current time are loaded, so expired rows stay
        // in the table but never reach the map.
        String query = "SELECT * FROM `bans_global` WHERE `expires` > " + System.currentTimeMillis();
        List<GlobalBan> bans = BanDataUtils.loadAll(c, query, set -> {
            GlobalBan ban = new GlobalBan();
            ban.load(set);
            return ban;
        });

        // If several rows share a playerId, the one loaded last wins.
        for (GlobalBan ban : bans) {
            GlobalBansDatabase.bans.put(ban.getPlayerId(), ban);
        }
    }

    public static GlobalBan get(UUID id, String name) {
        if (id == null && name == null) {
            throw new IllegalArgumentException("id or name must be non null");
        }

        GlobalBan ban;

        // The UUID key is tried first, then the lowercased name. For example, with no entry under
        // the UUID and the name "Steve", the lookup falls back to "steve".
        if (id != null) {
            ban = bans.get(id.toString());
            ban = ban == null && name != null ? bans.get(name.toLowerCase()) : ban;
        } else {
            ban = bans.get(name.toLowerCase());
        }

        // Expired bans are dropped from the map only when looked up. Their table rows are left in
        // place.
        if (ban != null && ban.isExpired()) {
            bans.remove(ban.getPlayerId());
            return null;
        }

        return ban;
    }

    /**
     * The map is updated before the SQL runs. If the statement fails, the exception is only
     * printed and the ban stays in memory.
     */
    public static void addSync(GlobalBan ban) {
        bans.put(ban.getPlayerId(), ban);

        try {
            connection.execute(SQLBoilerplate.getInsertOrUpdateQuery(ban));
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The entry is removed from the map first. If the DELETE then fails, the row remains and is
     * loaded again on the next connect while it is unexpired.
     */
    public static void removeSync(GlobalBan ban) {
        bans.remove(ban.getPlayerId());

        // Escape the id before embedding it in the SQL literal
        String escapedId = ban.getPlayerId().replace("\\", "\\\\").replace("'", "''");

        try {
            // Deletes by playerId alone, so every row with this key is removed, not just the row
            // matching this ban object.
            connection.execute("DELETE FROM `bans_global` WHERE `playerId`='" + escapedId + "';");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

}
