/*
 * Admin command "moder" that adds, inspects or removes moderator records and reloads moderator
 * data or the plugin config. Every subcommand needs exactly two arguments and a nickname with a
 * known UUID, so reloadData and reload also need a valid nick, which they then ignore.
 */
package ixririo.plugins.forine.ban.commands;

import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

import ixririo.plugins.forine.ban.ForineBan;
import ixririo.plugins.forine.ban.data.moderators.Moderator;
import ixririo.plugins.forine.ban.data.moderators.ModeratorsDatabase;
import ixririo.plugins.forine.id.data.IdDatabase;

public class ModerCommand extends Command {

	public ModerCommand() {
		super("moder");
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		// Checked first, so non-admins see no usage hint.
		if (!sender.hasPermission("forine.admin")) {
			sender.sendMessage("§cНет прав");

			return;
		}

		if (args.length != 2) {
			sender.sendMessage("§cИспользуйте /moder <add/info/remove> <nick>");

			return;
		}

		String nick = args[1];
		UUID uuid = IdDatabase.getId(nick);

		if (uuid == null) {
			sender.sendMessage("§cЭтот игрок никогда не играл на сервере §7(uuid не найден)");

			return;
		}

		// Looked up once before the switch; null means the player is not a moderator.
		Moderator moder = ModeratorsDatabase.get(uuid);

		switch (args[0]) {
			case "reloadData":
				ModeratorsDatabase.reload();

				sender.sendMessage("§aReloaded");

				break;

			case "add":
				if (moder != null) {
					sender.sendMessage("§c'" + nick + "' уже есть в БД модераторов");
				} else {
					// The record takes the nick as typed and is saved asynchronously, unlike
					// removal, which is synchronous.
					moder = new Moderator(uuid, nick);

					ModeratorsDatabase.saveAsync(moder);

					sender.sendMessage("§aМодератор '" + nick + "' добавлен в БД");
				}

				break;

			case "info":
				if (moder == null) {
					sender.sendMessage("§c'" + nick + "' отсутствует в БД модераторов");
				} else {
					// Lists the stored counters; answered is the count that /mod close increments.
					String info = "§aМодератор " + nick + ":" +
							"\n    §7Забанил игроков: §a" + moder.getBanned() +
							"\n    §7Замутил игроков: §a" + moder.getMuted() +
							"\n    §7Кикнул игроков: §a" + moder.getKicked() +
							"\n    §7Телепортировался: §a" + moder.getTeleports() +
							"\n    §7Ответил на репорты: §a" + moder.getAnswered();

					sender.sendMessage(info);
				}

				break;

			case "remove":
				if (moder == null) {
					sender.sendMessage("§c'" + nick + "' отсутствует в БД модераторов");
				} else {
					ModeratorsDatabase.removeSync(moder);

					sender.sendMessage("§aМодератор '" + nick + "' удалён из БД");
				}

				break;

			case "reload":
				ForineBan.getInstance().reloadConfig();

				sender.sendMessage("§aConfig reloaded");

				break;

			// An unknown subcommand only prints usage.
			default:
				sender.sendMessage("§c/moder <add/info/remove/reload> ...");
		}
	}

}
