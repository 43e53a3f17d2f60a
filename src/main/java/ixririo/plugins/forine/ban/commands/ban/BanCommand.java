/*
 * Bans a player on one game mode, reached through the TriggeredCommand chain once the moderator,
 * target and trigger have been resolved. It first refuses if the player already has a global ban.
 * It then picks the mode from the third argument, or from the game server the sending player is
 * on. After refusing a duplicate ban on that mode, it stores a ModeBan, broadcasts it and counts
 * it for the moderator. Finally, it sends the target to the hub if they are playing that mode
 * right now.
 */
package ixririo.plugins.forine.ban.commands.ban;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;

import ixririo.plugins.forine.ban.commands.base.TriggeredCommand;
import ixririo.plugins.forine.ban.data.globalBans.GlobalBan;
import ixririo.plugins.forine.ban.data.globalBans.GlobalBansDatabase;
import ixririo.plugins.forine.ban.data.modeBans.ModeBan;
import ixririo.plugins.forine.ban.data.modeBans.ModeBansDatabase;
import ixririo.plugins.forine.ban.data.moderators.Moderator;
import ixririo.plugins.forine.ban.data.moderators.ModeratorsDatabase;
import ixririo.plugins.forine.ban.triggers.Trigger;
import ixririo.plugins.forine.ban.triggers.TriggerMode;
import ixririo.plugins.forine.ban.utils.Broadcaster;
import ixririo.plugins.forine.ban.utils.PlayerId;
import ixririo.plugins.forine.games.api.ForineGamesAPI;
import ixririo.plugins.forine.games.api.modes.GameMode;
import ixririo.plugins.forine.games.api.servers.ForineServer;
import ixririo.plugins.forine.games.api.servers.GameServer;

public class BanCommand extends TriggeredCommand {

	public BanCommand() {
		super("ban", TriggerMode.BAN);
	}

	@Override
	public void run(Moderator moderator, PlayerId id, Trigger trigger, CommandSender sender, String[] args) {
		{
			// The global ban is checked before anything else, so a globally banned player never
			// gets an extra mode ban on top.
			GlobalBan base = GlobalBansDatabase.get(id.getId(), id.getName());

			if (base != null) {
				sender.sendMessage("§cИгрок уже забанен на всём сервере модератором §f" + ModeratorsDatabase.getName(base.getModerId()));
				return;
			}
		}

		GameMode mode = null;
		
		// With fewer than three arguments the mode comes from where the sender stands. The
		// console, or a player on a server that is not a GameServer (such as a hub), gets the hint
		// message instead.
		if (args.length < 3) {
			// This stays true unless every step below succeeds in finding a GameServer mode.
			boolean exit = true;
			
			if (sender instanceof ProxiedPlayer) {
				Server server = ((ProxiedPlayer) sender).getServer();
				
				if (server != null) {
					ForineServer data = ForineGamesAPI.getServer(server.getInfo());
					
					if (data instanceof GameServer) {
						mode = ((GameServer) data).getMode();
						
						exit = false;
					}
				}
			}
			
			if (exit) {
				sender.sendMessage("§cУкажите название или id игрового режима третим аргументом или используйте /gban");
				return;
			}
		} else {
			String modeId = args[2];
			
			// Only this branch can fail on an unknown name, and the reply lists every valid mode
			// id.
			mode = ForineGamesAPI.findGame(modeId);
			
			if (mode == null) {
				sender.sendMessage("§cРежим '" + modeId + "' не найден. §7Доступные режимы: §f" + ForineGamesAPI.getModeIds());
				return;
			}
		}
		
		{
			// Only a ban on this same mode blocks the command; bans on other modes are allowed to
			// pile up.
			ModeBan base = ModeBansDatabase.get(id.getId(), id.getName(), mode);
	
			if (base != null) {
				sender.sendMessage("§cИгрок уже забанен на этом режиме модератором §f" + ModeratorsDatabase.getName(base.getModerId()));
				return;
			}
		}
		
		// The ban is stored before the broadcast, counter and hub move, so those only happen once
		// the record has been added.
		ModeBansDatabase.addSync(new ModeBan(moderator, id.getName(), id.getId(), trigger, mode));
		
		Broadcaster.broadcastAction(id, "забанен на " + mode.getName(), trigger, sender);
		
		moderator.incBanned();
		
		ProxiedPlayer target = id.getPlayer();
		
		if (target != null && target.getServer() != null) {
			ForineServer server = ForineGamesAPI.getServer(target.getServer().getInfo());
			
			// This is an identity comparison, so the player is only moved when their server runs
			// this exact GameMode instance; players in other modes stay where they are.
			if (server instanceof GameServer && ((GameServer) server).getMode() == mode)
				ForineGamesAPI.connectToHub(target);
		}
	}

}
