/*
 * Stores a per-player watching flag in a watches table keyed by UUID. connect must run first to
 * set the shared static connection and create the table, throwing an unchecked exception if
 * creation fails. isWatching and setWatching then run synchronous queries over that connection.
 */
package ixririo.plugins.forine.ban.data.watches;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import ixririo.plugins.commons.db.SQLConnection;

public class WatchesDatabase {

	private static SQLConnection connection;

	public static synchronized void connect(SQLConnection connection) {
		WatchesDatabase.connection = connection;

		String sql = "CREATE TABLE IF NOT EXISTS `watches` (`uuid` CHAR(37) PRIMARY KEY, `watching` BOOLEAN);";

		try {
			connection.execute(sql);
		} catch (SQLException e) {
			System.err.println("Can't create watches table");
			throw new RuntimeException(e);
		}
	}

	/**
	 * A missing row, or a failed query whose trace is printed, reads as not watching.
	 */
	public static boolean isWatching(UUID id) {
		String sql = "SELECT * FROM `watches` WHERE `uuid`='" + id + "';";

		try (PreparedStatement statement = connection.getConnection().prepareStatement(sql)) {
			try (ResultSet resultSet = statement.executeQuery()) {
				if (resultSet.next())
					return resultSet.getBoolean("watching");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return false;
	}

	public static void setWatching(UUID id, boolean watching) {
		// Upsert on the uuid key: the first call inserts, later calls only update watching, so
		// each player has at most one row.
		String sql = "INSERT INTO `watches` (`uuid`, `watching`) VALUES ('" + id + "', " + watching + ") " +
				"ON DUPLICATE KEY " +
				"UPDATE `watching`=" + watching + ";";

		try (PreparedStatement statement = connection.getConnection().prepareStatement(sql)) {
			statement.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
