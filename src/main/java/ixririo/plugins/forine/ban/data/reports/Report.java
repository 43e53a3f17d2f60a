/*
 * Maps a player's report to one row of the reports table, with each column declared by a DataField
 * annotation on a field. The ResultSet constructor first hands primitive and string columns to
 * SQLBoilerplate, then parses the uuid, state and moderId columns itself, because those fields are
 * UUID and enum types.
 */
package ixririo.plugins.forine.ban.data.reports;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import ixririo.commons.sql.SQLBoilerplate;
import ixririo.commons.sql.annotations.DataField;
import ixririo.commons.sql.annotations.DataTable;

/**
 * A player's report. The id is given by the database when the report is first saved; saving it
 * again updates that row.
 */
@DataTable(name = "reports")
public class Report {

    @DataField(sqlType = "INT AUTO_INCREMENT PRIMARY KEY")
    private int id;

    /**
     * VARCHAR(37) leaves room for the 36-character UUID.toString form that the ResultSet
     * constructor parses back.
     */
    @DataField(sqlType = "VARCHAR(37)")
    private UUID uuid;

    @DataField(sqlType = "VARCHAR(16)")
    private String name;

    @DataField(sqlType = "TEXT")
    private String message;

    /**
     * Stored as the constant's name and read back with valueOf, so renaming a ReportState constant
     * makes existing rows unreadable.
     */
    @DataField(sqlType = "VARCHAR(32)")
    private ReportState state;

    /**
     * Null until a moderator accepts or declines the report.
     */
    @DataField(sqlType = "VARCHAR(37)")
    private UUID moderId;

    @DataField(sqlType = "TEXT")
    private String moderComment;

    /**
     * Leaves id at 0 and state, message and the moderator fields null until they are set.
     */
    public Report(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public Report(ResultSet set) throws SQLException {
        SQLBoilerplate.deserializePrimitivesAndStrings(this, set);

        uuid = UUID.fromString(set.getString("uuid"));
        // valueOf throws IllegalArgumentException on a name no constant has.
        state = ReportState.valueOf(set.getString("state"));

        String moder = set.getString("moderId");
        // The null check is needed because UUID.fromString cannot take the null an unanswered
        // report stores.
        moderId = moder == null ? null : UUID.fromString(moder);
    }

    public int getId() {
        return id;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ReportState getState() {
        return state;
    }

    public void setState(ReportState state) {
        this.state = state;
    }

    public UUID getModerId() {
        return moderId;
    }

    public void setModerId(UUID moderId) {
        this.moderId = moderId;
    }

    public void setModerComment(String moderComment) {
        this.moderComment = moderComment;
    }

}
