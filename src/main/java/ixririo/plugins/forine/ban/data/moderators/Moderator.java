/*
 * Holds a moderator's running counts of bans, kicks, mutes, teleports and answers, persisted in
 * the moders table. Each inc method adds one and then queues an asynchronous save through
 * ModeratorsDatabase, so every change triggers its own write.
 */
package ixririo.plugins.forine.ban.data.moderators;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import ixririo.commons.sql.SQLBoilerplate;
import ixririo.commons.sql.annotations.DataField;
import ixririo.commons.sql.annotations.DataTable;
import ixririo.plugins.forine.sql.api.databases.players.entry.AbstractPlayerDataEntry;

@DataTable(name = "moders")
public class Moderator extends AbstractPlayerDataEntry {

	@DataField(sqlType = "INT")
	private int banned;
	@DataField(sqlType = "INT")
	private int kicked;
	@DataField(sqlType = "INT")
	private int muted;
	@DataField(sqlType = "INT")
	private int teleports;
	@DataField(sqlType = "INT")
	private int answered;

	public Moderator() {
	}

	/**
	 * Sets the inherited name and uuid directly; createPlayerData is overridden to do nothing, so
	 * the counters start at zero.
	 */
	public Moderator(UUID uuid, String name) {
		this.name = name;
		this.uuid = uuid;

		createPlayerData(uuid);

		this.usable = true;
	}

	public void incBanned() {
		this.banned++;

		save();
	}

	public void incKicked() {
		this.kicked++;

		save();
	}

	public void incMuted() {
		this.muted++;

		save();
	}

	public void incTeleports() {
		this.teleports++;

		save();
	}

	public void incAnswered() {
		this.answered++;

		save();
	}

	/**
	 * Returns before the write completes, so callers cannot rely on the row being updated yet.
	 */
	public void save() {
		ModeratorsDatabase.saveAsync(this);
	}

	@Override
	protected void loadPlayerData(ResultSet result) throws SQLException {
		// Fills this object's primitive and string fields from the current row.
		SQLBoilerplate.deserializePrimitivesAndStrings(this, result);
	}

	@Override
	protected void createPlayerData(UUID key) {
	}

	public int getBanned() {
		return banned;
	}

	public int getKicked() {
		return kicked;
	}

	public int getMuted() {
		return muted;
	}

	public int getTeleports() {
		return teleports;
	}

	public int getAnswered() {
		return answered;
	}

}
