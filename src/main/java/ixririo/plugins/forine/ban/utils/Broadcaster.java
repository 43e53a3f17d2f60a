/*
 * Sends notices to every online player that ModeratorsDatabase knows. The two action methods fill
 * the config templates "messages.action" and "messages.untriggeredAction", turn & into §, and then
 * pass the text to broadcastModers.
 */
package ixririo.plugins.forine.ban.utils;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;

import ixririo.plugins.forine.ban.ForineBan;
import ixririo.plugins.forine.ban.data.moderators.ModeratorsDatabase;
import ixririo.plugins.forine.ban.triggers.Trigger;

public class Broadcaster {

	public static void broadcastAction(PlayerId player, String action, Trigger trigger, CommandSender moder) {
		String format = ForineBan.getInstance().getConfig().getString("messages.action").replace('&', '§');

		format = format.replace("%player%", idToString(player));
		format = format.replace("%action%", action);
		format = format.replace("%trigger%", trigger.getId());
		// Any sender that is not a ProxiedPlayer, such as the console, is shown as "<CONSOLE>".
		format = format.replace("%moder%", moder instanceof ProxiedPlayer ? moder.getName() : "<CONSOLE>");

		broadcastModers(format);
	}

	public static void broadcastUntriggeredAction(PlayerId player, String action, CommandSender moder) {
		String format = ForineBan.getInstance().getConfig().getString("messages.untriggeredAction").replace('&', '§');

		format = format.replace("%player%", idToString(player));
		format = format.replace("%action%", action);
		format = format.replace("%moder%", moder instanceof ProxiedPlayer ? moder.getName() : "<CONSOLE>");

		broadcastModers(format);
	}

	/**
	 * A player receives the message only if ModeratorsDatabase.get returns non-null for their
	 * UUID.
	 */
	public static void broadcastModers(String message) {
		BungeeCord.getInstance().getPlayers().stream()
				.filter(player -> ModeratorsDatabase.get(player.getUniqueId()) != null)
				.forEach(player -> player.sendMessage(message));
	}

	/**
	 * Uses the player's name when it is set and falls back to the uuid, both after a gray "Игрок"
	 * prefix with the value in red.
	 */
	private static String idToString(PlayerId id) {
		StringBuilder message = new StringBuilder("§7Игрок §c");

		if (id.getName() != null)
			message.append(id.getName());
		else
			message.append("с uuid ").append(id.getId());

		return message.toString();
	}

}
