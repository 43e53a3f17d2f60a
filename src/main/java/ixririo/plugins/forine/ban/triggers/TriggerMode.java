/*
 * The two kinds of punishment a trigger can apply.
 */
package ixririo.plugins.forine.ban.triggers;

public enum TriggerMode {

	BAN,

	MUTE

}
