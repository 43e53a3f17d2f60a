/*
 * Lifecycle of a report: waiting for a moderator, accepted and awaiting a comment, or closed.
 */
package ixririo.plugins.forine.ban.data.reports;

public enum ReportState {
    WAITING_MODER,
    ACCEPTED_WAITING_COMMENT,
    CLOSED_DECLINED,
    CLOSED_COMPLETED;
}
