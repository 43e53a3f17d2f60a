/*
 * Second layer of the chain. It turns the arguments into a PlayerId through
 * CommandUtils.getValidPlayer and stops when that returns null. Subclasses therefore always
 * receive a resolved target, along with the same args.
 */
package ixririo.plugins.forine.ban.commands.base;

import net.md_5.bungee.api.CommandSender;

import ixririo.plugins.forine.ban.data.moderators.Moderator;
import ixririo.plugins.forine.ban.utils.CommandUtils;
import ixririo.plugins.forine.ban.utils.PlayerId;

public abstract class PlayerIdCommand extends ModeratorCommand {
	
	public PlayerIdCommand(String name, String... aliases) {
		super(name, aliases);
	}
	
	@Override
	public void run(Moderator moderator, CommandSender sender, String[] args) {
		PlayerId id;
		
		if ((id = CommandUtils.getValidPlayer(sender, args)) == null)
			return;
		
		run(moderator, id, sender, args);
	}
	
	public abstract void run(Moderator moderator, PlayerId id, CommandSender sender, String[] args);
	
}
