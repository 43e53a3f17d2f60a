/*
 * Keeps open reports in a static in-memory map keyed by report id and writes every state change to
 * the reports table. connect must be called first: it sets the shared connection, creates the
 * table from the Report class, and loads every report whose state is neither closed value.
 * Creating, accepting, declining and closing a report each save it; the two closing paths also
 * drop it from the map, so getReport finds only open reports.
 */
package ixririo.plugins.forine.ban.data.reports;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ixririo.commons.sql.SQLBoilerplate;
import ixririo.plugins.commons.db.SQLConnection;
import ixririo.plugins.forine.ban.data.moderators.Moderator;
import ixririo.plugins.forine.ban.utils.BanDataUtils;

public class ReportsDatabase {

    private static SQLConnection connection;

    /**
     * Holds only reports that are waiting for a moderator or accepted by one; closed reports are
     * removed.
     */
    private static Map<Integer, Report> reports = new HashMap<>();

    public static void connect(SQLConnection connection) {
        ReportsDatabase.connection = connection;

        try {
            connection.execute(SQLBoilerplate.getCreateTableQuery(Report.class));
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

        String sql = "SELECT * FROM `reports` WHERE `state`!='CLOSED_COMPLETED' AND `state`!='CLOSED_DECLINED'";

        List<Report> reports = BanDataUtils.loadAll(connection, sql, Report::new);

        for (Report report : reports) {
            ReportsDatabase.reports.put(report.getId(), report);
        }
    }

    /**
     * Linear scan for a report this moderator accepted and still has to comment on; returns null
     * when there is none. If several match, the first in the HashMap's iteration order wins.
     */
    public static Report getActiveReport(Moderator moderator) {
        for (Report report : reports.values()) {
            if (report.getState() == ReportState.ACCEPTED_WAITING_COMMENT && report.getModerId().equals(moderator.getUuid())) {
                return report;
            }
        }

        return null;
    }

    public static void closeReport(Report report, String message) {
        report.setModerComment(message);
        report.setState(ReportState.CLOSED_COMPLETED);

        reports.remove(report.getId());
        saveReport(report);
    }

    /**
     * The map entries come from this reload, not from the passed object: every waiting row with
     * the same uuid is put again, so earlier waiting reports for that uuid are replaced by fresh
     * copies under their ids.
     */
    public static void createReport(Report report) {
        saveReport(report);

        String sql = "SELECT * FROM `reports` WHERE `state`='WAITING_MODER' AND `uuid`='" + report.getUuid() + "'";

        List<Report> reports = BanDataUtils.loadAll(connection, sql, Report::new);

        for (Report rep : reports) {
            ReportsDatabase.reports.put(rep.getId(), rep);
        }
    }

    /**
     * The report stays in the map; only its moderator id and state change, and those are what
     * getActiveReport matches on.
     */
    public static void acceptReport(Report report, Moderator moderator) {
        report.setModerId(moderator.getUuid());
        report.setState(ReportState.ACCEPTED_WAITING_COMMENT);
        saveReport(report);
    }

    public static void declineReport(Report report, Moderator moderator) {
        report.setModerId(moderator.getUuid());
        report.setState(ReportState.CLOSED_DECLINED);

        reports.remove(report.getId());
        saveReport(report);
    }

    /**
     * SQL errors are printed and not rethrown, so callers carry on with the in-memory change
     * whether or not the row was written.
     */
    private static void saveReport(Report report) {
        try {
            connection.execute(SQLBoilerplate.getInsertOrUpdateQuery(report));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static Report getReport(int id) {
        return reports.get(id);
    }
}
