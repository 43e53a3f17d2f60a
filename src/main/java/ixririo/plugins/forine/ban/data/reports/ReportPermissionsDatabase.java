/*
 * Stores a per-player yes/no flag for whether that player may file reports, in a
 * report_permissions table keyed by UUID. connect must run first: it sets the shared static
 * connection that the other methods use and creates the table, throwing an unchecked exception if
 * that fails. Reads and writes are synchronous queries, and a player with no row counts as
 * allowed.
 */
package ixririo.plugins.forine.ban.data.reports;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import ixririo.plugins.commons.db.SQLConnection;

public class ReportPermissionsDatabase {

	private static SQLConnection connection;

	private static final String INSERT = "INSERT INTO `report_permissions` (`uuid`, `canReport`) VALUES ('%s', '%s')";

	public static synchronized void connect(SQLConnection connection) {
		ReportPermissionsDatabase.connection = connection;

		String sql = "CREATE TABLE IF NOT EXISTS `report_permissions` (`uuid` CHAR(37) PRIMARY KEY, `canReport` BOOLEAN);";

		try {
			connection.execute(sql);
		} catch (SQLException e) {
			System.err.println("Can't create report_permissions table");
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the stored flag when a row exists; with no row, or when the query throws (its trace
	 * is printed), it falls through to true.
	 */
	public static boolean canReportSync(UUID id) {
		String sql = "SELECT * FROM `report_permissions` WHERE `uuid`='" + id + "';";

		try (PreparedStatement statement = connection.getConnection().prepareStatement(sql)) {
			try (ResultSet resultSet = statement.executeQuery()) {
				if (resultSet.next())
					return resultSet.getBoolean("canReport");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return true;
	}

	public static void setCanReportSync(UUID id, boolean canReport) {
		// Upsert on the uuid primary key: the first call inserts the row, and later calls only
		// overwrite canReport. The boolean is formatted without quotes, so it goes into the SQL as
		// the literal true or false.
		String sql = String.format("INSERT INTO `report_permissions` (`uuid`, `canReport`) VALUES ('%s', %s) " +
				"ON DUPLICATE KEY UPDATE `canReport`=%s;", id, canReport, canReport);

		try (PreparedStatement statement = connection.getConnection().prepareStatement(sql)) {
			statement.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
