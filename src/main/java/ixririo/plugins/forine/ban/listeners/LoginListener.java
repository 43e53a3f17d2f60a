/*
 * Refuses logins of globally banned players and builds the disconnect reason shown to them. It
 * runs at highest priority and skips events that are already cancelled; with no ban or an expired
 * ban the login goes ahead. Otherwise the ban's message is used, extended with the configured
 * append text when there is one, with its %time% placeholder filled in from the ban's trigger.
 */
package ixririo.plugins.forine.ban.listeners;

import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;
import net.md_5.bungee.event.EventPriority;

import ixririo.plugins.commons.Utils;
import ixririo.plugins.forine.ban.ForineBan;
import ixririo.plugins.forine.ban.data.globalBans.GlobalBan;
import ixririo.plugins.forine.ban.data.globalBans.GlobalBansDatabase;
import ixririo.plugins.forine.ban.triggers.Trigger;
import ixririo.plugins.forine.ban.triggers.TriggerMode;

public class LoginListener implements Listener {

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onLogin(LoginEvent e) {
		if (e.isCancelled()) return;

		PendingConnection player = e.getConnection();

		GlobalBan ban = GlobalBansDatabase.get(player.getUniqueId(), player.getName());

		if (ban == null || ban.isExpired()) return;

		e.setCancelled(true);

		String message = ban.getMessage();
		String append = ForineBan.getInstance().getBanMessageAppend();

		// The append is skipped when no append text is configured or the message already contains
		// the word checked here.
		if (message.contains("Срок") || append == null) {
			e.setCancelReason(message);
			return;
		}

		Trigger trigger = ForineBan.getInstance().getTriggers().get(ban.getTriggerId(), TriggerMode.BAN);

		if (trigger == null) {
			// An unknown trigger id still produces a reason, with a fixed placeholder text in
			// place of the time.
			append = append.replace("%time%", "<неизвестно>");
		} else {
			// The three forms from getTimeUnit are passed to numeralInCase together with the
			// trigger's configured amount to produce the time text.
			String[] cases = trigger.getTimeUnit();
			append = append.replace("%time%", Utils.numeralInCase(trigger.getTimeConfigValue(),
					cases[0], cases[1], cases[2]));
		}

		message += append;

		e.setCancelReason(message);
	}
}
