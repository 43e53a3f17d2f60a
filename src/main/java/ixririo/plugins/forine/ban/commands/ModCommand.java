/*
 * Moderator command "mod" with subcommands to set a player's report permission, open the backend
 * menu, close the moderator's accepted report, and enter or leave watch mode; any other first word
 * sends the whole input to moderator chat. Only setCanReport is matched ignoring case; the switch
 * is case-sensitive, so "Menu" or "CLOSE" falls through to chat.
 */
package ixririo.plugins.forine.ban.commands;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;

import ixririo.plugins.forine.ban.ForineBan;
import ixririo.plugins.forine.ban.WatchManager;
import ixririo.plugins.forine.ban.commands.base.ModeratorCommand;
import ixririo.plugins.forine.ban.data.moderators.Moderator;
import ixririo.plugins.forine.ban.data.moderators.ModeratorsDatabase;
import ixririo.plugins.forine.ban.data.reports.Report;
import ixririo.plugins.forine.ban.data.reports.ReportPermissionsDatabase;
import ixririo.plugins.forine.ban.data.reports.ReportsDatabase;
import ixririo.plugins.forine.ban.data.watches.WatchesDatabase;
import ixririo.plugins.forine.ban.utils.Broadcaster;
import ixririo.plugins.forine.games.api.ForineGamesAPI;
import ixririo.plugins.forine.id.data.IdDatabase;

public class ModCommand extends ModeratorCommand {

	public ModCommand() {
		super("mod");
	}

	@Override
	public void run(Moderator moder, CommandSender sender, String[] args) {
		if (args.length < 1) {
			sender.sendMessage("§6/mod\n" +
					"  §e<сообщение> §7Написать в мод чат\n" +
					"  §esetCanReport <ник> true/false §7Запретить игроку слать репорты\n" +
					"  §eclose <сообщение> §7Закрыть текущий репорт\n" +
					"  §ewatch <ник> §7Подключиться к серверу игрока\n" +
					"  §emenu §7Открыть gui");

			return;
		}

		if (args[0].equalsIgnoreCase("setCanReport")) {
			if (args.length != 3) {
				sender.sendMessage("§cИспользуйте /mod setCanReport <ник> true/false");

				return;
			}

			String name = args[1];

			// The name is resolved through the ID database, so players who are offline but have
			// played before can be targeted.
			UUID uuid = IdDatabase.getId(name);

			if (uuid == null) {
				sender.sendMessage("§cЭтот игрок никогда не играл на сервере §7(uuid не найден)");

				return;
			}

			// Boolean.valueOf gives true only for "true" in any case; "yes" or "1" become false,
			// which revokes the permission.
			boolean canReport = Boolean.valueOf(args[2]);

			ReportPermissionsDatabase.setCanReportSync(uuid, canReport);

			sender.sendMessage("§aТеперь игрок " + name + " " + (canReport ? "может" : "не может") + " слать репорты");

			return;
		}

		switch (args[0]) {
			case "menu":
				// Sends "open" over the plugin channel to the player's current backend server; the
				// console, or a player with no server, gets no reply at all.
				if (sender instanceof ProxiedPlayer) {
					Server server = ((ProxiedPlayer) sender).getServer();

					if (server != null)
						server.sendData(ForineBan.CHANNEL, "open".getBytes());
				}

				break;

			case "close":
				if (args.length < 2) {
					sender.sendMessage("§cИспользуйте /mod close <сообщение>");

					return;
				}

				// The console moderator cannot hold an accepted report.
				if (moder == ModeratorsDatabase.CONSOLE) {
					sender.sendMessage("§cВы не игрок");

					return;
				}

				StringBuilder messageBuilder = new StringBuilder();

				// The text starts after "close" and keeps a trailing space, as in AskCommand.
				for (int i = 1; i < args.length; i++) {
					messageBuilder.append(args[i]).append(' ');
				}

				String message = messageBuilder.toString();

				Report report = ReportsDatabase.getActiveReport(moder);

				if (report != null) {
					ReportsDatabase.closeReport(report, message);
					// The answered count rises only when a report was actually closed.
					moder.incAnswered();

					ProxiedPlayer reporterPlayer = BungeeCord.getInstance().getPlayer(report.getUuid());

					// A reporter who is offline gets no notification here.
					if (reporterPlayer != null)
						reporterPlayer.sendMessage(String.format("§aМодератор %s ответил на ваш репорт:\n§f > %s", moder.getName(), message));

					sender.sendMessage("§aРепорт закрыт, игроку отправлено уведомление");
				} else {
					sender.sendMessage("§cУ вас нет принятого репорта");
				}

				break;

			case "watch":
				if (args.length != 2) {
					sender.sendMessage("§cИспользуйте /mod watch <nick>/stop");

					return;
				}

				String playerToWatch = args[1];

				if (sender instanceof ProxiedPlayer) {
					ProxiedPlayer moderPlayer = (ProxiedPlayer) sender;

					// The literal "stop" leaves watch mode, so it cannot be used as a nickname to
					// watch.
					if (playerToWatch.equals("stop")) {
						if (WatchesDatabase.isWatching(moderPlayer.getUniqueId())) {
							ForineGamesAPI.connectToHub(moderPlayer);

							// Watching mode is turned off one second after sending the player to the hub
							BungeeCord.getInstance().getScheduler().schedule(ForineBan.getInstance(), () -> WatchesDatabase.setWatching(moderPlayer.getUniqueId(), false), 1, TimeUnit.SECONDS);

							moderPlayer.sendMessage("§aВы вышли из режима слежки");
						} else {
							moderPlayer.sendMessage("§cВы не в режиме слежки");
						}
					} else {
						// Starting a watch, including any checks on the target, is left to
						// WatchManager.
						WatchManager.tryWatchPlayer(moderPlayer, playerToWatch);
					}
				} else {
					sender.sendMessage("§cВы не игрок");
				}

				break;

			default:
				// The console appears as <CONSOLE> in the chat line.
				String name = sender instanceof ProxiedPlayer ? sender.getName() : "<CONSOLE>";

				StringBuilder stringBuilder = new StringBuilder("§3[МодЧат] ").append(name).append(" §7> §b");

				// Every argument, the first included, is prefixed with a space and & becomes §, so
				// "/mod hi &cthere" broadcasts "§3[МодЧат] Name §7> §b hi §cthere".
				for (String arg : args)
					stringBuilder.append(' ').append(arg.replace('&', '§'));

				Broadcaster.broadcastModers(stringBuilder.toString());
		}
	}

}
