/*
 * Bans a player from the whole network after the TriggeredCommand chain has resolved the
 * moderator, target and trigger. An existing global ban stops it, but existing mode bans are
 * neither checked nor removed. Otherwise it stores a GlobalBan, broadcasts it, counts it for the
 * moderator and kicks the player.
 */
package ixririo.plugins.forine.ban.commands.ban;

import net.md_5.bungee.api.CommandSender;

import ixririo.plugins.forine.ban.commands.base.TriggeredCommand;
import ixririo.plugins.forine.ban.commands.kick.GKickCommand;
import ixririo.plugins.forine.ban.data.globalBans.GlobalBan;
import ixririo.plugins.forine.ban.data.globalBans.GlobalBansDatabase;
import ixririo.plugins.forine.ban.data.moderators.Moderator;
import ixririo.plugins.forine.ban.data.moderators.ModeratorsDatabase;
import ixririo.plugins.forine.ban.triggers.Trigger;
import ixririo.plugins.forine.ban.triggers.TriggerMode;
import ixririo.plugins.forine.ban.utils.Broadcaster;
import ixririo.plugins.forine.ban.utils.PlayerId;

public class GBanCommand extends TriggeredCommand {

	public GBanCommand() {
		super("gban", TriggerMode.BAN);
	}
	
	@Override
	public void run(Moderator moderator, PlayerId id, Trigger trigger, CommandSender sender, String[] args) {
		{
			GlobalBan base = GlobalBansDatabase.get(id.getId(), id.getName());
			
			if (base != null) {
				sender.sendMessage("§cИгрок уже забанен модератором §f" + ModeratorsDatabase.getName(base.getModerId()));
				return;
			}
		}
		
		GlobalBansDatabase.addSync(new GlobalBan(moderator, id.getName(), id.getId(), trigger));
		
		Broadcaster.broadcastAction(id, "забанен", trigger, sender);
		
		moderator.incBanned();
		
		// The kick reuses GKickCommand's static helper, with the trigger's message as the reason
		// the player sees.
		GKickCommand.kick(id, trigger.getMessage());
	}
	
}
