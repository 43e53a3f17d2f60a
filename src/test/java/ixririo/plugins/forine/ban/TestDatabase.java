package ixririo.plugins.forine.ban;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A fresh MariaDB database on this machine for one test class, dropped at the end.
 */
public class TestDatabase implements AutoCloseable {

	private static final String SERVER = "jdbc:mariadb://localhost:3306/";

	public final String name = "forine_test_" + Long.toHexString(System.nanoTime());
	public final String url = SERVER + name + "?user=root&createDatabaseIfNotExist=true";

	@Override
	public void close() throws SQLException {
		try (Connection connection = DriverManager.getConnection(SERVER + "?user=root");
			 Statement statement = connection.createStatement()) {
			statement.execute("DROP DATABASE IF EXISTS `" + name + "`");
		}
	}

}
