/*
 * Snapshot of one moderator's panel data, read straight from SQL at construction. It holds their
 * moders row, the unexpired global bans, mode bans and mutes they issued, and reports. The
 * constructor runs loadModer, loadBans and loadReports in that order. A missing moderator row
 * aborts construction with an SQLException before any other query runs. Afterwards only
 * loadReports and setActiveReport change the data.
 */
package ixririo.plugins.forine.ban.bukkit;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.bukkit.entity.Player;

import ixririo.plugins.commons.db.SQLConnection;
import ixririo.plugins.forine.ban.data.globalBans.GlobalBan;
import ixririo.plugins.forine.ban.data.modeBans.ModeBan;
import ixririo.plugins.forine.ban.data.moderators.Moderator;
import ixririo.plugins.forine.ban.data.mutes.Mute;
import ixririo.plugins.forine.ban.data.reports.Report;
import ixririo.plugins.forine.ban.utils.BanDataUtils;

public class GuiData {

    private final Player player;
    private final SQLConnection connection;

    private Moderator moderator;

    private List<ModeBan> modeBans;
    private List<GlobalBan> globalBans;
    private List<Mute> mutes;

    /**
     * Each loadReports call fills exactly one of these two: activeReport when the moderator has a
     * report awaiting their comment, availableReports otherwise. The other field keeps its earlier
     * value, which is null on the first load.
     */
    private Report activeReport;
    private List<Report> availableReports;

    public GuiData(Player player, SQLConnection connection) throws SQLException {
        this.player = player;
        this.connection = connection;

        loadModer();
        loadBans();
        loadReports();
    }

    public void loadReports() throws SQLException {
        // The moderator's UUID is written into the query text, and only the first matching row is
        // read.
        String sql = String.format("SELECT * FROM `reports` WHERE `moderId`='%s' AND `state`='ACCEPTED_WAITING_COMMENT';", player.getUniqueId());

        try (PreparedStatement s = connection.getConnection().prepareStatement(sql);
             ResultSet set = s.executeQuery()) {
            if (set.next())
                this.activeReport = new Report(set);
            else {
                // No report is in progress, so every report still waiting for a moderator is
                // listed.
                sql = "SELECT * FROM `reports` WHERE `state`='WAITING_MODER';";

                this.availableReports = BanDataUtils.loadAll(connection, sql, Report::new);
            }
        }
    }

    private void loadModer() throws SQLException {
        String sql = "SELECT * FROM `moders` WHERE `uuid`='" + player.getUniqueId() + "';";

        try (PreparedStatement s = connection.getConnection().prepareStatement(sql);
             ResultSet set = s.executeQuery()) {
            // An empty result means the player is not in `moders`; the exception propagates out of
            // the constructor.
            if (!set.next())
                throw new SQLException("No moder found");

            this.moderator = new Moderator();
            this.moderator.load(set);
        }
    }

    private void loadBans() {
        // Shared tail of the three queries: `expires` is compared with the current time in
        // milliseconds, so only entries whose expiry is still ahead are loaded. An entry whose
        // expires equals the current time is left out.
        String and = "' AND `expires` > " + System.currentTimeMillis() + ";";
        String sql = "SELECT * FROM `bans_global` WHERE `moderId`='" + player.getUniqueId() + and;

        this.globalBans = BanDataUtils.loadAll(connection, sql, set -> {
            GlobalBan ban = new GlobalBan();
            ban.load(set);
            return ban;
        });

        sql = "SELECT * FROM `bans_modes` WHERE `moderId`='" + player.getUniqueId() + and;

        this.modeBans = BanDataUtils.loadAll(connection, sql, set -> {
            ModeBan ban = new ModeBan();
            ban.load(set);
            return ban;
        });

        sql = "SELECT * FROM `mutes` WHERE `moderId`='" + player.getUniqueId() + and;

        this.mutes = BanDataUtils.loadAll(connection, sql, set -> {
            Mute mute = new Mute();
            mute.load(set);
            return mute;
        });
    }

    public void setActiveReport(Report activeReport) {
        this.activeReport = activeReport;
    }

    public Player getPlayer() {
        return player;
    }

    public SQLConnection getConnection() {
        return connection;
    }

    public Moderator getModerator() {
        return moderator;
    }

    public List<ModeBan> getModeBans() {
        return modeBans;
    }

    public List<GlobalBan> getGlobalBans() {
        return globalBans;
    }

    public List<Mute> getMutes() {
        return mutes;
    }

    public Report getActiveReport() {
        return activeReport;
    }

    public List<Report> getAvailableReports() {
        return availableReports;
    }

}
