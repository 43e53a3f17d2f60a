// Stand-in for the maker's SQL plug-in (not served): an entry of a player's table, keyed by the
// player's UUID.
package ixririo.plugins.forine.sql.api.databases.players.entry;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import ixririo.commons.sql.annotations.DataField;

public abstract class AbstractPlayerDataEntry {

    @DataField(sqlType = "VARCHAR(37) PRIMARY KEY")
    protected UUID uuid;

    @DataField(sqlType = "VARCHAR(16)")
    protected String name;

    protected boolean usable;

    public void load(ResultSet set) throws SQLException {
        uuid = UUID.fromString(set.getString("uuid"));
        name = set.getString("name");

        loadPlayerData(set);

        usable = true;
    }

    protected abstract void loadPlayerData(ResultSet set) throws SQLException;

    protected abstract void createPlayerData(UUID key);

    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

}
