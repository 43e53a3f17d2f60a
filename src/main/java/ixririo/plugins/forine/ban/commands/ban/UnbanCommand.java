/*
 * Lifts bans on a resolved player, with no trigger needed. When there are exactly two arguments,
 * the second names a mode and only that mode's ban is removed. Any other argument count removes
 * the global ban and every mode ban, with one broadcast for each ban removed.
 */
package ixririo.plugins.forine.ban.commands.ban;

import java.util.List;

import net.md_5.bungee.api.CommandSender;

import ixririo.plugins.forine.ban.commands.base.PlayerIdCommand;
import ixririo.plugins.forine.ban.data.globalBans.GlobalBan;
import ixririo.plugins.forine.ban.data.globalBans.GlobalBansDatabase;
import ixririo.plugins.forine.ban.data.modeBans.ModeBan;
import ixririo.plugins.forine.ban.data.modeBans.ModeBansDatabase;
import ixririo.plugins.forine.ban.data.moderators.Moderator;
import ixririo.plugins.forine.ban.utils.Broadcaster;
import ixririo.plugins.forine.ban.utils.PlayerId;
import ixririo.plugins.forine.games.api.ForineGamesAPI;
import ixririo.plugins.forine.games.api.modes.GameMode;

public class UnbanCommand extends PlayerIdCommand {
	
	public UnbanCommand() {
		super("unban");
	}
	
	@Override
	public void run(Moderator moderator, PlayerId id, CommandSender sender, String[] args) {
		// The check is exactly two. Three or more arguments fall through to the full unban and
		// ignore the mode.
		if (args.length == 2) {
			String modeId = args[1];

			GameMode mode = ForineGamesAPI.findGame(modeId);

			if (mode == null) {
				sender.sendMessage("§cРежим '" + modeId + "' не найден. §7Доступные режимы: §f" + ForineGamesAPI.getModeIds());
				sender.sendMessage("§cИли используйте §f/unban <игрок>§c, чтобы разбанить игрока на всех режимах");
				return;
			}

			ModeBan base = ModeBansDatabase.get(id.getId(), id.getName(), mode);

			if (base != null) {
				ModeBansDatabase.removeSync(base);

				Broadcaster.broadcastUntriggeredAction(id, "разбанен на " + mode.getName(), sender);
			} else {
				sender.sendMessage("§cЭтот игрок не был забанен на " + mode.getName());
			}

			return;
		}
		
		// Set by any removal below, so "not banned" is only reported when neither a global ban nor
		// any mode ban existed.
		boolean unbanned = false;
		
		GlobalBan base = GlobalBansDatabase.get(id.getId(), id.getName());
		
		if (base != null) {
			GlobalBansDatabase.removeSync(base);
			
			Broadcaster.broadcastUntriggeredAction(id, "разбанен на всём сервере", sender);
			
			unbanned = true;
		}
		
		List<ModeBan> modeBans = ModeBansDatabase.getAll(id.getId(), id.getName());
		
		// The list may be null, and then only the global ban result counts.
		if (modeBans != null)
			for (ModeBan ban : modeBans) {
				ModeBansDatabase.removeSync(ban);
				
				// The stored mode id may no longer match a loaded mode, in which case the raw id
				// is shown in the broadcast instead of a name.
				GameMode gameMode = ForineGamesAPI.findGame(ban.getModeId());
				
				String modeName = gameMode != null ? gameMode.getName() : ban.getModeId();
				
				Broadcaster.broadcastUntriggeredAction(id, "разбанен на " + modeName, sender);
				
				unbanned = true;
			}
		
		if (!unbanned)
			sender.sendMessage("§cИгрок не был забанен");
	}
	
}
