// Stand-in for the maker's SQL plug-in (not served): hands out the connection to the shared
// MariaDB database. Its one setting is the JDBC URL, the system property forine.sql.url.
package ixririo.plugins.forine.sql.api;

import java.sql.SQLException;
import java.util.function.Consumer;

import org.bukkit.plugin.java.JavaPlugin;

import net.md_5.bungee.api.plugin.Plugin;

import ixririo.plugins.commons.db.SQLConnection;

public class SQLConnectionAPI {

    public static final String URL_PROPERTY = "forine.sql.url";

    public static final String DEFAULT_URL = "jdbc:mariadb://localhost:3306/forine?user=root&createDatabaseIfNotExist=true";

    /**
     * On the proxy: runs the callback once the connection is open.
     */
    public static void waitForConnection(Plugin plugin, Consumer<SQLConnection> callback) {
        callback.accept(connect());
    }

    /**
     * On a backend server.
     */
    public static SQLConnection getConnection(JavaPlugin plugin) {
        return connect();
    }

    private static SQLConnection connect() {
        SQLConnection connection = new SQLConnection(System.getProperty(URL_PROPERTY, DEFAULT_URL));

        try {
            connection.getConnection();
        } catch (SQLException e) {
            throw new IllegalStateException("Can't connect to the database", e);
        }

        return connection;
    }

}
