package ixririo.plugins.forine.ban.utils;

import java.util.UUID;

import lombok.NonNull;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;

import ixririo.plugins.forine.ban.ForineBan;
import ixririo.plugins.forine.ban.data.moderators.Moderator;
import ixririo.plugins.forine.ban.data.moderators.ModeratorsDatabase;
import ixririo.plugins.forine.ban.triggers.Trigger;
import ixririo.plugins.forine.ban.triggers.TriggerMode;

public class CommandUtils {

	/**
	 * Проверяет указанного игрока или консоль на причастность к модерации.
	 *
	 * @return Объект типа Moderator, представляющий данного игрока или консоль, или
	 * {@code null}, если данный игрок не является модератором.
	 */
	public static Moderator checkModer(CommandSender sender) {
		// Every sender that is not a player is treated as the console moderator.
		if (sender instanceof ProxiedPlayer) {
			Moderator moderator = ModeratorsDatabase.get(((ProxiedPlayer) sender).getUniqueId());

			// A player without a moderator record is told so here, and the caller gets null.
			if (moderator == null) sender.sendMessage("§cНет прав");

			return moderator;
		} else {
			return ModeratorsDatabase.CONSOLE;
		}
	}

	/**
	 * Проверяет, является ли первый аргумент корректным именем/uuid. Если да, то создаёт экземпляр
	 * PlayerId, в противном случае пишет отправителю причину.
	 *
	 * @return PlayerId - если имя/uuid корректны, {@code null}
	 * и отправляет отправителю причину, если такового нет.
	 */
	public static PlayerId getValidPlayer(CommandSender sender, String[] args) {
		if (args.length < 1) {
			sender.sendMessage("§cУкажите ник или uuid игрока первым аргументом");
			return null;
		}

		// This is checked before parsing, so this exact name is always rejected.
		if (args[0].equals("CreatorNick")) {
			sender.sendMessage("§4CRITICAL ERROR: §cThe Creator cannot be banned.");
			return null;
		}

		// The UUID form is tried first, so a valid uuid string is never taken as a name. The
		// result holds either a uuid or a name, and the other is null.
		UUID uuid = getUuid(args[0]);

		String name = null;

		if (uuid == null) {
			name = args[0];

			// Only the character set is checked, not the length.
			if (!name.matches("[a-zA-Z0-9_]+")) {
				sender.sendMessage("§cВы не ввели ни верный uuid §7(32 hex-символа с дефисами или без)§c, ни верный ник §7(латинские буквы, цифры и символ _)");
				return null;
			}
		}

		return new PlayerId(uuid, name);
	}

	/**
	 * Проверяет, является ли заданная строка корректной реализацией UUID.
	 *
	 * @param s строка для проверки.
	 * @return Корректный UUID или {@code null}, если строка неверна.
	 */
	private static UUID getUuid(String s) {
		try {
			// The dashed form is accepted here. Otherwise 32 bare hex digits are regrouped
			// 8-4-4-4-12, e.g. "0123456789abcdef0123456789abcdef" becomes
			// "01234567-89ab-cdef-0123-456789abcdef".
			return UUID.fromString(s);
		} catch (IllegalArgumentException e) {
			if (s.matches("[0-9a-fA-F]{32}")) {
				try {
					String uuidWithDashes = s.replaceFirst(
							"([0-9a-fA-F]{8})([0-9a-fA-F]{4})([0-9a-fA-F]{4})([0-9a-fA-F]{4})([0-9a-fA-F]+)",
							"$1-$2-$3-$4-$5");

					return UUID.fromString(uuidWithDashes);
				} catch (IllegalArgumentException ex) {
					return null;
				}
			} else
				return null;
		}
	}

	/**
	 * Проверяет, существует ли второй аргумент и валиден ли он. Если да, то возвращает его,
	 * в противном случае пишет отправителю причину.
	 *
	 * @param mode требуемый тип (мут/бан).
	 * @return Объект типа Trigger - если второй аргумент корректен,
	 * {@code null}, если такого триггера не существует или заданный триггер не может применяться
	 * к запрашиваемой операции.
	 */
	public static Trigger getValidTrigger(CommandSender sender, String[] args, @NonNull TriggerMode mode) {
		// This throws before any argument is checked, so a null mode fails even when args are
		// empty.
		if (mode == null) throw new NullPointerException("mode");

		if (args.length < 2) {
			sender.sendMessage("§cУкажите причину бана/мута вторым аргументом");
			return null;
		}

		Trigger trigger = ForineBan.getInstance().getTriggers().get(args[1], mode);

		// An unknown id and an id registered for the other mode get the same message, which lists
		// only the ids for the requested mode.
		if (trigger == null) {
			sender.sendMessage(String.format(
					"§cНеизвестная причина '%s'. §7Доступные причины: §f%s",
					args[1], ForineBan.getInstance().getTriggers().getIds(mode)
			));
		}

		return trigger;
	}

}
