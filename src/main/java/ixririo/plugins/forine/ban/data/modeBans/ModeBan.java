/*
 * Represents one player's ban from a single game mode, stored in the bans_modes table. Only key
 * and isUuid are persisted; playerId and modeId are rebuilt from key whenever a row is loaded, so
 * the two forms must stay consistent.
 */
package ixririo.plugins.forine.ban.data.modeBans;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import lombok.NonNull;

import ixririo.commons.sql.annotations.DataField;
import ixririo.commons.sql.annotations.DataTable;
import ixririo.plugins.forine.ban.data.BaseEntry;
import ixririo.plugins.forine.ban.data.moderators.Moderator;
import ixririo.plugins.forine.ban.triggers.Trigger;
import ixririo.plugins.forine.games.api.modes.GameMode;

@DataTable(name = "bans_modes")
public class ModeBan extends BaseEntry {

	/**
	 * <playerId>/<modeId>
	 */
	@DataField(sqlType = "VARCHAR(100)")
	private String key;
	@DataField(sqlType = "BOOLEAN")
	private boolean isUuid;
	
	private String playerId;
	
	private String modeId;
	
	public ModeBan() {
	}
	
	public ModeBan(
			@NonNull Moderator moderator, String playerName, UUID playerUuid, @NonNull Trigger trigger, @NonNull GameMode mode) {
		super(moderator, playerName, playerUuid, trigger);
		
		this.isUuid = playerUuid != null;
		
		// A null UUID falls back to the name, which must then be non-null: name "Steve" with mode
		// id "duels" gives playerId "steve" and key "steve/duels".
		this.playerId = this.isUuid ? playerUuid.toString() : playerName.toLowerCase();
		
		this.modeId = mode.getId();

		this.key = this.playerId + "/" + modeId;
	}

	@Override
	protected void loadData(ResultSet result) throws SQLException {
		super.loadData(result);
		
		this.key = result.getString("key");
		this.isUuid = result.getBoolean("isUuid");
		
		// Splits at the first slash, so a key "steve/a/b" yields playerId "steve" and modeId
		// "a/b".
		this.playerId = this.key.substring(0, this.key.indexOf('/'));
		this.modeId = this.key.substring(this.key.indexOf('/') + 1);
	}
	
	public String getKey() {
		return this.key;
	}
	
	public boolean isUuid() {
		return this.isUuid;
	}
	
	public String getPlayerId() {
		return this.playerId;
	}
	
	public String getModeId() {
		return this.modeId;
	}
	
}
