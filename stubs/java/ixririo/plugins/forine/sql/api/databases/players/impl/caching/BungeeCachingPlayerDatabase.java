// Stand-in for the maker's SQL plug-in (not served): the proxy's caching player database, whose
// entries are cached as CachingPlayerDatabase does.
package ixririo.plugins.forine.sql.api.databases.players.impl.caching;

import ixririo.plugins.commons.db.SQLConnection;
import ixririo.plugins.forine.sql.api.databases.players.CachingPlayerDatabase;
import ixririo.plugins.forine.sql.api.databases.players.entry.AbstractPlayerDataEntry;

public class BungeeCachingPlayerDatabase<T extends AbstractPlayerDataEntry> extends CachingPlayerDatabase<T> {

    public BungeeCachingPlayerDatabase(SQLConnection connection, Class<T> type) {
        super(connection, type);
    }

}
