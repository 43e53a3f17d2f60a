/*
 * Blocks chat from muted players on the proxy: each non-command message from a player is checked
 * against the mute store. If an unexpired mute exists, the player gets the mute's message and the
 * chat event is cancelled.
 */
package ixririo.plugins.forine.ban.listeners;

import net.md_5.bungee.api.connection.Connection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

import ixririo.plugins.forine.ban.data.mutes.Mute;
import ixririo.plugins.forine.ban.data.mutes.MuteDatabase;

public class ChatListener implements Listener {

	@EventHandler
	public void onChat(ChatEvent e) {
		// Messages starting with a slash are commands and pass through; the length check keeps
		// charAt from throwing on an empty message.
		if (e.getMessage().length() > 0 && e.getMessage().charAt(0) == '/') return;

		Connection sender = e.getSender();
		if (!(sender instanceof ProxiedPlayer)) return;

		ProxiedPlayer player = (ProxiedPlayer) sender;

		Mute mute = MuteDatabase.get(player.getUniqueId(), player.getName());

		if (mute != null && !mute.isExpired()) {
			player.sendMessage(mute.getMessage());
			e.setCancelled(true);
		}
	}
}
