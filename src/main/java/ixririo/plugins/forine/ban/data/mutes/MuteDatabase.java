/*
 * Keeps active mutes in memory keyed by player id and mirrors changes to the mutes table. connect
 * stores the connection, creates the table and loads rows whose expiry is later than now. get
 * checks the UUID string, then the lowercased name, and evicts an expired mute from memory only.
 */
package ixririo.plugins.forine.ban.data.mutes;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ixririo.commons.sql.SQLBoilerplate;
import ixririo.plugins.commons.db.SQLConnection;
import ixririo.plugins.forine.ban.utils.BanDataUtils;

public class MuteDatabase {

	private static SQLConnection connection;
	
	/**
	 * One mute per player id; adding another for the same id replaces it.
	 */
	private static Map<String, Mute> mutes = new HashMap<>();
	
	public static void connect(SQLConnection connection) {
		MuteDatabase.connection = connection;
		
		try {
			connection.execute(SQLBoilerplate.getCreateTableQuery(Mute.class));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		
		String query = "SELECT * FROM `mutes` WHERE `expires` > " + System.currentTimeMillis();

		List<Mute> mutes = BanDataUtils.loadAll(connection, query, (result) -> {
			Mute mute = new Mute();

			mute.load(result);

			return mute;
		});

		for (Mute mute : mutes) {
			MuteDatabase.mutes.put(mute.getPlayerId(), mute);
		}
	}
	
	public static Mute get(UUID playerUuid, String playerName) {
		if (playerUuid == null && playerName == null) {
			throw new IllegalArgumentException("id or name must be non null");
		}
		
		Mute mute = null;
		
		if (playerUuid != null) {
			mute = mutes.get(playerUuid.toString());
			
			// The name fallback is used only when no mute is stored under the UUID.
			if (mute == null && playerName != null) {
				mute = mutes.get(playerName.toLowerCase());
			}
		} else {
			mute = mutes.get(playerName.toLowerCase());
		}
		
		if (mute != null && mute.isExpired()) {
			MuteDatabase.mutes.remove(mute.getPlayerId());
			
			mute = null;
		}
		
		return mute;
	}
	
	public static void addSync(Mute mute) {
		MuteDatabase.mutes.put(mute.getPlayerId(), mute);
		
		try {
			// Memory is updated first, so a failed write is only printed and the mute stays active
			// in memory.
			connection.execute(SQLBoilerplate.getInsertOrUpdateQuery(mute));
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static void removeSync(Mute mute) {
		MuteDatabase.mutes.remove(mute.getPlayerId());
		
		try {
			// Deletes by player id, the same key the in-memory map uses.
			connection.execute("DELETE FROM `mutes` WHERE `playerId`=" + quote(mute.getPlayerId()) + ";");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	private static String quote(String value) {
		// Doubles backslashes and single quotes before wrapping, so "o'neil" becomes 'o''neil'.
		return "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
	}
	
}
