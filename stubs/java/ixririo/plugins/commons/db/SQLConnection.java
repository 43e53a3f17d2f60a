// Stand-in for the maker's commons library (not served): one JDBC connection to MariaDB, opened
// again when it has been lost.
package ixririo.plugins.commons.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class SQLConnection {

    private final String url;

    private Connection connection;

    public SQLConnection(String url) {
        this.url = url;
    }

    public synchronized Connection getConnection() throws SQLException {
        if (connection == null || !connection.isValid(2))
            connection = DriverManager.getConnection(url);

        return connection;
    }

    public void execute(String sql) throws SQLException {
        try (Statement statement = getConnection().createStatement()) {
            statement.execute(sql);
        }
    }

    public SQLConnection toWrappedConnection() {
        return this;
    }

}
