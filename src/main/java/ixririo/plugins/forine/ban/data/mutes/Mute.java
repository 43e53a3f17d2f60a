/*
 * Records a chat mute for one player, stored in the mutes table keyed by playerId, together with
 * whether that id is a UUID.
 */
package ixririo.plugins.forine.ban.data.mutes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import lombok.NonNull;

import ixririo.commons.sql.annotations.DataField;
import ixririo.commons.sql.annotations.DataTable;
import ixririo.plugins.forine.ban.data.BaseEntry;
import ixririo.plugins.forine.ban.data.moderators.Moderator;
import ixririo.plugins.forine.ban.triggers.Trigger;

@DataTable(name = "mutes")
public class Mute extends BaseEntry {

	/**
	 * Holds either a 36-character UUID string or a lowercased name.
	 */
	@DataField(sqlType = "VARCHAR(37)")
	private String playerId;
	
	@DataField(sqlType = "BOOLEAN")
	private boolean isUuid;
	
	public Mute() {
	}
	
	public Mute(@NonNull Moderator moderator, String playerName, UUID playerUuid, @NonNull Trigger trigger) {
		super(moderator, playerName, playerUuid, trigger);
		
		this.isUuid = playerUuid != null;
		
		// A null UUID falls back to the name, which must then be non-null; name "Alex" gives
		// playerId "alex".
		this.playerId = this.isUuid ? playerUuid.toString() : playerName.toLowerCase();
	}
	
	public String getPlayerId() {
		return this.playerId;
	}
	
	public boolean isUuid() {
		return this.isUuid;
	}
	
	@Override
	protected void loadData(ResultSet result) throws SQLException {
		super.loadData(result);
		
		// Read after the base fields so a loaded mute matches the state the constructor builds.
		this.playerId = result.getString("playerId");
		this.isUuid = result.getBoolean("isUuid");
	}
	
}
