/*
 * Wraps a caching player database for Moderator entries and keeps a console moderator available
 * under a fixed UUID. connect must run before any other method: it builds the cache, creates the
 * moders table and reloads. It then looks up the console entry, creating and saving it when
 * absent.
 */
package ixririo.plugins.forine.ban.data.moderators;

import java.sql.SQLException;
import java.util.UUID;

import lombok.NonNull;

import ixririo.commons.sql.SQLBoilerplate;
import ixririo.plugins.commons.db.SQLConnection;
import ixririo.plugins.forine.sql.api.databases.players.CachingPlayerDatabase;
import ixririo.plugins.forine.sql.api.databases.players.impl.caching.BungeeCachingPlayerDatabase;

public class ModeratorsDatabase {

	public static Moderator CONSOLE;

	private static CachingPlayerDatabase<Moderator> database;

	public static synchronized void connect(@NonNull SQLConnection connection) {
		ModeratorsDatabase.database = new BungeeCachingPlayerDatabase<>(connection.toWrappedConnection(),
				Moderator.class);

		try {
			connection.execute(SQLBoilerplate.getCreateTableQuery(Moderator.class));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}

		ModeratorsDatabase.reload();

		ModeratorsDatabase.CONSOLE = ModeratorsDatabase.get(new UUID(0, 0));

		if (ModeratorsDatabase.CONSOLE == null) {
			ModeratorsDatabase.CONSOLE = new Moderator(new UUID(0, 0), "<console>");

			ModeratorsDatabase.database.savePlayer(ModeratorsDatabase.CONSOLE);
		}
	}

	public static Moderator get(@NonNull UUID uuid) {
		// Reads only the cache; a null result for an unknown UUID is what getName turns into the
		// UUID string.
		return ModeratorsDatabase.database.getCachedEntry(uuid);
	}

	/**
	 * The moderator's name, or the UUID of one who has been removed since.
	 */
	public static String getName(@NonNull UUID uuid) {
		Moderator moderator = get(uuid);

		return moderator != null ? moderator.getName() : uuid.toString();
	}

	public static void saveAsync(@NonNull Moderator moderator) {
		ModeratorsDatabase.database.savePlayerAsync(moderator);
	}

	public static void removeSync(@NonNull Moderator moderator) {
		ModeratorsDatabase.database.getDatabase().update("DELETE FROM `moders` WHERE `uuid`='" + moderator.getUuid() + "';");

		// The cached entry is evicted only after the row delete has been issued.
		ModeratorsDatabase.database.clear(moderator.getUuid());
	}

	public static void reload() {
		ModeratorsDatabase.database.createTableIfNotExists();

		// Empties the cache before running the full-table select.
		ModeratorsDatabase.database.clear();

		ModeratorsDatabase.database.getDatabase().select("SELECT * FROM `moders`;");
	}

}
