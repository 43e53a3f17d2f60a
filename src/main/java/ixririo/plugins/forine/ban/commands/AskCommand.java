/*
 * Lets a player file a report: the command's arguments become the message of a new report waiting
 * for a moderator. A report is created only if both the plugin's cooldown check and the player's
 * stored report permission allow it.
 */
package ixririo.plugins.forine.ban.commands;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

import ixririo.plugins.forine.ban.ForineBan;
import ixririo.plugins.forine.ban.data.reports.Report;
import ixririo.plugins.forine.ban.data.reports.ReportPermissionsDatabase;
import ixririo.plugins.forine.ban.data.reports.ReportState;
import ixririo.plugins.forine.ban.data.reports.ReportsDatabase;

public class AskCommand extends Command {

	public AskCommand() {
		// A null permission lets anyone run the command; "report" is an alias.
		super("ask", null, "report");
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		if (!(sender instanceof ProxiedPlayer)) {
			sender.sendMessage("§cВы не игрок");

			return;
		}

		if (args.length < 1) {
			sender.sendMessage("§cНапишите сообщение репорта");

			return;
		}

		StringBuilder messageBuilder = new StringBuilder();

		// Each word gets a trailing space, so [hi, all] yields "hi all " with a space at the end.
		for (String arg : args)
			messageBuilder.append(arg).append(' ');

		String message = messageBuilder.toString();

		ProxiedPlayer player = (ProxiedPlayer) sender;

		if (ForineBan.getInstance().playerCanReport(player)) {
			if (ReportPermissionsDatabase.canReportSync(player.getUniqueId())) {
				Report report = new Report(player.getUniqueId(), player.getName());
				report.setState(ReportState.WAITING_MODER);
				report.setMessage(message);

				ReportsDatabase.createReport(report);

				// Recorded only after the report is saved, so refused attempts do not restart the
				// cooldown.
				ForineBan.getInstance().rememberReportTimestamp(player);

				player.sendMessage("§aРепорт успешно создан. §7Когда модератор ответит, вы получите уведомление");
			} else {
				player.sendMessage("§cВозможность отправлять репорты для вас недоступна");
			}
		} else {
			player.sendMessage("§cОтправлять репорты можно только раз в 5 минут");
		}
	}

}
