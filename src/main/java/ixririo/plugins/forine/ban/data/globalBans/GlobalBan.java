/*
 * Records a global ban for a player identified by either a UUID or a name. playerId stores that
 * identity as one string key, and isUuid says which form it holds. GlobalBansDatabase uses this
 * key for both its map and its table rows.
 */
package ixririo.plugins.forine.ban.data.globalBans;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import lombok.NonNull;

import ixririo.commons.sql.annotations.DataField;
import ixririo.commons.sql.annotations.DataTable;
import ixririo.plugins.forine.ban.data.BaseEntry;
import ixririo.plugins.forine.ban.data.moderators.Moderator;
import ixririo.plugins.forine.ban.triggers.Trigger;

@DataTable(name = "bans_global")
public class GlobalBan extends BaseEntry {

    @DataField(sqlType = "VARCHAR(37)")
    private String playerId;

    /**
     * True when playerId holds a UUID string, false when it holds a lowercased name.
     */
    @DataField(sqlType = "BOOLEAN")
    private boolean isUuid;

    public GlobalBan() {

    }

    public GlobalBan(@NonNull Moderator moder, String playerName, UUID playerUuid, @NonNull Trigger trigger) {
        super(moder, playerName, playerUuid, trigger);

        isUuid = playerUuid != null;
        // A UUID is preferred when both are given. Names are lowercased so lookups, which also
        // lowercase, ignore case: "Steve" is stored as "steve".
        playerId = isUuid ? playerUuid.toString() : playerName.toLowerCase();
    }

    @Override
    protected void loadData(ResultSet set) throws SQLException {
        // The superclass loads the shared fields first. Then the player identity is read by column
        // name.
        super.loadData(set);

        playerId = set.getString("playerId");
        isUuid = set.getBoolean("isUuid");
    }

    public String getPlayerId() {
        return playerId;
    }

    public boolean isUuid() {
        return isUuid;
    }

}
