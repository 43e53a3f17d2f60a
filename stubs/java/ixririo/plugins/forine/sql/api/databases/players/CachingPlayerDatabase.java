// Stand-in for the maker's SQL plug-in (not served): a player's table with a cache of the entries
// that were saved or selected.
package ixririo.plugins.forine.sql.api.databases.players;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import ixririo.commons.sql.SQLBoilerplate;
import ixririo.plugins.commons.db.SQLConnection;
import ixririo.plugins.forine.sql.api.databases.players.entry.AbstractPlayerDataEntry;

public abstract class CachingPlayerDatabase<T extends AbstractPlayerDataEntry> {

    private final SQLConnection connection;
    private final Class<T> type;
    private final Map<UUID, T> cache = new ConcurrentHashMap<>();
    private final Database database = new Database();

    protected CachingPlayerDatabase(SQLConnection connection, Class<T> type) {
        this.connection = connection;
        this.type = type;
    }

    public T getCachedEntry(UUID uuid) {
        return cache.get(uuid);
    }

    public void savePlayer(T entry) {
        cache.put(entry.getUuid(), entry);

        database.update(SQLBoilerplate.getInsertOrUpdateQuery(entry));
    }

    /**
     * The entry is cached at once and written off the calling thread.
     */
    public void savePlayerAsync(T entry) {
        cache.put(entry.getUuid(), entry);

        CompletableFuture.runAsync(() -> savePlayer(entry));
    }

    public void clear() {
        cache.clear();
    }

    public void clear(UUID uuid) {
        cache.remove(uuid);
    }

    public void createTableIfNotExists() {
        database.update(SQLBoilerplate.getCreateTableQuery(type));
    }

    public Database getDatabase() {
        return database;
    }

    public class Database {

        public void update(String sql) {
            try {
                connection.execute(sql);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Each row that the query returns is loaded into an entry and cached.
         */
        public void select(String sql) {
            try (Statement statement = connection.getConnection().createStatement();
                 ResultSet set = statement.executeQuery(sql)) {
                while (set.next()) {
                    T entry = type.getDeclaredConstructor().newInstance();
                    entry.load(set);
                    cache.put(entry.getUuid(), entry);
                }
            } catch (SQLException | ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

    }

}
