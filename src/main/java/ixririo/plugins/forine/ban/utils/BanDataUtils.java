/*
 * Reads a whole query result as a list of objects, fetching it in pages and mapping each row with
 * the caller's loader.
 */
package ixririo.plugins.forine.ban.utils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ixririo.plugins.commons.db.SQLConnection;

public class BanDataUtils {

	/**
	 * Загружает все доступные данные используя заданный запрос, порциями через LIMIT.
	 */
	public static <V> List<V> loadAll(SQLConnection connection, String sql, SQLLoader<V> creator) {
		List<V> result = new ArrayList<>();

		// The trailing semicolon is removed so the LIMIT clause can be appended.
		if (sql.endsWith(";")) sql = sql.substring(0, sql.length() - 1);

		int offset = 0;
		int count = 30;

		while (true) {
			// Pages hold 30 rows: "LIMIT 0, 30", then "LIMIT 30, 30", and so on.
			String query = sql + " LIMIT " + offset + ", " + count + ";";

			try (PreparedStatement statement = connection.getConnection().prepareStatement(query);
				 ResultSet resultSet = statement.executeQuery()) {
				int i = 0;

				while (resultSet.next()) {
					result.add(creator.load(resultSet));

					i++;
				}

				// Loading stops only at an empty page, so a short last page still costs one more
				// query.
				if (i == 0) break;
			} catch (SQLException e) {
				// An SQL error ends loading, and the rows read so far are returned.
				e.printStackTrace();

				break;
			}

			offset += count;
		}

		return result;
	}

	@FunctionalInterface
	public interface SQLLoader<V> {

		V load(ResultSet resultSet) throws SQLException;

	}

}
