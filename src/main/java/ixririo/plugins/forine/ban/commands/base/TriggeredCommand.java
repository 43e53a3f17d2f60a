/*
 * Third layer of the chain. It resolves a Trigger from the arguments, restricted to the
 * TriggerMode fixed at construction, and stops on null. Subclasses then receive the moderator, the
 * target and the trigger together.
 */
package ixririo.plugins.forine.ban.commands.base;

import net.md_5.bungee.api.CommandSender;

import ixririo.plugins.forine.ban.data.moderators.Moderator;
import ixririo.plugins.forine.ban.triggers.Trigger;
import ixririo.plugins.forine.ban.triggers.TriggerMode;
import ixririo.plugins.forine.ban.utils.CommandUtils;
import ixririo.plugins.forine.ban.utils.PlayerId;

public abstract class TriggeredCommand extends PlayerIdCommand {
	
	/**
	 * Passed to getValidTrigger, so a ban command only accepts triggers of its own mode, such as
	 * TriggerMode.BAN for ban and gban.
	 */
	private TriggerMode mode;
	
	public TriggeredCommand(String name, TriggerMode mode, String... aliases) {
		super(name, aliases);
		
		this.mode = mode;
	}
	
	@Override
	public void run(Moderator moderator, PlayerId id, CommandSender sender, String[] args) {
		Trigger trigger;
		
		if ((trigger = CommandUtils.getValidTrigger(sender, args, mode)) == null)
			return;
		
		run(moderator, id, trigger, sender, args);
	}
	
	public abstract void run(Moderator moderator, PlayerId id, Trigger trigger, CommandSender sender, String[] args);

}
