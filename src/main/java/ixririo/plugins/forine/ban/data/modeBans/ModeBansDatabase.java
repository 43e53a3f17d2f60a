/*
 * Keeps active mode bans in memory, indexed by player id and then mode id, and mirrors changes to
 * the bans_modes table. connect must run first: it keeps the connection, creates the table and
 * loads each row whose expiry lies in the future. Lookups try the UUID string before the
 * lowercased name and evict expired bans from memory as they find them.
 */
package ixririo.plugins.forine.ban.data.modeBans;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.NonNull;

import ixririo.commons.sql.SQLBoilerplate;
import ixririo.plugins.commons.db.SQLConnection;
import ixririo.plugins.forine.ban.utils.BanDataUtils;
import ixririo.plugins.forine.games.api.modes.GameMode;

public class ModeBansDatabase {

	private static SQLConnection connection;
	
	/**
	 * Player id is a UUID string or a lowercased name; there is one ban per player and mode, so a
	 * second add for the same pair replaces the first.
	 */
	private static Map<String, Map<String, ModeBan>> bans = new HashMap<>();
	
	public static void connect(@NonNull SQLConnection connection) {
		ModeBansDatabase.connection = connection;
		
		try {
			connection.execute(SQLBoilerplate.getCreateTableQuery(ModeBan.class));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		
		// Expiry is in epoch milliseconds, compared with the current time.
		String query = "SELECT * FROM `bans_modes` WHERE `expires` > " + System.currentTimeMillis();

		List<ModeBan> bans = BanDataUtils.loadAll(connection, query, (result) -> {
			ModeBan ban = new ModeBan();
			
			ban.load(result);
			
			return ban;
		});

		for (ModeBan ban : bans) {
			add(ban);
		}
	}
	
	private static void add(@NonNull ModeBan ban) {
		Map<String, ModeBan> map = ModeBansDatabase.bans.get(ban.getPlayerId());
		
		if (map == null) {
			ModeBansDatabase.bans.put(ban.getPlayerId(), map = new HashMap<>());
		}
		
		map.put(ban.getModeId(), ban);
	}
	
	public static List<ModeBan> getAll(UUID playerUuid, String playerName) {
		if (playerUuid == null && playerName == null) {
			throw new IllegalArgumentException("id or name must be non null");
		}
		
		Map<String, ModeBan> map = null;
		
		if (playerUuid != null) {
			map = ModeBansDatabase.bans.get(playerUuid.toString());
			
			// The name is tried only when nothing is stored under the UUID, so bans kept by name
			// are not merged with those kept by UUID.
			if (map == null && playerName != null) {
				map = ModeBansDatabase.bans.get(playerName.toLowerCase());
			}
		} else {
			map = ModeBansDatabase.bans.get(playerName.toLowerCase());
		}
		
		List<ModeBan> bans = null;
		
		if (map != null) {
			// Copied so expired bans can be removed from the live inner map during the loop.
			bans = new ArrayList<>(map.values());
		}
		
		if (bans != null && !bans.isEmpty()) {
			for (Iterator<ModeBan> i = bans.iterator(); i.hasNext();) {
				ModeBan ban = i.next();
				
				if (ban.isExpired()) {
					map.remove(ban.getModeId());
					
					i.remove();
				}
			}
			
			// An empty result is reported as null
			if (bans.isEmpty()) bans = null;
		}
		
		return bans;
	}
	
	public static ModeBan get(UUID playerUuid, String playerName, @NonNull GameMode mode) {
		if (playerUuid == null && playerName == null) {
			throw new IllegalArgumentException("id or name must be non null");
		}
		
		Map<String, ModeBan> map = null;
		
		if (playerUuid != null) {
			map = ModeBansDatabase.bans.get(playerUuid.toString());
			
			if (map == null && playerName != null) {
				map = ModeBansDatabase.bans.get(playerName.toLowerCase());
			}
		} else {
			map = ModeBansDatabase.bans.get(playerName.toLowerCase());
		}
		
		ModeBan result = null;
		
		if (map != null) {
			result = map.get(mode.getId());
		}

		// Expired bans are dropped from memory only; the table row is left in place.
		if (result != null && result.isExpired()) {
			map.remove(result.getModeId());

			result = null;
		}

		return result;
	}
	
	public static void addSync(@NonNull ModeBan ban) {
		add(ban);
		
		try {
			// Memory is updated before the write, so a failed write leaves the ban active in
			// memory only.
			connection.execute(SQLBoilerplate.getInsertOrUpdateQuery(ban));
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static void removeSync(@NonNull ModeBan ban) {
		Map<String, ModeBan> map = ModeBansDatabase.bans.get(ban.getPlayerId());
		
		if (map != null) {
			map.remove(ban.getModeId());
		}
		
		// Same layout as ModeBan's key, so the delete matches the stored row.
		String key = ban.getPlayerId() + "/" + ban.getModeId();
		
		try {
			connection.execute("DELETE FROM `bans_modes` WHERE `key`=" + quote(key) + ";");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	private static String quote(String value) {
		return "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
	}
	
}
