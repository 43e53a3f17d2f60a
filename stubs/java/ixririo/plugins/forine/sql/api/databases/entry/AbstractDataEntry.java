// Stand-in for the maker's SQL plug-in (not served): an entry that is loaded from a row.
package ixririo.plugins.forine.sql.api.databases.entry;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class AbstractDataEntry<K> {

    public void load(ResultSet set) throws SQLException {
        loadData(set);
    }

    protected abstract void loadData(ResultSet set) throws SQLException;

    protected abstract void createData(K key);

}
