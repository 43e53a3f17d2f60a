/*
 * Holds the persisted fields shared by punishment records: the issuing moderator's UUID, trigger
 * id, message and an absolute expiry time in epoch millis. Records are either built from a
 * moderator and a trigger, or created empty and filled by loadData from a ResultSet. Because
 * createData always throws, the no-arg constructor is usable only for loading.
 */
package ixririo.plugins.forine.ban.data;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import lombok.NonNull;

import ixririo.commons.sql.SQLBoilerplate;
import ixririo.commons.sql.annotations.DataField;
import ixririo.plugins.forine.ban.data.moderators.Moderator;
import ixririo.plugins.forine.ban.triggers.Trigger;
import ixririo.plugins.forine.sql.api.databases.entry.AbstractDataEntry;

public abstract class BaseEntry extends AbstractDataEntry<String> {

    /**
     * Stored as text and parsed back in loadData; 37 characters fit the 36-character UUID string
     * form.
     */
    @DataField(sqlType = "VARCHAR(37)")
    private UUID moderId;

    @DataField(sqlType = "TEXT")
    private String triggerId;

    @DataField(sqlType = "TEXT")
    private String message;

    /**
     * Absolute time in milliseconds, not a duration; isExpired compares it with the current clock.
     */
    @DataField(sqlType = "LONG")
    private long expires;

    public BaseEntry() {

    }

    /**
     * At least one of name or UUID must be present, but neither is stored here: subclasses keep
     * the player identity themselves.
     */
    public BaseEntry(@NonNull Moderator moder, String playerName, UUID playerUuid, @NonNull Trigger trigger) {
        if (playerName == null && playerUuid == null) {
            throw new IllegalArgumentException("name or id must be non null");
        }

        this.moderId = moder.getUuid();
        this.triggerId = trigger.getId();
        this.message = trigger.getMessage();
        // For example, now = 1000 and timeValue = 600000 give expires = 601000.
        this.expires = System.currentTimeMillis() + trigger.getTimeValue();
    }

    protected void loadData(ResultSet set) throws SQLException {
        SQLBoilerplate.deserializePrimitivesAndStrings(this, set);
        // Parsed separately after the primitive and string fields, because the stored value is a
        // string that must become a UUID.
        moderId = UUID.fromString(set.getString("moderId"));
    }

    @Override
    protected void createData(String key) {
        throw new UnsupportedOperationException("Entry can be created only by args constructor");
    }

    public boolean isExpired() {
        // Uses >=, so an entry counts as expired at exactly its expires instant. This matches the
        // strict > filter used when loading global bans.
        return System.currentTimeMillis() >= expires;
    }

    public UUID getModerId() {
        return moderId;
    }

    public String getTriggerId() {
        return triggerId;
    }

    public String getMessage() {
        return message;
    }

    public long getExpires() {
        return expires;
    }

}
